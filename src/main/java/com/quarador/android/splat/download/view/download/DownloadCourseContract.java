/*
 * MVP contract: the presenter fetches course data for a course-id string and hands the EntityBean
 * array to the view through refreshCourseData.
 */
package com.quarador.android.splat.download.view.download;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

/**
 * 下载Contract
 */


public interface DownloadCourseContract {
    interface View extends BaseView{
        void refreshCourseData(EntityBean[] result);
    }

    abstract class Presenter extends BasePresenter<View>{
        abstract void getDownloadCourseData(String courseIds);

    }
}
