/*
 * Shows a bottom-anchored comment input dialog whose send button is enabled only while the trimmed
 * text is non-empty. CommentBuild creates the dialog and hands it its params through apply, and
 * those params decide the window gravity and which MsgCallback receives the text. Typing drives
 * afterTextChanged, which toggles the send button. Pressing send checks the text and the network,
 * delivers the text, then dismisses. The back key inside CommentEditText also dismisses the dialog
 * through the InputBackListener it registers here.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogcomment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.dialog.build.Product;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

/**
 * 评论对话框
 */
public final class ComDialog extends BaseDialog implements Product<CommentBuild.CommentParams>, CommentEditText.InputBackListener, TextWatcher, View.OnClickListener {

    private static final String TAG = "ComDialog";

    /**
     * Input field that reports back-key presses to this dialog and drives the send button state
     * through the TextWatcher.
     */
    private CommentEditText mEdComment;
    private TextView mTvUp;
    /**
     * Supplied by apply; while it is still null, the window setup and the send callback are both
     * skipped.
     */
    private CommentBuild.CommentParams mParams;

    protected ComDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
    }

    /**
     * Gravity, keyboard resize mode and transparent background are applied only when apply has
     * already supplied params; otherwise the window keeps its theme defaults.
     */
    @Override
    public void beforeSetContentView() {
        Window window = getWindow();
        if (window != null) {
            if (mParams != null) {
                window.setGravity(mParams.mGravity);
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return R.layout.modulebase_dialog_comment;
    }

    //控制对话框宽度全屏
    private void fullWidth() {
        final Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ScreenUnit.getWidth();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void init() {
        //全屏对话框
        fullWidth();
        mEdComment = (CommentEditText) findViewById(R.id.modulebase_dialog_comment_et);
        mTvUp = (TextView) findViewById(R.id.modulebase_dialog_coment_tv_up);
    }

    /**
     * Listeners are attached only to the views init found, so a layout missing either view leaves
     * that interaction unwired without failing.
     */
    @Override
    public void regEvent() {
        if (mEdComment != null) {
            mEdComment.setInputBackListener(this);
        }
        if (mEdComment != null) {
            mEdComment.addTextChangedListener(this);
        }
        if (mTvUp != null) {
            mTvUp.setOnClickListener(this);
        }
    }


    /**
     * Enabled and clickable always change together, and the background resource is swapped so the
     * button's look matches its state.
     */
    private void switchClickAble(boolean flag, int resid) {
        mTvUp.setEnabled(flag);
        mTvUp.setClickable(flag);
        mTvUp.setBackgroundResource(resid);
    }

    @Override
    public void apply(CommentBuild.CommentParams params) {
        this.mParams = params;
    }

    /**
     * Called from CommentEditText on a back press; the isShowing check avoids dismissing twice
     * when the key reports both down and up.
     */
    @Override
    public void back(TextView textView) {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Reads the field itself rather than s and trims it, so input of only spaces such as "   "
     * trims to "" and keeps send disabled with the plain background.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String msg = mEdComment.getText().toString().trim();
        if (!(msg.length() > 0)) {
            switchClickAble(false, R.drawable.modulebase_shape_dialog_comment_background);
        } else {
            switchClickAble(true, R.drawable.modulebase_shape_dialog_comment_btn);
        }
    }


    /**
     * On an empty message or a failed network check the method returns early and the dialog stays
     * open; otherwise the text goes to the listener if one is set, and the dialog closes either
     * way.
     */
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.modulebase_dialog_coment_tv_up) {
            String msg = mEdComment.getText().toString().trim();
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            if (!checkNetworkEnable()) {
                return;
            }
            if (mParams != null) {
                if (mParams.mlistener != null) {
                    mParams.mlistener.msg(msg);
                }
            }
            dismiss();
        }
    }

    //评论内容的回调
    public interface MsgCallback {
        void msg(String msg);
    }
}
