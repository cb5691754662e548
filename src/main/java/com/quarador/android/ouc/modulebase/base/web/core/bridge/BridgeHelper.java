/*
 * Starts WeChat app payments for a web page and carries the payment outcome back into that page's
 * JavaScript. Each helper registers its own local receiver when constructed, bound to the target
 * activity's WebView. The static sendMallReceiver broadcasts a 0 or 1 status, and each registered
 * receiver turns it into a call to bbt_wxAppPayCallBack. A static count of registered helpers lets
 * sendMallReceiver report false when no receiver is listening, so unRegMallReceiver has to run for
 * each helper for that count to fall back to zero.
 */
package com.quarador.android.ouc.modulebase.base.web.core.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.modulebase.model.WxParams;
import com.quarador.android.ouc.modulebase.utils.ReceiverUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

public class BridgeHelper<T extends BaseWebActivity> {
    private static final String TAG = "BridgeHelper";
    private static final String MALL_WX_PAY_RECEIVER = "mall_wx_pay_receiver";
    private static final int MALL_WX_PAY_SUCCESS = 0;
    private static final int MALL_WX_PAY_FAIL = 1;
    /**
     * Static so sendMallReceiver can check it without an instance; true while any helper still has
     * a receiver registered.
     */
    private static boolean sRegisted;
    /**
     * Number of helpers whose receiver is currently registered; sRegisted is recomputed from it on
     * each register and unregister, so it stays true until the last one is removed.
     */
    private static int sRegCount;

    /**
     * Returns false without broadcasting when no receiver is registered, so a caller can tell the
     * result had nowhere to go.
     */
    public static boolean sendMallReceiver(int requestCode) {
        if (!sRegisted) {return false;}
        Intent intent = new Intent(MALL_WX_PAY_RECEIVER);
        // Collapses the code to two values: 0 stays 0, and any other code, such as -2, becomes 1.
        intent.putExtra(MallReceiver.MALL_PAY_RESULT_STATUS, requestCode != MALL_WX_PAY_SUCCESS ? 1 : requestCode);
        ReceiverUtil.sendLocalBroadcast(intent);
        return true;
    }

    private T mTarget;
    private MallReceiver mMallReceiver;

    /**
     * The broadcast manager is set before registerMallReceiver because registration is skipped
     * while it is null; the WebView is read only here, so if getWebView returns null at this
     * point, later results are dropped.
     */
    protected BridgeHelper(T target) {
        this.mTarget = target;
        this.mLocalBroadcastManager = LocalBroadcastManager.getInstance(mTarget);
        registerMallReceiver();
    }

    /**
     * 微信支付
     */
    public void toWxPay(WxParams wxParams) {
        // Reuses the application-wide API object when present; otherwise builds one and registers
        // it with the order's app id.
        IWXAPI wxapi = BBAppLike.sIWXAPI;
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(AppContext.get(), null);
            wxapi.registerApp(wxParams.appId);
        }
        // Shows a toast and sends nothing when WeChat is not installed.
        if (!wxapi.isWXAppInstalled()) {
            AlertUtil.showToast("您未安装微信客户端");
            return;
        }
        final PayReq req = new PayReq();
        req.appId = wxParams.appId;
        req.partnerId = wxParams.partnerId;
        req.prepayId = wxParams.prepayId;
        req.packageValue = wxParams.packageValue;
        req.nonceStr = wxParams.nonceStr;
        req.timeStamp = wxParams.timeStamp;
        req.sign = wxParams.sign;
        // The boolean from sendReq is only logged; the method gives its caller no result.
        PrintLog.e(TAG, "sendReq: " + wxapi.sendReq(req));
    }

    /**
     * 微信支付广播接收
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    /**
     * The count drops only if this helper still holds a receiver, so a second call changes
     * nothing.
     */
    protected void unRegMallReceiver() {
        if (mLocalBroadcastManager != null && mMallReceiver != null) {
            mLocalBroadcastManager.unregisterReceiver(mMallReceiver);
            sRegCount--;
            sRegisted = sRegCount > 0;
        }
        mMallReceiver = null;
        PrintLog.e(TAG, "unRegMallReceiver");
    }

    private void registerMallReceiver() {
        // Skips if this helper already has a receiver, so one helper is never registered or
        // counted twice.
        if (mLocalBroadcastManager != null && mMallReceiver == null) {
            mMallReceiver = new MallReceiver(mTarget.getWebView());
            IntentFilter filter = new IntentFilter(MALL_WX_PAY_RECEIVER);
            mLocalBroadcastManager.registerReceiver(mMallReceiver, filter);
            sRegCount++;
            sRegisted = true;
            PrintLog.e(TAG, "registerMallReceiver");
        }
    }

    /**
     * Holds the WebView through a weak reference so the registered receiver does not keep the page
     * reachable.
     */
    private static class MallReceiver extends BroadcastReceiver {
        public static final String MALL_PAY_RESULT_STATUS = "mall_pay_result_status";
        private final WeakReference<WebView> mTarget;

        MallReceiver(WebView webView) {
            mTarget = new WeakReference<>(webView);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a missing extra counts as failure, status 1.
            int status = 1;
            if (intent != null) {
                status = intent.getIntExtra(MALL_PAY_RESULT_STATUS, 1);
            }
            // If the WebView has been collected, get() returns null and jsMethod runs nothing.
            PerformJsMethod.jsMethod(mTarget.get(), "bbt_wxAppPayCallBack", "" + status, null);
            PrintLog.e("MallReceiver", "onReceive");
        }
    }
}
