package com.quarador.android.ouc.modulebase.appbase;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/*----------------------------------------
 * 需要在application中注册该类
 * 才能正常使用内存泄漏检测
 * ---------------------------------------
 * */
public final class AppLeakCanary {
    private RefWatcher mRefWatcher;

    /**
     * The holder class is loaded on the first getInstance(), which creates the single instance
     * lazily and thread-safely.
     */
    private static final class SingleTon {
        private static final AppLeakCanary APP_LEAK_CANARY = new AppLeakCanary();
    }

    public static AppLeakCanary getInstance() {
        return SingleTon.APP_LEAK_CANARY;
    }

    public void register(Application cxt) {
        // LeakCanary installs once per process (a second install throws): an application created
        // again in the same process, as under the tests, keeps the installed watcher.
        if(mRefWatcher != null) {
            return;
        }
        // In LeakCanary's analyzer process install is skipped and a disabled watcher is used;
        // watch() does nothing before register().
        if(LeakCanary.isInAnalyzerProcess(cxt)) {
            mRefWatcher = RefWatcher.DISABLED;
            return;
        }
        mRefWatcher = LeakCanary.install(cxt);
    }

    public void watch(Object target) {
        if(mRefWatcher != null) {
            mRefWatcher.watch(target);
        }
    }

    public RefWatcher getRefWather() {
        return mRefWatcher;
    }
}
