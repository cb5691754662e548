package com.quarador.android.ouc.modulebase.utils.alert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.google.android.material.snackbar.Snackbar;
import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadDialog;
import com.quarador.android.ouc.modulebase.hook.toast.ToastCompat;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;

import java.lang.ref.SoftReference;

/**
 * 关于所有提示框显示的 工具类
 */
public final class AlertUtil {

    private static final String TAG = "AlertUtil";

    /*----------------------------------------------- 单例的 加载框 ------------------------------------------------*/
    // 存储 动画对话框 缓存
    private static final ArrayMap<String, SoftReference<BaseDialog>> DIALOG_CACHE = new ArrayMap<>(1);
    private static final String DIALOG_KEY = "dialog_key";

    /**
     * 显示 加载框
     *
     * @param context
     */
    public static void showLoadingDialog(Context context) {
        // A non-Activity or finishing context cannot host a dialog. The method returns before
        // closing the old one, so a dialog already showing stays up.
        if (isWindowBadToken(context)) {
            return;
        }

        // 关闭旧的
        dismissLoadingDialog();

        final LoadDialog dialog = new LoadBuild().build(context);
        dialog.show();

        // The dialog is cached only after show(), so a show() that throws leaves nothing in the
        // cache.
        storageCache(dialog);
    }

    /**
     * 显示 加载框，并可以拦截到 回退键事件
     *
     * @param context           上下文
     * @param interceptListener 回退键事件监听器
     */
    public static void showLoadingDialogInterceptBackEvent(Context context,
                                                           LoadDialog.LoadInterceptBackListener interceptListener) {
        if (isWindowBadToken(context)) {
            return;
        }

        // 关闭旧的
        dismissLoadingDialog();

        final LoadBuild build = new LoadBuild();
        // 拦截 回退键事件
        build.makeInterceptBackEvent(true);
        // 注册 监听
        build.listenerInterceptBackEventStatus(interceptListener);

        final LoadDialog dialog = build.build(context);
        dialog.show();

        storageCache(dialog);
    }

    /**
     * 监听 关闭事件
     *
     * @param context                  上下文
     * @param loadDialogStatusListener 监听器
     */
    public static void showLoadingDialogMonitorDismiss(Context context,
                                                       LoadDialog.LoadStatusListener loadDialogStatusListener) {
        if (isWindowBadToken(context)) {
            return;
        }

        // 关闭旧的
        dismissLoadingDialog();

        final LoadBuild build = new LoadBuild();
        // 注册 监听
        build.listenerDismissStatus(loadDialogStatusListener);

        final LoadDialog dialog = build.build(context);
        dialog.show();

        storageCache(dialog);
    }

    /**
     * 关闭 加载框
     */
    public static void dismissLoadingDialog() {
        // Removing the entry and dismissing it is a no-op when nothing is cached.
        SoftReference<BaseDialog> ref = DIALOG_CACHE.remove(DIALOG_KEY);
        recycler(ref);
    }

    /**
     * Activity 页面是否已不可用
     *
     * @param context 需要判断 对应的 页面
     * @return 非 Activity 或 Activity 已结束时返回 true
     */
    public static boolean isWindowBadToken(Context context) {
        // A null context fails instanceof, so it is also treated as a bad token.
        // Activity.isDestroyed() exists only from API 17, so older versions check isFinishing()
        // alone.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            } else {
                return activity.isFinishing();
            }
        } else {
            return true;
        }
    }

    /**
     * 存储 对话框 缓存
     *
     * @param dialog
     */
    private static void storageCache(BaseDialog dialog) {
        // put() returns the value it replaced. Dismissing that value keeps at most one dialog
        // alive even if a caller skipped dismissLoadingDialog().
        SoftReference<BaseDialog> replaced = DIALOG_CACHE.put(DIALOG_KEY, new SoftReference<>(dialog));
        recycler(replaced);
    }

    /**
     * 释放资源
     *
     * @param ref 软引用
     */
    private static void recycler(SoftReference<BaseDialog> ref) {
        if (ref != null) {
            Dialog dialog = ref.get();

            // The referent may already be gone or dismissed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }
    /*----------------------------------------------- 单例的 加载框 ------------------------------------------------*/

    /**
     * Toast 显示
     *
     * @param msg 提示信息
     */
    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Toast 显示
     *
     * @param msg      提示信息
     * @param duration 显示时长
     */
    public static void showToast(final String msg, int duration) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Any negative duration falls back to LENGTH_SHORT.
        final int dur = duration < 0 ? Toast.LENGTH_SHORT : duration;

        // 复写 系统 Toast View 避免显示同一种样式
        if (sToatView == null) {
            // The view is inflated once with the application context and then reused. Each call
            // only swaps the text, so a newer message replaces the one on screen.
            sToatView = View.inflate(AppContext.get(), R.layout.modulebase_toast_view, null);
        }
        TextView textView = sToatView.findViewById(R.id.toast_tv);
        textView.setText(msg);

        // 显示 Toast
        showToast(sToatView, dur);
    }

    private static Toast sToast;
    private static View sToatView;

    /**
     * Toast 的显示方法
     *
     * @param toastView 自定义的 Toast 布局
     * @param duration  显示时长
     */
    public static void showToast(View toastView, int duration) {
        // The default placement is the bottom of the screen, raised by 64 dp converted to pixels.
        showToast(toastView, duration < 0 ? Toast.LENGTH_SHORT : duration, Gravity.BOTTOM
                , new int[]{0, ScreenUnit.dip2px(64.0F)});
    }

    /**
     * Toast 的显示方法
     *
     * @param toastView 自定义 Toast 布局
     * @param duration  显示时长
     * @param gravity   Toast 位置
     * @param offset    Toast 偏移数据:[0]：横向偏移量，[1]：纵向偏移量
     */
    public static void showToast(View toastView, int duration, int gravity, int[] offset) {
        if (toastView == null) {
            return;
        }

        // A null offset means no shift. A non-null offset must hold at least two entries.
        duration = duration < 0 ? Toast.LENGTH_SHORT : duration;
        if (offset == null) {
            offset = new int[]{0, 0};
        }

        // 自定义 Toast
        if (sToast == null) {
            // One ToastCompat is shared across calls, so repeated calls update the same toast
            // instead of stacking new ones.
            sToast = new ToastCompat(AppContext.get());
        }

        sToast.setView(toastView);
        sToast.setDuration(duration);
        // 设置Toast的位置
        sToast.setGravity(gravity, offset[0], offset[1]);
        // 让Toast显示出来
        sToast.show();
    }

    /**
     * 使用 Snackbar 显示短时间消息
     *
     * @param dismissCallback 显示 Snackbar 所依附的 View
     * @param msg
     */
    public static void showSnackbar(final View dismissCallback, final String msg) {
        // The first argument is the anchor view the Snackbar attaches to.
        Snackbar.make(dismissCallback, msg, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 显示 靠底部 的短时间提示
     *
     * @param activity
     * @param msg
     */
    public static void showSnackbar(final Activity activity, final String msg){
        showSnackbar(activity, msg, Snackbar.LENGTH_SHORT);
    }

    /**
     * 显示 靠底部 的提示
     *
     * @param activity
     * @param msg
     */
    public static void showSnackbar(final Activity activity, final String msg, int duration) {
        duration = duration < 0 && duration != Snackbar.LENGTH_INDEFINITE ? Snackbar.LENGTH_SHORT : duration;
        // This also guards against a null activity before getWindow() is reached.
        if (isWindowBadToken(activity)) {
            return;
        }
        // Anchoring to the decor view places the bar at the bottom of the whole window.
        Snackbar.make(activity.getWindow().getDecorView(), msg, duration).show();
    }

}
