/*
 * Shows one course's cached lessons as two lists, unfinished downloads and finished files, and
 * lets the user start, pause, open or delete them. A worker thread reads the downloaded_detail
 * rows for the current user and course. It sorts them by whether FileUtil finds the file,
 * registers the unfinished ones with the shared DownloadManager, and passes both lists to the
 * main-thread handler. From there updateData feeds the adapter, and per-file listeners drive the
 * progress, the start/pause-all bar and the move of completed items. Start, start-all and open
 * actions first pass a server check of whether the course can still be studied, and the mode set
 * before that check picks the action.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.dialog.DownLoadDetailDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseCache;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.DispatchBbStudy;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;
import com.quarador.filedownloader.DownloadFileInfo;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;
import com.quarador.filedownloader.OnFileDownloadStatusListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's UpdateCallBack, the list's item listener and the click listener for its
 * bars, toolbar button and dialogs; the mode and list-state fields below decide how each click is
 * read.
 */
public class DownloadedDetailLFView extends BaseActivity implements UpdateCallBack,AdapterView.OnItemClickListener,View.OnClickListener {
    /**
     * Intent extra key whose string value is the course id that both database queries filter on.
     */
    public static final String COURSEID = "COURSEID";
    private static final int DELAYNOTIFY = 10;
    /**
     * START and STOP double as the values checkStatus computes and show() accepts.
     */
    public static final int START = 2;//全部开始
    public static final int STOP = 3;//全部暂停
    public static final int NORMAL = 4;
    public static final int DELETE = 5;
    private Toolbar mToolbar;
    private RelativeLayout mRightRltv;
    private TextView mRighttv;
    private static final int GETDATAFINISH = 7;
    private static final int OPEN = 0;
    private static final int CLOSE = 1;
    private static final int REGETMESSAGE = 8;
    private static final int REGETMESSAGETWO = 9;
    private static final int SWITCHBUTTON = 6;
    private String mCourseid;
    private RelativeLayout mRl1, mRl2;
    private ImageView mIviconStatus;
    private DownloadedDetailAdapter mAdapter;
    private DownloadManager mDownloadManager;
    /**
     * Set to DOWNLOADSTATUS, STUDYSTATUS or DOWNLOADALLSTATUS just before isAbleStudy, and read in
     * its success callback to choose between starting one item, opening a finished file or
     * starting all.
     */
    private int mStatus = DOWNLOADSTATUS;
    private static final int DOWNLOADSTATUS = 11;
    private static final int DOWNLOADALLSTATUS = 12;
    private static final int STUDYSTATUS = 13;
    /**
     * Handed to the adapter instead of the unfinished list while that section is collapsed, so the
     * adapter shows no unfinished rows.
     */
    List<DownloadedDetailBean> mDownloadingEmptyList = new ArrayList<>();
    /**
     * OPEN or CLOSE for the unfinished section; it changes both what updateData passes to the
     * adapter and how onItemClick maps a row position to a list index.
     */
    private int mListStatus = OPEN;
    private String mCourseName;
    /**
     * Rows whose file is not yet on disk, in ascending database position; toRefresh moves entries
     * out of it as downloads complete.
     */
    private List<DownloadedDetailBean> mDownloadingList;
    private List<DownloadedDetailBean> mDownloadedList;
    private List<DownloadedDetailBean> mDownloadingDeleteList;
    private List<DownloadedDetailBean> mDownloadedDeleteList;
    /**
     * Scratch list of URLs refilled by toDelete and passed in one call to deleteMultiTasks.
     */
    private List<String> mDeleteList;
    private DBHelper dbHelper;
    private ListView mListView;

    private LinearLayout mLl;
    private TextView mTvAllSelect, mTvDelete;
    private ImageView mIvPlay;
    private TextView mTvPlay;
    /**
     * Scratch list of the unfinished URLs, rebuilt before each stopAll or startAll call.
     */
    private List<String> mStartOrStopList;
    /**
     * START means the bar shows the pause-all action and a click pauses; STOP means it shows
     * start-all and a click goes through validation and then starts everything.
     */
    private int mAllDownloadStatus = STOP;
    /**
     * NORMAL or DELETE; in DELETE mode item clicks toggle selection instead of starting or
     * opening, and the bottom select/delete bar is visible.
     */
    private int mMode = NORMAL;
    /**
     * Kept in step with the selection by switchButton; toSelectAll reads it to decide whether to
     * check or uncheck every item.
     */
    private boolean mIsCheckAll = false;
    private boolean isDeletee = false;
    private DownLoadDetailDialog mWaitDialog;
    /**
     * Must run before initData, since both database queries and the validation request use
     * mCourseid.
     */
    private void getIntentData() {
        mCourseid = getIntent().getStringExtra(COURSEID);
    }

    /**
     * Writes a fixed flag through CourseCache before data loading starts in initView.
     */
    private void setTransferFrom() {
        CourseCache.setCacheFlag("from_course_downloaded");
    }

    /**
     * Binds the toolbar and views, then loads data and attaches listeners; initData needs
     * mListView and the layouts found first, and regEvent needs mToolbar and mRightRltv to be
     * non-null.
     */
    @Override
    public void initView() {
        getIntentData();
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        ImageView close = findViewById(R.id.iv_toolbar_share);
        close.setImageResource(R.drawable.rabish);
        mRightRltv = findViewById(R.id.bb_toolbar_right_rl_tv);
        mRighttv = findViewById(R.id.iv_toolbar_right_tv);
        mRighttv.setText(AppUtil.getString(R.string.downloaded_delete));
        mRightRltv.setVisibility(View.VISIBLE);


        mListView = findViewById(R.id.lfview_downloadeddetail_lv);
        mRl1 = findViewById(R.id.lfview_downloadeddetail_rl1);
        mRl2 = findViewById(R.id.lfview_downloadeddetail_rl2);
        mIviconStatus = findViewById(R.id.lfview_downloadeddetail_iconstatus);
        mIvPlay = findViewById(R.id.lfview_downloadeddetail_ivplay);
        mTvPlay = findViewById(R.id.lfview_downloadeddetail_tvplay);
        mLl = findViewById(R.id.lfview_downloadeddetail_ll);
        mTvAllSelect = findViewById(R.id.lfview_downloadeddetail_check_all);
        mTvDelete = findViewById(R.id.lfview_downloadeddetail_delete);
        setTransferFrom();
        initData();
        regEvent(true);
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-缓存课程-下载管理-下载详情页");
    }

    /**
     * Creates the helper, the adapter and all working lists before the two loads start, because
     * the background thread and the handler write into these lists and the adapter reads them.
     */
    private void initData() {
        ////////////初始化开始/////////////////
        dbHelper = new DBHelper(mContext);
        mDownloadManager = DownloadService.getDownloadManager();
        mAdapter = new DownloadedDetailAdapter(mContext, mDownloadManager);
        mDownloadingList = new ArrayList<>();
        mDownloadedList = new ArrayList<>();

        mDownloadingDeleteList = new ArrayList<>();
        mDownloadedDeleteList = new ArrayList<>();
        mDeleteList = new ArrayList<>();

        mStartOrStopList = new ArrayList<>();
        mAdapter.setUpdateCallback(this);

        mListView.setAdapter(mAdapter);
        /////////////初始化结束////////////////////

        getTitleFromDb();

        getDataFromDB();
        mIsFinish = false;
    }

    /**
     * Pushes the current lists to the adapter and sets which bars are visible. With the section
     * open, both bars show if there are unfinished items, and in DELETE mode the start/pause bar
     * is hidden. With it closed, the adapter gets the empty list and only the toggle bar shows
     * when unfinished items exist. With no unfinished items both bars are hidden in either state.
     */
    private void updateData() {
        if (mListStatus == OPEN) {
            mIviconStatus.setImageResource(R.drawable.modulestudy_item_icon_up_arrow);
            mAdapter.setData(mDownloadingList, mDownloadedList,mMode,mCourseid,mStudentNo);
            if (mDownloadingList.size() == 0) {
                mRl1.setVisibility(View.GONE);
                mRl2.setVisibility(View.GONE);
            } else {
                if(mMode == NORMAL){
                    mRl2.setVisibility(View.VISIBLE);
                    mRl1.setVisibility(View.VISIBLE);
                }else{
                    mRl2.setVisibility(View.GONE);
                    mRl1.setVisibility(View.VISIBLE);
                }
            }
        } else {
            mIviconStatus.setImageResource(R.drawable.modulestudy_icon_down);
            mRl2.setVisibility(View.GONE);
            mAdapter.setData(mDownloadingEmptyList, mDownloadedList,mMode,mCourseid,mStudentNo);
            if (mDownloadingList.size() == 0) {
                mRl1.setVisibility(View.GONE);
                mRl2.setVisibility(View.GONE);
            } else {
                mRl2.setVisibility(View.GONE);
                mRl1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Loads the course name and student number on an IO thread and sets the toolbar title on the
     * main thread; mStudentNo is written from the IO thread and later passed to the adapter and
     * the study screen.
     */
    private void getTitleFromDb() {
        String sql = "select courseName,studentno from downloaded_detail where userID = ? and courseID = ? ";

        // The emitter always sends exactly one value and then completes, including after a
        // database exception, so the consumer always runs once.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> e) {
                Cursor cursor = null;
                SQLiteDatabase sqLiteDatabase = null;
                String courseName = null;
                try {
                    // Its own helper: the rows are read on another thread at the same time, and
                    // closing dbHelper's one handle here would cut off that read.
                    sqLiteDatabase = new DBHelper(mContext).getWritableDatabase();
                    cursor = sqLiteDatabase.rawQuery(sql, new String[]{
                            UserInfor.getInstance().getUserid(), mCourseid});
                    if(cursor.moveToNext()){
                        courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                        mStudentNo = cursor.getString(cursor.getColumnIndex("studentno"));
                        CacheUtils.setString("INTENT_PANME",courseName);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (sqLiteDatabase != null) {
                        sqLiteDatabase.close();
                    }
                }
                // No matching row or a row without a name gives an empty title, as RxJava takes no
                // null value.
                e.onNext(courseName != null ? courseName : "");
                e.onComplete();
            }
        });

        // Runs on the main thread because of observeOn below, which the toolbar update needs.
        Consumer<String> observer = new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                mToolbar.setTitle(s);
                CacheUtils.setString("INTENT_PANME",s);
                Tracker_Google.getInstance().addGoogleScreenName("下载详情:"+s);
            }
        };

        Disposable disposable = observable.subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        // The subscription is registered with mRxmanager rather than kept in a field.
        mRxmanager.addDisposable(disposable);
    }

    /**
     * Reads both lists on a worker thread and hands them to the main thread with GETDATAFINISH.
     * Rows are read in ascending position order, and toRefresh relies on that order when it
     * inserts a completed item.
     */
    private void getDataFromDB() {
        // The shared wait dialog opened here is dismissed by the handler on GETDATAFINISH, which
        // the finally block below always sends.
        DZZWTools.showWaitDialog(mContext);
        new Thread() {
            @Override
            public void run() {
                // Filled here and swapped in on the main thread, which reads the screen's lists.
                final List<DownloadedDetailBean> downloadingList = new ArrayList<>();
                final List<DownloadedDetailBean> downloadedList = new ArrayList<>();
                // Sent before any row is read, so the delete button and select-all label are
                // refreshed on the main thread from the current selection lists at the start of
                // every reload.
                Message message1 = handler.obtainMessage();
                message1.what = SWITCHBUTTON;
                handler.sendMessage(message1);
                SQLiteDatabase sqLiteDatabase = null;
                Cursor cursor = null;
                try {
                    sqLiteDatabase = dbHelper.getWritableDatabase();
                    cursor = sqLiteDatabase.rawQuery("select * from downloaded_detail where " +
                                    "userID = ? and courseID = ? order by position asc ",
                            new String[]{UserInfor.getInstance().getUserid(),mCourseid});
                    // Each row becomes one bean; mCourseName ends up holding the value of the last
                    // row read.
                    while (cursor.moveToNext()) {
                        mCourseName = cursor.getString(cursor.getColumnIndex("courseName"));
                        String downloadUrl = cursor.getString(cursor.getColumnIndex("downloadurl"));
                        String partPath = cursor.getString(cursor.getColumnIndex("partpath"));
                        String chapterName = cursor.getString(cursor.getColumnIndex("chapterName"));
                        String cwName = cursor.getString(cursor.getColumnIndex("cwName"));
                        String cwId = cursor.getString(cursor.getColumnIndex("cwID"));
                        String cachepath= cursor.getString(cursor.getColumnIndex("cachepath"));
                        String chapterid = cursor.getString(cursor.getColumnIndex("chapterid"));
                        int videopass = cursor.getInt(cursor.getColumnIndex("videopass"));
                        int hasqa = cursor.getInt(cursor.getColumnIndex("hasqa"));
                        int isfinished =  cursor.getInt(cursor.getColumnIndex("isfinished"));

                        int position = cursor.getInt(cursor.getColumnIndex("position"));

                        String pathno = cursor.getString(cursor.getColumnIndex("pathno"));

                        DownloadedDetailBean downloadedDetailBean = new DownloadedDetailBean();
                        downloadedDetailBean.setPathnojd(pathno);
                        downloadedDetailBean.setPosition(position);
                        downloadedDetailBean.setUrl(downloadUrl);
                        downloadedDetailBean.setPartPath(partPath);
                        downloadedDetailBean.setChapterName(chapterName);
                        downloadedDetailBean.setCwName(cwName);
                        downloadedDetailBean.setCachepath(cachepath);
                        // The integer columns hold 0 for false and any other value for true.
                        if(videopass==0){
                            downloadedDetailBean.setVideopass(false);
                        }else{
                            downloadedDetailBean.setVideopass(true);
                        }
                        if(hasqa==0){
                            downloadedDetailBean.setHasqa(false);
                        }else{
                            downloadedDetailBean.setHasqa(true);
                        }
                        if(isfinished==0){
                            downloadedDetailBean.setIsfinish(false);
                        }else{
                            downloadedDetailBean.setIsfinish(true);
                        }
                        // The stored total length comes from the download manager, not from the
                        // row.
                        downloadedDetailBean.setTotalLength(mDownloadManager.getFileSize(downloadUrl));

                        downloadedDetailBean.setCwId(cwId);
                        downloadedDetailBean.setChapterId(chapterid);
                        // Whether the file is present decides the list: present gives status 2 and
                        // the finished list, otherwise the unfinished list, whatever the
                        // isfinished column says.
                        boolean hasDownloaded = FileUtil.isHasDownloaded(mContext,
                                UserInfor.getInstance().getUserid(), cwId);
                        PrintLog.d("DownloadedDetailLFView","cwId"+cwId);
                        PrintLog.d("DownloadedDetailLFView","hasDownloaded"+hasDownloaded);

                        // Both lists keep the query's ascending position order, which toRefresh's
                        // insertion depends on.
                        if (hasDownloaded) {
                            downloadedDetailBean.setStatus(2);
                            downloadedList.add(downloadedDetailBean);
                        } else {
                            downloadingList.add(downloadedDetailBean);
                        }
                    }
                    // Only unfinished items are registered with the manager, keyed by URL with
                    // their cache path, so later getStatus, switchStatus and startAll calls can
                    // find them.
                    addAndInitTask(downloadingList);
                } catch (Exception e) {
                    PrintLog.d("DownloadedDetailLFView","exception:"+e.toString());
                } finally {
                    if (sqLiteDatabase != null) {
                        sqLiteDatabase.close();
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Runs even when the query throws, so the dialog is closed and the screen gets
                    // whatever rows were read before the failure.
                    Message message = handler.obtainMessage();
                    message.what = GETDATAFINISH;
                    message.obj = new List[]{downloadingList, downloadedList};
                    handler.sendMessage(message);
                }
            }
        }.start();
    }


    /**
     * Registers each bean's URL and cache path with the download manager, one call per bean, in
     * list order.
     */
    private void addAndInitTask(List<DownloadedDetailBean> downloadedDetailBeans) {
        for (DownloadedDetailBean downloadedDetailBean : downloadedDetailBeans) {
            String thisUrl = downloadedDetailBean.getUrl();
            String cachepath = downloadedDetailBean.getCachepath();

            mDownloadManager.addAndInitTask(thisUrl,cachepath);
        }
    }

    /**
     * With enable false the list, bars and select/delete buttons lose their listeners, while the
     * toolbar back and right-button listeners are set again each time.
     */
    private void regEvent(boolean enable) {
        if (mListView != null)
            mListView.setOnItemClickListener(enable ? this : null);

        if (mRl1 != null)
            mRl1.setOnClickListener(enable ? this : null);
        if (mRl2 != null)
            mRl2.setOnClickListener(enable ? this : null);
        if (mTvAllSelect != null)
            mTvAllSelect.setOnClickListener(enable ? this : null);

        if (mTvDelete != null)
            mTvDelete.setOnClickListener(enable ? this : null);
        // Back from the toolbar goes through close() so mIsFinish is set before finishing.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });

        mRightRltv.setOnClickListener(this);
    }

    /**
     * Created while the screen is constructed on the main thread, so its messages run on the main
     * thread and it is the one place the worker threads' results reach the views and the shared
     * lists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GETDATAFINISH:
                    // The lists are emptied before the rows are added, so a reload never
                    // duplicates rows.
                    mDownloadingList.clear();
                    mDownloadingList.addAll(((List[]) msg.obj)[0]);
                    mDownloadedList.clear();
                    mDownloadedList.addAll(((List[]) msg.obj)[1]);
                    DZZWTools.dismissDialog(null);
                    // With no rows left in either list, for example after deleting every item, the
                    // screen finishes itself.
                    if(mDownloadingList.size()+mDownloadedList.size() == 0){
                        close();
                    }
                    // Only with unfinished items is the start/pause bar set from the manager's
                    // statuses; otherwise it keeps its last state and updateData hides it.
                    if (mDownloadingList.size() != 0) {
                        checkStatus(1);
                    }
                    Log.d(TAG, "mDownloadingList.size():" + mDownloadingList.size());
                    updateData();
                    break;

                case REGETMESSAGE:
                    PrintLog.d("DownloadedDetailLFView","下载完成咯:");
                    getDataFromDB();
                    DZZWTools.dismissDialog(null);
                    break;

                case REGETMESSAGETWO:
                    // Follows toDelete: reloads from the database, forces NORMAL mode without a
                    // refresh of its own because GETDATAFINISH will call updateData, and closes
                    // the delete wait dialog.
                    isDeletee = true;
                    getDataFromDB();
                    switchMode2();
                    dismissDialog();
                    break;

                case SWITCHBUTTON:
                    switchButton();
                    break;
            }
        }
    };
    /**
     * Empty until getTitleFromDb reads the studentno column; passed to the adapter and to the
     * study screen.
     */
    private String mStudentNo="";
    /**
     * Set by close(); the validation callback returns early when it is true so no toast or
     * navigation follows a finished screen.
     */
    private boolean mIsFinish = false;
    private static final String TAG = "DownloadedDetailLFView";

    /**
     * Works out the "start all / pause all" state. The result starts as START and turns to STOP at
     * the first unfinished-list entry whose manager status is STOP or FAIL. If the unfinished list
     * is null or empty, the result is START. Type 1 applies either result.
     * Type 2 applies only START, so waiting or downloading callbacks can switch the bar to "pause
     * all" but never back.
     */
    public void checkStatus(int type) {
        int ret;
        // Example: three unfinished items with statuses downloading, stopped, waiting give STOP at
        // the second item, so type 1 shows start-all and type 2 changes nothing.
        if (mDownloadingList != null && mDownloadingList.size() > 0) {
            synchronized (mDownloadingList) {
                ret = START;
                for (Iterator<DownloadedDetailBean> iterator = mDownloadingList.iterator(); iterator.hasNext(); ) {
                    DownloadedDetailBean bean = iterator.next();
                    String url = bean.getUrl();
                    DownloadManager.DownloadStatus status = mDownloadManager.getStatus(url);
                    if (DownloadManager.DownloadStatus.STOP == status || DownloadManager.DownloadStatus.FAIL == status) {
                        ret = STOP;
                        break;
                    }
                }
            }
        } else {
            ret = START;
        }
        // Any type other than 1 or 2 computes the result but changes nothing.
        if (type == 1) {
            show(ret);
        } else if (type == 2) {
            if (ret == START) {
                show(ret);
            }
        }

    }


    //////////////////////////////////////////////////////////////////////
    @Override
    public void startProgress(String url, int mark) {
        // The mark argument becomes the row position that the listener later uses to find the
        // visible row, and each call registers a new listener for that URL.
        mDownloadManager.setOnFileDownloadStatusListener(url, new FileDownloadStatus(this, mark));
    }

    /**
     * Turns the five download callbacks into marks 1 to 5 for updateProgressPartly: waiting,
     * downloading, paused, completed, failed.
     */
    private static class FileDownloadStatus implements OnFileDownloadStatusListener {
        private int mPosition;
        /**
         * A weak reference, so the listener held by the download manager does not keep the screen
         * reachable; after it is collected the callbacks do nothing.
         */
        private WeakReference<DownloadedDetailLFView> mOrigin;

        public FileDownloadStatus(DownloadedDetailLFView origin, int position) {
            mOrigin = new WeakReference<>(origin);
            this.mPosition = position;
        }

        /**
         * Returns null when no screen was given or it has been collected.
         */
        private DownloadedDetailLFView getOrigin() {
            return mOrigin != null ? mOrigin.get() : null;
        }

        @Override
        public void onFileDownloadStatusWaiting(DownloadFileInfo downloadFileInfo) {
            if (getOrigin() != null)
                getOrigin().updateProgressPartly(1, downloadFileInfo, mPosition);
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo) {
            if (getOrigin() != null)
                getOrigin().updateProgressPartly(2, downloadFileInfo, mPosition);
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            if (getOrigin() != null)
                getOrigin().updateProgressPartly(3, downloadFileInfo, mPosition);
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            if (getOrigin() != null)
                getOrigin().updateProgressPartly(4, downloadFileInfo, mPosition);
        }

        @Override
        public void onFileDownloadStatusFailed(DownloadFileInfo downloadFileInfo) {
            if (getOrigin() != null)
                getOrigin().updateProgressPartly(5, downloadFileInfo, mPosition);
        }
    }

    /**
     * Moves a completed download from the unfinished list into the finished list at its sorted
     * place. The insertion index counts finished items with position up to the completed one,
     * stopping at the first larger one. Example: finished positions 1, 4, 7 and a completed item
     * at position 5 give index 2, between 4 and 7. Empty or unknown URLs change nothing.
     */
    private synchronized void toRefresh(String url) {
        if (TextUtils.isEmpty(url))
            return;
        for (int i = 0; i < mDownloadingList.size(); i++) {
            DownloadedDetailBean downloadedDetailBean = mDownloadingList.get(i);
            String thisUrl = downloadedDetailBean.getUrl();
            int position = downloadedDetailBean.getPosition();
            if (url.equals(thisUrl)) {
                mDownloadingList.remove(downloadedDetailBean);
                // The count is only right because the finished list stays in ascending position
                // order from the query and from earlier insertions.
                int num = 0;
                for(int i1=0;i1<mDownloadedList.size();i1++){
                    DownloadedDetailBean bean = mDownloadedList.get(i1);
                    int position1 = bean.getPosition();
                    if(position1<=position){
                        num++;
                    }else{
                        break;
                    }
                }
                // Removing and then breaking right away means the loop index is never used after
                // the list shrinks.
                mDownloadedList.add(num,downloadedDetailBean);
                updateData();
                break;
            }
        }

    }

    /**
     * Updates only a row that is on screen, writing to its holder directly instead of asking the
     * adapter to rebuild; rows outside the visible range are left for the next updateData.
     */
    private void updateProgressPartly(int mark, DownloadFileInfo downloadFileInfo, int position) {
        int firstItem = mListView.getFirstVisiblePosition();
        int lastItem = mListView.getLastVisiblePosition();
        if ((position >= firstItem) && (position <= lastItem)) {
            // List children are counted from the first visible row, so with first visible 3 and
            // position 5 the row is child 2.
            View view = mListView.getChildAt(position - firstItem);
            if (view.getTag() instanceof DownloadedDetailAdapter.Holder) {
                DownloadedDetailAdapter.Holder holder = (DownloadedDetailAdapter.Holder) view.getTag();
                long downloadSize = downloadFileInfo.getDownloadSize();
                long fileSize = downloadFileInfo.getFileSize();
                int progress = downloadFileInfo.getProgress();
                String url = downloadFileInfo.getUrl();
                String downloadSizeS = FileUtil.FormetFileSize(downloadSize);
                String fileSizeS = FileUtil.FormetFileSize(fileSize);
                holder.mPb.setProgress(progress);
                // A zero file size, as before the size is known, shows a zero-over-zero label
                // instead of two formatted sizes.
                if(fileSize==0){
                    holder.mTvpb.setText("0.00M/0.00M");
                }else{
                    holder.mTvpb.setText(downloadSizeS + "/" + fileSizeS);
                }
                PrintLog.d(TAG,"mark:"+mark);
                // Waiting and downloading call checkStatus with type 2, so they can only switch
                // the bar to pause-all. Paused and failed force start-all at once.
                switch (mark) {
                    case 1://等待中
                        holder.mTvstatus2.setText("等待中");
                        checkStatus(2);
                        break;

                    case 2://下载中
                        holder.mTvstatus2.setText("下载中");
                        checkStatus(2);
                        break;

                    case 3://已暂停
                        holder.mTvstatus2.setText("已暂停");
                        show(STOP);
                        break;

                    // A completed item is moved to the finished list through toRefresh, which
                    // redraws the whole list; the row's text is not updated here.
                    case 4://完成
                        toRefresh(url);
                        break;

                    case 5://失败
                        holder.mTvstatus2.setText("已暂停");
                        show(STOP);
                        break;
                }
            }
        }
    }

    /**
     * Handles the screen's bars and buttons plus the buttons of the delete and mobile-network
     * dialogs, which set this screen as their click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lfview_downloadeddetail_rl1://下载列表
                switchListState();
                break;
            case R.id.lfview_downloadeddetail_rl2://全部开始
                stopOrStart();
                break;
            case R.id.lfview_downloadeddetail_check_all://全选
                toSelectAll();
                break;
            case R.id.lfview_downloadeddetail_delete://删除
                toShowDeleteDialog();
                Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程-下载管理-下载详情页","click-删除","");
                break;
            case R.id.text_cancle:
                DialogUtil.getInstance().dismiss();
                break;
            // Falls through, so both toolbar right-side ids toggle between NORMAL and DELETE mode.
            case R.id.bb_toolbar_right_rl_tv://进入删除模式

            case R.id.bb_toolbar_right_rl:
                switchMode();
                break;

            // The delete runs on a new thread because it does database work; toDelete reports back
            // through the handler, which closes the wait dialog shown here.
            case R.id.dialog_clearcw_confirm://确定删除
                DialogUtil.getInstance().dismiss();
                showWaitDialog(mContext);
                new Thread(){
                    @Override
                    public void run() {
                        toDelete();
                    }
                }.start();
                break;
            case R.id.dialog_clearcw_cancle://取消删除
                DialogUtil.getInstance().dismiss();
                break;

        }
    }

    /**
     * Builds a confirmation whose count is the sum of both selection lists; its cancel and confirm
     * buttons come back to onClick.
     */
    private void toShowDeleteDialog() {
        View dialog = View.inflate(mContext, R.layout.dialog_clearcw, null);
        TextView tvCancle = dialog.findViewById(R.id.dialog_clearcw_cancle);
        TextView tvConfirm = dialog.findViewById(R.id.dialog_clearcw_confirm);
        TextView tvMessage = dialog.findViewById(R.id.dialog_clearcw_message);
        tvMessage.setText("确定要删除该"+(mDownloadingDeleteList.size()+mDownloadedDeleteList.size())+"项吗?"+"\n"
                +"同时也会删除本地文件。");
        tvCancle.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        DialogUtil.getInstance().creatAlertDialog(mContext, dialog, 266, 171);
    }

    /**
     * Selection lists are cleared first so selecting all never adds an item twice; the checked
     * flags on the beans are what the adapter draws.
     */
    private void toSelectAll() {
        mDownloadedDeleteList.clear();
        mDownloadingDeleteList.clear();

        // When everything is already selected, the same button unchecks every item and leaves both
        // selection lists empty.
        if(mIsCheckAll){
            for(int i=0;i<mDownloadingList.size();i++){
                mDownloadingList.get(i).setIsChecked(false);
            }
            for(int i1=0;i1<mDownloadedList.size();i1++){
                mDownloadedList.get(i1).setIsChecked(false);
            }
        }else{
            mDownloadedDeleteList.addAll(mDownloadedList);
            mDownloadingDeleteList.addAll(mDownloadingList);
            for(int i=0;i<mDownloadingList.size();i++){
                mDownloadingList.get(i).setIsChecked(true);
            }
            for(int i1=0;i1<mDownloadedList.size();i1++){
                mDownloadedList.get(i1).setIsChecked(true);
            }
        }
        updateData();
        switchButton();
    }

    /**
     * Sets the delete button and select-all label from the selection size. With none selected, the
     * button is grey, unclickable and reads plain. Otherwise it shows the count, for example 2 of
     * 5 selected gives a count of 2 and the select-all label stays. When the count equals both
     * lists' sizes together, the label turns to cancel-all and mIsCheckAll becomes true.
     */
    public void switchButton(){
        if(mDownloadedDeleteList.size()+mDownloadingDeleteList.size() == 0){
            mTvDelete.setText("删除");
            mTvDelete.setBackgroundColor(Color.parseColor("#A0A0A0"));
            mTvDelete.setClickable(false);
            mTvAllSelect.setText("全选");
            mIsCheckAll = false;
        }else{
            mTvDelete.setText("删除("+(mDownloadingDeleteList.size()+mDownloadedDeleteList.size())+")");
            mTvDelete.setBackgroundResource(R.drawable.selecter_bt_cache_start);
            mTvDelete.setClickable(true);
            if(mDownloadingDeleteList.size()+mDownloadedDeleteList.size()==
                    mDownloadedList.size()+mDownloadingList.size()){
                mTvAllSelect.setText("取消全选");
                mIsCheckAll = true;
            }else{
                mTvAllSelect.setText("全选");
                mIsCheckAll = false;
            }
        }
    }

    /**
     * Leaves DELETE mode without calling updateData or switchButton; the reload that follows a
     * delete refreshes both when its data arrives.
     */
    public void switchMode2(){
        for(int i=0;i<mDownloadingDeleteList.size();i++){
            mDownloadingDeleteList.get(i).setIsChecked(false);
        }
        for(int i=0;i<mDownloadedDeleteList.size();i++){
            mDownloadedDeleteList.get(i).setIsChecked(false);
        }
        mDownloadedDeleteList.clear();
        mDownloadingDeleteList.clear();
        mMode = NORMAL;
        mLl.setVisibility(View.GONE);
        mRighttv.setText(AppUtil.getString(R.string.downloaded_delete));
    }
    /**
     * Toggles between NORMAL and DELETE mode. Every previously selected item is unchecked and both
     * selection lists are emptied either way, so a selection never carries over from one entry
     * into DELETE mode to the next.
     */
    public void switchMode() {
        for(int i=0;i<mDownloadingDeleteList.size();i++){
            mDownloadingDeleteList.get(i).setIsChecked(false);
        }
        for(int i=0;i<mDownloadedDeleteList.size();i++){
            mDownloadedDeleteList.get(i).setIsChecked(false);
        }
        mDownloadedDeleteList.clear();
        mDownloadingDeleteList.clear();
        // Entering DELETE mode shows the select/delete bar and changes the toolbar text to cancel;
        // leaving does the reverse.
        if(mMode == NORMAL){
            mMode = DELETE;
            mLl.setVisibility(View.VISIBLE);
            mRighttv.setText(AppUtil.getString(R.string.downloaded_cancel));
        }else{
            mMode = NORMAL;
            mLl.setVisibility(View.GONE);
            mRighttv.setText(AppUtil.getString(R.string.downloaded_delete));
        }
        updateData();
        switchButton();
    }
    /**
     * Maps a row position to a list item. With the section open, rows 0 up to the unfinished count
     * minus one are unfinished items, and finished items start one row after the last unfinished
     * one. Example: three unfinished items and position 5 give finished index 1. With it closed,
     * finished items start at row 1. The row between the sections, or row 0 when closed, matches
     * no branch and is ignored.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In DELETE mode a click toggles the item's checked flag and its membership in the
        // matching selection list.
        if(mMode == DELETE){
            DownloadedDetailBean detailBean = null;
            if(mListStatus == OPEN){
                if(position<mDownloadingList.size()){
                    detailBean = mDownloadingList.get(position);
                    if(detailBean.isChecked()){
                        detailBean.setIsChecked(false);
                        mDownloadingDeleteList.remove(detailBean);
                    }else{
                        detailBean.setIsChecked(true);
                        mDownloadingDeleteList.add(detailBean);
                    }
                }else if(position>mDownloadingList.size()){
                    // The minus one skips the single row that comes between the unfinished and
                    // finished rows.
                    detailBean = mDownloadedList.get(position-mDownloadingList.size()-1);
                    if(detailBean.isChecked()){
                        detailBean.setIsChecked(false);
                        mDownloadedDeleteList.remove(detailBean);
                    }else{
                        detailBean.setIsChecked(true);
                        mDownloadedDeleteList.add(detailBean);
                    }
                }
            }else if(mListStatus == CLOSE){
                // Row 0 is skipped in the closed state; finished items start at row 1.
                if(position>0){
                    detailBean = mDownloadedList.get(position-1);
                    if(detailBean.isChecked()){
                        detailBean.setIsChecked(false);
                        mDownloadedDeleteList.remove(detailBean);
                    }else{
                        detailBean.setIsChecked(true);
                        mDownloadedDeleteList.add(detailBean);
                    }
                }
            }
            // Only a click that hit an item refreshes the buttons and the list.
            if(detailBean != null){
                switchButton();
                updateData();
            }
        }else{
            // In NORMAL mode every action first goes through isAbleStudy; mStatus records which
            // action its success path should take.
            if (mListStatus == OPEN) {
                if (position < mDownloadingList.size()) {
                    DownloadedDetailBean downloadedDetailBean = mDownloadingList.get(position);
                    String url = downloadedDetailBean.getUrl();
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }
                    mStatus = DOWNLOADSTATUS;
                    isAbleStudy(null,position);

                } else if (position > mDownloadingList.size()) {
                    // Finished items are opened for study rather than downloaded.
                    DownloadedDetailBean downloadedDetailBean = mDownloadedList.get(position - mDownloadingList.size() - 1);
                    mStatus = STUDYSTATUS;
                    isAbleStudy(downloadedDetailBean,0);
                }
            } else if (mListStatus == CLOSE) {
                if (position > 0) {
                    DownloadedDetailBean downloadedDetailBean = mDownloadedList.get(position - 1);
                    mStatus = STUDYSTATUS;
                    isAbleStudy(downloadedDetailBean,0);
                }
            }
        }

    }

    /**
     * Lets switchStatus handle the URL first; only when it returns false is the task added again
     * with its cache path.
     */
    private void startItem(int position) {
        DownloadedDetailBean downloadedDetailBean = mDownloadingList.get(position);
        String url = downloadedDetailBean.getUrl();
        String partPath = downloadedDetailBean.getPartPath();
        // Its boolean result decides whether addTask is called for this URL.
        boolean b = mDownloadManager.switchStatus(url);
        if (!b) {
            String cachepath = downloadedDetailBean.getCachepath();
            mDownloadManager.addTask(url, cachepath);
        }
    }
    /**
     * Starts or switches one unfinished item after validation. It stops quietly when there is no
     * network or the position no longer exists, since the list may have been reloaded while the
     * request was in flight.
     */
    private void judgeNetwork(final int position) {
        if (!NetUtil.isNetWorkEnable(mContext)) {
            DZZWTools.showToast(mContext, "请先连接网络", Toast.LENGTH_SHORT);
            return;
        }
        DownloadedDetailBean downloadedDetailBean = null;
        if (mDownloadedList == null)
            return;
        // Locked on the list, as checkStatus is, while reading by index.
        synchronized (mDownloadingList) {
            if (position < mDownloadingList.size()) {
                downloadedDetailBean = mDownloadingList.get(position);
            }
        }
        if (downloadedDetailBean == null)
            return;
        String url = downloadedDetailBean.getUrl();
        DownloadManager.DownloadStatus status = mDownloadManager.getStatus(url);
        // An item already downloading goes straight to startItem with no network prompt.
        if (DownloadManager.DownloadStatus.DOWNLOADING.equals(status)) {
            startItem(position);
        } else {
            // On a mobile network without mobile downloads allowed, the user must confirm first;
            // the cancel button's id is handled in onClick, which only closes the dialog.
            if (!Control.isCanMobileDownload() && NetUtil.isMobileNet(mContext)) {
                View dialog = View.inflate(mContext, R.layout.dialog_exit, null);
                TextView cancle = dialog.findViewById(R.id.text_cancle);
                TextView confirm = dialog.findViewById(R.id.text_confirm);
                TextView title = dialog.findViewById(R.id.dialog_hint);
                TextView m = dialog.findViewById(R.id.text_m);
                title.setText("提示");
                m.setText("您当前处于非wifi网络环境下，继续使用可能产生流量");
                cancle.setOnClickListener(DownloadedDetailLFView.this);
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtil.getInstance().dismiss();
                        startItem(position);
                    }
                });
                DialogUtil.getInstance().creatAlertDialog(mContext, dialog, 266, 159);
            } else {
                startItem(position);
            }
        }
    }

    /**
     * Flips the unfinished section between open and closed and redraws with updateData.
     */
    private void switchListState() {
        if (mListStatus == OPEN) {
            mListStatus = CLOSE;
            updateData();
        } else {
            mListStatus = OPEN;
            updateData();
        }
    }

    /**
     * While downloads are treated as running, a click pauses every unfinished URL at once with no
     * validation. Otherwise starting all must first pass isAbleStudy, which calls toStartAll on
     * success.
     */
    private void stopOrStart() {
        // The bar's icon and label are set here before stopAll; the paused callbacks later set the
        // same state again through show(STOP).
        if (mAllDownloadStatus == START) {
            mStartOrStopList.clear();
            for (int i = 0; i < mDownloadingList.size(); i++) {
                DownloadedDetailBean downloadingBean = mDownloadingList.get(i);
                String url = downloadingBean.getUrl();
                mStartOrStopList.add(url);
            }
            mAllDownloadStatus = STOP;
            mIvPlay.setImageResource(R.drawable.start);
            mTvPlay.setText("全部开始");
            mDownloadManager.stopAll(mStartOrStopList);

            Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程-下载管理-下载详情页","click-全部暂停","");
        } else {
            // Position 0 is passed but the start-all branch of the callback does not use it.
            mStatus = DOWNLOADALLSTATUS;
            isAbleStudy(null,0);
        }

    }

    /**
     * Runs only after validation succeeds; starts every unfinished URL in one call and switches
     * the bar to the pause-all state first.
     */
    private void toStartAll() {
        mStartOrStopList.clear();
        for (int i = 0; i < mDownloadingList.size(); i++) {
            DownloadedDetailBean downloadingBean = mDownloadingList.get(i);
            String url = downloadingBean.getUrl();
            mStartOrStopList.add(url);
        }
        mAllDownloadStatus = START;
        mIvPlay.setImageResource(R.drawable.stop);
        mTvPlay.setText("全部暂停");
        mDownloadManager.startAll(mStartOrStopList);
        Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程-下载管理-下载详情页","click-全部开始","");
    }

    /**
     * Shared by checkStatus and the progress callbacks; START shows the stop icon with the
     * pause-all label, STOP the start icon with the start-all label, and any other value is
     * ignored.
     */
    public void show(int state) {
        if (state == START) {
            mAllDownloadStatus = START;
            mIvPlay.setImageResource(R.drawable.stop);
            mTvPlay.setText("全部暂停");
        } else if (state == STOP) {
            mAllDownloadStatus = STOP;
            mIvPlay.setImageResource(R.drawable.start);
            mTvPlay.setText("全部开始");
        }
    }

    /**
     * Runs on a worker thread. Each selected item's row is removed from the database, all their
     * URLs go to the manager in one call, and the selection is cleared. The reload is then posted
     * with a 500 ms delay through the handler.
     */
    private void toDelete() {
        mDeleteList.clear();
        synchronized (mDownloadingDeleteList) {
            for (int i = 0; i < mDownloadingDeleteList.size(); i++) {
                DownloadedDetailBean bean = mDownloadingDeleteList.get(i);
                toDelete(bean);
                String url = bean.getUrl();
                mDeleteList.add(url);
            }
        }
        synchronized (mDownloadedDeleteList) {
            for (int i = 0; i < mDownloadedDeleteList.size(); i++) {
                DownloadedDetailBean bean = mDownloadedDeleteList.get(i);
                toDelete(bean);
                String url = bean.getUrl();
                mDeleteList.add(url);
            }
        }
        // Both unfinished and finished selections go to the manager, so deleting removes the row
        // and also hands the URL to deleteMultiTasks.
        mDownloadManager.deleteMultiTasks(mDeleteList);
        mDownloadingDeleteList.clear();
        mDownloadedDeleteList.clear();
        // REGETMESSAGETWO reloads the lists, returns to NORMAL mode and closes the wait dialog on
        // the main thread.
        Message message = handler.obtainMessage();
        message.what = REGETMESSAGETWO;
        handler.sendMessageDelayed(message,500);
    }

    /**
     * A row is deleted by its cwId, scoped to the current user and course in toDeletDB.
     */
    private void toDelete(DownloadedDetailBean bean) {
        String cwId = bean.getCwId();
        toDeletDB(cwId);
    }

    /**
     * Removes the rows for this user, course and cwId; the number removed is only logged, and
     * exceptions are logged, not rethrown.
     */
    private void toDeletDB(String cwId) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();

            int delete = sqLiteDatabase.delete("downloaded_detail"
                    , "userID = ? and courseID = ? and cwID = ?"
                    , new String[]{UserInfor.getInstance().getUserid(), mCourseid, cwId});

            PrintLog.d("DownloadedDetailLFView","delete:"+cwId +"::"+ delete);
        } catch (Exception e) {
            PrintLog.d("DownloadedDetailLFView","EXCEPTION2:"+e.toString());
        }finally{
            sqLiteDatabase.close();
        }
    }

    /**
     * Opens a finished item for study; a null bean does nothing.
     */
    private void openMedia(DownloadedDetailBean bean) {
        if(bean != null){
            String cwId = bean.getCwId();
            String cachepath = bean.getCachepath();
            String cwName = bean.getCwName();
            String pathnojd = bean.getPathnojd();
            // If the stored file path no longer exists, another row for the same user and cwId
            // with an existing file is tried before giving up with a toast.
            if(!new File(cachepath).exists()){
                UserInfor instance = UserInfor.getInstance();
                String userid = instance.getUserid();
                cachepath = toGetNewPath(userid, cwId);
                if(TextUtils.isEmpty(cachepath)){
                    DZZWTools.showToast(mContext,"您缓存的课程不存在,请删除后重新缓存",Toast.LENGTH_SHORT);
                    return;
                }
            }
            // The type comes from the file path, and an empty result stops with a toast before any
            // screen is opened.
            String dispatchType = dispatchStudyType(cachepath);
            if(TextUtils.isEmpty(dispatchType)){
                AlertUtil.showToast("课件类型异常：未知的课件类型");
                return;
            }
            // Carries the row's study flags and the student number into DispatchBbStudy, with no
            // local cw id and a fixed source tag.
            VideoParams videoParams = new VideoParams();
            videoParams.mCwidStyle = dispatchType;
            videoParams.mCourseId = mCourseid;
            videoParams.mStudentNo = mStudentNo;
            videoParams.mPathNo = pathnojd;
            videoParams.mCwid = cwId;
            videoParams.mCwidName = cwName;
            videoParams.mFinish = bean.isfinish();
            videoParams.mHasqa = bean.isHasqa();
            videoParams.mVideopass = bean.isVideopass();
            videoParams.mCwidLocal = null;
            videoParams.mComFrom = "flag_from_download_detail";
            DispatchBbStudy.dispatchStudyAndEntry(mContext,videoParams);
        }
    }
    /**
     * Decides the study type from the path's ending only: ".mp4" gives video, any other non-empty
     * path gives pdf, and an empty or null path gives null.
     */
    private String dispatchStudyType(String downloadUrl) {
        if(TextUtils.isEmpty(downloadUrl)){
            return null;
        }else if(downloadUrl.endsWith(".mp4")){
            return "video";
        }else{
            return "pdf";
        }
    }
    /**
     * 课程有效性验证
     */
    private void isAbleStudy(final DownloadedDetailBean downloadedDetailBean, final int position) {
        // Asks the server about the course before an action runs. The request carries the user's
        // card number and the course id; the flags in a resultstate 1 reply decide between a toast
        // and the action picked by mStatus. The bean is used only for STUDYSTATUS and the position
        // only for DOWNLOADSTATUS.
        DZZWTools.showWaitDialog(mContext);
        UserInfor userInfor = UserInfor.getInstance();
        EntityBean entityBean = new EntityBean();
        entityBean.set("cardno", userInfor.getUsersfzh());
        entityBean.set("courseid", mCourseid);

        EntityBean dataRequest = new EntityBean();
        dataRequest.set("bean", entityBean);
        DZZWTools.showWaitDialog(mContext);
        // onFinished is where the wait dialog is closed, for success and error alike.
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_course_sTrainResDirStructBean", dataRequest, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String method, String url, Object result) {
                // After close() nothing more is done, so no toast or navigation follows a finished
                // screen.
                if(mIsFinish){
                    return;
                }
                boolean isClose;
                boolean isAbleStudy;//课程当前是否可学
                boolean isAbleDelayCourse;//是否可延期完课
                boolean isAbleSignUp;//当前课程是否可报名
                boolean isSingUpTrain;
                boolean isPassS;
                EntityBean entityBean = (EntityBean) result;
                // A null result or a resultstate other than 1 ends the callback with no message.
                if (entityBean != null) {
                    int resultCode = entityBean.getInt("resultstate");
                    if (resultCode == 1) {
                        EntityBean result1 = entityBean.getBean("result");
                        isSingUpTrain = result1.getBoolean("issinguptrain");
                        isAbleStudy = result1.getBoolean("isablestudy");
                        isClose = result1.getBoolean("isclose");
                        isAbleSignUp = result1.getBoolean("isablesignup");
                        isAbleDelayCourse = result1.getBoolean("isabledelaycourse");

                        EntityBean traindirstruct = result1.getBean("traindirstruct");
                        isPassS = traindirstruct.getBoolean("ispass",false);
                        // A closed course only shows a toast, whatever the other flags say.
                        if(isClose){
                            DZZWTools.showToast(mContext,mContext.getString(R.string.download_course_yxj),Toast.LENGTH_SHORT);
                        }else{
                            // When the course can't be studied, one toast is picked from
                            // signed-up, no extension, no sign-up and the pass flag; for example a
                            // signed-up user who has passed and can neither extend nor sign up
                            // gets the same toast as the general case.
                            if(!isAbleStudy){//不可学
                                if(isSingUpTrain && !isAbleDelayCourse && !isAbleSignUp){
                                    if(isPassS){
                                        DZZWTools.showToast(mContext,mContext.getString(R.string.course_state_is_gq),Toast.LENGTH_SHORT);
                                    }else{
                                        DZZWTools.showToast(mContext,mContext.getString(R.string.download_course_ygb_),Toast.LENGTH_SHORT);
                                    }
                                }else{
                                    DZZWTools.showToast(mContext,mContext.getString(R.string.course_state_is_gq),Toast.LENGTH_SHORT);
                                }
                            }else{
                                // Only here, with the course closed flag false and study allowed,
                                // is the action chosen by mStatus carried out.
                                if(mStatus == DOWNLOADSTATUS){
                                    judgeNetwork(position);
                                }else if(mStatus == STUDYSTATUS){
                                    openMedia(downloadedDetailBean);
                                }else if(mStatus == DOWNLOADALLSTATUS){
                                    toStartAll();
                                }
                            }
                        }
                    }
                }
            }

            // Any request failure shows the same toast and runs no action.
            @Override
            public void onError(String method, String url, Throwable e, boolean isNetError) {
                DZZWTools.showToast(mContext, mContext.getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
            }

            // Called for both outcomes, so the wait dialog is always closed.
            @Override
            public void onFinished(String method, String url) {
                DZZWTools.dismissDialog(null);
            }
        });
    }
    /**
     * Looks at only the first row for this user and cwId, in any course, and returns its cache
     * path when that file exists. It returns null when there is no row, the file is missing or the
     * query throws.
     */
    public String toGetNewPath(String userid, String cwid) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = dbHelper.getWritableDatabase();
            // The query has no course filter, so the row can come from another course with the
            // same lesson id.
            cursor = sqLiteDatabase.rawQuery("select * from downloaded_detail where userID = ? and cwID = ? "
                    ,new String[]{userid,cwid});
            if (cursor.moveToNext()) {
                String cachepath= cursor.getString(cursor.getColumnIndex("cachepath"));
                if(new File(cachepath).exists()){
                    return cachepath;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(sqLiteDatabase != null){
                sqLiteDatabase.close();
            }
            if(cursor != null){
                cursor.close();
            }
        }
        return null;
    }


    /**
     * The layout set here must contain every view id that initView looks up.
     */
    @Override
    public int getContentViewId(Bundle args) {
        return R.layout.lfview_downloadeddetail;
    }

    /**
     * Used only around deletion, apart from the DZZWTools wait dialog used for loading and
     * validation. The dialog is created lazily and shown only when not already showing; exceptions
     * are printed and ignored.
     */
    private void showWaitDialog(Context context) {
        try {
            if (mWaitDialog == null) {
                synchronized (DZZWTools.class) {
                    if (mWaitDialog == null)
                        mWaitDialog = new DownLoadDetailDialog(context);
                }
            }
            if (!mWaitDialog.isShowing()) {
                mWaitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Dismisses the delete wait dialog and drops it, so the next showWaitDialog builds a fresh
     * one.
     */
    private void dismissDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }
    /**
     * The only place mIsFinish becomes true; used by the back button and when both lists come back
     * empty.
     */
    private void close() {
        mIsFinish = true;
        finish();
    }
    /**
     * Asks the adapter to shut down its cache task once the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mAdapter != null){
            mAdapter.shutdownCacheTask();
        }
    }
}
