/*
 * Keeps older call sites working by forwarding toast and snackbar requests to AlertUtil, and by
 * managing two static wait dialogs of its own. The regular wait dialog lives in mWaitDialog:
 * showWaitDialog dismisses and discards any current one before building a new one from the
 * caller's context, while showWaitDialog2 returns early if one is already showing. The second
 * dialog, mNotBackWaitDialog, is created once and reused until dismissNotBackDialog clears it.
 * Both fields are static and shared by every caller, so a dismiss from one screen closes the
 * dialog another screen opened.
 */
package com.quarador.android.ouc.modulebase.utils.alert;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.dialog.DownLoadDetailDialog;
import com.quarador.android.ouc.modulebase.dialog.WaitDialog;

/**
 * 旧版提示工具类，提示功能转调 AlertUtil
 */
@Deprecated
public final class DZZWTools {

    /**
     * Private constructor: the class offers only static members.
     */
    private DZZWTools() {
    }

    // Toast 显示
    public static void showToast(final String msg) {
        showToast(msg, Toast.LENGTH_SHORT);
    }

    // 短的 Snakbar
    public static void showSnakbar(View view, String msg) {
        AlertUtil.showSnackbar(view, msg);
    }

    // 短的 Snakbar
    public static void showSnakbar(View view, String msg, int duration) {
        AlertUtil.showSnackbar(view, msg);
    }

    // Toast 显示
    public static void showToast(final String msg, int duration) {
        showToast(null, msg, duration);
    }

    // 等待对话框
    private static WaitDialog mWaitDialog;

    /**
     * Independent of mWaitDialog: dismissDialog and dismissDialog2 never touch it, only
     * dismissNotBackDialog does.
     */
    private static DownLoadDetailDialog mNotBackWaitDialog;

    public static void showWaitDialog(final Context context) {
        createDialog(context);
        try {
            // Showing from a finished activity's context can throw, so the failure is caught and
            // only printed.
            mWaitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showWaitDialog(Context context, WaitDialog.OnWaitDismissListener l) {
        showWaitDialog(context);
        if (mWaitDialog != null) {
            // The listener is added after show() on the freshly created dialog, so it never
            // carries over from an earlier one.
            mWaitDialog.addWaitDismissListener(l);
        }
    }

    public static void dismissDialog() {
        dismissDialog(null);
    }

    private static Toast mToast;

    // Toast 显示
    public static void showToast(Context context, final String msg, int duration) {
        // The context argument is not passed on; AlertUtil inflates its toast view from
        // AppContext.get(), skips an empty message and turns a negative duration into
        // LENGTH_SHORT.
        AlertUtil.showToast(msg, duration);
    }

    /**
     * @param view      自定义的 Toast 布局
     * @param duration  显示时长
     * @param gravity   Toast 位置
     * @param sOffset   相对于位置 偏移量
     */
    public static void showToast(View view, int duration, int gravity, int[] sOffset) {
        AlertUtil.showToast(view, duration, gravity, sOffset);
    }

    /**
     * 这个页面是否已不可用
     *
     * @param c
     * @return
     */
    public static boolean notAlive(Context c) {
        // Any non-Activity context, null included, counts as not alive.
        if (c == null || !(c instanceof Activity)) {
            return true;
        }

        Activity activity = (Activity) c;

        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1); older devices can only be checked
        // with isFinishing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed() || activity.isFinishing();
        } else {
            return activity.isFinishing();
        }
    }

    private static void createDialog(final Context context) {
        // Dismissing first sets mWaitDialog to null, so the checks below pass and a fresh dialog
        // bound to this context is built on every call.
        dismissDialog(null);
        if (mWaitDialog == null) {
            synchronized (DZZWTools.class) {
                if (mWaitDialog == null) {
                    mWaitDialog = new WaitDialog(context);
                }
            }
        }
    }

    /**
     * 关闭对话框
     */
    public static void dismissDialog(Object imgFileOrData) {
        try {
            if (mWaitDialog != null && mWaitDialog.isShowing()) {
                mWaitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so the next show starts from a new dialog.
        mWaitDialog = null;
    }

    /**
     * 等待对话框
     *
     * @param context
     */
    public static void showWaitDialog2(final Context context) {
        // Unlike showWaitDialog, a dialog already on screen is kept, so repeated calls leave the
        // current dialog and its context in place.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            return;
        }
        // Reached only when no dialog is showing; this drops a built but hidden dialog so the new
        // one uses the current context.
        dismissDialog2();
        if (mWaitDialog == null) {
            synchronized (DZZWTools.class) {
                if (mWaitDialog == null) {
                    mWaitDialog = new WaitDialog(context);
                }
            }
        }
        try {
            mWaitDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    public static void dismissDialog2() {
        // Unlike dismissDialog, dismiss here is not wrapped, so an exception from it reaches the
        // caller and the field stays set.
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }

    public static void showNotBackWaitDialog(Context context) {
        try {
            // Built once from the first caller's context and reused until dismissNotBackDialog;
            // contexts passed later are ignored while it exists.
            if (mNotBackWaitDialog == null) {
                synchronized (DZZWTools.class) {
                    if (mNotBackWaitDialog == null) {
                        mNotBackWaitDialog = new DownLoadDetailDialog(context);
                    }
                }
            }
            // Checking isShowing first keeps repeated calls from calling show() on a dialog
            // already on screen.
            if (!mNotBackWaitDialog.isShowing()) {
                mNotBackWaitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissNotBackDialog() {
        try {
            if (mNotBackWaitDialog != null) {
                mNotBackWaitDialog.dismiss();
                mNotBackWaitDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
