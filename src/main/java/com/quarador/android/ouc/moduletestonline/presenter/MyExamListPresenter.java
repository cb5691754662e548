/*
 * Fetches the exam list for a card number and passes the raw result array, without parsing it, to
 * an IMyExamListView. The service name depends on urltype. A loading dialog is shown before the
 * call and closed in onFinished. The mFinished flag, set by setFinished, stops callbacks from
 * touching the view after the owner is done.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.view.IMyExamListView;

public class MyExamListPresenter extends BasePresenter<IMyExamListView> {

    /**
     * Only ever set to true, by setFinished; it gates every view call in the callbacks.
     */
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    public void showData(String cardno, String urltype) {
        mView.showLoadingDialog();

        EntityBean bean = new EntityBean();
        bean.set("cardno", cardno);

        EntityBean reqparams = new EntityBean();
        reqparams.set("bean", bean);

        // This default service is used when urltype is null or any value other than "ouc" or "hg";
        // for example, urltype "hg" selects bbt_hg_sExamTypeListcollect.
        String serviceName = "bbt_sExamTypeListcollect";
        if (urltype != null) {
            switch (urltype) {
                case "ouc":
                    serviceName = "bbt_ouc_sExamTypeListcollect";
                    break;
                case "hg":
                    serviceName = "bbt_hg_sExamTypeListcollect";
                    break;

            }
        }

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, serviceName, reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean[] beans = result_bean.getBeans("result");
                        try {
                            // The result array is passed as received and may be null if the
                            // response has no "result".
                            mView.showData(beans);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        mView.showData(null);
                    }
                } else {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                // On a network error the view also receives showData(null) before the toast, so it
                // is told there is no data, just as for a rejected response.
                if (!mFinished) {
                    mView.showData(null);
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String ws, String m) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }

        });

    }

}
