/*
 * Fetches training-video data for a courseware item and feeds it back to the view.
 * dispatchExercise sends the course, student, courseware and path numbers to the
 * studyGetTrainVideoData service while a loading dialog is shown. A reply with resultstate 1 is
 * copied into the given VideoParams by parseBean, which then hands the params and the reply's
 * weburl to IWebExamView.parseAppEntryPath.
 */
package com.quarador.android.splatweex.web;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.briremex.R;

public class WebExamPresenter extends BasePresenter<IWebExamView> {

    @Override
    protected void init() { }

    /**
     * 分发练习
     */
    public void dispatchExercise(VideoParams params) {
        mView.showLoadingDialog();
        EntityBean bean = CacheBean.paramsBean();
        bean.set("courseid", params.mCourseId);
        bean.set("studentno", params.mStudentNo);
        bean.set("cwid", params.mCwid);
        bean.set("pathno", params.mPathNo);
        LoadData.callWeexService("studyGetTrainVideoData", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String serviceid, String methodid, Object data) {
                // Once mFinish is set, replies are ignored so a closed view is not touched;
                // onError and onFinished check it too.
                if (mFinish) {
                    return;
                }
                // Data that is not an EntityBean gets a generic error toast, and no URL is loaded.
                if (!(data instanceof EntityBean)) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean bean = (EntityBean) data;
                int resultstate = bean.getInt("resultstate");
                // Any resultstate other than 1 shows the server's resultdesc and stops before
                // parsing.
                if (resultstate != 1) {
                    AlertUtil.showToast(bean.getString("resultdesc"));
                    return;
                }

                // Exceptions from reading "result" or filling the params become the same generic
                // error toast.
                try {
                    EntityBean resultBean = bean.getBean("result");
                    parseBean(params, resultBean);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }

            }

            @Override
            public void onError(String serviceid, String methodid, LoadDataManagerFather.ResultType resultType) {
                if (!mFinish) {
                    mView.showLoadingError();
                }
            }

            @Override
            public void onFinished(String serviceid, String methodid) {
                if (!mFinish) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * weburl:URL本体, isfinish:是否完成, isvideopass:视频是否通过, recordid:视频训练记录ID, ishasqa: 是否有习题
     */
    private void parseBean(VideoParams params, EntityBean resultBean) {
        // With null params nothing is copied and the view never receives a URL.
        if (params != null) {
            boolean isfinish = resultBean.getBoolean("isfinish", false);
            boolean isvideopass = resultBean.getBoolean("isvideopass", false);
            String recordid = resultBean.getString("recordid", "");
            // isgraphface decides in WebExamActivity.setPicPreview whether the camera float is
            // shown. Missing flags and counts default to false and 0.
            params.isgraphface = resultBean.getBoolean("isgraphface", false);
            params.photographtime = resultBean.getInt("photographtime", 0);
            params.photographnum = resultBean.getInt("photographnum", 0);
            params.photographquency = resultBean.getString("photographquency");
            params.recordid = recordid;//训练记录id
            params.mFinish = isfinish;//视频是否学习完成
            params.mVideopass = isvideopass;//视频是否考试通过
            params.mHasqa = resultBean.getBoolean("ishasqa", false);//是否有习题
            // weburl is read without a default, and parseAppEntryPath loads whatever value comes
            // back.
            String url = resultBean.getString("weburl");
            mView.parseAppEntryPath(params, url);
        }
    }
}
