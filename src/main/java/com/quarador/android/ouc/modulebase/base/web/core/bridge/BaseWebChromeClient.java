/*
 * Forwards page events from the WebView to its host activity. Progress and titles go to a weakly
 * held WebChromeListener, which is the activity itself and is registered in the constructor.
 * JavaScript alert and confirm are shown as native dialogs, and file-input requests go to a
 * BaseFileChooser that the activity creates. Each handler first checks isBadkToken and then posts
 * to the activity's UI handler; the alert, confirm and file handlers return true so the WebView
 * leaves the result to this client. A file request is answered with null when no activity or
 * chooser is available.
 */
package com.quarador.android.ouc.modulebase.base.web.core.bridge;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.webcallback.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.WeakReference;

public class BaseWebChromeClient<T extends BaseWebActivity> extends WebChromeClient {

    private static final String TAG = "BaseWebChromeClient";
    private final Handler mUIHandler;
    private final WeakReference<T> mTarget;
    /**
     * Weak, so this client does not keep the listener alive.
     */
    private WeakReference<Callback.WebChromeListener> mListener;

    public BaseWebChromeClient(T target) {
        mUIHandler = target.getUIHandler();
        mTarget = new WeakReference<>(target);
        // The target is passed as the listener, so BaseWebActivity must implement
        // Callback.WebChromeListener.
        addWebChromeListener(target);
    }

    @Override
    public void onProgressChanged(final WebView view, final int newProgress) {
        if (isBadkToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The scaled value is truncated to an int: 50 becomes 55 and 100 becomes 110, and
                // the listener receives both numbers.
                int increment = (int) (newProgress * 1.1);
                Callback.WebChromeListener listener = getListener();
                if (listener != null) listener.onProgressChanged(newProgress, increment);
            }
        });
    }

    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        // Returning true tells the WebView this client shows the alert and will complete the
        // result; the result is confirmed only when the user taps the button.
        if (isBadkToken()) return true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeJsAlert(message, result);
            }
        });
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        // Prompts keep the default WebChromeClient behaviour.
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, final String message, final JsResult result) {
        // Same contract as onJsAlert: true is returned at once, and the dialog later confirms or
        // cancels the result.
        if (isBadkToken()) return true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                nativeJsConfirm(message, result);
            }
        });
        return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        if (consoleMessage != null) {
            // Logs the level name and text of each console message.
            PrintLog.e(TAG, consoleMessage.messageLevel().name() + " : " + consoleMessage.message());
        }
        return super.onConsoleMessage(consoleMessage);
    }

    // 下面 5个方法解决 Android WebView 与 H5 文件上传进行交互的问题
    // 4.1 - 5.0 上传文件 h5<input file> 点击反应
    public final void openFileChooser(ValueCallback<Uri> uploadFile) {
        // Defaults to any type with no capture value, so the chooser opens a picker rather than
        // the camera.
        openFileChooser(uploadFile, "*/*");
    }

    // 4.1 - 5.0 上传文件 h5<input file> 点击反应
    public final void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
        openFileChooser(uploadFile, acceptType, null);
    }

    // 4.1 - 5.0 上传文件 h5<input file> 点击反应
    public final void openFileChooser(final ValueCallback<Uri> uploadMsg, final String acceptType, final String capture) {
        if (isBadkToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read on the UI thread because the activity may have gone since the check.
                BaseWebActivity activity = mTarget.get();
                if (activity != null) {
                    // createFileChooser may return null, in which case the request is answered
                    // with null.
                    BaseFileChooser fileChooser = activity.createFileChooser();
                    if (fileChooser != null) {
                        fileChooser.openFileChooser(uploadMsg, acceptType, capture);
                        return;
                    }
                }
                uploadMsg.onReceiveValue(null);
            }
        });
    }

    // 5.0+ 上传文件 h5<input file> 点击反应
    @Override
    public final boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
        // True means this client takes over filePathCallback and must call it, which the posted
        // task does on every path.
        if (isBadkToken()) return true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseWebActivity activity = mTarget.get();
                if (activity != null) {
                    BaseFileChooser fileChooser = activity.createFileChooser();
                    if (fileChooser != null) {
                        fileChooser.onShowFileChooser(filePathCallback, fileChooserParams);
                        return;
                    }
                }
                // Reached when the activity is gone or it supplies no chooser, so the file input
                // receives null instead of staying open.
                filePathCallback.onReceiveValue(null);
            }
        });
        return true;
    }

    @Override
    public final void onReceivedTitle(WebView view, final String title) {
        PrintLog.e(TAG, "title: " + title);
        if (isBadkToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                Callback.WebChromeListener listener = getListener();
                // A title containing the fixed error text routes to webPageCannotOpen.
                if (title.contains("网页无法打开")) {
                    if (listener != null) {
                        listener.webPageCannotOpen();
                    }
                } else {
                    // Text that is not a usable title is replaced with "" before it reaches the
                    // listener.
                    if (listener != null)
                        listener.onReceivedTitle(isTitle(title) ? title : "");
                }
            }
        });
    }

    protected final boolean isBadkToken() {
        if (mUIHandler == null) return true;
        T target = getTarget();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return target == null || target.isFinishing() || target.isDestroyed();
        } else {
            return target == null || target.isFinishing();
        }
    }

    @SuppressWarnings("unchecked")
    protected final T getTarget() {
        return mTarget != null ? mTarget.get() : null;
    }

    /**
     * Shows a single right button; the result is confirmed only when that button is tapped.
     */
    protected final void nativeJsAlert(String message, final JsResult result) {
        BbBuild build = new BbBuild();
        build.makeTitle("温馨提示");
        build.makeContent(message);
        build.makeVisibleLeftBtn(false);
        build.makeVisibleRightBtn(true);
        build.makeRightBtnText("确定");
        build.makeConfirmListener(new com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                if (result != null) result.confirm();
            }
        });
        build.build(getTarget()).show();
    }

    /**
     * The left button cancels the result and the right button confirms it.
     */
    protected final void nativeJsConfirm(final String message, final JsResult result) {
        BbBuild build = new BbBuild();
        build.makeTitle("温馨提示");
        build.makeContent(message);
        build.makeVisibleLeftBtn(true);
        build.makeLeftBtnText("取消");
        build.makeVisibleRightBtn(true);
        build.makeRightBtnText("确定");
        build.makeClickListener(new com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                if (result != null) result.cancel();
            }

            @Override
            public void confrim() {
                if (result != null) result.confirm();
            }
        });
        build.build(getTarget()).show();
    }

    private Callback.WebChromeListener getListener() {
        return mListener != null ? mListener.get() : null;
    }

    private void addWebChromeListener(Callback.WebChromeListener listener) {
        mListener = new WeakReference<>(listener);
    }

    private boolean isTitle(String title) {
        if (TextUtils.isEmpty(title)) return false;
        if ("about:blank".equalsIgnoreCase(title)) return false;
        Uri uri = Uri.parse(title);
        if (uri == null) {
            PrintLog.e(TAG, "uri = null");
            return true;
        }
        String scheme = uri.getScheme();
        String path = uri.getPath();
        // 带有scheme的是url，不作为标题
        return TextUtils.isEmpty(scheme);
    }
}
