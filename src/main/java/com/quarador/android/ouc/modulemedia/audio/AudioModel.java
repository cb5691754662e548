/*
 * Fetches the study data for one audio courseware item from a remote service and passes its
 * "result" bean to a listener. loadData(VideoParams, listener) copies six request fields into a
 * params bean, calls the named service, and sorts the reply into success or failure. The
 * no-argument init and loadData overrides are empty, so callers must use the VideoParams overload.
 */
package com.quarador.android.ouc.modulemedia.audio;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

public class AudioModel implements BaseModel {
    public AudioModel() {

    }

    @Override
    public void init() {

    }

    @Override
    public void loadData(OnLoadListener listener) {

    }

    /**
     * Only this overload sends a request. The result arrives asynchronously through the listener,
     * which gets either onComplete or onFailed with an empty message.
     */
    public void loadData(VideoParams params, final OnLoadListener listener) {
        EntityBean bean = CacheBean.paramsBean();
        bean.set("cardno", params.cardNo);
        bean.set("courseid", params.mCourseId);
        bean.set("studentno", params.mStudentNo);
        bean.set("cwid", params.mCwid);
        bean.set("pathno", params.mPathNo);
        bean.set("isprestudy", params.isprestudy);
        LoadData.callWeexService("studyGetTrainVideoData", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String toplevel, String chirldlevel, Object object) {
                if (object instanceof EntityBean) {
                    EntityBean bean = (EntityBean) object;
                    // A resultstate of 1 is the only success case. Any other value shows the
                    // server's resultdesc as a toast and calls onFailed("").
                    if (bean.getInt("resultstate") == 1) {
                        // If getBean or the listener's onComplete throws, the exception is only
                        // logged, so neither onComplete nor onFailed reaches the caller.
                        try {
                            EntityBean resultBean = bean.getBean("result");
                            listener.onComplete(resultBean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        AlertUtil.showToast(bean.getString("resultdesc"));
                        listener.onFailed("");
                    }
                } else {
                    // A response that is not an EntityBean shows a toast and reports failure
                    // with an empty message.
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    listener.onFailed("");
                }
            }

            @Override
            public void onError(String toplevel, String chirldlevel, LoadDataManagerFather.ResultType type) {
                // Request errors report failure without a toast, and the type argument is ignored.
                // The presenter's onFailed then shows a generic network error.
                listener.onFailed("");
            }

            @Override
            public void onFinished(String toplevel, String chirldlevel) {

            }
        });
    }
}
