/*
 * Pairs the view and the presenter of the cached-lesson detail screen. The view renders rows,
 * loading state and toasts, and asks the user about mobile data. The presenter loads the rows for
 * a course, checks the course state on the server before downloads, and starts or stops single
 * lessons or the whole downloading list.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.filedownloader.DownloadManager;

import java.util.List;

public interface DownloadedDetailContract {

    interface View extends BaseView {

        void initRcv(DownloadManager downloadManager);

        void showLoading();
        void dismissLoading();
        void toast(String string);
        void updateData(DownloadedTransferBean downloadedTransferBean,DownloadManager downloadManager);

        void showDownloadNetTips(DownloadedDetailBean downloadedDetailBean);

        void setAllDownloadStatus(int downloadNo);


    }

    abstract class Presenter extends BasePresenter<View> {

        abstract void initData(String courseId);


        /**
         * status is one of the *STATUS constants and picks the action taken after the course check.
         */
        abstract void isAbleStudy(DownloadedDetailBean downloadedDetailBean, int position, int status, List<DownloadedDetailBean> downloadingList);

        abstract void startItem(DownloadedDetailBean downloadedDetailBean);

        /**
         * In the presenter, a START value stops every lesson in the list; any other value runs the
         * course check that, on success, starts them all.
         */
        abstract void stopOrStart(int viewType,  List<DownloadedDetailBean> downloadingList);
    }

}
