/*
 * Callback the download presenter uses to give the filled VideoParams back to its screen.
 */
package com.quarador.android.ouc.modulemedia.tbs.ui;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

public interface FileDownSplatViewp extends BaseView {
    void getVideoParams(VideoParams params);
}
