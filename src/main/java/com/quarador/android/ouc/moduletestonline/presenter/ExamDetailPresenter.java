/*
 * Fetches the details of one exam for a card number and course code and hands the server's result
 * bean to the view, with a loading dialog shown for the length of the request. showData starts an
 * asynchronous service call, and every callback first checks mFinished so that nothing reaches the
 * view once setFinished has been called. A reply counts as usable only when it is an EntityBean
 * whose resultstate is 1. Otherwise the view shows resultdesc, or a generic data or network error,
 * as a toast.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.view.IExamDetailView;

public class ExamDetailPresenter extends BasePresenter<IExamDetailView> {
    /**
     * Once true it is never reset here, so every later callback returns at once, including the one
     * that dismisses the loading dialog.
     */
    private boolean mFinished;

    /**
     * Meant to be called while the view is being torn down, so replies that arrive late do not
     * touch it.
     */
    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    public void showData(String username, String courseCode) {
        mView.showLoadingDialog();

        // The service expects the parameters nested one level deep, under the key "bean" of the
        // outer request bean.
        EntityBean bean_param = new EntityBean();
        bean_param.set("cardno", username);
        bean_param.set("id", courseCode);
        EntityBean beanSearchParam = new EntityBean();
        beanSearchParam.set("bean", bean_param);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_exam_getBJExamInfo", beanSearchParam,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished)
                            return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean entityBean = (EntityBean) o;
                        Integer result = entityBean.getInt("resultstate");
                        // Any state other than 1 is a server-side refusal, and its resultdesc text
                        // is shown unchanged.
                        if (result != 1) {
                            String resultdesc = entityBean.getString("resultdesc");
                            mView.showToast(resultdesc);
                            return;
                        }
                        EntityBean result1 = entityBean.getBean("result");
                        // An exception thrown while the view renders the result is only logged, so
                        // it does not escape into the network library's callback.
                        try {
                            mView.showData(result1);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    // The dialog opened at the start of showData is dismissed only here, so
                    // neither the success path nor the error path closes it itself.
                    @Override
                    public void onFinished(String s, String s1) {
                        if (mFinished)
                            return;

                        mView.dismissLoadingDialog();
                    }
                });
    }
}
