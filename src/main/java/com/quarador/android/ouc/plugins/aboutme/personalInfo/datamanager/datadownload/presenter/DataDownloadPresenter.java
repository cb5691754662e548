/*
 * Loads the list for the data-download screen as soon as the presenter is initialised and hands it
 * to IDataDownloadView. getData shows the loading dialog, and the model's callback either passes
 * the array to showData or shows a toast and the error state, doing nothing once mFinish is set.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.model.DataDownloadModel;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view.IDataDownloadView;

public class DataDownloadPresenter extends BasePresenterEx<DataDownloadModel, IDataDownloadView> {

    @Override
    protected void init () {
        getData();
    }

    /**
     * Public, so it can also be called after init; each call shows the loading dialog again.
     */
    public void getData () {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean[]>() {
            @Override
            public void onComplete (EntityBean[] entitys) {
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
                mView.showData(entitys);
            }

            @Override
            public void onFailed (String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        });
    }
}
