package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the group member list (GroupMemberListActivity).
 */
public interface IGroupMemberListView extends BaseView {

    /**
     * 群组成员，请求被拒时为 null
     */
    void getGroupMemberSize(EntityBean[] beans);
}
