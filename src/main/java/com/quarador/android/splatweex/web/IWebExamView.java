/*
 * View contract through which the presenter passes video parameters and the page URL to load.
 */
package com.quarador.android.splatweex.web;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulemedia.params.VideoParams;

interface IWebExamView extends BaseView {

    void parseAppEntryPath(VideoParams params, String url);
}
