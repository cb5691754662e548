/*
 * Asks the server for the current user's basic info and routes the answer to a ReportView.
 * requestData builds params from the cached user id and card number and calls the basic-info
 * service. On success it branches on resultstate: 0 shows the server's message, 1 hands the result
 * string to toLoadReportInfo, and any other value passes it to notHasReportInfo.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

/**
 * 功能：报到Presenter
 */
public class ReportProsenter extends BasePresenter<ReportView> {

    @Override
    protected void init() {

    }

    public void requestData() {
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(paramsBean);
        // Results are delivered only through the listener below, not as a return value.
        LoadDataManager.getInstance(mContext).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_OUCPersonalInfo_searchBasicInfo",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        EntityBean result = (EntityBean) o;
                        // A null result is dropped with no toast and no view call.
                        if (result == null){
                            return;
                        }
                        int state = result.getInt("resultstate");
                        if (state == 0){
                            AlertUtil.showToast(result.getString("resultdesc"));
                        }else {
                            // The same "result" string goes to whichever view method is chosen
                            // below.
                            String studentData = result.getString("result");
                            // States other than 0 and 1, for example 2, go to notHasReportInfo.
                            if (state == 1){
                                mView.toLoadReportInfo(studentData);
                            }else {
                                mView.notHasReportInfo(studentData);
                            }
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        // Any request failure only shows a generic network-error toast, and the
                        // view is not called.
                        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    // Nothing to undo here, because this presenter shows no loading dialog.
                    @Override
                    public void onFinished(String s, String s1) {

                    }
                });
    }
}
