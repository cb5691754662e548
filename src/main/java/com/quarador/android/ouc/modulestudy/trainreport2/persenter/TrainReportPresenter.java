/*
 * Fetches the top-level training classifications from bbt_course_sTrainClassify and hands them to
 * the TrainReportView. The request carries only the base parameters from CacheBean.paramsBean, and
 * the loading dialog is shown before it is sent. A resultstate other than 1 shows a toast and the
 * loading error state. Otherwise the flag is set and the result array is parsed, where a non-empty
 * array reaches parseReportData and an empty one shows the empty state. initLoadManager simply
 * starts this request.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.persenter;

import androidx.loader.app.LoaderManager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainReportView;

public class TrainReportPresenter extends BasePresenter<TrainReportView> {

    private static final String TAG = "TrainReportPresenter";
    // 标识是否解析过筛选数据
    private boolean mParseReportDataed = false;

    @Override
    protected void init() {

    }

    public void initLoadManager(LoaderManager manager) {
        requestData();
    }

    /**
     * Each call shows the loading dialog again and issues a new request, so this can be used to
     * reload.
     */
    public void requestData() {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        // No fields are added beyond what CacheBean.paramsBean supplies.
        final EntityBean requestParams = CacheBean.requestParams(paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sTrainClassify",
                requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String service, String tag, Object data ) {
                        if (mFinish)
                            return;
                        if (!(data instanceof EntityBean))
                            return;
                        EntityBean respone = (EntityBean) data;
                        if (respone.getInt("resultstate") != 1) {
                            mView.showToast(respone.getString("resultdesc"));
                            mView.showLoadingError();
                            return;
                        }
                        // The flag is set before parsing, so it stays true even if getBeans or
                        // parseData then throws, and nothing here resets it.
                        mParseReportDataed = true;
                        try {
                            EntityBean[] beans = respone.getBeans("result");
                            parseData(beans);
                        } catch (Exception e) {
                            // A parse failure is logged and the view is shown its loading error
                            // state.
                            PrintLog.printStackTrace(e);
                            mView.showLoadingError();
                        }
                    }

                    @Override
                    public void onError(String service, String tag, Throwable throwable, boolean isNetWorkError) {
                        if (!mFinish) {
                            mView.showLoadingError();
                        }
                    }

                    @Override
                    public void onFinished(String service, String tag) {

                    }
                });
    }

    /**
     * Null or zero-length shows the empty state; for example, a result of 5 beans dismisses the
     * dialog and passes all 5 to parseReportData.
     */
    private void parseData(EntityBean[] beans) {
        if (beans != null && beans.length > 0) {
            mView.dismissLoadingDialog();
            mView.parseReportData(beans);
        } else {
            mView.showLoadingEmpty();
        }
    }
}
