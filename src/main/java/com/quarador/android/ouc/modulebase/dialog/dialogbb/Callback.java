/*
 * Groups the listener interfaces the dialog builders use to report confirm, cancel and back-key
 * events, each with one or two callback methods.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogbb;

public interface Callback {

    interface BbDialogClickListener {
        public void confrim();
        public void cancle();

    }

    interface BbDialogConfirmListener {
        public void confrim();
    }

    interface BbDialogCancleListener {
        public void cancle();
    }

    /**
     * Dialog返回键
     */
    interface BbDialogBackListener {
        public void onDialogBack();
    }
}
