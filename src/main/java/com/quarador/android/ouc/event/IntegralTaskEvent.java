/*
 * Carries one mutable refresh flag, which is false by default until setRefresh is called.
 */
package com.quarador.android.ouc.event;

/**
 * 积分界面事件
 */

public class IntegralTaskEvent {
    private boolean isRefresh;
    
    public boolean isRefresh() {
        return isRefresh;
    }
    
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }
}
