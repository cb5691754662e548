/*
 * Before Android 5.0, and only on the listed manufacturers, replaces the callback of
 * ActivityThread's mH Handler through reflection, so that receiver messages for a fixed list of
 * broadcast receiver classes are dropped. hookmH defers the work to the current thread's idle
 * queue. The idle handler picks a way to reach the ActivityThread, reads mH and installs
 * HandlerCallback, which passes every other message on to mH. Reflection failures are logged and
 * leave the Handler as it was.
 */
package com.quarador.android.ouc.modulebase.hook.activitythread;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;

/**
 * Hook ActivityThread 的 mH Handler.<br/>
 * 避免非法的ClassLoader
 */
public class HookActivityThreadmH {

    private static final String TAG = "HookmH";
    /** 5.0以下需要Hook的厂商 */
    private static final String[] CLASS_NOT_FOUND = {
            "samsung", "Coolpad",
            "HuaWei", "Lenovo",
            "Sony"};

    /**
     * Does nothing on SDK 21 and above; the manufacturer check ignores case, so "SAMSUNG" matches
     * "samsung".
     */
    public static void hookmH() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {

            // 获取厂商
            String manufacturer = Build.MANUFACTURER;
            if (TextUtils.isEmpty(manufacturer)) {
                return;
            }

            // 是否为特定厂商
            boolean found = false;
            for (String string : CLASS_NOT_FOUND) {
                // 忽略大小写比较
                if (manufacturer.equalsIgnoreCase(string)) {
                    found = true;
                    break;
                }
            }

            // 特定厂商处理Hook时机
            if (found) {
                // Runs once, when the queue is first idle, because queueIdle returns false.
                Looper.myQueue().addIdleHandler(new mHIdleHandler());
            }
        }
    }

    /**
     * SDK 25+ and 23–24 read the static sCurrentActivityThread field, while earlier versions read
     * sThreadLocal and take its value; any Throwable is printed and swallowed.
     */
    private static void hookActivityThreadmH() {//反射HookMh

        ActivityThreadVerifier activityThreadVerifier;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            activityThreadVerifier = new V25HookActivityThread();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activityThreadVerifier = new V23HookActivityThread();
        } else {
            activityThreadVerifier = new BaseHookImpl();
        }

        try {
            activityThreadVerifier.verifier();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /** 处理Hook时机 */
    private static class mHIdleHandler implements MessageQueue.IdleHandler {

        /**
         * The idle handler returns false after one run, so the hook is installed at most once per
         * hookmH call.
         */
        mHIdleHandler() {

        }

        @Override
        public boolean queueIdle() {
            hookActivityThreadmH();
            return false;
        }
    }

    /**
     * Installed as mH's mCallback; Handler.dispatchMessage calls mCallback first and skips the
     * Handler's own handleMessage when it returns true, so this class forwards messages itself.
     */
    private static class HandlerCallback implements Handler.Callback {

        /** 广播接收器 */
        private static final int RECEIVER = 113;

        /** 需要拦截的广播接收器 */
        private static final String[] RECEIVERS = {
                "com.quarador.android.ouc.plugins.dealsituation.cachecourse.ConnectivityBroadcast",
                "cn.jpush.android.service.PushReceiver",
                "com.quarador.android.ouc.push.BbJpushReceiver"
        };

        private final Handler mTarget;

        HandlerCallback(Handler target) {
            this.mTarget = target;
        }

        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == RECEIVER) {
                // A matching receiver message is swallowed: returning true without forwarding
                // means mH never handles it.
                if (interceptIllegalClassLoader(msg.obj)) {
                    return true;
                }
            }

            // Forwards to handleMessage rather than dispatchMessage, because dispatchMessage would
            // call this callback again.
            if (mTarget != null) {
                // 交还给原Handler处理
                mTarget.handleMessage(msg);
            }

            // Always true, so the Handler does not run handleMessage a second time after
            // forwarding.
            return true;
        }

        /** 拦截非法的ClassLoader */
        private boolean interceptIllegalClassLoader(Object receiver) {
            // Reads the message object's declared "intent" field by reflection and compares the
            // component class name exactly with RECEIVERS; a missing field or a null component
            // throws, which is caught here, so false is returned and the message is forwarded.
            if (receiver != null) {
                try {
                    Field intentField = receiver.getClass().getDeclaredField("intent");
                    intentField.setAccessible(true);
                    Object intent = intentField.get(receiver);
                    if (intent instanceof Intent) {
                        final Intent intentRecei = (Intent) intent;
                        // 类名
                        final String className = intentRecei.getComponent().getClassName();

                        // 列表含有吗
                        for (String string : RECEIVERS) {
                            if (string.equals(className)) {
                                return true;
                            }
                        }
                    }
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            return false;
        }
    }

    /**
     * Same steps as V23HookActivityThread: reads the static ActivityThread directly, with no
     * ThreadLocal step.
     */
    private static class V25HookActivityThread extends BaseHookImpl {

        private static final String ACTIVITY_THREAD = "sCurrentActivityThread";

        private V25HookActivityThread() {

        }

        @Override
        public void verifier() throws Throwable {
            Object object = getActivityThreadObject(ACTIVITY_THREAD);
            Object obj = getActivityThreadmH(object);
            if (obj instanceof Handler) {
                injectionCallback((Handler) obj);
            }
        }
    }

    private static class V23HookActivityThread extends BaseHookImpl {

        private static final String ACTIVITY_THREAD = "sCurrentActivityThread";

        private V23HookActivityThread() {

        }

        @Override
        public void verifier() throws Throwable {
            Object object = getActivityThreadObject(ACTIVITY_THREAD);
            Object obj = getActivityThreadmH(object);
            if (obj instanceof Handler) {
                injectionCallback((Handler) obj);
            }
        }
    }

    private static class BaseHookImpl implements ActivityThreadVerifier {

        private static final String ACTIVITY_THREAD = "sThreadLocal";

        /**
         * Set by getActivityThreadObject, so getActivityThreadmH works only after that call;
         * otherwise the lookup throws, is caught, and null comes back.
         */
        private Class<?> mActivityThreadClz;

        @Override
        public void verifier() throws Throwable {
            Object object = getActivityThreadObject(ACTIVITY_THREAD);
            // ThreadLocal.get returns the value for the calling thread, which for the idle handler
            // is the thread that called hookmH.
            if (object instanceof ThreadLocal) {
                object = ((ThreadLocal) object).get();
                object = getActivityThreadmH(object);
                if (object instanceof Handler) {
                    injectionCallback((Handler) object);
                }
            }
        }

        /** Hook Handler callback. */
        void injectionCallback(Handler target) {
            // Replaces any mCallback already set on the Handler; the new callback forwards to the
            // Handler's handleMessage, not to the callback it replaced.
            try {
                Field callbackField = Handler.class.getDeclaredField("mCallback");
                callbackField.setAccessible(true);
                HandlerCallback handlerCallback = new HandlerCallback(target);
                callbackField.set(target, handlerCallback);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }

        /** Return mH */
        Object getActivityThreadmH(Object object) {
            // Returns null on any reflection failure, and the callers then skip injection because
            // null is not a Handler.
            try {
                Field mhField = mActivityThreadClz.getDeclaredField("mH");
                mhField.setAccessible(true);
                Object mhObj = mhField.get(object);
                return mhObj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /** Returns activity thread. */
        Object getActivityThreadObject(String name) {
            // get(null) below works because the field is static; on failure the error is logged
            // and null is returned.
            try {
                mActivityThreadClz = Class.forName("android.app.ActivityThread");//获取ActivityThread类

                Field activityThreadField = mActivityThreadClz.getDeclaredField(name);
                activityThreadField.setAccessible(true);
                Object atObj = activityThreadField.get(null);
                return atObj;
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }

            return null;
        }

    }

    private interface ActivityThreadVerifier {

        void verifier() throws Throwable;
    }

}
