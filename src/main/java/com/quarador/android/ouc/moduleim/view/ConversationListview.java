/*
 * A ListView that reports the full height of all its rows instead of scrolling itself.
 */
package com.quarador.android.ouc.moduleim.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 *
 * 会话列表
 */
public class ConversationListview extends ListView {

    public ConversationListview(Context context) {
        super(context);
    }

    public ConversationListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConversationListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shifted right by two because MeasureSpec keeps the mode in the top two bits. AT_MOST with
     * this bound lets every child be measured.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度按全部条目展开，便于嵌套在滚动容器中
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST));
    }

}
