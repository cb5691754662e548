/*
 * Fetches the current user's school-roll record and reports it to an OnLoadListener. loadData
 * sends the user id and card number to the searchSchoolRollInfoNew service. A non-null response
 * goes to onComplete as an EntityBean, while a null response or a request error goes to onFailed
 * with the method name. The model does not inspect resultstate; that is left to the listener.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.school.pv;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

public class SchoolBookModel implements BaseModel {
    @Override
    public void init() {

    }

    @Override
    public void loadData(final OnLoadListener listener) {
        // Both values are read from the UserInfor singleton at call time.
        EntityBean mParamsBean = CacheBean.paramsBean();
        mParamsBean.set("userid", UserInfor.getInstance().getUserid());
        mParamsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        // The wrapped bean, not mParamsBean, is what gets sent.
        EntityBean mResultBean = CacheBean.requestParams(mParamsBean);
        // Uses AppContext.get() rather than a context supplied by the caller.
        LoadDataManager.getInstance(AppContext.get()).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_OUCPersonalInfo_searchSchoolRollInfoNew",
                mResultBean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String methodName, String servicesName, Object resultJson) {
                        // A null body counts as failure: a data-exception toast, then onFailed, so
                        // the presenter shows its error state.
                        if (resultJson == null) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            listener.onFailed(methodName);
                            return;
                        }
                        // The result must be an EntityBean, or this cast throws
                        // ClassCastException.
                        listener.onComplete((EntityBean) resultJson);
                    }

                    @Override
                    public void onError(String methodName, String servicesName, Throwable ex, boolean isOnCallback) {
                        // No toast here, unlike the null-body case; the listener decides how to
                        // show the failure.
                        listener.onFailed(methodName);
                    }

                    @Override
                    public void onFinished(String methodName, String servicesName) {

                    }
                });
    }
}
