package com.quarador.android.tab.home.poster.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PosterDataView extends BaseView {

    void showData(EntityBean[] arr);
}
