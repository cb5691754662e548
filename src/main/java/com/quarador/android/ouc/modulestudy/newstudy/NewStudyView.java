/*
 * Callback through which the presenter passes the fetched video URL to the screen.
 */
package com.quarador.android.ouc.modulestudy.newstudy;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 功能：回调到view
 */
public interface NewStudyView extends BaseView {

    void parseData(String url);
}
