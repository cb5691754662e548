/*
 * Drives the school-roll screen. init starts a single load that shows a loading dialog, then
 * passes the model's records or its error to the view.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.schoolrollinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

/**
 * 业务逻辑
 */

public class SchoolRollPresenter extends BasePresenterEx<SchoolRollModel, ISchoolRollView> {

    @Override
    protected void init() {
        getData();
    }

    public void getData(){
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean[]>() {
            @Override
            public void onComplete(EntityBean[] data) {
                // If mFinish is set, a response that arrives after the screen has finished returns
                // here without touching the view.
                if (mFinish){
                    return;
                }
                mView.dismissLoadingDialog();
                mView.showData(data);
            }

            @Override
            public void onFailed(String error) {
                if (mFinish){
                    return;
                }
                // On failure the toast is shown first, then the dialog is dismissed and the error
                // state is shown.
                AlertUtil.showToast(error);
                mView.dismissLoadingDialog();
                mView.showLoadingError();
            }
        });
    }
}
