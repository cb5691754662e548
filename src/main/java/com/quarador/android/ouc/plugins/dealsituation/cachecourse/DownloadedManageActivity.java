/*
 * Shows the current user's downloaded courses as a list, with each course's item counts and size,
 * and lets the user open a course, delete one course or clear them all. A load runs on an io
 * thread through getDataFromDB, getDataFromDBio and toGetDownLoadNumber, then hands the rows to
 * toShow on the main thread; toShow also rebuilds mCourseList so list positions map to course IDs.
 * Deletion goes through toDeleteCourse: it collects detail rows, stops their downloads, deletes
 * the rows and their tasks, then reloads. A finished download triggers a reload through a weakly
 * held listener. A timer started in onStart shows free external storage once per second until
 * onStop.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedManageBean;
import com.quarador.android.ouc.model.DownloadedManageDeleteBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;
import com.quarador.filedownloader.OnFileDownloadSuccessListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 描述： 缓存课程--->下载管理
 */

public class DownloadedManageActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "DownloadedManageActivity";
    /**
     * Replaced each time initData runs, so a reload after the detail screen starts from a fresh,
     * empty adapter.
     */
    private DownloadedManageAdapter mAdapter;
    private RelativeLayout mRlbg;
    private ListView mLv;
    private Toolbar mToolbar;
    private RelativeLayout mRlRight;
    private TextView mTvRight;
    /**
     * Subscription of the free-space timer; onStart creates a new one each time, and onStop passes
     * the current one to mRxmanager.removeDisposable.
     */
    private Disposable mSdsubscribe;
    private TextView mTvSd;
    private RelativeLayout mRlSd;
    private Context mContext;
    /**
     * One helper shared by the main and io threads; each method here gets the database from it and
     * closes that database in its own finally block.
     */
    private DBHelper mDBHelper;
    /**
     * Fetched from DownloadService in initData; regEvent checks it for null before registering the
     * success listener.
     */
    private DownloadManager mDownloadManager;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.lfview_downloadedmanage;
    }

    /**
     * Course IDs in the adapter's row order, so position N maps to mCourseList.get(N); null until
     * the first load reaches toShow, and replaced as a whole rather than edited.
     */
    private List<String> mCourseList;
    /**
     * Only a result carrying this request code triggers the reload in onActivityResult.
     */
    private static final int REQ_MANAGE_DETAIL = 0x0A;// downloadedmanagedetaillfview 请求码
    private TextView mTv1;

    @Override
    public void initView() {
        // Set first because DBHelper, initData and every dialog below use it.
        mContext = this;
        mDBHelper = new DBHelper(mContext);
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.downloaded_title));
        setSupportActionBar(mToolbar);
        mTvRight = findViewById(R.id.iv_toolbar_right_tv);
        mTvRight.setText("清空");
        mRlRight = findViewById(R.id.bb_toolbar_right_rl_tv);
        mLv = findViewById(R.id.lfview_downloadedmanage_lv);
        mRlbg = findViewById(R.id.lfview_downloadedmanage_rlbg);
        mTv1 = findViewById(R.id.lfview_downloadedmanage_tv1);
        mTvSd = findViewById(R.id.lfview_downloadedmanage_bottom_tv);
        mRlSd = findViewById(R.id.lfview_downloadedmanage_bottom_rl);
        // initData must run before regEvent, because regEvent only registers the download listener
        // when mDownloadManager is already set.
        initData();
        regEvent(true);
        //google tracker
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-缓存课程-下载管理");
    }

    @Override
    protected void onStart() {
        // Runs on every return to the foreground, so the timer restarts after onStop has handed it
        // to mRxmanager.
        super.onStart();
        //时时显示sd卡剩余大小
        getSdRemain();
    }

    private void initData() {
        mDownloadManager = DownloadService.getDownloadManager();
        mAdapter = new DownloadedManageAdapter(mContext);
        // The ListView gets the new adapter at once, so old rows vanish until getDataFromDB fills
        // it.
        mLv.setAdapter(mAdapter);
        getDataFromDB(true);
    }

    private void regEvent(boolean isRegist) {
        mLv.setOnItemClickListener(this);
        mLv.setOnItemLongClickListener(this);
        mRlRight.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no manager, finished downloads do not refresh this list; it only reloads on user
        // actions.
        if (mDownloadManager != null) {
            mDownloadManager.setOnFileDownloadSuccessListener(new FileDownloadSuccessListener(this));
        }
    }

    /**
     * isShowDialog is true for loads the user starts and false for the download-success callback,
     * so background refreshes show no loading dialog.
     */
    public void getDataFromDB(final boolean isShowDialog) {
        Observable.create(new ObservableOnSubscribe<List<DownloadedManageBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<DownloadedManageBean>> e) throws Exception {
                List<DownloadedManageBean> list = getDataFromDBio();
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DownloadedManageBean>>() {
                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onComplete() {
                        dismissLoadingDialog();
                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with mRxmanager like the other subscriptions in this
                        // activity; the dialog opens before the io work starts.
                        mRxmanager.addDisposable(d);
                        if (isShowDialog) {
                            showLoadingDialog();
                        }
                    }
                    @Override
                    public void onNext(List<DownloadedManageBean> downloadedManageBeen) {
                        // Only onNext updates the UI; an error just closes the dialog and leaves
                        // the previous rows in place.
                        toShow(downloadedManageBeen);
                    }
                });
    }


    /**
     * Runs on an io thread. Builds the adapter rows; toShow derives mCourseList from them on the
     * main thread, so list position N in the adapter is course mCourseList.get(N). Any exception
     * yields an empty list, and the screen then shows its empty state. A finished download
     * reloads while a load may still run; both would use mDBHelper's one handle, which each load
     * closes, so the loads run one at a time.
     */
    private synchronized List getDataFromDBio() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<DownloadedManageBean> list = null;
        try {
            String userid = UserInfor.getInstance().getUserid();
            list = new ArrayList<>();
            // mCourseList is only replaced in toShow, on the main thread, together with the rows.
            db = mDBHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * from downloaded_course where userID = ? ", new String[]{userid});
            PrintLog.d(TAG, userid);
            while (cursor.moveToNext()) {
                DownloadedManageBean downloadedManageBean = new DownloadedManageBean();
                final String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
                downloadedManageBean.setCourseID(courseID);
                String courseName = cursor.getString(cursor.getColumnIndex("courseName"));
                downloadedManageBean.setCourseName(courseName);
                // The cover path is derived from IDs rather than read from the table; for example
                // user "u1" and course "c9" give VIDEO_DIR + "u1/c9.jpg".
                String path = FolderConstants.VIDEO_DIR + UserInfor.getInstance().getUserid() + "/" + courseID + ".jpg";
                downloadedManageBean.setImagePath(path);
                String teacherName = cursor.getString(cursor.getColumnIndex("teacherName"));
                // A null or empty teacher name falls back to the default label, so every row gets
                // a "讲师：" prefix.
                if (TextUtils.isEmpty(teacherName)) {
                    downloadedManageBean.setTeacher("讲师：默认讲师");
                } else {
                    downloadedManageBean.setTeacher("讲师：" + teacherName);
                }
                // Opens and closes its own database handle on mDBHelper while this method's cursor
                // is still iterating.
                toGetDownLoadNumber(downloadedManageBean, courseID);
                // A course with no downloaded_detail rows gets total "0" and is deleted from
                // downloaded_course instead of being shown. This is how a course emptied by
                // toDeleteItem drops off the list on the next load.
                if (Integer.parseInt(downloadedManageBean.getTotalNumber()) > 0) {
                    list.add(downloadedManageBean);
                } else {//删除空课程数据
                    toDeletEmptyDB(downloadedManageBean);
                }
            }
        } catch (Exception e) {
            // Rows gathered before the failure are dropped too, so the screen shows its empty
            // state.
            PrintLog.d(TAG, "exception:" + e.toString());
            list = new ArrayList<>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 删除downloaded_course表中数据条目数为0的条目
     *
     * @param downloadedManageBean downloadedmanagebean
     */
    private void toDeletEmptyDB(DownloadedManageBean downloadedManageBean) {
        SQLiteDatabase db = null;
        String courseid = downloadedManageBean.getCourseID();
        try {
            db = mDBHelper.getWritableDatabase();
            db.delete("downloaded_course", " userID = ? and courseID = ?", new String[]{UserInfor.getInstance().getUserid(), courseid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Runs on the main thread. With zero rows, the adapter keeps its old data but the ListView is
     * hidden, the empty background shows and the clear button becomes invisible. The free-space
     * bar shows in both cases.
     */
    private void toShow(List list) {
        List<String> courseList = new ArrayList<>();
        for (Object bean : list) {
            courseList.add(((DownloadedManageBean) bean).getCourseID());
        }
        // Assigned before the empty check, so an empty load also clears the IDs that click
        // handlers index into.
        mCourseList = courseList;
        if (list.size() == 0) {
            mRlRight.setVisibility(View.INVISIBLE);
            mRlbg.setVisibility(View.VISIBLE);
            mLv.setVisibility(View.GONE);
            mRlSd.setVisibility(View.VISIBLE);
        } else {
            mLv.setVisibility(View.VISIBLE);
            mRlbg.setVisibility(View.GONE);
            mRlRight.setVisibility(View.VISIBLE);
            mRlSd.setVisibility(View.VISIBLE);
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获得下载的课程个数           获得各个状况的个数
     *
     * @param downloadedManageBean
     */
    public void toGetDownLoadNumber(DownloadedManageBean downloadedManageBean, String courseID) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDBHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from downloaded_detail where userID = ? and courseID = ? ", new String[]{UserInfor.getInstance().getUserid(), courseID});
            int totalnumber = 0;
            int downloadsucessed = 0;
            float fileSize = 0;
            File tempfile;
            while (cursor.moveToNext()) {
                totalnumber++;
                String cachepath = cursor.getString(cursor.getColumnIndex("cachepath"));
                String cwID = cursor.getString(cursor.getColumnIndex("cwID"));
                tempfile = new File(cachepath);
                // A missing cache file adds nothing to the size, but its row still counts toward
                // the total.
                if (tempfile.exists()) {
                    fileSize = fileSize + tempfile.length();
                }
                boolean hasDownloaded = FileUtil.isHasDownloaded(mContext, UserInfor.getInstance().getUserid(), cwID);
                PrintLog.d(TAG, "hasDownloaded:" + hasDownloaded);
                if (hasDownloaded) {
                    downloadsucessed++;
                }
            }
            // fileSize is a float, so the string keeps a decimal part, and large sums may appear
            // in exponent form.
            downloadedManageBean.setDownloadedSize("" + fileSize);
            downloadedManageBean.setTotalNumber("" + totalnumber);
            downloadedManageBean.setDownloadedNumber("" + downloadsucessed);
        } catch (Exception e) {
            PrintLog.d(TAG, e.toString());
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions that have no matching course ID.
        if (position >= mCourseList.size()) return;
        Bundle bundle = new Bundle();
        bundle.putString("COURSEID", mCourseList.get(position));
        Intent intent = new Intent(mContext, DownloadedDetailLFView.class);
        intent.putExtras(bundle);
        // When the detail screen closes, the result comes back to onActivityResult, which reloads
        // the list.
        startActivityForResult(intent, REQ_MANAGE_DETAIL);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // A single-item action sheet that cannot be dismissed by touching outside; its cancel
        // listener does nothing.
        new ActionSheetDialog(mContext)
                .builder()
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("删除任务", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The position was captured at long-press time, and the list may
                                // have reloaded since, so it is checked against the current
                                // mCourseList before use.
                                if (mCourseList == null) return;
                                if (position < mCourseList.size()) {
                                    toDeleteCourse(false, mCourseList.get(position));
                                }
                            }
                        })
                .setOnCancelListener(new ActionSheetDialog.OncancelListener() {
                    @Override
                    public void onCancel() {
                    }
                })
                .show();
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_MANAGE_DETAIL) {
            // Any result code reloads. initData also fetches the manager again and builds a new
            // adapter, while the listener set in regEvent stays registered from initView.
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the toolbar button and both buttons of the clear dialog, because
        // showDeletDialog sets this activity as their listener.
        switch (v.getId()) {
            case R.id.bb_toolbar_right_rl_tv:
                //清空按钮
                showDeletDialog();
                break;
            case R.id.text_cancle:
                DialogUtil.getInstance().dismiss();
                break;
            case R.id.text_confirm:
                DialogUtil.getInstance().dismiss();
                // Dismisses first, then deletes every detail row of the user with no course
                // filter; courseid is unused when isAll is true.
                toDeleteCourse(true, null);
                break;
        }
    }

    public void showDeletDialog() {
        View view = View.inflate(mContext, R.layout.dialog_clearcourse, null);
        TextView cancel = view.findViewById(R.id.text_cancle);
        TextView confirm = view.findViewById(R.id.text_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // The dialog is held by the DialogUtil singleton, which is why onClick dismisses it
        // through getInstance rather than through a local reference.
        DialogUtil.getInstance().creatAlertDialog(mContext, view, 266, 171);
    }

    /**
     * 先获得要删除任务的列表，
     * 然后通过 downloadmanager 停止这些任务，
     * 再依次删除数据库记录和文件，
     * 最后从数据库重新加载数据
     *
     * @param isAll    isall
     * @param courseid courseid
     */
    private void toDeleteCourse(final boolean isAll, final String courseid) {
    // The loading dialog opens in onSubscribe and only closes on completion or error. The reload
    // in onNext opens its own dialog through getDataFromDB(true).
    Observable.create(new ObservableOnSubscribe<List<DownloadedManageDeleteBean>>() {
        @Override
        public void subscribe(ObservableEmitter<List<DownloadedManageDeleteBean>> e) throws Exception {
            if (isAll) {
                e.onNext(getAllDeleteBeanList());
            } else {
                e.onNext(getCourseDeleteBeanList(courseid));
            }
            e.onComplete();
        }
    }).subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map(new Function<List<DownloadedManageDeleteBean>, List<DownloadedManageDeleteBean>>() {
                @Override
                public List<DownloadedManageDeleteBean> apply(List<DownloadedManageDeleteBean> downloadedManageDeleteBeen) throws Exception {
                    List<String> list = new ArrayList<>();
                    for (DownloadedManageDeleteBean bean : downloadedManageDeleteBeen) {
                        list.add(bean.getDownloadurl());
                    }
                    // Downloads for every URL in the batch are stopped in one call before any row
                    // or task is removed.
                    mDownloadManager.stopAll(list);
                    return downloadedManageDeleteBeen;
                }
            }).observeOn(Schedulers.io())
            .map(new Function<List<DownloadedManageDeleteBean>, String>() {
                @Override
                public String apply(List<DownloadedManageDeleteBean> downloadedManageDeleteBeen) throws Exception {
                    // Errors thrown here skip onNext, so the list is not reloaded and only the
                    // dialog closes.
                    toDeleteItem(downloadedManageDeleteBeen);
                    return "";
                }
            }).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {
                    mRxmanager.addDisposable(d);
                    showLoadingDialog();
                }
                @Override
                public void onNext(String value) {
                    // The reload runs getDataFromDBio, which also removes course rows left with no
                    // detail rows.
                    getDataFromDB(true);
                }
                @Override
                public void onError(Throwable e) {
                    dismissLoadingDialog();
                }
                @Override
                public void onComplete() {
                    dismissLoadingDialog();
                }
            });
    }

    /**
     * 获得某个课程下要删除的任务列表
     *
     * @return               list
     */
    private List<DownloadedManageDeleteBean> getCourseDeleteBeanList(String courseid) {
        // Failures are swallowed, so an error yields a shorter or empty list and the later steps
        // simply do less.
        List<DownloadedManageDeleteBean> list = new ArrayList<DownloadedManageDeleteBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDBHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from downloaded_detail where userID = ? and courseID = ? ", new String[]{UserInfor.getInstance().getUserid(), courseid});
            while (cursor.moveToNext()) {
                DownloadedManageDeleteBean dmdb = new DownloadedManageDeleteBean();
                String downloadurl = cursor.getString(cursor.getColumnIndex("downloadurl"));
                String cwID = cursor.getString(cursor.getColumnIndex("cwID"));
                String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
                dmdb.setDownloadurl(downloadurl);
                dmdb.setCwID(cwID);
                dmdb.setCourseID(courseID);
                list.add(dmdb);
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    private List<DownloadedManageDeleteBean> getAllDeleteBeanList() {
        // Same row mapping as getCourseDeleteBeanList, but filtered only by user, so it covers
        // every course.
        List<DownloadedManageDeleteBean> list = new ArrayList<DownloadedManageDeleteBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = mDBHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from downloaded_detail where userID = ?", new String[]{UserInfor.getInstance().getUserid()});
            while (cursor.moveToNext()) {
                DownloadedManageDeleteBean dmdb = new DownloadedManageDeleteBean();
                String downloadurl = cursor.getString(cursor.getColumnIndex("downloadurl"));
                String cwID = cursor.getString(cursor.getColumnIndex("cwID"));
                String courseID = cursor.getString(cursor.getColumnIndex("courseID"));
                dmdb.setDownloadurl(downloadurl);
                dmdb.setCwID(cwID);
                dmdb.setCourseID(courseID);
                list.add(dmdb);
            }
        } catch (Exception e) {
            PrintLog.d(TAG, "EXCEPTION:" + e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * For each row, the database record is deleted first and then the task is removed by URL.
     * downloaded_course rows are left alone and are cleaned up on the next load.
     */
    private void toDeleteItem(List<DownloadedManageDeleteBean> list) {
        for (int i = 0; i < list.size(); i++) {
            DownloadedManageDeleteBean toDeletebean = list.get(i);
            String cwid = toDeletebean.getCwID();
            String downloadUrl = toDeletebean.getDownloadurl();
            toDeleteDB(cwid, toDeletebean.getCourseID());
            toDeleteFile(downloadUrl);
        }
    }

    /**
     * Synchronized on the activity, like getDataFromDBio, so a row deletion and a list load never
     * use the shared helper at the same time.
     */
    private synchronized void toDeleteDB(String cwid, String couserid) {
        SQLiteDatabase db = null;
        try {
            db = mDBHelper.getWritableDatabase();
            db.delete("downloaded_detail", " userID = ? and courseID = ? and cwID = ?", new String[]{UserInfor.getInstance().getUserid(), couserid, cwid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获得sd卡剩余空间，每秒钟刷新一次
     */

    private void getSdRemain() {
        // Initial delay 0 gives a reading at once, then one every 1000 ms. The size is read and
        // formatted on io, and the label is set on the main thread.
        mSdsubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long aLong) throws Exception {
                        // Usable space reflects what this app may write, which can be less than
                        // the raw free space.
                        long usableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
                        return Formatter.formatFileSize(mContext, usableSpace);
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        mTvSd.setText(AppUtil.getString(R.string.downloaded_sjsy) + s);
                    }
                });
        // Also tracked by mRxmanager, so onStop can find this subscription there.
        mRxmanager.addDisposable(mSdsubscribe);
    }

    private void toDeleteFile(final String url) {
        // URL lookup matches the key passed to stopAll in toDeleteCourse.
        mDownloadManager.deleteTask(url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRxmanager != null) {
            // Only the timer is removed here; load and delete subscriptions stay with mRxmanager.
            mRxmanager.removeDisposable(mSdsubscribe);
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so the download manager keeping
     * this listener does not keep a finished activity in memory.
     */
    private static class FileDownloadSuccessListener implements OnFileDownloadSuccessListener {
        private WeakReference<DownloadedManageActivity> mOrigin;

        private DownloadedManageActivity getOrigin() {
            return mOrigin != null ? mOrigin.get() : null;
        }

        private FileDownloadSuccessListener(DownloadedManageActivity origin) {
            mOrigin = new WeakReference<DownloadedManageActivity>(origin);
        }

        @Override
        public void onSuccess(String url) {
            DownloadedManageActivity origin = getOrigin();
            if (origin != null) {
                // Passes false so a completion in the background refreshes the rows without a
                // loading dialog; if the activity has been collected, the event is dropped.
                origin.getDataFromDB(false);
            }
        }
    }

}
