/*
 * Stands in for the tuo VerificationCodeView widget (com.tuo.customview, served by no registry):
 * a code input (one text field) whose typed code getInputContent reports.
 */
package com.tuo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeView extends LinearLayout {

    private final EditText mInput;

    public VerificationCodeView(Context context) {
        this(context, null);
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInput = new EditText(context);
        mInput.setSingleLine(true);
        mInput.setGravity(Gravity.CENTER);
        addView(mInput, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The code typed so far. */
    public String getInputContent() {
        return mInput.getText().toString();
    }
}
