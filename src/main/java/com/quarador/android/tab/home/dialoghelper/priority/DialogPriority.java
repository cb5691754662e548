/*
 * Contract for a dialog that can be shown, dismissed with or without animation, asked whether it
 * may show, and observed through show and dismiss callbacks.
 */
package com.quarador.android.tab.home.dialoghelper.priority;

public interface DialogPriority {
    void show();
    void dismiss(boolean withAnimation);
    boolean isCanShow();
    void setOnShowListener(OnShowListener listener);
    void setOnDismissListener(OnDismissListener listener);


    interface OnShowListener{
        void onShow();
    }
    interface OnDismissListener{
        void onDismiss(boolean withAnimation);
    }
}
