/*
 * Reports a study record's playback progress to the bbt_course_uStudyProcessRecord service and
 * turns the reply into calls on a DefendHandler.OnDefend. onDefend receives the server's
 * isvideopass flag only when resultstate is 1. Every other outcome calls onError, whether it is
 * another state, a result that is not an EntityBean, or a request error. DefendStudy counts these
 * errors toward its failure limits.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.defend.DefendHandler;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;

public class LoopRecord {
    private static final String TAG = "LoopRecord";

    public static void loop(StudyRecordBase.Record record, final DefendHandler.OnDefend onDefend) {
        // With a missing record or listener this only logs, so the caller gets neither onDefend
        // nor onError and its monitoring waits for the next tick.
        if (record == null || onDefend == null) {
            PrintLog.e(TAG, "loop == null");
            return;
        }
        // The fields go into the bean from CacheBean.paramsBean, and CacheBean.requestParams then
        // yields the bean that is actually sent.
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("duration", record.mDuration);
        paramsBean.set("position", record.mPosition);
        paramsBean.set("recordid", record.mId);
        paramsBean.set("studentno", record.mStudentno);
        paramsBean.set("isdoublespeed", record.mIsSpeed);
        paramsBean.set("cwid", record.mCwid);
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("comfrom","Android");

        paramsBean = CacheBean.requestParams(paramsBean);

        // AppContext supplies the context because this static method has none from its caller.
        LoadDataManager.getInstance(AppContext.get()).callService(null,
                UrlConstants.BaseUrl,
                "bbt_course_uStudyProcessRecord",
                paramsBean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String tokenName, String serviceName, Object result) {
                        if (result instanceof EntityBean) {
                            EntityBean entityBean = (EntityBean) result;
                            int resultState = entityBean.getInt("resultstate");
                            // Only state 1 counts as success, and the pass flag is read from the
                            // nested "result" bean.
                            if (resultState == 1) {

                                EntityBean resultBean = entityBean.getBean("result");
                                boolean isvideopass = resultBean.getBoolean("isvideopass");
                                onDefend.onDefend(isvideopass);
                            } else {
                                onDefend.onError();
                                // The server's resultdesc is only logged; the listener is told
                                // just that an error happened.
                                PrintLog.e(TAG, "onSuccess state: " + (resultState) + " desc: " + entityBean.getString("resultdesc"));
                            }
                        } else {
                            // A reply that is not an EntityBean also shows a toast before the
                            // error is reported.
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            onDefend.onError();
                        }
                    }

                    @Override
                    public void onError(String tokenName, String serviceName, Throwable error, boolean isOnCallback) {
                        onDefend.onError();
                    }

                    @Override
                    public void onFinished(String tokenName, String serviceName) {

                    }
                });
    }
}
