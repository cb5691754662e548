/*
 * Asks the server for a training video's data and opens the returned web URL in LiveActivity.
 * toLive shows a loading dialog and fills the shared request bean from VideoParams. It then calls
 * the studyGetTrainVideoData service. The listener checks the reply in onSuccess, shows a toast in
 * onError, and dismisses the dialog in onFinished.
 */
package com.quarador.android.thirdparty.livetrain;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.IEnterStudyProvider;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.briremex.R;

@Route(path = "/app/EnterLive")
public class EnterLive implements IEnterStudyProvider {

    /**
     * No setup is done here, and the provider keeps no state between calls.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void toLive(final Context context, VideoParams params) {
        AlertUtil.showLoadingDialog(context);

        // The request bean comes from CacheBean.paramsBean. The four set calls copy the ids from
        // VideoParams under the key names the service call is given.
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("courseid", params.mCourseId);
        entityBean.set("studentno", params.mStudentNo);
        entityBean.set("cwid", params.mCwid);
        entityBean.set("pathno", params.mPathNo);
        LoadData.callWeexService("studyGetTrainVideoData", entityBean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String param1, String param2, Object param3) {
                // A payload that is not an EntityBean is treated as malformed. A generic error
                // toast is shown and no page opens.
                if (!(param3 instanceof EntityBean)) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean entityBean = (EntityBean) param3;
                // A resultstate of 1 means success. Any other value shows the server's resultdesc
                // as the toast.
                if (entityBean.getInt("resultstate") != 1) {
                    AlertUtil.showToast(entityBean.getString("resultdesc"));
                    return;
                }

                // If reading the result bean or its weburl fails, the exception is only logged and
                // no page opens.
                try {
                    EntityBean resultBean = entityBean.getBean("result");

                    // enterSplat opens the page with LiveStudyBridge and does not check whether
                    // the companion app is installed. Passing false selects the live-training
                    // flow.
                    LiveActivity.enterSplat(context, resultBean.getString("weburl"), false);

                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String param1, String param2, LoadDataManagerFather.ResultType param3) {
                AlertUtil.showToast("进入直播课件异常");
            }

            @Override
            public void onFinished(String param1, String param2) {
                // The loading dialog opened at the start of toLive is dismissed here rather than
                // in onSuccess or onError.
                AlertUtil.dismissLoadingDialog();
            }
        });
    }
}
