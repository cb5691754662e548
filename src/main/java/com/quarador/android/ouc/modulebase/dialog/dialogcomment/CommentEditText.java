/*
 * Edit text that forwards back-key presses to an optional InputBackListener before the input
 * method sees them, letting the owning dialog close itself while the soft keyboard is still open.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogcomment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public class CommentEditText extends AppCompatEditText {

    private InputBackListener mListener;

    public CommentEditText(Context context) {
        super(context);
    }

    public CommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public void setInputBackListener(InputBackListener backListener) {
        this.mListener = backListener;
    }

    /**
     * Only the key code is checked, so the listener fires for both the down and up events;
     * returning false leaves normal back handling in place.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mListener != null) {
                mListener.back(this);
            }
        }
        return false;
    }

    public interface InputBackListener {
        void back(TextView textView);
    }
}
