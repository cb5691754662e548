package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of a chat user's profile (IMUserInfoActivity).
 */
public interface IIMUserInfoView extends BaseView {

    /**
     * 用户信息
     */
    void showData(EntityBean entityBean);

    /**
     * 是否为系统用户
     */
    void showSys(boolean isSys);
}
