/*
 * Drives the fee screen. requestData shows a loading dialog, asks SchoolingModel for data and maps
 * resultstate onto SchoolingView calls. State 0 shows the server message, and 1 hands over the
 * "result" bean. Other states reach notHasSchoolingInfo, which gets the result string only for
 * STATE_TO_REPORT.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class SchoolingPresenter extends BasePresenterEx<SchoolingModel,SchoolingView> {

    /**
     * Defined separately from SchoolBookPresenter's constant, which has the same value.
     */
    public static final int STATE_TO_REPORT = 2;

    public void requestData() {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>() {

            @Override
            public void onComplete(EntityBean data) {
                // A finished presenter drops the response and leaves the dialog as it is.
                if (isFinish()) {
                    return;
                }
                mView.dismissLoadingDialog();
                String msgHint;
                EntityBean parceData = null;
                int state = data.getInt("resultstate");
                if (state == 0) {
                    msgHint = data.getString("resultdesc");
                    AlertUtil.showToast(msgHint);
                    return;
                }
                if (state == 1) {//当前用户有缴费信息
                    parceData = data.getBean("result");
                    mView.parceSchoolingData(parceData);
                    return;
                }
                // Example: state 2 passes the result string, while state 3 passes null.
                String reportData = null;
                if (state == STATE_TO_REPORT){//报到
                    reportData = data.getString("result");
                }
                mView.notHasSchoolingInfo(state, reportData);
            }

            @Override
            public void onFailed(String tag) {
                // Reached for both a null body and a request error from the model.
                mView.showLoadingError();
            }
        });
    }

    @Override
    protected void init() {

    }
}
