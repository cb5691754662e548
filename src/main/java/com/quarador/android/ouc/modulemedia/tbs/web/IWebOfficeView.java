/*
 * Callbacks the presenter uses to drive the document screen: load the document, show study status,
 * open Q&A and report upload results.
 */
package com.quarador.android.ouc.modulemedia.tbs.web;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

interface IWebOfficeView extends BaseView {
    void parseAppEntryPath(VideoParams params, String url);

    void showStudyView(boolean finished, boolean pass);

    void hasqa();

    void defendFailed();

    void defendSuccess();
}
