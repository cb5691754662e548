/*
 * Fetches study data for one courseware item and writes it into the given VideoParams.
 * toDispatchLoad keeps the params, shows the loading dialog and sends the request. The callback
 * checks resultstate and then either parses the result into those same params or reports a loading
 * error to the view. Once setFinished has been called, late callbacks are dropped, so the view is
 * not touched after its screen is gone. parseBean ends by passing the updated params to
 * FileDownSplatViewp.getVideoParams.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

public class FileDownLoadSplatPresenter extends BasePresenter<FileDownSplatViewp> {

    private static final String TAG = "FileDownLoadSplatPresenter";

    private VideoParams mParams; //视频参数对象
    /**
     * Set once by setFinished and never cleared; every request callback returns early while it is
     * true.
     */
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    public void toDispatchLoad(VideoParams params) {
        // Null params do nothing: no dialog is shown and no request is sent.
        if (params == null) return;
        mParams = params;
        mView.showLoadingDialog();
        requestPDFUrl(params);
    }

    private void requestPDFUrl(VideoParams params) {
        // Starts from CacheBean's base parameters and adds the five identifiers that the study
        // service reads.
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("courseid", params.mCourseId);
        entityBean.set("studentno", params.mStudentNo);
        entityBean.set("cwid", params.mCwid);
        entityBean.set("pathno", params.mPathNo);
        entityBean.set("isprestudy", params.isprestudy);

        LoadData.callWeexService("studyGetTrainVideoData", entityBean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String key, String tag, Object o) {
                if (mFinished) return;
                // A payload that is not an EntityBean shows a toast and reports the loading error.
                if (!(o instanceof EntityBean)) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    mView.showLoadingError();
                    return;
                }
                EntityBean entityBean = (EntityBean) o;
                int resultState = entityBean.getInt("resultstate");
                // Only resultstate 1 counts as success; any other value shows the server's
                // resultdesc as a toast and then the loading error.
                if (resultState == 1) {
                    // An exception while reading "result" is logged and reported to the view as a
                    // loading error.
                    try {
                        EntityBean resultBean = entityBean.getBean("result");
                        parseBean(resultBean);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                        mView.showLoadingError();
                    }
                } else {
                    AlertUtil.showToast(entityBean.getString("resultdesc"));
                    mView.showLoadingError();
                }
            }

            @Override
            public void onError(String key, String tag, LoadDataManagerFather.ResultType resultType) {
                if (mFinished) return;
                mView.showLoadingError();
            }

            @Override
            public void onFinished(String key, String tag) {

            }
        });


    }

    /**
     * 视频信息的字段解析
     *
     * @param resultBean 包含视频信息的实体信息
     */
    private void parseBean(EntityBean resultBean) {
        // Without the params stored by toDispatchLoad, nothing is filled in and the view is not
        // called.
        if (mParams != null) {
            boolean finish = resultBean.getBoolean("isfinish", false); //是否学完
            boolean videoPass = resultBean.getBoolean("isvideopass", false); //是否视频通过
            mParams.recordid = resultBean.getString("recordid", ""); //recordid 用于标识
            mParams.mFinish = finish;
            mParams.mVideopass = videoPass;
            mParams.mHasqa = resultBean.getBoolean("ishasqa", false);

            // Missing flags default to false and missing counts to 0, so a response without photo
            // settings leaves face capture off.
            mParams.isgraphface = resultBean.getBoolean("isgraphface", false);
            mParams.photographtime = resultBean.getInt("photographtime", 0);
            mParams.photographnum = resultBean.getInt("photographnum", 0);
            // These three strings are read without a default, unlike the fields above.
            mParams.photographquency = resultBean.getString("photographquency");

            mParams.cwurl = resultBean.getString("cwurl");
            mParams.weburl = resultBean.getString("weburl");

            // The view receives the same object that toDispatchLoad was given, now updated in
            // place.
            mView.getVideoParams(mParams);

            PrintLog.e(TAG, "VideoParams: " + mParams);
        }
    }

}
