/*
 * Sets up the app process under Tinker: onBaseContextAttached installs MultiDex and Tinker through
 * Beta before onCreate runs, and onCreate stores the Application in the static sApplication that
 * every init helper reads. Only the main process, whose name equals the package name, goes
 * further. thirdService starts a background thread for leak watching, crash handling, the WeChat
 * API, MobSDK, Bugly and the X5 core, and meanwhile, on the calling thread, initialises ARouter,
 * loads its routes, then builds the SPlat helper and Weex. bbService then records the version
 * code, registers the network monitor, sets up re-login on session timeout and installs the system
 * hooks.
 */
package com.quarador.android.ouc.modulebase.appbase;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Root$$app;
import com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi;
import com.quarador.android.Global;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.loaddata.newloaddata.LoadDataUtil;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.hook.activitythread.HookActivityThreadmH;
import com.quarador.android.ouc.modulebase.hook.huawei.LoadedApkHuaWei;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.ApkUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.weex.WXDelegate;
import com.quarador.android.ouc.modulebase.weex.impl.ISPlatInit;
import com.mob.MobSDK;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 备注：可在此定义全局变量,和生命周期中提供
 */

public class BBAppLike extends DefaultApplicationLike {


    private static final String TAG = "BBAppLike";
    private static final String PROPERTY_ID = "YOUR_PROPERTY_ID";
    private static final String BUILD_CONFIG_DEBUG = "debug";
    private static final String BUILD_CONFIG_RELEASE = "release";

    /**
     * Set first in onCreate, before thirdService starts its thread, so both the background thread
     * and every init helper can read it; it is null before onCreate.
     */
    private static Application sApplication;

    /**
     * 登录页，帐号被挤出时打开
     */
    private static final String LOGIN_CLASS_FULL_PATH = "com.quarador.android.ouc.plugins.login2.LoginActivity2";

    private static final String MOB_APP_KEY = "YOUR_MOB_APP_KEY";
    private static final String MOB_APP_SECRET = "YOUR_MOB_APP_SECRET";
    private ISPlatInit mISPlatIml;
    private final WXDelegate mWXDelegate = new WXDelegate();

    /**
     * Set on the background thread that thirdService starts, so other threads can still find it
     * null shortly after onCreate returns; it stays null outside the main process.
     */
    public static IWXAPI sIWXAPI;

    public BBAppLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                     long applicationStartElapsedTime, long applicationStartMillisTime,
                     Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApplication = getApplication();
        AppContext.register(sApplication);

        String currentProcessName = AppProcess.getCurrentProcessName();

        String main_name = "com.quarador.android.ouc";
        // Any other process of the app skips thirdService and bbService and gets only the
        // AppContext registration and the log line below.
        if (main_name.equals(currentProcessName)) {
            thirdService();

            bbService();
        }

        PrintLog.e(TAG, "process name: " + currentProcessName);
    }

    private void thirdService() {
        long startTime = System.currentTimeMillis();
        // These SDKs start on a background-priority thread while the ARouter and Weex work below
        // goes on, and nothing orders the two, so neither side may rely on the other having
        // finished.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                AppLeakCanary.getInstance().register(getApplication());

                AppCrash.getInstance().init();

                registerWXAPI();

                initShareSdk();

                initBugly();

                initTbsSdk();
            }
        };
        thread.start();

        // One try covers all three steps: an exception in ARouter init or route loading also skips
        // initSPlat and initWeex, and every such exception is logged only with the fixed text
        // below.
        try {
            //arouter init
            ARouter.init(sApplication);
            // Must come after ARouter.init, since it adds groups to the running ARouter instance
            // and calls its afterInit.
            loadRoutes();

            // Follows loadRoutes because it resolves "/app/SPlatInitHelper" through ARouter.
            initSPlat();

            initWeex();
        } catch (Exception e) {
            PrintLog.e("bbapplike", "weex exception");
        }

        // Measures only this thread's part; the background thread's SDK setup is not counted.
        PrintLog.e("bbapplike", String.format("方法使用时间 %d ms", (System.currentTimeMillis() - startTime)));
    }

    private void bbService() {
        // the login screens compare the server's app version with this one
        Global.getInstance().setVersionCode(ApkUtil.getVersionCode());
        MonitorNetState.monitor().registerNetMonitorReceiver();

        initReLogin();

        hookSystemAPI();
    }

    /**
     * session 超时（4003/4004）时 LoadDataManager4 用登录时保存的请求重新登录，成功后由 LoadDataUtil 重发原请求；
     * 帐号被挤或重新登录失败时（com.quarador.loginout）回到登录页
     */
    private void initReLogin() {
        LoadDataManager4 loadDataManager4 = LoadDataManager4.getInstance(sApplication);
        loadDataManager4.setSessionTimeOutArray(new String[]{"4003", "4004"});
        loadDataManager4.setLoginAgainClassFullPath(LoadDataUtil.class.getName());
        // Opens the login page on the logout broadcast; FLAG_ACTIVITY_NEW_TASK is needed because
        // the context here is not an Activity.
        BroadcastReceiver loginOut = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startActivity(new Intent().setClassName(context, LOGIN_CLASS_FULL_PATH)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        IntentFilter filter = new IntentFilter(LoadDataManagerFather.LoginOutIntentAction);
        // From Android 13 a receiver registered at runtime takes an export flag;
        // RECEIVER_NOT_EXPORTED lets only this app's own broadcasts reach it, and older versions
        // use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            sApplication.registerReceiver(loginOut, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            sApplication.registerReceiver(loginOut, filter);
    }

    private void hookSystemAPI() {
        LoadedApkHuaWei.hookHuaWeiVerifier(getApplication().getBaseContext());

        HookActivityThreadmH.hookmH();
    }

    private void initShareSdk() {
        //init mobsdk
        MobSDK.init(sApplication.getApplicationContext(), MOB_APP_KEY, MOB_APP_SECRET);
        //隐私协议
        MobSDK.submitPolicyGrantResult(false, null);
    }

    private void initTbsSdk() {
        if (!QbSdk.isTbsCoreInited()) {// preinit只需要调用一次
            QbSdk.preInit(sApplication.getApplicationContext());
        }
        QbSdk.initX5Environment(sApplication.getApplicationContext(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean arg0) {
            }
        });
    }

    /**
     * Hands ARouter the routes that arouter-compiler generated for this app, so that they are found
     * also where ARouter's scan of the installed dex finds none.
     */
    private void loadRoutes() throws Exception {
        // Both generated roots put their group names and classes into this one map, so the loop
        // below sees the groups of both modules; a group name present in both roots keeps a single
        // entry.
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        new ARouter$$Root$$app().loadInto(groups);
        new ARouter$$Root$$arouterapi().loadInto(groups);
        for (Class<? extends IRouteGroup> group : groups.values()) {
            // Each group is built through its no-argument constructor; a failure propagates out to
            // thirdService's catch.
            ARouter.getInstance().addRouteGroup(group.newInstance());
        }
        // init looked ARouter's interceptor service up before its route was handed in: look again
        Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
        // afterInit is not public, so access is opened first; it is static, hence the null
        // receiver.
        afterInit.setAccessible(true);
        afterInit.invoke(null);
    }

    private void initWeex() {
        mWXDelegate.onCreate();
    }

    private void initSPlat() {
        // The route must yield an ISPlatInit; a null or other result throws here, thirdService's
        // catch absorbs it, and initWeex is then skipped.
        mISPlatIml = (ISPlatInit) ARouter.getInstance().build("/app/SPlatInitHelper").navigation();
        mISPlatIml.SPlatInit(sApplication);
    }


    private void registerWXAPI() {
        // WX_ID comes from the UserInfor singleton; the third argument asks the SDK to check the
        // app signature.
        sIWXAPI = WXAPIFactory.createWXAPI(sApplication.getApplicationContext(), UserInfor.getInstance().WX_ID, true);
        boolean registered = sIWXAPI.registerApp(UserInfor.getInstance().WX_ID);
        PrintLog.d(TAG, registered + UserInfor.getInstance().WX_ID);

    }

    private void initBugly() {
        // The editionStatus string resource picks the mode: only the exact value "release" takes
        // the release branch, and any other value takes the development one.
        String version = sApplication.getString(R.string.editionStatus);

        if (BUILD_CONFIG_RELEASE.equals(version)) {
            // Release mode also starts CrashReport directly before Bugly.init, both with debug
            // logging off.
            CrashReport.initCrashReport(sApplication.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
            Bugly.setIsDevelopmentDevice(sApplication.getApplicationContext(), false);
        } else {
            Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", true);
            Bugly.setIsDevelopmentDevice(sApplication.getApplicationContext(), true);
        }
    }

    /**
     * Runs before onCreate: MultiDex must be installed before classes from secondary dex files
     * load, and Tinker is installed through Beta at this same early point.
     */
    @Override
    public void onBaseContextAttached(Context context) {
        super.onBaseContextAttached(context);

        //multiDex
        MultiDex.install(context);
        //Bugly tinker
        Beta.installTinker(this);
    }


    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    @Override
    public void onTerminate() {
        mWXDelegate.onTerminate();
        super.onTerminate();
    }
}
