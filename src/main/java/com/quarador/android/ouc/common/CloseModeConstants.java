/*
 * Holds one process-wide boolean flag, false until set, read and written through static accessors
 * with no synchronization.
 */
package com.quarador.android.ouc.common;

/**
 * 关闭模式的全局常量（类中存在静态变量 可能会有些风险）
 */
public class CloseModeConstants {
    public static boolean willToLogin = false;
    
    public static boolean isWillToLogin() {
        return willToLogin;
    }
    
    public static void setWillToLogin(boolean willToLogin) {
        CloseModeConstants.willToLogin = willToLogin;
    }
}
