/*
 * Sets up the Weex runtime and tracks the activities that display it. onCreate adds custom options
 * and initializes the engine with an image adapter. It then runs the init delegate, registers the
 * native modules, and starts video support through an ARouter-resolved IVideoInit. After that it
 * installs the nav-bar setter, the app config and the plugins. Tracked activities live in one
 * static list shared by every instance; onTerminate tears down the delegate and finishes them all.
 */
package com.quarador.android.ouc.modulebase.weex;

import android.app.Activity;
import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.weex.impl.IVideoInit;
import com.quarador.android.ouc.modulebase.weex.module.AppUtilModule;
import com.quarador.android.ouc.modulebase.weex.module.BBPaymentModule;
import com.quarador.android.ouc.modulebase.weex.module.BBUtilModule;
import com.quarador.android.ouc.modulebase.weex.module.BDOcrModule;
import com.quarador.android.ouc.modulebase.weex.module.BbImageModule;
import com.quarador.android.ouc.modulebase.weex.module.ImSupportModule;
import com.quarador.android.ouc.modulebase.weex.module.LoadDataEncryptModule;
import com.quarador.android.ouc.modulebase.weex.module.PDFViewModule;
import com.quarador.android.util.PrefUtils;
import com.quarador.signature.KckpSignatureModule;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.solmera.app.LongirseSetter;
import com.solmera.app.extend.ImageAdapter;
import com.solmera.app.initweexdelegate.WXInitDelegate;
import com.solmera.app.module.FileUploadDownloadMoudle;
import com.solmera.app.util.AppConfig;

import java.util.LinkedList;

/** WXCreate界面管理器  */
public final class WXDelegate
{
    /**
     * Init delegate whose onCreate and onTerminate are paired with this class's own lifecycle
     * calls.
     */
    private final WXInitDelegate mWXDegate = new WXInitDelegate();

    /**
     * Static, so addWXActivity from any instance feeds the same list; the tail is treated as the
     * top.
     */
    private static final LinkedList<Activity> STACK = new LinkedList<Activity>();

    public void onCreate()
    {
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");

        // The engine is initialized before any module is registered below.
        WXSDKEngine.initialize((Application) AppContext.get(),
                new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build());

        // A WXException from any step aborts the remaining registrations and the video init, but
        // the steps after the catch still run.
        try {
            mWXDegate.onCreate((Application) AppContext.get());
            WXSDKEngine.registerModule("BBUtilModule", BBUtilModule.class);
            WXSDKEngine.registerModule("KckpSignatureModule", KckpSignatureModule.class);
            WXSDKEngine.registerModule("PDFViewModule", PDFViewModule.class);
            WXSDKEngine.registerModule("BDOcrModule", BDOcrModule.class);
            WXSDKEngine.registerModule("LoadDataEncryptModule", LoadDataEncryptModule.class);
            WXSDKEngine.registerModule("FileUploadDownloadMoudle", FileUploadDownloadMoudle.class);
            WXSDKEngine.registerModule("BBPaymentModule", BBPaymentModule.class);
            WXSDKEngine.registerModule("AppUtilModule", AppUtilModule.class);
            WXSDKEngine.registerModule("ImSupportModule", ImSupportModule.class);
            WXSDKEngine.registerModule("BbImageModule", BbImageModule.class);
            ((IVideoInit) ARouter.getInstance().build("/modulestudy/WXInitModule").navigation()).initVideo();

        } catch (WXException e) {
            e.printStackTrace();
        }

        WXSDKEngine.setActivityNavBarSetter(new LongirseSetter(AppContext.get()));
        AppConfig.init(AppContext.get());
        WeexPluginContainer.loadAll(AppContext.get());
    }

    public void onTerminate()
    {
        mWXDegate.onTerminate();
        clearWXActivity();
    }

    public void setLoadUrlType(int type)
    {
        // Stored in preferences under "loadUrlTypeKey" for other code to read; nothing in this
        // class reads it.
        PrefUtils.setInt(AppContext.get(), "loadUrlTypeKey", type);
    }

    public void addWXActivity(Activity a)
    {
        // Appended at the tail without a duplicate check, so the same activity can appear twice.
        STACK.add(a);
    }

    public Activity removeTopWXActivity()
    {
        // Removes from the tail, which is the most recently added entry still held; returns null
        // when empty.
        return STACK.size() > 0 ? STACK.removeLast() : null;
    }

    public Activity getTopActivty()
    {
        // Same top as removeTopWXActivity but leaves the entry in the list.
        return STACK.size() > 0 ? STACK.getLast() : null;
    }

    public void clearWXActivity()
    {
        // Each tracked activity is asked to finish before the list drops its references.
        for (Activity a : STACK) { a.finish(); }
        STACK.clear();
    }
}
