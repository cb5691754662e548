package com.quarador.android.tab.home.dialoghelper.priority;

/**
 * One entry of the home pop-up queue: a dialog and its priority (higher shows first).
 */
public class DialogParam {

    private final DialogPriority mDialog;
    private final int mPriority;

    private DialogParam(Builder builder) {
        mDialog = builder.mDialog;
        mPriority = builder.mPriority;
    }

    public DialogPriority getDialog() {
        return mDialog;
    }

    public int getPriority() {
        return mPriority;
    }

    public static class Builder {
        private DialogPriority mDialog;
        private int mPriority;

        public Builder dialog(DialogPriority dialog) {
            mDialog = dialog;
            return this;
        }

        public Builder priority(int priority) {
            mPriority = priority;
            return this;
        }

        public DialogParam build() {
            return new DialogParam(this);
        }
    }
}
