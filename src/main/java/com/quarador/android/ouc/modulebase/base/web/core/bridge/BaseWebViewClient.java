package com.quarador.android.ouc.modulebase.base.web.core.bridge;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.common.SchemeConts;
import com.quarador.android.ouc.modulebase.base.web.webcallback.Callback;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.WeakReference;

/**
 * Forwards page-load events to the activity on the UI thread, like BaseWebChromeClient. http(s),
 * file and about:blank pages load in the WebView; any other scheme (weixin://, alipays://, tel:...)
 * is handed to the activity as an Intent. The activity and the listener are held weakly.
 */
public class BaseWebViewClient<T extends BaseWebActivity> extends WebViewClient {

    private static final String TAG = "BaseWebViewClient";
    private final Handler mUIHandler;
    private final WeakReference<T> mTarget;
    private WeakReference<Callback.WebViewClientListener> mListener;

    public BaseWebViewClient(T target) {
        mUIHandler = target.getUIHandler();
        mTarget = new WeakReference<>(target);
        // The activity itself is registered as the listener.
        mListener = new WeakReference<Callback.WebViewClientListener>(target);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return overrideUrlLoading(url);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return overrideUrlLoading(request.getUrl().toString());
    }

    /**
     * @return true when the url is not loaded by the WebView
     */
    private boolean overrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url) || SchemeConts.ABOUT_BLANK.equalsIgnoreCase(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        if (SchemeConts.HTTP.equalsIgnoreCase(scheme) || SchemeConts.HTTPS.equalsIgnoreCase(scheme)
                || SchemeConts.FILE_PATH.equalsIgnoreCase(scheme)) {
            return false;
        }
        if (isBadkToken()) {
            return true;
        }
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // An intent: url must not name a component of its own choosing.
            intent.setComponent(null);
            intent.setSelector(null);
            Callback.WebViewClientListener listener = getListener();
            if (listener != null) {
                listener.startIntent(intent);
            }
        } catch (Exception e) {
            PrintLog.e(TAG, "url: " + url + " " + e);
            beforeUrlLoadingException(e);
        }
        return true;
    }

    /**
     * The url of another scheme could not be handed on as an Intent.
     */
    protected void beforeUrlLoadingException(Exception e) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (isBadkToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Callback.WebViewClientListener listener = getListener();
                if (listener != null) listener.loadingStart();
            }
        });
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Below API 23 this is called for the main frame only.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            postLoadingError();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Failed sub-resources (images, scripts) leave the page usable.
        if (request.isForMainFrame()) {
            postLoadingError();
        }
    }

    private void postLoadingError() {
        if (isBadkToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Callback.WebViewClientListener listener = getListener();
                if (listener != null) listener.loadingError();
            }
        });
    }

    protected final boolean isBadkToken() {
        if (mUIHandler == null) return true;
        T target = getTarget();
        return target == null || target.isFinishing() || target.isDestroyed();
    }

    protected final T getTarget() {
        return mTarget != null ? mTarget.get() : null;
    }

    private Callback.WebViewClientListener getListener() {
        return mListener != null ? mListener.get() : null;
    }
}
