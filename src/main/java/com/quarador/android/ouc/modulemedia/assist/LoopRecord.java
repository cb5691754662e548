/*
 * Reports playback progress for one study record to the server and passes the result to a
 * DefendHandler callback. loop copies five record fields into a params bean and calls the
 * "studyUpdateTrainProcessRecord" Weex service. On reply it calls onDefend with the server's
 * "isvideopass" flag when "resultstate" is 1. Any other state, a payload that is not an
 * EntityBean, or a request error calls onError.
 */
package com.quarador.android.ouc.modulemedia.assist;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;

/**
 * <p> 描述：播放视频循环状态
 * <p/>
 */
public class LoopRecord {
    private static final String TAG = "LoopRecord";

    /**
     * A null record or callback is only logged, and neither callback method is ever called.
     */
    public static void loop(StudyRecordBase.Record record, final DefendHandler.OnDefend onDefend) {
        if (record == null || onDefend == null) {
            PrintLog.e(TAG, "loop == null");
            return;
        }
        EntityBean beanParam = CacheBean.paramsBean();
        beanParam.set("duration", record.mDuration);
        beanParam.set("position", record.mPosition);
        beanParam.set("recordid", record.mId);
        beanParam.set("studentno", record.mStudentno);
        beanParam.set("cwid", record.mCwid);

        LoadData.callWeexService("studyUpdateTrainProcessRecord", beanParam,
                new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String pRequestStr, String pKey, Object pObject) {
                        // A payload of the wrong type shows a generic data-error toast before
                        // onError.
                        if (!(pObject instanceof EntityBean)) {
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            onDefend.onError();
                            return;
                        }
                        EntityBean bean = (EntityBean) pObject;
                        // For example, resultstate 1 with result.isvideopass false calls
                        // onDefend(false), while resultstate 0 calls onError.
                        if (bean.getInt("resultstate") == 1) {
                            boolean validOnce = bean.getBean("result").getBoolean("isvideopass");
                            onDefend.onDefend(validOnce);
                        } else {
                            onDefend.onError();
                        }
                        // The server's description is logged after either callback branch has run.
                        PrintLog.e(TAG, "onSuccess desc: " + bean.getString("resultdesc"));
                    }

                    @Override
                    public void onError(String pRequestStr, String pKey, LoadDataManagerFather.ResultType pResultType) {
                        onDefend.onError();
                    }

                    // Nothing runs on finish; the callback hears only from onSuccess and onError.
                    @Override
                    public void onFinished(String pRequestStr, String pKey) {
                    }
                });

    }
}
