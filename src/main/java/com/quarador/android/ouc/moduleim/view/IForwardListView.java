package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of forwarding a message to groups (ForwardListActivity).
 */
public interface IForwardListView extends BaseView {

    /**
     * 可转发的群组
     */
    void showData(EntityBean[] result);

    /**
     * @param finish 是否为最后一条
     */
    void sendSuccess(boolean finish);

    void sendFail(boolean finish);

    void insertGroupFile(EntityBean bean);
}
