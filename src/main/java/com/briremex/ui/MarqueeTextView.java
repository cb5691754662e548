/*
 * A TextView that always reports itself focused, so marquee scrolling, which TextView runs only
 * for a focused view, keeps going without real focus.
 */
package com.briremex.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeTextView extends TextView {

    /**
     * The three constructors match TextView's, so the view can be created in code or inflated from
     * XML.
     */
    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context) {
        super(context);
    }

    /*
     * 重写isFocused，使其一直获得焦点
     *
     * @see android.widget.TextView#isFocused()
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
