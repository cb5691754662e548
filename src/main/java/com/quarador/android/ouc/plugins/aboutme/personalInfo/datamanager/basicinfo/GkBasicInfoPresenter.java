/*
 * Drives the basic-info screen: init immediately starts a load, showing a loading dialog, then
 * forwards the model's array to showData or reports a failure. Both callbacks check mFinish first,
 * so a result that arrives after the screen is finishing changes no views.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.basicinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class GkBasicInfoPresenter extends BasePresenterEx<GkBasicInfoModel, IGkBasicInfoView> {
    @Override
    protected void init() {
        //加载逻辑放在此处
        getData();
    }

    public void getData() {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean[]>() {
            @Override
            public void onComplete(EntityBean[] result) {
                if (mFinish)
                    return;
                mView.dismissLoadingDialog();
                mView.showData(result);

            }

            @Override
            public void onFailed(String message) {
                if (!mFinish) {
                    AlertUtil.showToast(message);
                    mView.dismissLoadingDialog();
                    mView.showLoadingError();
                }
            }
        });

    }
}
