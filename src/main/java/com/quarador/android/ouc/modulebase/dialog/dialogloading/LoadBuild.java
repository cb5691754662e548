/*
 * Configures and creates LoadDialog through fluent setters that fill one LoadParams object, which
 * sets the layout, back-key interception, outside-touch cancelling and dismiss and back callbacks.
 * build creates a new dialog, passes it these params and remembers it so dismiss can close it
 * later.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogloading;

import android.content.Context;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.dialog.build.Build;

/**
 * 加载对话框的配置类。
 */
public final class LoadBuild implements Build<LoadDialog, Context> {

    private LoadParams mParams;
    /**
     * Holds only the most recently built dialog, so dismiss affects that one and does nothing
     * before the first build.
     */
    private LoadDialog mLoadDialog;

    public LoadBuild() {
        this.mParams = new LoadParams();
    }

    /**
     * Each call passes the same LoadParams reference, so setters called after build also change
     * what earlier dialogs read.
     */
    @Override
    public LoadDialog build(Context context) {
        mLoadDialog = new LoadDialog(context);
        mLoadDialog.apply(mParams);
        return mLoadDialog;
    }

    public void dismiss() {
        if (mLoadDialog != null) {
            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        }
    }

    //加载对话框的View
    public LoadBuild makeView(int resourceId) {
        this.mParams.mResourceId = resourceId;
        return this;
    }

    //是否拦截返回键
    public LoadBuild makeInterceptBackEvent(boolean intercept) {
        this.mParams.mInterceptBackEvent = intercept;
        return this;
    }

    //是否点击外部可取消
    public LoadBuild makeCanceledOnTouchOutside(boolean outside) {
        this.mParams.mCanceledOnTouchOutside = outside;
        return this;
    }

    //对话框消失的回调
    public LoadBuild listenerDismissStatus(LoadDialog.LoadStatusListener listener) {
        this.mParams.mListener = listener;
        return this;
    }

    //拦截返回键
    public LoadBuild listenerInterceptBackEventStatus(LoadDialog.LoadInterceptBackListener interceptBackListener) {
        this.mParams.mInterceptBackListener = interceptBackListener;
        return this;
    }

    protected static final class LoadParams {
        /**
         * Default layout used unless makeView supplies another one; both booleans default to
         * false, so neither the back key nor outside touches are intercepted by default.
         */
        int mResourceId = R.layout.by_loading;

        boolean mInterceptBackEvent;
        LoadDialog.LoadInterceptBackListener mInterceptBackListener;

        boolean mCanceledOnTouchOutside;

        LoadDialog.LoadStatusListener mListener;

    }
}
