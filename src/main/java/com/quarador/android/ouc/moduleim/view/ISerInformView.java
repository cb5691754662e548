package com.quarador.android.ouc.moduleim.view;

import com.quarador.android.ouc.moduleim.model.MultiItemServer;

import java.util.List;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * View side of the service notice list (ServerInformActivity).
 */
public interface ISerInformView extends BaseView {

    /**
     * 服务通知，失败时为 null
     */
    void getHeadView(List<MultiItemServer> entityBeans);
}
