package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the group settings screen (GroupDetailActivity2).
 */
public interface IGroupDetailView extends BaseView {

    /**
     * 群组成员，请求被拒时为 null
     */
    void getGroupMemberSize(EntityBean[] beans);

    /**
     * 群文件
     */
    void showFileData(EntityBean[] beans);

    /**
     * 退出群组成功
     */
    void quitGroup(EntityBean entityBean);
}
