/*
 * Builds and tears down BbWebView instances. createWebView constructs one on the application
 * context and applies init, which sets JavaScript, DOM storage, caching, zoom, encoding and a user
 * agent tagged with the app version. release detaches a view, clears its state and destroys it,
 * removing the interface registered under JS_BRIDGE_NAME.
 */
package com.quarador.android.ouc.modulebase.base.web.core;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;

/**
 * WebView的初始化及资源释放
 *
 */
public class InitedWebView {

    public static final String JS_BRIDGE_NAME = "bb";

    private static final String UA_VERSION_PREFIX = "bb/";

    public static WebSettings init(BbWebView webView) {
        WebSettings webSettings = webView.getSettings();
        // 允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some http subresources load on an https page. The setter
            // exists only from Lollipop, hence the version check.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 默认缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // 设置默认文字缩放
        webSettings.setTextZoom(100);
        // 设置缓存文件
        String cacheDirPath = AppContext.get().getFilesDir().getAbsolutePath() + "/cache/";
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(cacheDirPath);
        // The cap is applied only below JELLY_BEAN_MR2, and 10 * 1024 * 1024 gives 10485760 bytes,
        // or 10 MB.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
        }
        // 支持JBD
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        // 支持文件读写
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);
        // 修改UA
        String oldUa = webSettings.getUserAgentString();
        // The suffix is appended with no separator. With version name 2.3.1, a UA ending in
        // "Safari/537.36" becomes "Safari/537.36bb/2.3.1".
        String ua = oldUa + UA_VERSION_PREFIX + ApkUtil.getVersionName();
        webSettings.setUserAgentString(ua);
        // 自动加载图片资源
        webSettings.setLoadsImagesAutomatically(true);
        // 默认的编码方式
        webSettings.setDefaultTextEncodingName("utf-8");
        return webSettings;
    }

    /**
     * Detaches the WebView from its parent and releases its resources.
     */
    public static void release(BbWebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView); // must be removed from a view
            }
            // Loading, JavaScript and the bridge named JS_BRIDGE_NAME are shut off and both
            // clients are nulled before destroy, so the view holds no callbacks into app objects.
            webView.stopLoading();
            webView.clearMatches();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.removeJavascriptInterface(JS_BRIDGE_NAME);
            webView.clearHistory();
            webView.clearSslPreferences();
            webView.clearView();
            webView.removeAllViews();
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.destroy();
            // Bitmap and background cleanup runs after destroy. The background's callback is
            // cleared so the drawable keeps no reference back to the view.
            Bitmap drawingCache = webView.getDrawingCache();
            if (drawingCache != null && !drawingCache.isRecycled()) {
                drawingCache.recycle();
            }
            Drawable background = webView.getBackground();
            if (background != null) {
                webView.setBackground(null);
                background.setCallback(null);
            }
        }
    }

    static BbWebView createWebView() {
        BbWebView webView = null;
        // Construction failures go to StrictConsts.releaseExceptionCatch instead of propagating,
        // which leaves webView null.
        try {
            webView = new BbWebView(AppContext.get());
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        // On failure, null is returned without layout params or settings, so callers must check
        // the result.
        if (webView != null) {
            webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                               ViewGroup.LayoutParams.MATCH_PARENT));
            init(webView);
        }
        return webView;
    }

}
