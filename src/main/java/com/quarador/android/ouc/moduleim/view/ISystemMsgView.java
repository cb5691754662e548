package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the system message list (SystemMsgActivity).
 */
public interface ISystemMsgView extends BaseView {

    /**
     * 系统消息会话，失败时为 null
     */
    void getHeadView(EntityBean[] entityBeans);
}
