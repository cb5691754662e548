/*
 * Asks the studyGetTrainDownloadStructure service for a course's download structure for one
 * student, then hands the answer to the view. If the reply is an EntityBean with resultstate 1,
 * its nested result bean goes to refreshCourseData along with the caller's first-load flag. Any
 * other resultstate shows resultdesc as a toast. A reply of another type, or a request error,
 * shows a generic data-exception message.
 */
package com.quarador.android.splat.download.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.splat.download.R;

public class CacheCoursePresenter extends CacheCourseContract.Presenter {

    private static final String TAG = "CacheCoursePresenter";

    @Override
    protected void init() {

    }

    @Override
    void getCacheCourseData(String courseId,String StudId,final boolean isfristload) {
        EntityBean urlData = new EntityBean();
        urlData.set("courseid", courseId);
        urlData.set("studentno", StudId);
        // Results arrive through this listener. onFinished does nothing, so all handling sits in
        // onSuccess and onError.
        LoadData.callWeexService("studyGetTrainDownloadStructure", urlData, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onFinished(String i, String s) {

            }

            @Override
            public void onSuccess(String serviceName, final String o, Object o2) {
                if (o2 instanceof EntityBean) {
                    final EntityBean entityBean = (EntityBean) o2;
                    int resultState = entityBean.getInt("resultstate");
                    String resultDesc = entityBean.getString("resultdesc");
                    if (resultState == 1) {
                        EntityBean entity = entityBean.getBean("result");
                        // Only the nested result bean is passed on; resultstate and resultdesc
                        // stay here.
                        mView.refreshCourseData(entity,isfristload);
                    } else {
                        DZZWTools.showToast(resultDesc);
                    }
                } else {
                    DZZWTools.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String serviceName, String mapName, LoadDataManagerFather.ResultType resultType) {
                DZZWTools.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
            }
        });
    }
}
