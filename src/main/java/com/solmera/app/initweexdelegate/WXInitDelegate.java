/*
 * Runs the Weex start-up from an Application's onCreate. It stores the Application in AppContext,
 * registers BindingX, adds custom options, initializes the Weex engine with an image adapter,
 * registers the native modules, a navigation bar setter, config and plugins, and then may start a
 * background purge of stored log rows. The order matters because every later step reads
 * AppContext.get(), which stays null until register runs. onTerminate finishes the activities
 * tracked in WeexStack, and setLoadUrlType only writes a preference.
 */
package com.solmera.app.initweexdelegate;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.bindingx.plugin.weex.BindingX;
import com.alibaba.weex.plugin.loader.WeexPluginContainer;
import com.quarador.android.database.LDBHelper;
import com.quarador.android.util.PrefUtils;
import com.j256.ormlite.stmt.QueryBuilder;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.solmera.app.LongirseSetter;
import com.solmera.app.extend.ImageAdapter;
import com.solmera.app.extend.WXEventModule;
import com.solmera.app.log.LogBean;
import com.solmera.app.module.DateModule;
import com.solmera.app.module.DialogModule;
import com.solmera.app.module.FileUploadDownloadMoudle;
import com.solmera.app.module.ImageModule;
import com.solmera.app.module.QuaradorLogModule;
import com.solmera.app.module.SPModule;
import com.solmera.app.module.SwipeBack;
import com.solmera.app.module.UtilModule;
import com.solmera.app.util.AppConfig;

import java.sql.SQLException;

/**
 * 在Application 的onCreate()方法中应有如下调用
 */
public final class WXInitDelegate {

    public void onCreate(Application cxt) {
        // 注册application, 其余依赖cxt的初始化需要该调用
        AppContext.register(cxt);


        // 注册BindingX容器
        try {
            // A registration failure is only printed, so start-up goes on without BindingX.
            BindingX.register();
        } catch (WXException e) {
            e.printStackTrace();
        }

        WXSDKEngine.addCustomOptions("appName", "WXSample");
        WXSDKEngine.addCustomOptions("appGroup", "WXApp");

        WXSDKEngine.initialize(AppContext.get(),
                new InitConfig.Builder()
                        .setImgAdapter(new ImageAdapter())
                        .build()
        );

        // All module registrations share one try block, so a WXException from one of them skips
        // every module registered after it.
        try {
            // 注册自定义事件
            WXSDKEngine.registerModule("event", WXEventModule.class);
            // 注册工具类
            WXSDKEngine.registerModule("UtilModule", UtilModule.class);
            // SP模块
            WXSDKEngine.registerModule("SPModule", SPModule.class);
            // 时间处理模块
            WXSDKEngine.registerModule("DateModule", DateModule.class);
            // ImageModule
            WXSDKEngine.registerModule("ImageModule", ImageModule.class);
            // DialogModule
            WXSDKEngine.registerModule("DialogModule", DialogModule.class);
            // 文件上传下载到处
            WXSDKEngine.registerModule("FileUploadDownloadMoudle", FileUploadDownloadMoudle.class);
            WXSDKEngine.registerModule("swipeBack", SwipeBack.class);
           WXSDKEngine.registerModule("QuaradorLogModule",QuaradorLogModule.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
        // From here on the calls pass AppContext.get(), which is the same cxt that was registered
        // at the top of onCreate.
        WXSDKEngine.setActivityNavBarSetter(new LongirseSetter(AppContext.get()));

        AppConfig.init(AppContext.get());
        //加载所有插件
        WeexPluginContainer.loadAll(AppContext.get());
        //如果是debug模式且此时log日志大于 300 条 就 删掉
        delDebugDB(cxt);
    }

    public void onTerminate() {
        // 清除跳转的activity栈
        WeexStack.clearWXActivity();
    }

    /**
     * Stores the type as an int preference under loadUrlTypeKey; nothing in this class reads it
     * back.
     */
    public void setLoadUrlType(int type) {
        PrefUtils.setInt(AppContext.get(), "loadUrlTypeKey", type);
    }

    /**
     * Runs only when the isDebugModeKey preference is true. On a worker thread it counts the
     * LogBean rows and deletes all of them, not just the oldest, once the count passes 300: 301
     * rows become 0, while 300 rows are kept. A getTableVision result of 0 or less stops the work
     * before any query.
     */
    private void delDebugDB(final Context context) {
        if (context == null) {
            return;
        }
        boolean isDebug = PrefUtils.getBoolean(context, "isDebugModeKey", false);
        if (isDebug) {
            new Thread(new Runnable() {
                public void run() {
                    int vision = LDBHelper.getTableVision(context, LogBean.class);
                    if (vision <= 0) {
                        return;
                    }
                    QueryBuilder<LogBean, String> builder =
                            LDBHelper.getQueryBuilder(context, LogBean.class);
                    if (builder != null) {
                        try {
                            long count = builder.countOf();
                            if (count > 300) {
                                LDBHelper.deleteAll(context, LogBean.class);
                            }
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).start();
        }
    }
}
