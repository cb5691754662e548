/*
 * Tracks activities through application lifecycle callbacks once registerActivityCallback installs
 * the shared instance. Created activities are appended to a list in creation order and removed on
 * destroy, and the last resumed one is kept as the stack top. When an activity is destroyed while
 * the activity stored by setmSplatActivity is the current one, the platform helper found by router
 * path is told to tear down.
 */
package com.quarador.android.ouc.modulebase.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.weex.impl.ISPlatInit;

import java.util.LinkedList;

public final class AppStack implements Application.ActivityLifecycleCallbacks {
    private final LinkedList<Activity> mSplatTasks = new LinkedList<Activity>();
    private static final AppStack STACK;
    private Activity mSplatActivity;

    private Activity mCurrentActivity;

    static {
        STACK = new AppStack();
    }


    public static AppStack getInstance() {
        return STACK;
    }


    public Activity getStackTop() {
        return mCurrentActivity;
    }


    public void setmSplatActivity(Activity activity){
        this.mSplatActivity = activity;
    }


    public LinkedList<Activity> getCurrentAppStack() {
        // Returns the live list itself, so callers see later additions and removals.
        return mSplatTasks;
    }


    public static void registerActivityCallback(Application application) {
        application.registerActivityLifecycleCallbacks(STACK);
    }




    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mSplatTasks.add(activity);
    }


    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only resume updates the top; pause leaves it set until another activity resumes or this
        // one is destroyed.
        mCurrentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Must run before mCurrentActivity is cleared below, since it compares the current
        // activity with mSplatActivity, which must have been set.
        if (mSplatActivity != null && mCurrentActivity == mSplatActivity) {
            // The check uses the current activity, not the one being destroyed, so any destroy
            // while the stored activity is on top triggers teardown once and then clears the
            // stored reference.
            ISPlatInit init = (ISPlatInit)
                    ARouter.getInstance()
                            .build(
                                    "/app/SPlatInitHelper"
                            )
                            .navigation();
            init.SPlatDestory();

            mSplatActivity = null;
        }
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
        }
        mSplatTasks.remove(activity);

    }

}
