/*
 * Connects both appeal screens to CheckAccountComplainModel. checkAccount shows the loading dialog
 * and starts the query. On completion it hides the dialog and hands the bean, which may be null,
 * to showAccount. On failure it shows a toast and the loading-error state. Both outcomes are
 * ignored once mFinish is set.
 */
package com.quarador.android.ouc.plugins.login.checkaccount;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;

public class CheckAccountComplainPresenter extends BasePresenterEx<CheckAccountComplainModel, ICheckAccountComplainView> {

    @Override
    protected void init() {

    }

    public void checkAccount(String cardno) {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete(EntityBean entity) {
                // Once mFinish is set, the result is dropped and the view is never touched.
                if (mFinish) {
                    return;
                }

                mView.dismissLoadingDialog();
                mView.showAccount(entity);
            }

            @Override
            public void onFailed(String msg) {
                // A failure leaves the loading dialog to the view's loading-error handling and
                // does not dismiss it here.
                if (!mFinish) {
                    AlertUtil.showToast(msg);
                    mView.showLoadingError();
                }
            }
        }, cardno);
    }
}
