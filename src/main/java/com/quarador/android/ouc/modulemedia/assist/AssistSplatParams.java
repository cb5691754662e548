/*
 * Copies the next catalog node's fields into an existing VideoParams so it can open that node.
 */
package com.quarador.android.ouc.modulemedia.assist;

import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

/**
 * <p> 描述：辅助统一参数
 * <p/>
 */
public class AssistSplatParams {

    /**
     * Mutates and returns the same instance it was given. Fields not set here, such as mStudentNo
     * and mCourseId, keep their earlier values.
     */
    public static VideoParams generatorVideoParams(VideoParams mVideoParams, CataLogTrainDirBean.Nextnodeinfo data) {
        mVideoParams.mPathNo = data.pathno;
        mVideoParams.mCwid = data.cwid;
        mVideoParams.mCwidName = data.name;
        mVideoParams.mHasqa = data.hasqa;
        mVideoParams.mFinish = data.isfinish;
        mVideoParams.mVideopass = data.videopass;
        mVideoParams.mCwidStyle = data.cwtype;
        mVideoParams.recordid = data.recordid;
        mVideoParams.bfindex = data.bfindex;
        return mVideoParams;
    }
}
