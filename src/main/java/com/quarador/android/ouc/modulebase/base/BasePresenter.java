/*
 * Base presenter holding its view, context and RxManager, plus a finish flag. The owners here call
 * attachV and setRxManager before init, notifyFinish when closing, and detachV last. detachV
 * clears subscriptions but keeps mView set.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.Context;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

public abstract class BasePresenter<V> {

    public Context mContext;
    protected boolean mFinish;
    public RxManager mRxManager;
    public V mView;

    protected abstract void init();

    public Context getApplicationContext(){
        return AppContext.get();
    }
    public void setRxManager(RxManager rxManager){
        mRxManager = rxManager;
    }

    public void attachV(V v){
        mView = v;
    }

    public void detachV(){
        if(null != mRxManager){
            mRxManager.clear();
        }
    }

    public void notifyFinish(){
        // The flag is never cleared, so owners rely on isFinish to call this only once.
        mFinish = true;
    }

    public final boolean isFinish(){
        return mFinish;
    }

}
