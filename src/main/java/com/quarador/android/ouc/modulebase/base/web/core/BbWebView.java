package com.quarador.android.ouc.modulebase.base.web.core;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 项目中所有网页使用的 WebView（在布局中声明，或由 InitedWebView.createWebView 创建）。
 * 设置、Bridge 与 Client 由 BaseWebActivity / InitedWebView 负责。
 */
public class BbWebView extends WebView {

    public BbWebView(Context context) {
        super(context);
    }

    public BbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
