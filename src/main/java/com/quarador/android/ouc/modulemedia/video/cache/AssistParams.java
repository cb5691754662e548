/*
 * Copies the playback-related fields of a catalog node onto an existing VideoParams and returns
 * that same object, so a params object is filled in place. Fields not listed here keep their
 * previous values, and a null argument throws.
 */
package com.quarador.android.ouc.modulemedia.video.cache;

import com.quarador.android.ouc.modulemedia.model.CataLogTrainDirBean;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

/**
 * 将 Nextnodeinfo 的数据写入 VideoParams
 */

public class AssistParams
{
    public static VideoParams generatorVideoParams(final VideoParams videoParamse, CataLogTrainDirBean.Nextnodeinfo nextnodeinfo)
    {
        videoParamse.mPathNo = nextnodeinfo.pathno;
        videoParamse.mCwid = nextnodeinfo.cwid;
        videoParamse.mCwidName = nextnodeinfo.name;
        videoParamse.mHasqa = nextnodeinfo.hasqa;
        videoParamse.mFinish = nextnodeinfo.isfinish;
        videoParamse.mVideopass = nextnodeinfo.videopass;
        videoParamse.mCwidStyle = nextnodeinfo.cwtype;
        videoParamse.recordid = nextnodeinfo.recordid;
        videoParamse.bfindex = nextnodeinfo.bfindex;

        return videoParamse;
    }
}
