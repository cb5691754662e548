/*
 * Exposes methods that JavaScript in a WebView can call. Each toXXX method passes one of the
 * string keys above to jumpToActivity, which hands it to BBWebHelper. getDeviceInfor answers the
 * page by running a script that carries the app's version name. JavascriptInterface calls arrive
 * on a WebView background thread, so both paths wrap the work in a one-item Observable and observe
 * it on the Android main thread before they touch the activity or the WebView. Each resulting
 * Disposable is handed to mRxManager.addDisposable.
 */
package com.quarador.android.ouc.base.web;

import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.RxManager;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BBWebBridge {

    private static final String TAG = "BBWebBridge";

    // 签到
    public static final String MRQD = "mrqd";
    // 实名认证
    public static final String SFRZ = "sfrz";
    // 职业认证
    public static final String ZYRZ = "zyrz";
    // 客户管理
    public static final String KHGL = "khgl";
    // 拿出名片
    public static final String NC = "nc";
    // 个人简介
    public static final String GRJJ = "grjj";
    // 创品方案
    public static final String CPFA = "cpfa";
    // 开通开拳大礼
    public static final String KTKJDL = "ktkjdl";
    // 我的展示
    public static final String ZYXFX = "zyxfx";
    // 保友展屏
    public static final String BYZP = "byzp";
    // 公司德品
    public static final String GSDP = "gsdp";
    // 产品德品
    public static final String CPDP = "cpdp";
    // 保险案例
    public static final String BXAL = "bxal";
    // 计划对比
    public static final String JHDB = "jhdb";
    // 资料
    public static final String ZX = "zx";
    // 背背问答
    public static final String BBWD = "bbwd";
    // 邀请好友
    public static final String YQHY = "yqhy";
    // 昨日回顾或者今日觉察
    public static final String SCFL = "scfl";
    // 调卡
    public static final String TK = "tk";

    private final BaseActivity mActivity;
    private final RxManager mRxManager;
    private final WebView mWebView;

    public BBWebBridge(BaseActivity activity, RxManager rxManager, WebView webView) {
        mActivity = activity;
        mRxManager = rxManager;
        mWebView = webView;
    }

    /**
     * The body is empty, so a page may call setTitle but nothing happens on the native side.
     */
    @JavascriptInterface
    public void setTitle(String title) {

    }

    @JavascriptInterface
    public void toMRQD() {
        jumpToActivity(MRQD, null);
    }

    @JavascriptInterface
    public void toZYRZ() {
        jumpToActivity(ZYRZ, null);
    }

    @JavascriptInterface
    public void toSFRZ() {
        jumpToActivity(SFRZ, null);
    }

    @JavascriptInterface
    public void toNC() {
        jumpToActivity(NC, null);
    }

    @JavascriptInterface
    public void toGRJJ() {
        jumpToActivity(GRJJ, null);
    }

    @JavascriptInterface
    public void toCPFA() {
        jumpToActivity(CPFA, null);
    }

    @JavascriptInterface
    public void toKTKJDL() {
        jumpToActivity(KTKJDL, null);
    }

    @JavascriptInterface
    public void toZYXFX() {
        jumpToActivity(ZYXFX, null);
    }


    @JavascriptInterface
    public void toZX() {
        jumpToActivity(ZX, null);
    }

    @JavascriptInterface
    public void toBBWD() {
        jumpToActivity(BBWD, null);
    }

    @JavascriptInterface
    public void toYQHY() {
        jumpToActivity(YQHY, null);
    }

    @JavascriptInterface
    public void toTK() {
        jumpToActivity(TK, null);
    }

    /**
     * A void bridge method cannot return a value to the page, so the reply is sent asynchronously
     * by calling the page's setDeviceInfoForGA function.
     */
    @JavascriptInterface
    public void getDeviceInfor() {
        Disposable d = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The emitted empty string is ignored; the emission only triggers the consumer on
                // the main thread.
                e.onNext("");
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {//这里调到问界面的js的方法了
                // loadUrl with a javascript: URL runs the script in the current page, and the
                // version name is wrapped in single quotes; e.g. a version name v yields
                // setDeviceInfoForGA('v').
                mWebView.loadUrl("javascript:setDeviceInfoForGA('" + ApkUtil.getVersionName() + "')");
            }
        });
        mRxManager.addDisposable(d);
    }

    /**
     * Public, so native code can trigger the same navigation; title must be one of the keys that
     * BBWebHelper switches on, and bundle may be null.
     */
    public void jumpToActivity(final String title, final Bundle bundle) {
        Disposable d = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                e.onNext(title);
                e.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                // mActivity is final and set only in the constructor, so this check only matters
                // when null was passed at construction.
                if (mActivity != null) {
                    BBWebHelper.jumpToActivity(mActivity, title, bundle);
                }
            }
        });
        // Registering the Disposable with mRxManager lets the pending navigation be cancelled
        // along with that manager's other subscriptions.
        mRxManager.addDisposable(d);
    }

}
