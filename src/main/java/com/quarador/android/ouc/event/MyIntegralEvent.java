/*
 * Carries one refresh flag that is set once in the constructor and read through ismIsNeedRefresh.
 */
package com.quarador.android.ouc.event;

/**
 *
 * 我的积分界面刷新数据事件
 */

public class MyIntegralEvent {
    private final boolean mIsNeedRefresh;

    public MyIntegralEvent(boolean isNeedRefresh) {
        mIsNeedRefresh = isNeedRefresh;
    }

    public boolean ismIsNeedRefresh() {
        return mIsNeedRefresh;
    }
}
