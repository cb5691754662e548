package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the IM home page (tab.im.IMFragment2): the conversation list and the total unread count.
 */
public interface IMView extends BaseView {

    /**
     * 会话列表
     */
    void getHeadView(EntityBean[] beans);

    /**
     * 未读消息总数
     */
    void showUnRead(int num);
}
