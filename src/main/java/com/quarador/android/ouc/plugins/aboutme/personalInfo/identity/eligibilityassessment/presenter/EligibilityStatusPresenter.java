/*
 * Loads the current user's eligibility record for a status screen. init sends the user's ID number
 * to the same lookup service used by the assessment presenter. A result with resultstate 1 goes to
 * the view. Every failure shows only a message, and the view is not told. setFinished makes each
 * callback return before touching the view.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IEligibilityStatusView;

public class EligibilityStatusPresenter extends BasePresenter<IEligibilityStatusView> {

    private boolean mFinished;
    public void setFinished() {
        mFinished = true;
    }
    @Override
    protected void init() {
        // The card number comes from the logged-in user held by UserInfor.
        searchEliInfo(UserInfor.getInstance().getUsersfzh());
    }


    /*
    搜索申请人信息
     */
    public void searchEliInfo(String cardNo) {
        EntityBean vb = CacheBean.paramsBean();
        vb.set("cardno", cardNo);
        EntityBean request = CacheBean.requestParams(vb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sUsrInfoCertfication", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished) {
                    return;
                }
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) o;
                int resultstate = resultBean.getInt("resultstate").intValue();
                // A failure leaves the view without a call, unlike the assessment presenter's
                // lookup, which passes null.
                if (resultstate != 1) {
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }

                EntityBean result = resultBean.getBean("result");
                try {
                    // An exception thrown by the view is logged, and the view is not called again.
                    mView.getEliInfo(result);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean isCahce) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                // Dismisses the dialog after either outcome, though this class never shows one.
                mView.dismissLoadingDialog();
            }
        });

    }
}
