/*
 * Loads the current user's cached lessons for one course from the local database, splits them into
 * downloading and downloaded groups, and hands them to the view. It also drives the shared
 * DownloadManager for starting and stopping downloads. Loading runs on an IO thread and delivers
 * its result on the main thread. Rows whose local file exists go to the downloaded group, and the
 * rest are registered with the download manager. Starting one lesson or all of them first asks the
 * server for the course state in isAbleStudy, which then branches to judgeNetwork or toStartAll;
 * stopping all skips that check.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DownloadedDetailPresenter extends DownloadedDetailContract.Presenter {

    private static final String TAG = "DownloadedDetailPresenter";
    /**
     * Obtained from DownloadService in init and shared with the view's adapter through initRcv.
     */
    private DownloadManager mDownloadManager;
    private DBHelper mDbHelper;
    private String mCourseId;
    /**
     * Scratch list of URLs reused by stopOrStart and toStartAll; each clears it before filling it
     * from the current downloading list.
     */
    private List<String> mStartOrStopList = new ArrayList<>();

    /**
     * Sets up the database helper and the download manager before asking the view to build its
     * adapter. Loading and every download action rely on this having run first.
     */
    @Override
    public void init() {
        mDbHelper = new DBHelper(mContext);
        mDownloadManager = DownloadService.getDownloadManager();
        mView.initRcv(mDownloadManager);
    }

    /**
     * Stores the course id used by both the database query and the server check, then starts the
     * asynchronous load.
     */
    @Override
    void initData(String courseId) {
        mCourseId = courseId;
        getData();
    }

    /**
     * Emits one transfer bean built from the database. The filter drops the bean when loading
     * failed, so the view is not updated in that case, yet onComplete still closes the loading
     * indicator.
     */
    private void getData() {
        Observable.create(new ObservableOnSubscribe<DownloadedTransferBean>() {

            @Override
            public void subscribe(ObservableEmitter<DownloadedTransferBean> e) throws Exception {
                DownloadedTransferBean downloadedTransferBean = getDataFromDB();
                e.onNext(downloadedTransferBean);
                e.onComplete();
            }
        })
        .filter(new Predicate<DownloadedTransferBean>() {
            @Override
            public boolean test(DownloadedTransferBean downloadedTransferBean) throws Exception {
                boolean success = downloadedTransferBean.isSuccess();
                return success;
            }
        })
        .subscribeOn(Schedulers.io())//请求在IO线程中执行
        .observeOn(AndroidSchedulers.mainThread()) //请求完成后在主线程中执行
        .subscribe(new Observer<DownloadedTransferBean>() {

            // Runs on the subscribing thread before the IO work is scheduled, so the indicator is
            // visible while the query runs.
            @Override
            public void onSubscribe(Disposable d) {
                mView.showLoading();
            }

            @Override
            public void onNext(DownloadedTransferBean downloadedTransferBean) {
                mView.updateData(downloadedTransferBean,mDownloadManager);
                PrintLog.d(TAG,downloadedTransferBean.toString());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                mView.dismissLoading();
            }
        });


    }

    /**
     * Builds the transfer bean synchronously. Any exception during the query or row mapping leaves
     * the success flag false, and the lists may then hold a partial set that getData's filter
     * discards.
     */
    private DownloadedTransferBean getDataFromDB() {
        DownloadedTransferBean downloadedTransferBean = new DownloadedTransferBean();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        List<DownloadedDetailBean> downloadedList = downloadedTransferBean.getDownloadedList();
        List<DownloadedDetailBean> downloadingList = downloadedTransferBean.getDownloadingList();
        try {
            //从数据库获取数据
            database = mDbHelper.getWritableDatabase();
            // Rows are limited to the current user and mCourseId and sorted by position, so both
            // groups keep that order.
            String sql = "select * from downloaded_detail where userID = ? and courseID = ? order by position asc ";
            String userid = UserInfor.getInstance().getUserid();
            cursor = database.rawQuery(sql, new String[]{userid, mCourseId});
            while (cursor.moveToNext()) {
                //获取课程名
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                //获取url
                String url = cursor.getString(cursor.getColumnIndex("downloadurl"));
                //获取保存地址
                String partPath = cursor.getString(cursor.getColumnIndex("partpath"));
                //获取章节名
                String chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
                //获取cwname
                String cwName = cursor.getString(cursor.getColumnIndex("cwName"));
                //获取cwID
                String cwId = cursor.getString(cursor.getColumnIndex("cwID"));

                String cachePath = cursor.getString(cursor.getColumnIndex("cachepath"));
                String chapterId = cursor.getString(cursor.getColumnIndex("chapterid"));
                int videoPass = cursor.getInt(cursor.getColumnIndex("videopass"));
                int hasQa = cursor.getInt(cursor.getColumnIndex("hasqa"));
                int isFinished = cursor.getInt(cursor.getColumnIndex("isfinished"));
                int position = cursor.getInt(cursor.getColumnIndex("position"));
                String pathno = cursor.getString(cursor.getColumnIndex("pathno"));

                DownloadedDetailBean downloadedDetailBean = new DownloadedDetailBean();
                downloadedDetailBean.setPathnojd(pathno);
                downloadedDetailBean.setPosition(position);
                downloadedDetailBean.setUrl(url);
                downloadedDetailBean.setPartPath(partPath);
                downloadedDetailBean.setChapterName(chapterName);
                downloadedDetailBean.setCwName(cwName);
                downloadedDetailBean.setCachepath(cachePath);

                // Flags are stored as integers: 0 maps to false and any other value maps to true.
                if(videoPass == 0) {
                    downloadedDetailBean.setVideopass(false);
                }else{
                    downloadedDetailBean.setVideopass(true);
                }

                if(hasQa == 0) {
                    downloadedDetailBean.setHasqa(false);
                }else{
                    downloadedDetailBean.setHasqa(true);
                }

                if(isFinished == 0) {
                    downloadedDetailBean.setIsfinish(false);
                }else{
                    downloadedDetailBean.setIsfinish(true);
                }

                // The total length comes from the download manager for this URL, not from the
                // table.
                long fileSize = mDownloadManager.getFileSize(url);
                downloadedDetailBean.setTotalLength(fileSize);
                downloadedDetailBean.setCwId(cwId);
                downloadedDetailBean.setChapterId(chapterId);

                //根据本地文件判断下载状态
                boolean isHasDownloaded = FileUtil.isHasDownloaded(mContext, UserInfor.getInstance().getUserid(), cwId);
                // Whether the lesson's local file exists, checked by user id and cwId, decides the
                // group. Only downloaded rows get status 2 here; the others keep whatever status
                // the bean starts with.
                if (isHasDownloaded) {
                    downloadedDetailBean.setStatus(2);
                    downloadedList.add(downloadedDetailBean);
                } else {
                    downloadingList.add(downloadedDetailBean);
                }
            }
            //添加并初始化未完成的下载任务
            addAndInitTask(downloadingList);
            //Downloading
            List<MultiItemEntity> listData = downloadedTransferBean.getRcvDataList();
            // The downloading title is added to listData first, so it sits at index 0, which the
            // view expands after each update.
            DownloadedDetailTitleItem downloadedDetailTitleItem = new DownloadedDetailTitleItem(AppUtil.getString(R.string.downloaded_zzhc));
            //添加正在缓存的子条目
            for (int i = 0; i < downloadingList.size() + 1; i++) {
                // The loop runs while i is below downloadingList.size() + 1, so positions go from
                // 0 up to the list size: with 3 downloading lessons it adds 4 children.
                DownloadedDetailChildItem downloadedDetailChildItem = new DownloadedDetailChildItem(true, i);
                downloadedDetailTitleItem.addSubItem(downloadedDetailChildItem);
            }

            //Downloaded
            DownloadedDetailTitleItem downloadedDetailTitleItem2 = new DownloadedDetailTitleItem(AppUtil.getString(R.string.downloaded_yhc));
            //添加已缓存的子条目
            for (int i = 0; i < downloadedList.size(); i++) {
                // One child per downloaded lesson, with positions 0 to size - 1.
                DownloadedDetailChildItem downloadedDetailChildItem = new DownloadedDetailChildItem(false, i);
                downloadedDetailTitleItem2.addSubItem(downloadedDetailChildItem);
            }

            listData.add(downloadedDetailTitleItem);
            listData.add(downloadedDetailTitleItem2);
            // Set only after both groups are built; the filter in getData lets the bean through
            // only when this flag is true.
            downloadedTransferBean.setSuccess(true);
        } catch (Exception e) {
            downloadedTransferBean.setSuccess(false);
        } finally {
            // The finally block runs on both success and failure. The null checks cover an
            // exception thrown before the database or cursor was obtained.
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return downloadedTransferBean;
    }


    /**
     * Registers each unfinished lesson's URL and path with the download manager during loading.
     * The path comes from the cachepath column, the same one startItem uses when it adds a task.
     */
    private void addAndInitTask(List<DownloadedDetailBean> downloadingList) {
        for (DownloadedDetailBean downloadedDetailBean : downloadingList) {
            String url = downloadedDetailBean.getUrl();
            String partPath = downloadedDetailBean.getCachepath();
            mDownloadManager.addAndInitTask(url, partPath);

        }
    }

    /**
     * Asks the server for the course's state and acts only when the reply has resultstate 1. A
     * closed course, or one not open for study, only shows a toast. When study is allowed, status
     * picks the action: DOWNLOADSTATUS goes to judgeNetwork for the given bean, and
     * DOWNLOADALLSTATUS goes to toStartAll for downloadingList. The wait dialog is closed in
     * onFinished.
     */
    @Override
    public void isAbleStudy(final DownloadedDetailBean downloadedDetailBean, int position, final int status, final  List<DownloadedDetailBean> downloadingList) {
        DZZWTools.showWaitDialog(mContext);
        //获取课程状态
        UserInfor userInfo = UserInfor.getInstance();
        // The request body nests the user's card number and this course id under the key bean.
        EntityBean bean1 = new EntityBean();
        bean1.set("cardno", userInfo.getUsersfzh());
        bean1.set("courseid", mCourseId);

        EntityBean params = new EntityBean();
        params.set("bean", bean1);
        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_course_sTrainResDirStructBean", params, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String tag, String method, Object obj) {

                EntityBean eb = (EntityBean) obj;
                if (eb != null) {
                    // A null reply, or any resultstate other than 1, ends here without a toast.
                    int resultstate = eb.getInt("resultstate");
                    if (resultstate == 1) {
                        EntityBean result = eb.getBean("result");
                        //培训是否报名
                        boolean issinguptrain = result.getBoolean("issinguptrain");
                        //课程是否能学习
                        boolean isablestudy = result.getBoolean("isablestudy");
                        //当前培训是否被关闭了
                        boolean isclose = result.getBoolean("isclose");
                        //是否可以报名
                        boolean isablesignup = result.getBoolean("isablesignup");
                        //是否可以延期
                        boolean isabledelaycourse = result.getBoolean("isabledelaycourse");

                        EntityBean data = result.getBean("traindirstruct");
                        boolean ispass = data.getBoolean("ispass", false);
                        // Branch order matters: a closed course is reported first, even when
                        // isablestudy is true.
                        if (isclose) {
                            //被关闭了
                            DZZWTools.showToast(mContext, mContext.getString(R.string.download_course_yxj), Toast.LENGTH_SHORT);
                        } else if (!isablestudy) {
                            // When study is not allowed, the toast depends on three flags and
                            // ispass. A user who is signed up, with neither delay nor signup
                            // available, gets course_state_is_gq if ispass is true and
                            // download_course_ygb_ otherwise. For example, true, false, false with
                            // ispass false gives download_course_ygb_. Any other combination gives
                            // course_state_is_gq.
                            if (issinguptrain && !isabledelaycourse && !isablesignup) {
                                if (ispass) {
                                    DZZWTools.showToast(mContext, mContext.getString(R.string.course_state_is_gq), Toast.LENGTH_SHORT);
                                } else {
                                    DZZWTools.showToast(mContext, mContext.getString(R.string.download_course_ygb_), Toast.LENGTH_SHORT);
                                }
                            } else {
                                DZZWTools.showToast(mContext, mContext.getString(R.string.course_state_is_gq), Toast.LENGTH_SHORT);
                            }
                        } else {
                            if (status == DownloadedDetailActivity.DOWNLOADSTATUS) {
                                //判断网络状态
                                judgeNetwork(downloadedDetailBean);
                            } else if (status == DownloadedDetailActivity.STUDYSTATUS) {

                            }else if (status == DownloadedDetailActivity.DOWNLOADALLSTATUS){
                                toStartAll(downloadingList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(String tag, String method, Throwable throwable, boolean b) {
                // A failed call only shows a toast.
                DZZWTools.showToast(mContext, mContext.getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String tag, String method) {
                DZZWTools.dismissDialog(null);
            }
        });
    }

    /**
     * Without a network connection nothing starts. A lesson whose status is already DOWNLOADING
     * goes straight to startItem and skips the mobile-data prompt.
     */
    private void judgeNetwork(DownloadedDetailBean downloadedDetailBean) {
        boolean networkEnable = NetUtil.isNetWorkEnable(mContext);
        if (!networkEnable) {
            DZZWTools.showToast(mContext, "请先连接网络", Toast.LENGTH_SHORT);
        } else {
            String url = downloadedDetailBean.getUrl();
            DownloadManager.DownloadStatus status = mDownloadManager.getStatus(url);
            if (DownloadManager.DownloadStatus.DOWNLOADING.equals(status)) {
                startItem(downloadedDetailBean);
                return;
            }


            // The prompt appears only when Control does not permit mobile download and the current
            // network is mobile; otherwise the lesson starts at once.
            if (!Control.isCanMobileDownload() && NetUtil.isMobileNet(mContext)) {
                mView.showDownloadNetTips(downloadedDetailBean);

            } else {
                //开始下载
                startItem(downloadedDetailBean);
            }
        }
    }

    /**
     * Called from judgeNetwork and from the view's mobile-data dialog. switchStatus is tried
     * first; when it returns false, a new task is added for the URL with the lesson's cache path.
     */
    @Override
    public void startItem(DownloadedDetailBean downloadedDetailBean) {
        String url = downloadedDetailBean.getUrl();
        boolean isHas = mDownloadManager.switchStatus(url);
        if(!isHas) {
            String partPath = downloadedDetailBean.getCachepath();
            mDownloadManager.addTask(url, partPath);
        }
    }

    @Override
    public void stopOrStart(int mode,List<DownloadedDetailBean> downloadingList) {
        // START means downloads are running, so this branch stops every URL in the list and sets
        // the view's state to STOP.
        if(mode == DownloadedDetailActivity.START){//全部停止
            mStartOrStopList.clear();
            for (int i = 0; i < downloadingList.size(); i++) {
                DownloadedDetailBean downloadedDetailBean = downloadingList.get(i);
                String url = downloadedDetailBean.getUrl();
                mStartOrStopList.add(url);
            }
            mDownloadManager.stopAll(mStartOrStopList);
            mView.setAllDownloadStatus(DownloadedDetailActivity.STOP);
        }else{//全部开始
            // Starting all goes through the server course check, with no single lesson and
            // position 0; toStartAll runs only if that check allows study.
            isAbleStudy(null,0,DownloadedDetailActivity.DOWNLOADALLSTATUS,downloadingList);

        }

    }

    /**
     * Collects the downloading URLs in list order and starts them together. An empty list still
     * reaches startAll and still sets the view's state to START.
     */
    private void toStartAll(List<DownloadedDetailBean> downloadingList) {
        mStartOrStopList.clear();
        for (int i = 0; i < downloadingList.size(); i++) {
            DownloadedDetailBean downloadedDetailBean = downloadingList.get(i);
            String url = downloadedDetailBean.getUrl();
            mStartOrStopList.add(url);
        }
        mDownloadManager.startAll(mStartOrStopList);
        mView.setAllDownloadStatus(DownloadedDetailActivity.START);

    }

}
