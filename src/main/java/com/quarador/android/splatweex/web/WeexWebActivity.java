package com.quarador.android.splatweex.web;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 学习页面中以网页方式打开的课件（/app/WeexWebActivity）。
 * 参数与 WebExamActivity 相同：to_extra_params (WebParams) 或 video_params_parcelable (VideoParams)，
 * 取网页地址、加载网页、拍照和 JS 桥 "Study" 都沿用 WebExamActivity。
 */
@Route(path = "/app/WeexWebActivity")
public class WeexWebActivity extends WebExamActivity implements IWeexWebView {
}
