/*
 * Builds ComDialog instances from a fluent configuration that collects a text callback and a
 * window gravity into one CommentParams object passed to each dialog it builds.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogcomment;

import android.content.Context;
import android.view.Gravity;

import com.quarador.android.ouc.modulebase.dialog.build.Build;

/**
 * 评论对话框的参数配置
 */
public final class CommentBuild implements Build<ComDialog, Context> {

    private CommentParams mParams;

    public CommentBuild() {
        this.mParams = new CommentParams();
    }

    public CommentBuild makeListener(ComDialog.MsgCallback bbDialogCallback) {
        this.mParams.mlistener = bbDialogCallback;
        return this;
    }

    public CommentBuild makeGravity(int grav) {
        this.mParams.mGravity = grav;
        return this;
    }

    @Override
    public ComDialog build(Context context) {
        ComDialog dialog = new ComDialog(context);
        dialog.apply(this.mParams);
        return dialog;
    }

    /**
     * Parameter holder read by ComDialog; gravity defaults to Gravity.BOTTOM, and the listener
     * stays null unless makeListener is called.
     */
    protected static final class CommentParams {
        protected ComDialog.MsgCallback mlistener;

        protected int mGravity = Gravity.BOTTOM;
    }
}
