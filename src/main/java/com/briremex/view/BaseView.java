/*
 * Callbacks a screen provides for toasts, snackbars, loading states and a loading dialog.
 */
package com.briremex.view;

public interface BaseView {

    void showToast(String msg);

    void showSnackbar(String msg);

    void showLoadingEmpty();

    void showLoadingError();

    void showLoadingDialog();

    void dismissLoadingDialog();

}
