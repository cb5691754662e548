/*
 * Callbacks through which the presenter drives the web screen: loading, error, address and title.
 */
package com.quarador.android.thirdparty.by.activity;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface BYWebView extends BaseView {

    /**
     * 加载url
     */
    void load(String url);

    /**
     * 需求请求出错
     */
    void onRequestError();

    /**
     * 需求请求开始
     */
    void onRequestStart();

    /**
     * 设置标题
     */
    void setTitle(String title);

}
