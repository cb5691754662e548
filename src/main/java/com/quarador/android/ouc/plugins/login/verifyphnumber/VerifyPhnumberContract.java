/*
 * Pairs the phone-verification screen with its presenter; the presenter reports back only through
 * onOnFail, onSuccess and onComplete.
 */
package com.quarador.android.ouc.plugins.login.verifyphnumber;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface VerifyPhnumberContract {


    interface View extends BaseView {

        void onOnFail(String msg);

        void onSuccess();

        void onComplete();
    }

    abstract class Presenter extends BasePresenter<View> {


        public abstract void toConfirm(String phone);
    }

}
