/*
 * Sets up the Weex engine for the whole process. MultiDex is installed in attachBaseContext,
 * before onCreate runs. onCreate then stores this object as the shared instance, registers it with
 * AppContext and adds custom options. It initializes the engine with ImageAdapter, registers the
 * app's modules by name and installs a nav bar setter, then initializes AppConfig and loads
 * plugins. onTerminate clears WeexStack and drops the activity list.
 */
package com.solmera.app;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.quarador.android.util.PrefUtils;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.solmera.app.extend.ImageAdapter;
import com.solmera.app.extend.WXEventModule;
import com.solmera.app.initweexdelegate.AppContext;
import com.solmera.app.initweexdelegate.WeexStack;
import com.solmera.app.module.DateModule;
import com.solmera.app.module.DialogModule;
import com.solmera.app.module.ImageModule;
import com.solmera.app.module.SPModule;
import com.solmera.app.module.UtilModule;
import com.solmera.app.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class WXApplication extends  Application {

    /**
     * Assigned in onCreate, so getInstance normally returns the object Android created.
     */
    public static WXApplication wxApplication;
    private List<QuaradorWeexActivity> lists = new ArrayList<QuaradorWeexActivity>();
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the instance stored by onCreate; only if called before onCreate has run does it
     * construct a fresh WXApplication itself.
     */
    public static synchronized WXApplication getInstance(){
        if (wxApplication == null){
            wxApplication = new WXApplication();
        }
        return wxApplication;
    }

    public List<QuaradorWeexActivity> getLists() {
        return lists;
    }

    /**
     * Uses the same preference key that WeexDebugFatherActivity writes 1 or 2 to.
     */
    public void setLoadUrlType(int loadUrlType){
        PrefUtils.setInt(this, WeexValue.LOAD_URL_TYPE_KEY, loadUrlType);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        wxApplication = this;

        AppContext.register(this);
        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");
        WXSDKEngine.initialize(this,new InitConfig.Builder().setImgAdapter(new ImageAdapter()).build());

        // A WXException from any registration skips the registrations after it and is only
        // printed, so startup continues with fewer modules.
        try {
            WXSDKEngine.registerModule("event", WXEventModule.class);
            WXSDKEngine.registerModule("UtilModule", UtilModule.class);
            WXSDKEngine.registerModule("SPModule", SPModule.class);
            WXSDKEngine.registerModule("DateModule", DateModule.class);
            WXSDKEngine.registerModule("ImageModule", ImageModule.class);
            WXSDKEngine.registerModule("DialogModule", DialogModule.class);

        } catch (WXException e) {
            e.printStackTrace();
        }
        WXSDKEngine.setActivityNavBarSetter(new LongirseSetter(getApplicationContext()));

        AppConfig.init(this);
        WeexPluginContainer.loadAll(this);
    }

    @Override
    public void onTerminate() {
        WeexStack.clearWXActivity();
        // After termination getLists returns null.
        lists = null;
        super.onTerminate();
    }
}
