package com.quarador.android.ouc.moduleim.view;

import com.quarador.LEAP.Base.Objects.EntityBean;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the group file list (IMFileListActivity).
 */
public interface IFileListView extends BaseView {

    /**
     * 群文件列表
     */
    void showData(EntityBean[] beans);
}
