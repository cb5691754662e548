/*
 * Copies one catalog node's playback fields into a VideoParams supplied by the caller and returns
 * that same object. Both arguments must be non-null.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.assist;

import android.text.TextUtils;

import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class AssistParams {

   public static VideoParams generatorVideoParams(VideoParams params,CataLogTrainDirBean.Nextnodeinfo nextnodeinfo) {
        params.mPathNo = nextnodeinfo.pathno;
        params.mCwid = nextnodeinfo.cwid;
        params.mCwidName = nextnodeinfo.name;
        params.mHasqa = nextnodeinfo.hasqa;
        params.mFinish = nextnodeinfo.isfinish;
        params.mVideopass = nextnodeinfo.videopass;
        // A non-empty cwstyle wins. Otherwise cwtype is used, even if it is empty or null.
        params.mCwidStyle = !TextUtils.isEmpty(nextnodeinfo.cwstyle) ? nextnodeinfo.cwstyle : nextnodeinfo.cwtype;
        params.recordid = nextnodeinfo.recordid;
        params.istest = nextnodeinfo.istest;
       return params;
    }
}
