/*
 * Fetches course download info by calling the studyGetTrainDownloadInfo service with the ids under
 * courseids. If the reply is an EntityBean with resultstate 1, its result beans go to the view.
 * Any other state shows resultdesc as a toast. A reply that is not an EntityBean, or a failed
 * request, shows a fixed error toast. onFinished does nothing, so success and error are the only
 * outcomes handled.
 */
package com.quarador.android.splat.download.view.download;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulemedia.load.LoadData;

/**
 * 获取网络数据
 */


public class DownloadCoursePresenter extends DownloadCourseContract.Presenter {

    private static final String TAG = "DownloadCoursePresenter";

    @Override
    void getDownloadCourseData(String courseIds) {
        EntityBean reqSrc = new EntityBean();
        reqSrc.set("courseids", courseIds);
        LoadData.callWeexService("studyGetTrainDownloadInfo", reqSrc, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (o instanceof EntityBean){
                    EntityBean entityBean = (EntityBean) o;
                    int resultstate = entityBean.getInt("resultstate");
                    String resultdesc = entityBean.getString("resultdesc");
                    // Only resultstate 1 counts as success; for example, 0 shows resultdesc and
                    // leaves the view unchanged.
                    if (resultstate == 1){
                        EntityBean[] result = entityBean.getBeans("result");
                        mView.refreshCourseData(result);
                    }else {
                        DZZWTools.showToast(resultdesc);
                    }
                }else {
                   DZZWTools.showToast("数据结构异常");
                }
            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, LoadDataManagerFather.ResultType resultType) {
                DZZWTools.showToast("数据加载失败");
            }
        });
    }

    @Override
    protected void init() {

    }
}
