/*
 * Base dialog that inflates the subclass layout, runs its init and event hooks, and guards show
 * and dismiss against windows that are gone. onCreate records the window decor view. dismiss later
 * uses it to decide whether the window still holds the dialog. When no real dismiss has happened,
 * the decor is detached by hand, and every dismiss call hands the dialog to AppLeakCanary.
 */
package com.quarador.android.ouc.modulebase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppLeakCanary;
import com.quarador.android.ouc.modulebase.hook.findviewlocked.HookFindViewLocked;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

import java.util.List;

public abstract class BaseDialog extends AppCompatDialog {

    private static final String TAG = "BaseDialog";

    /**
     * Used to check whether the owning Activity is finishing or destroyed before show().
     */
    private final Context mCxt;
    /**
     * Set once a real dismiss reaches the superclass and never cleared, so later dismiss calls
     * skip release().
     */
    private boolean mTransferDismiss;
    /**
     * Null until onCreate runs; dismiss and release both test it.
     */
    private View mDecor;


    public BaseDialog(Context context) {
        this(context, R.style.ModuleBase_Dialog_Defalut_Style);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        mCxt = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局前，如果需要进行一些操作
        beforeSetContentView();
        //设置资源
        setContentView(getLayoutResourceId(savedInstanceState));

        //初始化操作
        init();

        //注册点击事件
        regEvent();

        //检查decor
        final Window window = getWindow();
        if (null != window) {
            mDecor = window.getDecorView();
        }
    }

    @Override
    public void show() {
        if (isWindowBadToken()) {
            //所依附的window已非法，show时会引起BadTokenException，这里尝试预防
            return;
        }
        // Any exception from the base show() is logged instead of thrown, so a late show cannot
        // crash the caller.
        try {
            super.show();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    @Override
    public void dismiss() {
        // When the hook gives a list, whether mDecor is in it decides if the dialog is still in a
        // window; with no list, the decor's parent and attachment are checked instead.
        List list = HookFindViewLocked.checkHookResult();
        if (null != list) {
            if (list.indexOf(mDecor) >= 0) {
                mTransferDismiss = true;
                super.dismiss();
            }
        } else {
            // isAttachedToWindow exists only from KitKat on, so older releases rely on the parent
            // check alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (null != mDecor && null != mDecor.getParent() && mDecor.isAttachedToWindow()) {
                    mTransferDismiss = true;
                    super.dismiss();
                }
            } else {
                if (null != mDecor && null != mDecor.getParent()) {
                    mTransferDismiss = true;
                    super.dismiss();
                }
            }
        }

        //消除内存泄漏
        //1，如果没有正常dismiss，则这里不需要释放，考虑让正常走流程释放decor,释放利用AppLeakCanary来定位
        //2，如果正常dismiss时，dismiss容易出错，无法确定，不如在这里也释放掉没必要的decor
        if (!mTransferDismiss) {
            // Runs only when no real dismiss has happened yet, detaching a decor that is still
            // held by a parent.
            release();
        }

        // Runs on every dismiss call, including ones that found no window.
        AppLeakCanary.getInstance().watch(this);
    }

    /**
     * 当前的上下文对象
     */
    protected final Context getCurrentContext() {
        return mCxt;
    }

    protected final void showToast(String text) {
        AlertUtil.showToast(text, Toast.LENGTH_SHORT);
    }

    protected final boolean checkNetworkEnable() {
        boolean enable = NetUtil.isNetWorkEnable(getContext());
        if (!enable) {
            showToast(getContext().getString(R.string.modulebase_string_network_unlink));
        }
        return enable;
    }

    private boolean isWindowBadToken(){
        // Any context that is not an Activity counts as a bad token, so show() returns early for
        // it; isDestroyed needs JELLY_BEAN_MR1, hence the version split.
        if (mCxt instanceof Activity){
            Activity activity = (Activity) mCxt;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            }else {
                return activity.isFinishing();
            }
        }else return true;
    }

    private void release() {

        if (null != mDecor) {
            ViewParent parent = mDecor.getParent();
            // Children are cleared before the decor leaves its parent, and only when that parent
            // is a ViewGroup, while the log line runs whenever mDecor exists.
            if (parent instanceof ViewGroup) {
                ((ViewGroup) mDecor).removeAllViews();
                ((ViewGroup) parent).removeView(mDecor);
            }
            PrintLog.e(TAG, "release");
        }
    }

    //在setContentView之前调用，子类可重写
    protected void beforeSetContentView() {
    }

    //设置布局文件
    public abstract int getLayoutResourceId(Bundle savedInstanceState);

    /**
     * Called after the layout is set and before regEvent, so views are ready for both.
     */
    public abstract void init();

    //注册事件
    public abstract void regEvent();
}
