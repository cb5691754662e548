/*
 * Declares the MVP contract for the public web page: the View calls that the activity implements,
 * and an abstract Presenter base bound to that View.
 */
package com.quarador.android.ouc.plugins.publicWeb;

import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface PublicWebContract {
    interface View extends BaseView{
        void setWebTitle(String title);
        void close();
        void jumpToActivity(String pagetype,Bundle bundle);
        void googleTracker();
    }
    abstract class Presenter extends BasePresenter<View>{
    }
}
