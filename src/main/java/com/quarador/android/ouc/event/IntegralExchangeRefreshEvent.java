/*
 * Carries one boolean fixed at construction and read back through ismIsneedfinish, so an instance
 * cannot change after it is created.
 */
package com.quarador.android.ouc.event;

/**
 *
 * 积分商城页面刷新列表事件
 */

public class IntegralExchangeRefreshEvent {
    private final boolean mIsneedfinish;
    
    public IntegralExchangeRefreshEvent(boolean isneedfinish) {
        mIsneedfinish=isneedfinish;
    }
    
    public boolean ismIsneedfinish() {
        return mIsneedfinish;
    }
}
