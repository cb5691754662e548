package com.solmera.app;

/**
 * 返回键交给weex页面处理时的回调
 */
public interface OnWeexCallBackListener {
    void onCallBack();
}
