/*
 * Holds one shared success flag in an eagerly created singleton. The private constructor makes
 * getInstance the only way to reach it.
 */
package com.quarador.android.ouc.model;

public class WXPaybean {
    private static WXPaybean instance = new WXPaybean();
    private boolean isSuccess;

    public  static WXPaybean getInstance(){
        return instance;
    }
    private WXPaybean(){}

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
