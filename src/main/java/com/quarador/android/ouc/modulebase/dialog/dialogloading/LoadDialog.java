/*
 * Shows a loading dialog whose layout and behavior come entirely from LoadBuild's params. The
 * layout id is read from those params, outside-touch cancelling is applied when shown, every
 * dismiss notifies an optional listener, and the back key can be consumed and reported instead of
 * closing the dialog.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogloading;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.dialog.build.Product;

public final class LoadDialog extends BaseDialog implements Product<LoadBuild.LoadParams> {

    private LoadBuild.LoadParams mLoadParams;

    protected LoadDialog(Context context) {
        super(context);
    }

    @Override
    public void init() {}

    @Override
    public void regEvent() {}

    /**
     * Reads mLoadParams without a null check, so apply must run before the layout is requested;
     * LoadBuild.build ensures this.
     */
    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        return mLoadParams.mResourceId;
    }

    @Override
    public void apply(LoadBuild.LoadParams params) {
        this.mLoadParams = params;
    }

    /**
     * Outside-touch cancelling is set after super.show, so it follows the params current at each
     * show.
     */
    @Override
    public void show() {
        super.show();
        if (mLoadParams != null) {
            setCanceledOnTouchOutside(mLoadParams.mCanceledOnTouchOutside);
        }
    }

    /**
     * The dismiss listener runs after every dismiss call, including ones made on a dialog that is
     * no longer showing.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mLoadParams != null) {
            if (mLoadParams.mListener != null) {
                mLoadParams.mListener.dismiss();
            }
        }
    }

    /**
     * With interception enabled, the back key is consumed by returning true, so the dialog stays
     * open and only the listener is told; otherwise default handling closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mLoadParams != null) {
                if (mLoadParams.mInterceptBackEvent) {//如果需要监听Dialog的返回键事件那么就在这里监听
                    if (mLoadParams.mInterceptBackListener != null) {
                        mLoadParams.mInterceptBackListener.onInterceptBackEvent();
                    }
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 对话框消失的回调。
     */
    public interface LoadStatusListener {
        void dismiss();
    }

    public interface LoadInterceptBackListener {
        void onInterceptBackEvent();
    }
}
