/*
 * Pairs the view and presenter roles for the cached course screen. The presenter is declared to
 * load course data for a course and a student, and the view receives it through refreshCourseData
 * together with a first-load flag.
 */
package com.quarador.android.splat.download.view;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface CacheCourseContract {
    interface View extends BaseView {
        void refreshCourseData(EntityBean entityBean,boolean isfristload);
    }

    public abstract class Presenter extends BasePresenter<View>{
        /**
         * Package-private, so only classes in this package can implement or call it.
         */
        abstract void getCacheCourseData(String courseId,String studentNo,boolean isfristload);
    }
}
