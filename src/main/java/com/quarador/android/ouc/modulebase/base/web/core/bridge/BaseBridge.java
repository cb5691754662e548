/*
 * Exposes methods that page JavaScript calls on a web activity: sharing, toasts, a comment box,
 * score notices, closing the window, sending the version name, and a WeChat pay request. Each call
 * first checks with isBadToken that the activity is still usable, then posts the real work to the
 * activity's UI handler, because @JavascriptInterface methods are invoked on a WebView background
 * thread. The activity is held only weakly, so every posted task reads it again and skips the work
 * if it is gone. Subclasses react through the empty protected hooks, and destory releases the
 * lazily created BridgeHelper once.
 */
package com.quarador.android.ouc.modulebase.base.web.core.bridge;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogcomment.ComDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogcomment.CommentBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogshare.ShareDialog;
import com.quarador.android.ouc.modulebase.model.WxParams;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * 桥接的基类
 */

public class BaseBridge<T extends BaseWebActivity> {

    private static final String TAG = "BaseBridge";
    /**
     * Taken from the target once, in the constructor; all dialog, toast and page-callback work is
     * posted here.
     */
    private final Handler mUIHandler;
    /**
     * Created lazily by the first goWxAppPay call and reused afterwards; destory unregisters its
     * receiver.
     */
    private BridgeHelper mBridgeHelper;
    /**
     * Makes destory run its cleanup only once.
     */
    private boolean mDestroy;
    // 在显示sharedialog的时候不让再次点击
    private boolean mShowShareDialog;

    /**
     * The target must be non-null here because its handler is read immediately; after that only a
     * weak reference is kept, so the bridge does not keep the activity alive.
     */
    public BaseBridge(T target) {
        mTarget = new WeakReference<>(target);
        mUIHandler = target.getUIHandler();
    }

    protected final Handler getUIHandler() {
        return mUIHandler;
    }

    @SuppressWarnings("unchecked")
    protected final T getTarget() {
        // Returns null once the activity has been garbage collected, so callers check before use.
        return mTarget != null ? mTarget.get() : null;
    }

    protected final void finishTarget() {
        T target = getTarget();
        if (target != null) target.finish();
    }

    /**
     * 此方法必须是使用@JavascriptInterface进行修饰
     */
    //TODO--------------------------JS调用的方法--------------------------
    @Deprecated // 此方法已经过滤
    @JavascriptInterface
    public final void setTitle(String title) {
    }

    /**
     * Only this infostate value leads to showIntegral; for example "0" or null is ignored.
     */
    private static final String INTEGRAL_OK = "1";

    /**
     * The guard flag is set on the calling thread before posting, so a second call that arrives
     * before the dialog appears is rejected. It is cleared again on share success, share failure
     * or dialog dismissal.
     */
    @JavascriptInterface
    public final void shareParams(String shareTitle, String sharePath, String shareContent, String shareIcon) {
        // 正在显示请最后
        if (mShowShareDialog) return;
        // badToken
        if (isBadToken()) return;
        mShowShareDialog = true;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // 构建完成就直接显示
                ShareBuild build = new ShareBuild();
                build.makeShareTitle(shareTitle);
                build.makeShareContent(shareContent);
                build.makeShareUrl(sharePath);
                // A null or empty icon falls back to the local image path in
                // FolderConstants.BB_ICON instead of a remote image URL.
                if (TextUtils.isEmpty(shareIcon)) {
                    build.makeShareImagePath(FolderConstants.BB_ICON);
                } else {
                    build.makeShareImgUrl(shareIcon);
                }
                build.listenerClickCallback(new ShareDialog.ShareClickCallback() {
                    // Remembers the type chosen in clickType, so shareFinished reports the type
                    // the user clicked; it stays 0 if clickType never ran.
                    private int mShareType;

                    @Override
                    public void clickType(int type) {
                        mShareType = type;
                        shareClicked(type);
                    }

                    @Override
                    public void shareSuccess(int type, String msg) {
                        AlertUtil.showToast(msg);
                        mShowShareDialog = false;
                        shareFinished(mShareType, true);
                    }

                    @Override
                    public void shareFailure(int type, String errMsg) {
                        AlertUtil.showToast(errMsg);
                        mShowShareDialog = false;
                        shareFinished(mShareType, false);
                    }
                });
                build.listenerDismissCallback(new ShareDialog.DismissCallback() {
                    @Override
                    public void dismiss() {
                        mShowShareDialog = false;
                    }
                });
                // The activity is read again inside the task because it may have been collected
                // since isBadToken was checked; if it is gone, nothing is shown.
                T target = getTarget();
                if (target != null) build.build(target).show();
            }
        });
    }

    /**
     * Null or empty messages are dropped before anything is posted.
     */
    @JavascriptInterface
    public final void showHintMsg(final String msg) {
        // badToken
        if (isBadToken()) return;
        // msg = null
        if (TextUtils.isEmpty(msg)) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                AlertUtil.showToast(msg);
            }
        });
    }

    @JavascriptInterface
    public final void showCommentBox() {
        // badToken
        if (isBadToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                CommentBuild build = new CommentBuild();
                // Text the user enters is passed back to the page function commitAnswer; empty
                // input does not call the page.
                build.makeListener(new ComDialog.MsgCallback() {
                    @Override
                    public void msg(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            T target = getTarget();
                            if (target != null) {
                                PerformJsMethod.jsMethod(target.getWebView(), "commitAnswer", content, null);
                            }
                        }
                    }
                });
                build.build(getTarget()).show();
            }
        });
    }

    @JavascriptInterface
    public final void aboutIntegral(final String infostate, final String acquiredscore, final String remindwords) {
        // badToken
        if (isBadToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The comparison runs on the UI thread, and showIntegral receives all three
                // strings unchanged.
                if (INTEGRAL_OK.equals(infostate)) {
                    showIntegral(infostate, acquiredscore, remindwords);
                }
            }
        });
    }

    @JavascriptInterface
    public final void finishWindow() {
        if (isBadToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                T target = getTarget();
                if (target != null) target.finish();
            }
        });
    }

    @JavascriptInterface
    public final void getDeviceInfor() {
        if (isBadToken()) return;
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The app version name is pushed to the page function setDeviceInfoForGA; any
                // exception from the call is logged and not rethrown.
                String name = ApkUtil.getVersionName();
                T target = getTarget();
                if (target != null) {
                    try {
                        PerformJsMethod.jsMethod(target.getWebView(), "setDeviceInfoForGA", name, null);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }
        });
    }

    /**
     * The JSON text is parsed into WxParams on the UI thread; parse errors and payment errors are
     * only logged, so the page gets no error back from this method.
     */
    @JavascriptInterface
    public void goWxAppPay(final String params) {
        if (isBadToken()) return;
        if (TextUtils.isEmpty(params)) {
            PrintLog.e(TAG, "goWxAppPay: params == null");
            return;
        }
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Type type = new TypeToken<WxParams>() {}.getType();
                    WxParams wxParams = (WxParams) JsonUtil.fromJson(params, type);
                    if (mBridgeHelper == null) {
                        // Built with the target as it is at the first pay call and reused for
                        // later calls.
                        mBridgeHelper = new BridgeHelper<>(getTarget());
                    }
                    mBridgeHelper.toWxPay(wxParams);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }
        });
    }

    //TODO--------------------------JS调用结束的方法--------------------------

    protected final boolean isBadToken() {
        // True when there is no handler or the target is collected or finishing; from API 17 a
        // destroyed activity also counts, since Activity.isDestroyed exists only from that level.
        if (mUIHandler == null) return true;
        T target = getTarget();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return target == null || target.isFinishing() || target.isDestroyed();
        } else {
            return target == null || target.isFinishing();
        }
    }

    /**
     * Called on the UI thread from the share dialog's click callback with the chosen type.
     */
    protected void shareClicked(int type) {

    }

    /**
     * succcess is true when called from shareSuccess and false when called from shareFailure; type
     * is the one recorded in clickType.
     */
    protected void shareFinished(int type, boolean succcess) {

    }

    protected void commentFinish() {

    }

    /**
     * Reached only when infostate equals INTEGRAL_OK, on the UI thread.
     */
    protected void showIntegral(String infostate, String acquiredscore, String remindwords) {

    }

    /**
     * Not final, so a subclass can return a different name.
     */
    public String getBridgeName() {
        return "bb";
    }

    /**
     * A second call returns at once; the helper's receiver is unregistered only on the first call.
     */
    public void destory() {
        if (mDestroy) return;
        if (mBridgeHelper != null) {
            mBridgeHelper.unRegMallReceiver();
        }
        mDestroy = true;
    }

    /**
     * Final and assigned in the constructor, even though it is declared after the methods.
     */
    private final WeakReference<T> mTarget;
}
