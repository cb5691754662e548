/*
 * Builds the request for a study record's video playback data and sends it through LoadDataManager
 * to the bbt_course_getVideoData service. The response goes to the caller's listener.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.StudyRecordBase;

public class LoadVideoInfor {

    /**
     * 加载视频信息
     */
    public static void loadVideoPlayInfor(Context context,
                                          StudyRecordBase.Record record,
                                          LoadDataManager.OnRequestCallListener callListener){
        // With a missing record or listener nothing is sent, and the caller receives no callback
        // at all.
        if (record == null || callListener == null) {
            return;
        }
        EntityBean paramsBean = new EntityBean();
        // The card number comes from the logged-in user; the remaining identifiers come from the
        // record.
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("courseid", record.mCourseid);
        paramsBean.set("studentno", record.mStudentno);
        paramsBean.set("cwid", record.mCwid);
        paramsBean.set("pathno", record.mPathno);
        paramsBean.set("isdownload","2");
        paramsBean.set("comfrom","Android");
        // The parameters are nested under the key "bean" of an outer EntityBean, and that outer
        // bean is what callService receives.
        EntityBean dataBean = new EntityBean();
        dataBean.set("bean", paramsBean);


        LoadDataManager.getInstance(context).callService(null,
                UrlConstants.BaseUrl,
                "bbt_course_getVideoData",
                dataBean,
                callListener);
    }
}
