package com.quarador.android.ouc.plugins.vip;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

import java.util.List;

/**
 * Callbacks that VipCenterPresenter makes from its request listeners.
 */
public interface VipCenterView extends BaseView {

    /**
     * 设置VIP特权
     * @param list
     * @param pageurl
     */
    void getVipPrerogativeItem(List<EntityBean> list, String pageurl);

    /**
     * 设置用户头像
     * @param url
     */
    void refreshHeadIcon(String url);

    void setVipMsg(int icon,String score,String deadline,String memberDesc,int color);


    /**
     * goodsId, limitdays and needscores come from the first entry of beans.
     */
    void setVipCardBeans(List<EntityBean> beans, String goodstype, String state,String goodsId,String limitdays,String needscores);

    /**
     * 开通会员结果
     *  @param b  true 开通状态取消进度条
     * @param i
     * @param s  到期
     * @param s1 会员名称
     * @param vipType
     * @param vipscores
     */
    void setExchangeStatus(boolean b, int i, String s, String s1, int vipType, String vipscores);
    /**
     * Called by the presenter only when the exchange request reports a network error.
     */
    void setProgressBarStatus();
}
