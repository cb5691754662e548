/*
 * Base activity that prepares the window (theme, no title bar, portrait, status bar hook) before
 * any content is set, and keeps itself in ActivityUtil from onCreate to onDestroy. The
 * loading-state and alert helpers forward to ActivityLoadStyle or AlertUtil. Each helper first
 * checks isWindowBadToken(), so nothing is shown once the page is finishing or destroyed. Most
 * Context operations (receivers, services, broadcasts, back press, starting activities) are
 * wrapped so their exceptions are reported instead of thrown. The three permission checks are the
 * exception: they report and then rethrow. getResources pins the font scale to 1.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppLeakCanary;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.base.loadstyle.ActivityLoadStyle;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.BaseLoadStyle;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

/**
 * 基类 Activity
 */
abstract class BaseSuperActivity extends AppCompatActivity implements BaseLoadStyle.ResetLoadListener {
    private static final String TAG = "BaseSuperActivity";

    /**
     * Subclasses call this before setting content, so beforeSetContentView runs before any view
     * exists.
     */
    protected void onCreate(Bundle savedInstanceState) {
        debugModeStartStrictMode();

        super.onCreate(savedInstanceState);
        ActivityUtil.addActivity(this);

        beforeSetContentView();
    }

    /**
     * Window features must be requested before content is added, otherwise Android throws. The
     * theme and the no-title request therefore run here, ahead of any setContentView or addView.
     */
    public void beforeSetContentView() {
        initTheme();
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
        orientationToPortrait();
        resetStatusBarColor();
    }

    /**
     * 初始化Theme
     */
    public void initTheme() {
        // Subclasses override initTheme to use another theme. It still runs before
        // supportRequestWindowFeature.
        setTheme(R.style.ModuleBase_AppcompatTheme_Style);
    }

    /**
     * 重置状态栏背景颜色
     */
    public void resetStatusBarColor() {}

    /**
     * 固定Activity的屏幕方向为竖屏
     */
    protected void orientationToPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 固定Activity的屏幕方向为横屏
     */
    protected void orientationToLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置状态栏是否显示
     *
     * @param visibility
     */
    protected void setStatusBarVisible(int visibility) {
        // visibility is a View.SYSTEM_UI_FLAG_* bitmask and replaces the decor view's current
        // flags as a whole.
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    /**
     * 设置屏幕为全屏 隐藏状态栏
     */
    protected void screenToFull() {
        // FLAG_FULLSCREEN is passed as both value and mask, so only that bit changes and other
        // window flags stay as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //定义全屏参数
    }

    /**
     * 设置状态栏背景色
     *
     * @param color 颜色值
     */
    protected void setStatusBarClor(int color) {
        // setStatusBarColor only exists from API 21, so on older devices the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Translucent status bar
            Window window = getWindow();
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint the status bar,
            // and the colour set below would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            if (color == -1){
                // -1 selects R.color.colorPrimary. As an int, -1 is 0xFFFFFFFF, so passing opaque
                // white also gives the primary colour.
                color = AppUtil.getColor(R.color.colorPrimary);
            }
            window.setStatusBarColor(color);
        }
    }

    /**************************************************************************************************/

    /**
     * @return true 有 LoadStyle
     */
    protected boolean hasLoadStyle() {
        // Returning false turns showLoadingDialog, dismissLoadingDialog, showLoadingError and
        // showLoadingEmpty into no-ops.
        return true;
    }

    /**
     * 弹出进度弹窗
     */
    public void showLoadingDialog() {
        if (!hasLoadStyle() || isWindowBadToken()) {
            return;
        }
        // The load style is looked up for this activity on every call rather than cached in a
        // field.
        final ActivityLoadStyle loadStyle = ActivityLoadStyle.getLoadStyle(this);
        loadStyle.loadingStart();
    }

    /**
     * 取消进度弹窗
     */
    public void dismissLoadingDialog() {
        if (!hasLoadStyle() || isWindowBadToken()) {
            return;
        }
        final ActivityLoadStyle loadStyle = ActivityLoadStyle.getLoadStyle(this);
        loadStyle.loadingNormal();
    }

    /**
     * 弹出网络异常弹窗
     */
    public void showLoadingError() {
        if (!hasLoadStyle() || isWindowBadToken()) {
            return;
        }
        final ActivityLoadStyle loadStyle = ActivityLoadStyle.getLoadStyle(this);
        loadStyle.loadingError();
    }

    /**
     * 弹出空数据异常弹窗
     */
    public void showLoadingEmpty() {
        if (!hasLoadStyle() || isWindowBadToken()) {
            return;
        }
        final ActivityLoadStyle loadStyle = ActivityLoadStyle.getLoadStyle(this);
        loadStyle.loadingEmpty();
    }

    @Override
    public void onLoadReset() {
        // Default reset handler only shows a toast. Pages that offer a retry override it to
        // reload.
        showToast("please Override onLoadReset() method");
    }

    /**
     * Toast
     */
    public void showToast(String str) {
        if (isWindowBadToken()) {
            return;
        }
        AlertUtil.showToast(str);
    }

    /**
     * SnackBar
     */
    public void showSnackbar(String str) {
        if (isWindowBadToken()) {
            return;
        }
        AlertUtil.showSnackbar(this, str);
    }

    /**
     * just for <'ANDROID ANR / WindowManager$BadTokenException >
     *
     * @return true 页面正在结束或已销毁
     */
    protected boolean isWindowBadToken() {
        // isDestroyed() exists only from API 17, so older versions rely on isFinishing() alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return isFinishing() || isDestroyed();
        }
        return isFinishing();
    }

    /**
     * 如果没有网络，则弹出提示
     */
    public boolean checkNetWorkEnable() {
        // When offline, shows the network-unavailable string and returns false, so callers can
        // skip the request.
        if (!NetUtil.isNetWorkEnable()) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_unlink));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 重置字体大小
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        // fontScale is fixed to 1, so the system font-size setting never changes text size in
        // these pages. The scale is reset whenever this activity's Resources carry another font
        // scale. If updateConfiguration throws, the unscaled Resources are returned.
        Resources res = super.getResources();
        if (res.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.fontScale = 1;//0.85 小, 1 标准大小, 1.15 大,1.3 超大 ，1.45 特大
            try {
                // updateConfiguration changes res in place. If the system scale is 1.3, it is
                // replaced by 1, and the next call sees 1 and skips this block.
                res.updateConfiguration(config, res.getDisplayMetrics());
            } catch (Exception e) {
                StrictConsts.releaseExceptionCatch(e);
            }
        }
        return res;
    }

    /**
     * 统一检测Intent
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // recycleBundle sits in finally, so it runs whether the start succeeded or threw. A failed
        // start is only logged, and the caller gets no signal. startActivity also ends up here.
        StrictConsts.checkStartActivity(intent);
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        } finally {
            CachePools.recycleBundle(intent);
        }
    }

    /**
     * 统一检测注册
     */
    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission,
                                   Handler scheduler) {
        // On failure this returns null, which callers cannot tell apart from a registration with
        // no sticky intent.
        StrictConsts.checkRegisterReceiver();
        try {
            return super.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return null;
    }

    /**
     * 统一检测反注册
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        StrictConsts.checkUnregisterReceiver();
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public void sendBroadcast(Intent intent) {
        try {
            // A failing broadcast is reported and dropped.
            super.sendBroadcast(intent);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        try {
            // A thrown bind is turned into false, the same result as a refused bind.
            return super.bindService(service, conn, flags);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return false;
    }

    @Override
    public ComponentName startService(Intent service) {
        try {
            // Returns null on exception, as when the service is not found.
            return super.startService(service);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return null;
    }

    @Override
    public boolean stopService(Intent name) {
        try {
            // Returns false on exception, the same as "no service was running".
            return super.stopService(name);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
        return false;
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        try {
            super.unbindService(conn);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public void enforcePermission(String permission, int pid, int uid, String message) {
        try {
            // Only SecurityException is caught. It is reported and rethrown, so a denied
            // permission still reaches the caller.
            super.enforcePermission(permission, pid, uid, message);
        } catch (SecurityException e) {
            StrictConsts.releaseExceptionCatch(e);
            throw e;
        }
    }

    @Override
    public void enforceCallingPermission(String permission, String message) {
        try {
            super.enforceCallingPermission(permission, message);
        } catch (SecurityException e) {
            StrictConsts.releaseExceptionCatch(e);
            throw e;
        }
    }

    @Override
    public void enforceCallingOrSelfPermission(String permission, String message) {
        try {
            super.enforceCallingOrSelfPermission(permission, message);
        } catch (SecurityException e) {
            StrictConsts.releaseExceptionCatch(e);
            throw e;
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the saved-state mark before the back press, so fragment pops triggered by it are
        // less likely to hit the after-onSaveInstanceState check. Anything thrown is reported, not
        // propagated.
        onStateNotSaved();
        try {
            super.onBackPressed();
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate. The activity is handed to AppLeakCanary only after
        // super.onDestroy has run.
        ActivityUtil.removeActivity(this);

        AppLeakCanary.getInstance().watch(this);
    }

    private void debugModeStartStrictMode() {
    }
}
