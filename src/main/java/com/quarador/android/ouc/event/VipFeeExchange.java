package com.quarador.android.ouc.event;

/**
 * 会员领取（兑换）结果事件：isShow 表示是否还显示领取入口
 */
public class VipFeeExchange {
    private boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
