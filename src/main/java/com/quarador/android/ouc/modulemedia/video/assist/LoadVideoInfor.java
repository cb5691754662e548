/*
 * Builds a request for one course item's playback information from a study record plus the current
 * user's ID card number, and sends it as the "studyGetTrainVideoData" weex service call, whose
 * result comes back through the caller's completion listener.
 */
package com.quarador.android.ouc.modulemedia.video.assist;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulemedia.model.StudyRecordBase;

/**
 * 加载视频的播放信息
 */

public class LoadVideoInfor
{

    /**
     * 加载播放视频信息
     * @param record
     * @param onRequestCompleteListener
     */
    public static void loadVideoPlayInfor(StudyRecordBase.Record record, LoadDataManagerFather.OnRequestCompleteListener onRequestCompleteListener)
    {
        // Returns silently when either argument is null, so in that case the listener is never
        // called.
        if (record == null || onRequestCompleteListener == null)
        {
            return;
        }
        // 发请求得到课件的播放信息
        EntityBean bean = new EntityBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("courseid", record.mCourseid);
        bean.set("studentno", record.mStudentno);
        bean.set("cwid", record.mCwid);
        bean.set("pathno", record.mPathno);
        LoadData.callWeexService("studyGetTrainVideoData", bean, onRequestCompleteListener);
    }
}
