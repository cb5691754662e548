package com.solmera.app;

/**
 * 权限申请全部允许时的回调
 */
public interface OnWeexRequestPremessionResultListener {
    void onAllowPremession();
}
