package com.quarador.android.ouc.modulebase.base.mvp;

/**
 * What a presenter may ask of the screen: messages, the loading dialog, and the error and empty
 * pages.
 */
public interface BaseView {

    /**
     * 展示 toast
     *
     * @param text String
     */
    void showToast(String text);

    void showSnackbar(String str);

    /**
     * 加载 loading
     */
    void showLoadingDialog();


    /**
     * 加载正常 loading 关闭
     */
    void dismissLoadingDialog();

    /**
     * loading error 页显示
     */
    void showLoadingError();

    /**
     * loading empty 页显示
     */
    void showLoadingEmpty();
}
