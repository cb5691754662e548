package com.quarador.android.ouc.modulebase.hook.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;

/**
 * Android 7.1（API 25）上 Toast 显示时窗口 token 已失效会抛出 BadTokenException 导致崩溃。
 * 这里把 Toast 内部 TN 的 Handler 换成捕获该异常的 Handler；其他版本与 Toast 相同。
 */
public class ToastCompat extends Toast {
    private static final String TAG = "ToastCompat";

    public ToastCompat(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            hookHandler();
        }
    }

    private void hookHandler() {
        try {
            Field tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            Object tn = tnField.get(this);
            Field handlerField = tn.getClass().getDeclaredField("mHandler");
            handlerField.setAccessible(true);
            Handler origin = (Handler) handlerField.get(tn);
            handlerField.set(tn, new SafeHandler(origin));
        } catch (Throwable e) {
            PrintLog.e(TAG, "hookHandler: " + e);
        }
    }

    private static final class SafeHandler extends Handler {
        private final Handler mOrigin;

        SafeHandler(Handler origin) {
            super(origin.getLooper());
            mOrigin = origin;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                mOrigin.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                PrintLog.e(TAG, "toast window token is invalid: " + e);
            }
        }
    }
}
