/*
 * Router service contract that EntryStudy looks up at "/app/EnterLive" to open live-type study
 * items.
 */
package com.quarador.android.ouc.modulemedia;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

/**
 * <p> 描述：进入直播
 * <p/>
 */
public interface IEnterStudyProvider extends IProvider {

    void toLive(Context context, VideoParams mVideoParams);
}
