package com.quarador.android.ouc.modulestudy.mycousre.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 进入学习平台（splat，Weex）的入口，由 ARouter 的 /app/SplatJumpHelper 提供实现。
 */
public interface IEnterSplatInit extends IProvider {

    /**
     * 我的课程
     */
    void enterSplat(Context context);

    /**
     * 课程目录
     *
     * @param catalogId 课程 id
     * @param baseUrl   学习平台地址
     */
    void enterSplatCata(Context context, String catalogId, String baseUrl);

    /**
     * 课程详情
     */
    void enterSplatDetail(Context context, String lessonId, String baseUrl);

    /**
     * 学习平台的某个页面
     *
     * @param page 页面，如 views/OrderPay.js
     */
    void enterSplatModule(Context context, String lessonId, String page);
}
