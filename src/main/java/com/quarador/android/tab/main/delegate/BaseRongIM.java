/*
 * Base for helpers that hold their target only through a WeakReference, so the helper does not
 * keep it alive. Subclasses implement the lifecycle hooks.
 */
package com.quarador.android.tab.main.delegate;

import android.os.Bundle;

import java.lang.ref.WeakReference;

public abstract class BaseRongIM<T> {
    private final WeakReference<T> mTarget;

    protected BaseRongIM(T target) {
        mTarget = new WeakReference<T>(target);
    }

    /**
     * Returns null once the target has been garbage-collected.
     */
    protected T getTarget() {
        return mTarget.get();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onLazyInit();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onDestroy();
}
