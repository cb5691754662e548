/*
 * Lets the user pick course sections to cache offline and queues each picked section for download.
 * initView builds the screen, then initData reads the CatalogDownloadParams extra. It parses that
 * extra on an io thread into one chapter group of sections and marks each section already recorded
 * in the local downloaded_detail table. Taps fill mCheckedChildlist. The confirm button copies it
 * into mNeedToDownChildlist, which toCache drains one request at a time. Each reply is stored by
 * saveToDB and, for a new video URL, handed to DownloadManager. The free storage label and the
 * toolbar badge are refreshed through Rx streams that RxManager holds.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.LoadFileRunnable;
import com.quarador.android.loaddata.OnDownLoadFileListener;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.CurrcluSubTitle;
import com.quarador.android.ouc.model.CurriclunTitle;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.RxManager;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.db.DBHelper;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulestudy.mode.CatalogDownloadParams;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择课程小节加入缓存
 */
@Route(path = "/app/AddDownloadActivity")
public class AddDownloadActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, View.OnClickListener {
    /**
     * tag
     */
    private static final String TAG = "AddDownloadActivity";
    /**
     * tollbar右上角按钮
     */
    private ImageView mIvright;
    /**
     * tollbar右上角的button，用来提升点击效果
     */
    private RelativeLayout mRlright;
    /**
     * 课程列表
     */
    private ExpandableListView mElv;
    /**
     * list数据
     */
    private List<CurriclunTitle> mCurriclunTitles;
    /**
     * Parallel to mCurriclunTitles: entry i holds the sections of group i. The beans in it are the
     * same objects that the selection and queue lists hold, so check and downloaded flags set
     * through either list show in the adapter.
     */
    private List<List<CurrcluSubTitle>> mCurrcluSubTitlesList;
    /**
     * list适配器
     */
    private AddDownLoadAdapter mAdapter;
    /**
     * 确认缓存
     */
    private TextView mTvConfirm;

    /**
     * 本地存储
     */
    private TextView mTvsd;
    /**
     * 课程id
     */
    private String mCourseid;
    /**
     * db
     */
    private SQLiteDatabase db;
    /**
     * dbhelper
     */
    private DBHelper mDBHelper;
    /**
     * toollbar
     */
    private Toolbar mToolbar;
    /**
     * 全选button text
     */
    private TextView mTvCheckAll;
    /**
     * 没有缓存的数量
     */
    private TextView mTvNum;
    /**
     * douwload
     */
    private DownloadManager mDownloadManager;

    /**
     * params
     */
    private CatalogDownloadParams mParams;
    /**
     * 更新个数ll
     */
    private LinearLayout mRlNum;
    /**
     * imagepath
     */
    private String localCourseImagePath;
    /**
     * rx
     */
    private RxManager mRxManager;
    /**
     * 清晰度
     */
    private String deifinition;
    /**
     * 课程图片
     */
    private String mCourseImageUrl;
    /**
     * 课程名字
     */
    private String mCourseName;
    /**
     * 老师名字
     */
    private String mTeachername;
    /**
     * 有效期
     */
    private String mExpiretime;
    /**
     * Request code for DownloadedManageActivity. onActivityResult reloads the whole screen when
     * this code comes back, whatever the result code is.
     */
    public static final int REQUEST_CODE = 232;

    /**
     * 全选
     */
    private boolean mIsCheckAll = false;
    /**
     * subscribe sd
     */
    private Disposable mSdsubscribe;
    /**
     * 勾选的chid
     */
    private List<CurrcluSubTitle> mCheckedChildlist;
    /**
     * 需要下载的child
     */
    private List<CurrcluSubTitle> mNeedToDownChildlist;

    public static final String COURSE_ID = "COURSE_ID";
    /**
     * Intent extra key under which getIntentData reads the Parcelable CatalogDownloadParams that
     * supplies the course id and its sections.
     */
    public static final String COURSE_BEAN = "COURSE_BEAN";
    /**
     * string
     */
    private final StringBuilder mStr = new StringBuilder();

    @Override
    protected void onStart() {
        // Each onStart starts a fresh one-second storage poll, and onStop removes it again. A
        // screen that returns from the background therefore has one poll running, not two.
        super.onStart();
        //计算并获取手机剩余空间大小
        getSdRemain();
    }

    @Override
    public void initView() {
        // Views are looked up before initData runs, because initData sets the adapter on mElv and
        // regEvent attaches listeners to the toolbar, confirm and check-all views.
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.adddownload_title));
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.modulebase_src_ic_close);
        mRlright = (RelativeLayout) findViewById(R.id.bb_toolbar_right_rl);
        mRlright.setVisibility(View.VISIBLE);
        mIvright = (ImageView) findViewById(R.id.iv_toolbar_share);
        mIvright.setImageResource(R.drawable.ic_download);
        mTvNum = (TextView) findViewById(R.id.toolbar_tv_num);
        mRlNum = (LinearLayout) findViewById(R.id.toolbar_ll_num);
        mElv = (ExpandableListView) findViewById(R.id.adddownload_elv);
        mTvConfirm = (TextView) findViewById(R.id.adddownload_start_cache);
        mTvCheckAll = (TextView) findViewById(R.id.adddownload_check_all);
        mTvsd = (TextView) findViewById(R.id.adddownload_bottom_tv);
        // RxManager must exist before initData, because parse and toGetUnDownloadedFromDB register
        // their disposables with it.
        mRxManager = new RxManager();
        initData();
        regEvent(true);
        //google
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-缓存课程");
    }

    /**
     * 数据初始化
     */
    public void initData() {

        //获取intent
        getIntentData();

        // initData runs both from initView and from onActivityResult. Each run starts a new empty
        // selection and a new adapter, so any ticks made before the management screen opened are
        // dropped.
        mDownloadManager = DownloadService.getDownloadManager();
        mCheckedChildlist = new ArrayList<>();
        //db
        mDBHelper = new DBHelper(mContext);
        //adapter
        mElv.setGroupIndicator(null);
        // The adapter is empty here and gets its lists from parseDownloadParams through setData.
        mAdapter = new AddDownLoadAdapter(mContext);
        mElv.setAdapter(mAdapter);
        //设置数据
        parse(mParams);
        toGetUnDownloadedFromDB();
    }

    /**
     * 获取intent传值
     */
    private void getIntentData() {
        //获取课程id
        mParams = getIntent().getParcelableExtra(COURSE_BEAN);
        // Without the extra, mCourseid stays null and parseDownloadParams returns at once, which
        // leaves the section lists null.
        if (mParams != null) {
            mCourseid = mParams.mCourseId;
        }
    }

    /**
     * 设置监听
     */
    public void regEvent(boolean isReg) {
        // Passing false clears the list, confirm and check-all listeners. The right toolbar button
        // and the close icon get their listeners in either case.
        if (mElv != null) mElv.setOnChildClickListener(isReg ? this : null);
        if (mTvConfirm != null) {
            mTvConfirm.setOnClickListener(isReg ? this : null);
            // Confirm starts disabled. Only showConfirmBt turns it on, once at least one section
            // is selected.
            mTvConfirm.setClickable(false);
        }
        if (mTvCheckAll != null) mTvCheckAll.setOnClickListener(isReg ? this : null);
        mRlright.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取sd剩余空间
     */
    private void getSdRemain() {
        // The first tick fires at once and later ticks follow every 1000 ms. The disk query runs
        // on the io scheduler and the label is set on the main thread.
        mSdsubscribe = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map(new Function<Long, String>() {
                    @Override
                    public String apply(Long integer) throws Exception {
                        // Usable bytes of the external storage root. Formatter turns, say,
                        // 2147483648 bytes into a short localized size string, and that string is
                        // appended to the label text.
                        long availableBlocks = Environment.getExternalStorageDirectory().getUsableSpace();
                        return Formatter.formatFileSize(mContext, availableBlocks);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String sz) throws Exception {
                        mTvsd.setText(AppUtil.getString(R.string.downloaded_sjsy) + sz);
                    }
                });
        // Registered so that onStop can remove this subscription by reference.
        mRxManager.addDisposable(mSdsubscribe);
    }

    /**
     * 下载图片
     */
    private void toDownloadpic() {
        // Cover image path: VIDEO_DIR + userid + "/" + courseid + ".jpg", one file per user and
        // course.
        final String localImagepath = FolderConstants.VIDEO_DIR + UserInfor.getInstance()
                .getUserid() + "/" + mCourseid + ".jpg";
        File imagefile = new File(localImagepath);
        PrintLog.d(TAG, "IMAGELENGTH:" + imagefile.length());
        // The cover is fetched when the file is missing or has zero length. A non-empty file
        // already on disk is kept.
        if (!imagefile.exists()) {
            toDownloadPic(mCourseid);
        } else {
            if (imagefile.length() <= 0) {
                toDownloadPic(mCourseid);
            }
        }
    }

    /**************
     *             读取未下载的数据库数量
     **********************/
    private synchronized void toGetUnDownloadedFromDB() {
        // The count needs database and file checks, so it runs on an io thread. Only the badge
        // update comes back to the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                int result = getUnDownloadedFromDBIO();
                emitter.onNext(result);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mRxManager.addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Integer integer) {
                        // Badge rule: 0 hides the badge but keeps its space, 1 to 99 shows the
                        // number (for example "7"), and anything above 99, such as 150, shows
                        // "•••".
                        if (integer == 0) {
                            mRlNum.setVisibility(View.INVISIBLE);
                        } else {
                            mRlNum.setVisibility(View.VISIBLE);

                            if (integer > 99) {
                                mTvNum.setText(String.valueOf("•••"));
                            } else {
                                mTvNum.setText(String.valueOf(integer));
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**************
     *             读取未下载的db
     **********************/
    private int getUnDownloadedFromDBIO() {
        // Counts every downloaded_detail row of the current user, across all courses, whose cwID
        // FileUtil does not report as fully downloaded. An exception part way through returns the
        // count reached so far.
        Cursor cursor = null;
        int count = 0;
        SQLiteDatabase db = null;
        try {
            // Runs on an io thread: its own helper, as the main thread closes mDBHelper's handle
            db = new DBHelper(mContext).getWritableDatabase();
            cursor = db.rawQuery("select * from downloaded_detail where userID = ?",
                    new String[]{UserInfor.getInstance().getUserid()});
            while (cursor.moveToNext()) {
                String cwid = cursor.getString(cursor.getColumnIndex("cwID"));
                boolean isHasDownloaded = FileUtil.isHasDownloaded(mContext, UserInfor.getInstance().getUserid(), cwid);
                if (!isHasDownloaded) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both the helper's database and the cursor are closed on every path, including a
            // failed query.
            if (db != null) db.close();
            if (cursor != null) cursor.close();
        }
        return count;
    }


    /**
     * 获取课程树
     */
    private void toGetCourseTree() {
        // Requests the full chapter tree of mCourseid for the user's card number. The reply goes
        // to parseCourseTreeData, and the wait dialog is closed in onFinished.
        String cardno = UserInfor.getInstance().getUsersfzh();
        String courseid = mCourseid;
        PrintLog.d(TAG, "cardno:" + cardno);
        EntityBean entityBean = new EntityBean();
        entityBean.set("cardno", cardno);
        entityBean.set("courseid", courseid);
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("bean", entityBean);
        //dialog
        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl,
                "bbt_course_sTrainResDirStructBean", jsonBean, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String action, String tag, Object returnobject) {
                        parseCourseTreeData(returnobject);
                    }

                    @Override
                    public void onFinished(String action, String tag) {
                        // onFinished closes the dialog opened before the call. The empty onError
                        // leaves the dialog to this callback.
                        DZZWTools.dismissDialog(null);
                    }

                    @Override
                    public void onError(String action, String tag, Throwable exception,
                                        boolean closeactivity) {

                    }
                });

    }

    /**
     * @param bean 数据
     * @description 启动子线程解析缓存列表跳转数据
     */
    private void parse(final CatalogDownloadParams bean) {
        // Parsing and its database lookups run on an io thread. The results are then applied on
        // the main thread in onNext and onComplete.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                parseDownloadParams(bean);
                e.onNext("");
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mRxManager.addDisposable(d);
                        // The undismissable wait dialog appears as soon as the chain is
                        // subscribed, before any parsing starts.
                        DZZWTools.showNotBackWaitDialog(mContext);
                    }

                    @Override
                    public void onNext(@NonNull String o) {
                        // By this point every bean carries its downloaded flag, so the check-all
                        // button can be greyed out if nothing is left to select.
                        toCheckIfHasAllDownloaded();
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        DZZWTools.dismissNotBackDialog();
                    }

                    @Override
                    public void onComplete() {
                        // No dialog or list work is done on an activity that is already finishing.
                        if (AddDownloadActivity.this.isFinishing()) return;
                        DZZWTools.dismissNotBackDialog();

                        // Only the first group opens automatically, and only if the list has any
                        // rows.
                        if (mElv != null && mElv.getCount() > 0) {
                            mElv.expandGroup(0);
                        }
                    }
                });
    }

    /**
     * @param obj 解析课程树
     */
    private void parseCourseTreeData(Object obj) {
        // Builds the groups and sections from a course tree reply. Only resultstate 1 replaces the
        // lists, and any other state keeps the lists and adapter as they were.
        try {
            if (obj == null) return;
            EntityBean jb = (EntityBean) obj;
            int resulttate = jb.getInt("resultstate");
            EntityBean resultBean = jb.getBean("result");
            if (resulttate == 1) {
                mCurriclunTitles = new ArrayList<>();
                mCurrcluSubTitlesList = new ArrayList<>();
                mCourseName = resultBean.getString("name");
                mCourseImageUrl = resultBean.getString("realpic");
                //获取课程封面
                toDownloadpic();
                //过期时间
                mExpiretime = resultBean.getString("expiretime");
                //获取老师名字
                String teachers = resultBean.getString("teacher");
                // teacher arrives as a JSON array string, and the teachername of its first element
                // is used. A parse failure leaves mTeachername unchanged.
                if (teachers != null) {
                    try {
                        JSONArray jsonArray = new JSONArray(teachers);
                        if (!jsonArray.isNull(0)) {
                            JSONObject temp = jsonArray.getJSONObject(0);
                            mTeachername = temp.getString("teachername");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A missing teacher field falls back to a fixed placeholder name.
                    mTeachername = "示例讲师";
                }
                //大章节数据
                EntityBean dirinfoBean = resultBean.getBean("traindirstruct");
                EntityBean[] defact = dirinfoBean.getBeans("dirinfo");
                // Each dirinfo entry becomes one group, and its section list is added even when
                // empty. This keeps group index i aligned in both lists.
                for (EntityBean nextDirBean : defact) {
                    CurriclunTitle curriclunTitle = new CurriclunTitle();
                    String dirname = nextDirBean.getString("name");
                    curriclunTitle.setTitle(dirname);
                    mCurriclunTitles.add(curriclunTitle);
                    String dirid = nextDirBean.getString("dirid");
                    List<CurrcluSubTitle> curriclunSubTitles = new ArrayList<>();
                    EntityBean[] nextnodeinfo = nextDirBean.getBeans("nextnodeinfo");
                    if (nextnodeinfo != null) {
                        for (EntityBean bean : nextnodeinfo) {
                            PrintLog.d(TAG, "nextDirBean:" + bean.toString());
                            String cwid = bean.getString("cwid");
                            CurrcluSubTitle currcluSubTitle = new CurrcluSubTitle();
                            currcluSubTitle.setIdI(bean.getString("id"));
                            currcluSubTitle.setIsfinish(bean.getBoolean("isfinish"));
                            currcluSubTitle.setVideopass(bean.getBoolean("videopass"));
                            currcluSubTitle.setHasqa(bean.getBoolean("hasqa"));
                            currcluSubTitle.setTitle(bean.getString("name"));
                            currcluSubTitle.setPathno(bean.getString("pathno"));
                            currcluSubTitle.setTotaltraintime(bean.getDouble("totaltraintime"));
                            //courseimagepath
                            currcluSubTitle.setCourseImageUrl(mCourseImageUrl);
                            currcluSubTitle.setCourseid(mCourseid);
                            currcluSubTitle.setCwid(cwid);
                            currcluSubTitle.setChapterName(nextDirBean.getString("name"));
                            currcluSubTitle.setChapterId(dirid);
                            String userid = UserInfor.getInstance().getUserid();
                            PrintLog.d(TAG, "userid:" + userid);
                            // Cache file layout: VIDEO_DIR/userid/courseid/dirid/cwid.mp4. For
                            // example, user u, course c, chapter d and section s give VIDEO_DIR +
                            // "u/c/d/s.mp4".
                            String cachepath = FolderConstants.VIDEO_DIR + userid + "/" + mCourseid + "/"
                                    + dirid + "/" + cwid
                                    + ".mp4";
                            currcluSubTitle.setCachePath(cachepath);
                            String cachefolder = FolderConstants.VIDEO_DIR + userid + "/" + mCourseid + "/" + dirid;
                            currcluSubTitle.setCacheFolderPath(cachefolder);
                            PrintLog.d(TAG, "CachePath:" + cachepath);

                            //筛选视频课程
                            String cwstyle = bean.getString("cwstyle");
                            // Sections whose cwstyle is not "video" are built but never added, so
                            // this tree offers only videos.
                            if ("video".equals(cwstyle))
                                curriclunSubTitles.add(currcluSubTitle);
                        }
                    }
                    mCurrcluSubTitlesList.add(curriclunSubTitles);
                }
                //检查db有没有下载
                for (int i = 0; i < mCurrcluSubTitlesList.size(); i++) {
                    for (int j = 0; j < mCurrcluSubTitlesList.get(i).size(); j++) {
                        toCheckIfSaveToDB(mCurrcluSubTitlesList.get(i).get(j));
                    }
                }
                mAdapter.setData(mCurriclunTitles, mCurrcluSubTitlesList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析数据
     *
     * @param bean 课程数据
     */
    private void parseDownloadParams(CatalogDownloadParams bean) {
        // A null bean or an empty cwid list returns before any list is created, so the adapter
        // keeps whatever data it had.
        if (bean == null) return;
        List<CatalogDownloadParams.DownLoadCwid> downloadCwids = bean.mDownloadCwids;
        if (downloadCwids == null || downloadCwids.size() <= 0) return;

        mCourseImageUrl = bean.mCoruseImgUrl;
        //获取课程封面
        toDownloadpic();

        mTeachername = bean.mTeacherName;
        mCourseName = bean.mCourseName;
        mExpiretime = bean.mExpiretime;
        mCurriclunTitles = new ArrayList<>();
        mCurrcluSubTitlesList = new ArrayList<>();
        // The extra describes a single chapter, so exactly one group is built from mDiridName and
        // mDirid.
        CurriclunTitle curriclunTitle = new CurriclunTitle();
        curriclunTitle.setTitle(bean.mDiridName);
        curriclunTitle.setDirid(bean.mDirid);
        mCurriclunTitles.add(curriclunTitle);
        List<CurrcluSubTitle> curriclunSubTitles = new ArrayList<>();
        mCurrcluSubTitlesList.add(curriclunSubTitles);

        int size = downloadCwids.size();
        for (int i = 0; i < size; i++) {
            CatalogDownloadParams.DownLoadCwid dw = downloadCwids.get(i);
            CurrcluSubTitle currcluSubTitle = new CurrcluSubTitle();
            currcluSubTitle.setIsfinish(dw.isfinish);
            currcluSubTitle.setVideopass(dw.videopass);
            currcluSubTitle.setHasqa(dw.hasqa);
            currcluSubTitle.setTitle(dw.name);
            currcluSubTitle.setPathno(dw.pathno);
            // The extra carries no training time, so 0.0 is stored for every section.
            currcluSubTitle.setTotaltraintime(0.0D);
            //courseimagepath
            currcluSubTitle.setCourseImageUrl(mCourseImageUrl);
            currcluSubTitle.setCourseid(mCourseid);
            currcluSubTitle.setCwid(dw.cwid);
            currcluSubTitle.setChapterName(bean.mDiridName);
            currcluSubTitle.setChapterId(bean.mDirid);
            String userid = UserInfor.getInstance().getUserid();
            PrintLog.d(TAG, "userid:" + userid);

            // mStr is a shared builder, so it is cleared before each path is built and again
            // afterwards. Otherwise the text from one section would run into the next.
            mStr.setLength(0);//置空
            String suffix;
            // A "video" section gets .mp4. Every other cwstyle gets .pdf, so a document section d1
            // is cached as .../d1.pdf.
            if ("video".equals(dw.cwstyle)) {
                suffix = ".mp4";
            } else {//非视频小节按pdf保存
                suffix = ".pdf";
            }
            // Produces the same layout as the course tree: VIDEO_DIR + userid/courseid/dirid/cwid
            // + suffix.
            mStr.append(FolderConstants.VIDEO_DIR).append(userid).append("/").append(mCourseid)
                    .append("/").append(bean.mDirid).append("/").append(dw.cwid).append(suffix);
            String cachepath = mStr.toString();
            currcluSubTitle.setCachePath(cachepath);

            mStr.setLength(0);//置空
            mStr.append(FolderConstants.VIDEO_DIR).append(userid).append("/").append(mCourseid)
                    .append("/").append(bean.mDirid);
            String cachefolder = mStr.toString();

            currcluSubTitle.setCacheFolderPath(cachefolder);
            mStr.setLength(0);//置空

            curriclunSubTitles.add(currcluSubTitle);
        }
        //检查db有没有下载
        for (int i = 0; i < mCurrcluSubTitlesList.size(); i++) {
            for (int j = 0; j < mCurrcluSubTitlesList.get(i).size(); j++) {
                toCheckIfSaveToDB(mCurrcluSubTitlesList.get(i).get(j));
            }
        }
        mAdapter.setData(mCurriclunTitles, mCurrcluSubTitlesList);
    }

    /**
     * @param bean 数据
     * @description 判断db是否有下载
     */
    private boolean toCheckIfSaveToDB(CurrcluSubTitle bean) {
        // Any downloaded_detail row for this user, course and cwID counts as added, whatever its
        // downloaded length. If the query throws, the flag is left unchanged and false is
        // returned.
        Cursor cursor = null;
        boolean isHas = false;
        // Uses the shared db field, which is closed in finally, so every call opens a fresh
        // handle.
        db = mDBHelper.getWritableDatabase();
        try {
            cursor = db.rawQuery("select * from downloaded_detail where userID = ? and courseID = ? and cwID = ?",
                    new String[]{UserInfor.getInstance().getUserid(), bean.getCourseid(), bean.getCwid()});
            if (cursor.moveToNext()) {
                //已下载
                isHas = true;
                bean.setIsDownloaded(true);
            } else {
                isHas = false;
                bean.setIsDownloaded(false);
                //未下载
            }
        } catch (Exception e) {
            //未下载
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isHas;
    }

    /**
     * 子项点击
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PrintLog.d(TAG, "groupPosition+childPosition:" + groupPosition + ":" + childPosition);
        //检查有没有下载
        CurrcluSubTitle bean = mCurrcluSubTitlesList.get(groupPosition).get(childPosition);

        // Only sections not yet recorded can be toggled. A recorded section only shows a toast.
        if (!bean.isDownloaded()) {
            //取消选择和选择
            if (bean.isCheck()) {
                bean.setCheck(false);
                mCheckedChildlist.remove(bean);
                //改变按钮
                mIsCheckAll = true;
                toChangeButtonStatus();
            } else {
                bean.setCheck(true);
                // The contains check keeps a bean from being added twice. Positions are saved so
                // that saveToDB can compute its position value.
                if (!mCheckedChildlist.contains(bean)) {
                    bean.setParentPosition(groupPosition);
                    bean.setChildPosition(childPosition);
                    mCheckedChildlist.add(bean);
                    // When the selection reaches the selectable count, the label switches to
                    // "取消全选". For example, with 3 selectable sections, the third tick sets false
                    // here and the toggle turns it into true.
                    if (mCheckedChildlist.size() == getCanCheckedNum()) {
                        //改变按钮
                        mIsCheckAll = false;
                        toChangeButtonStatus();
                    }
                }
            }
        } else {
            DZZWTools.showToast(mContext, "该视频已加入缓存", 0);
        }
        //显示按钮
        showConfirmBt();
        // Redraws the ticks. Returning false leaves the list's default child handling in place.
        mAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Check-all, confirm and the toolbar button come from this screen. The two text ids
            // belong to the mobile-data dialog inflated in judgeNetwork.
            case R.id.adddownload_check_all:
                toCheckAll();
                Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程", "click-全选", "");
                break;
            case R.id.adddownload_start_cache:
                judgeNetwork();
                Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程", "click-确定缓存", "");
                break;
            case R.id.bb_toolbar_right_rl:
                //跳转到缓存管理界面
                startActivityForResult(new Intent(mContext, DownloadedManageActivity.class), REQUEST_CODE);
                Tracker_Google.getInstance().addEvent("study-课程详情页-缓存课程", "click-下载管理", "");
                break;
            // text_cancle only closes the dialog, while text_confirm closes it and goes ahead with
            // the download.
            case R.id.text_cancle:
                DialogUtil.getInstance().dismiss();
                break;
            case R.id.text_confirm:
                DialogUtil.getInstance().dismiss();
                prepareDownload();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the management screen, the lists are rebuilt so sections deleted there become
        // selectable again. The flag is set to true so that the toggle leaves it false with the
        // label "全选".
        if (requestCode == REQUEST_CODE) {
            initData();
            //显示按钮
            showConfirmBt();
            mIsCheckAll = true;
            toChangeButtonStatus();
        }
    }

    /**
     * 判断网络
     */
    private void judgeNetwork() {
        // With no network only a toast is shown, and the selection stays as it is.
        if (!NetUtil.isNetWorkEnable(mContext)) {
            DZZWTools.showToast(mContext, "请先连接网络", 0);
            return;
        }

        // On mobile data, when the setting forbids mobile downloads, a dialog asks first. On
        // Wi-Fi, or when mobile data is allowed, the download starts directly.
        if (!Control.isCanMobileDownload() && NetUtil.isMobileNet(mContext)) {
            // 移动网络且不允许流量下载时弹框提示
            View view = View.inflate(mContext, R.layout.dialog_exit, null);
            TextView tvConfirm = (TextView) view.findViewById(R.id.text_cancle);
            TextView tvCancel = (TextView) view.findViewById(R.id.text_confirm);
            TextView mDialogTitle = (TextView) view.findViewById(R.id.dialog_hint);
            TextView tvMsg = (TextView) view.findViewById(R.id.text_m);
            mDialogTitle.setText("提示");
            tvMsg.setText("您当前处于非wifi网络环境下，继续使用可能产生流量");
            tvConfirm.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
            // 266 and 159 are the dialog size values passed to DialogUtil.
            DialogUtil.getInstance().creatAlertDialog(mContext, view, 266, 159);
        } else {
            prepareDownload();
        }
    }

    /**
     * 下载视频第一步
     */
    private void prepareDownload() {
        //获取需要下载的list
        mNeedToDownChildlist = new ArrayList<>();
        // Takes a copy of the current selection as the work queue. The selection itself keeps
        // changing while the queue is processed.
        mNeedToDownChildlist.clear();
        mNeedToDownChildlist.addAll(mCheckedChildlist);
        //dialog不back
        DZZWTools.showWaitDialog(mContext);
        //首先保存下载目录
        toSavaCourseDB(mCourseid);
        // Confirm is disabled while requests are in flight, so a second tap can't start a second
        // queue.
        mTvConfirm.setClickable(false);
        //获取需要下载的所有小节视频地址 连续请求
        toCache();
    }

    /**
     * 通过service的方法来下载
     */
    private void beforePrepareDownload() {
        //service
        DownloadService.setUserid(UserInfor.getInstance().getUserid());
        this.startService(new Intent(AddDownloadActivity.this, DownloadService.class));
    }

    /**
     * 检测已缓存大小
     */
    private boolean toCheckIfHasCache() {
        // Returns true when the user's cache folder is smaller than the configured limit, which is
        // given in MB. A limit of "500" gives 524288000 bytes. A parse or size error keeps the
        // default of true.
        boolean isCanDownload = true;
        String cachefolder = FolderConstants.VIDEO_DIR + "/" + UserInfor.getInstance().getUserid();
        File file = new File(cachefolder);
        try {
            long folderlength = FileUtil.getFolderSize(file);
            long cacheMaxSize = Long.parseLong(Control.getCacheMaxSize()) * 1024 * 1024;
            PrintLog.d(TAG, "folderSize:" + folderlength);
            PrintLog.d(TAG, "cacheMaxSize:" + cacheMaxSize);
            isCanDownload = cacheMaxSize > folderlength ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isCanDownload;
    }

    /**
     * 显示确认按钮
     */
    private void showConfirmBt() {
        // Confirm shows the selection size, for example "确定缓存(3)" for three ticks. An empty
        // selection restores the plain text, a grey background and the disabled state.
        if (mCheckedChildlist.size() > 0) {
            mTvConfirm.setText("确定缓存(" + mCheckedChildlist.size() + ")");
            mTvConfirm.setClickable(true);
            mTvConfirm.setBackgroundResource(R.drawable.selecter_bt_cache_start);
        } else {
            mTvConfirm.setText("确定缓存");
            mTvConfirm.setClickable(false);
            mTvConfirm.setBackgroundColor(Color.parseColor("#A0A0A0"));
        }
    }

    /**
     * 获取可选的数量
     */
    private int getCanCheckedNum() {
        // Counts sections not yet recorded in the table. onChildClick compares the selection size
        // against this count.
        int num = 0;
        for (int i = 0; i < mCurrcluSubTitlesList.size(); i++) {
            for (int j = 0; j < mCurrcluSubTitlesList.get(i).size(); j++) {
                if (!mCurrcluSubTitlesList.get(i).get(j).isDownloaded()) {
                    num++;
                }
            }
        }
        return num;
    }

    /**
     * 全选
     */
    private void toCheckAll() {
        // When mIsCheckAll is true every section is unchecked. Otherwise each section not yet
        // added is checked, skipping ones already in the selection so none appears twice. With no
        // list parsed (no params or no sections) there is nothing to select.
        if (mCurrcluSubTitlesList == null) return;
        for (int i = 0; i < mCurrcluSubTitlesList.size(); i++) {
            for (int j = 0; j < mCurrcluSubTitlesList.get(i).size(); j++) {
                CurrcluSubTitle bean = mCurrcluSubTitlesList.get(i).get(j);
                if (mIsCheckAll) {
                    bean.setCheck(false);
                    mCheckedChildlist.remove(bean);
                } else {
                    //已下载的不自动选择
                    if (!bean.isDownloaded()) {
                        bean.setCheck(true);
                        if (!mCheckedChildlist.contains(bean)) {
                            mCheckedChildlist.add(bean);
                        }
                    }
                }
            }
        }
        // Called after the loop so the flag inverts once. A check-all turns it true ("取消全选") and a
        // clear-all turns it false ("全选").
        toChangeButtonStatus();
        showConfirmBt();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 检查是否已经全部下载 如果已经下载完毕 把全选按钮灰色
     */
    private void toCheckIfHasAllDownloaded() {
        // An empty list leaves hasAllDownload true, so check-all is greyed out. The break only
        // leaves the inner loop, but the flag has already been set to false by then.
        if (mCurrcluSubTitlesList == null) return;
        boolean hasAllDownload = true;
        for (int i = 0; i < mCurrcluSubTitlesList.size(); i++) {
            List<CurrcluSubTitle> subTitles = mCurrcluSubTitlesList.get(i);
            if (subTitles != null) {
                for (int j = 0; j < subTitles.size(); j++) {
                    CurrcluSubTitle bean = subTitles.get(j);
                    if (bean == null) continue;
                    if (!bean.isDownloaded()) {
                        hasAllDownload = false;
                        break;
                    }
                }
            }
        }
        if (hasAllDownload) {
            mTvCheckAll.setClickable(false);
            mTvCheckAll.setBackgroundColor(Color.parseColor("#A0A0A0"));
        } else {
            mTvCheckAll.setClickable(true);
            mTvCheckAll.setBackgroundResource(R.drawable.selecter_bt_cache_start);
        }
    }

    /**
     * 改变全选的状态及文字
     */
    private void toChangeButtonStatus() {
        // mIsCheckAll true means the label reads "取消全选" and the next check-all tap clears the
        // selection. Callers set the opposite of the state they want, because this method inverts
        // it.
        if (mIsCheckAll) {
            mIsCheckAll = false;
            mTvCheckAll.setText("全选");
        } else {
            mIsCheckAll = true;
            mTvCheckAll.setText("取消全选");
        }
    }

    /**
     * 缓存
     */
    private void toCache() {
        PrintLog.d(TAG, "mNeedToDownChildlist.size():" + mNeedToDownChildlist.size());
        // Works through mNeedToDownChildlist from index 0. Each response callback removes that
        // entry and calls back here, so only one request is in flight at a time. A section leaves
        // the selection as it is requested, so one that fails or has no video is not queued again
        // below without end; only sections picked since are.
        if (mNeedToDownChildlist.size() > 0) {
            mNeedToDownChildlist.get(0).setCheck(false);
            mCheckedChildlist.remove(mNeedToDownChildlist.get(0));
            //逐个请求小节的下载地址
            toGetDownloadcourse(mNeedToDownChildlist.get(0));
        } else {
            // Sections picked while the queue ran are queued next. That call returns once its
            // first request has been sent, and the lines below then run as well.
            if (mCheckedChildlist.size() > 0) {
                mNeedToDownChildlist.addAll(mCheckedChildlist);
                toCache();
            }
            // Reset to false with the label "全选" via the inverting toggle.
            mIsCheckAll = true;
            toChangeButtonStatus();
            // Refreshes the toolbar badge once the batch is processed.
            toGetUnDownloadedFromDB();
            //取消dialog
            DZZWTools.dismissDialog(null);
            DZZWTools.showToast(mContext, "成功添加至缓存列表", 0);
            mTvConfirm.setClickable(false);
            //全选按钮
            toCheckIfHasAllDownloaded();
            // Sections that were not added left the selection when requested: the count and the
            // ticks show that.
            showConfirmBt();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @description 判断课程详情表有没有数据 没有则下载图片
     */
    private void getIfHasCourseFromCourseDB(String courseid) {
        // The cover path is stored in localCourseImagePath for toSavaCourseDB. The cover is
        // downloaded when there is no course row or the row has a null imagePath.
        db = mDBHelper.getWritableDatabase();
        Cursor cursor = null;
        //localimagepath
        localCourseImagePath = FolderConstants.VIDEO_DIR + UserInfor.getInstance()
                .getUserid() + "/" + mCourseid + ".jpg";
        cursor = db.rawQuery("SELECT * FROM downloaded_course where userID = ? and courseID = ?",
                new String[]{UserInfor.getInstance().getUserid(), courseid});
        if (cursor.moveToNext()) {
            String imagepath = cursor.getString(cursor.getColumnIndex("imagePath"));
            if (imagepath == null) {
                //下载图片
                toDownloadPic(courseid);
            }
        } else {
            // Cursor and database are closed only in the branch with no row.
            cursor.close();
            db.close();
            //下载图片
            toDownloadPic(courseid);
        }
    }

    /**
     * 下载图片
     *
     * @param courseid 课程ID
     */
    private void toDownloadPic(String courseid) {
        // Both the URL and the file name come from the fields: mCourseImageUrl and mCourseid +
        // ".jpg". The courseid argument is not read. The listener ignores every callback.
        PrintLog.d(TAG, "courseurl:" + mCourseImageUrl);
        LoadDataManager.getInstance(mContext)
                .setUserflag(UserInfor.getInstance().getUserid());
        LoadDataManager.getInstance(mContext).downLoadFile(mCourseImageUrl,
                mCourseid + ".jpg", new DownloadFileListener());
    }

    /**
     * @param courseid 课程id
     * @description 存储课程详情表
     */
    private void toSavaCourseDB(String courseid) {
        // Upserts the downloaded_course row keyed by user and course. An exception is swallowed,
        // so the queue continues even if this row was not written.
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("userID", UserInfor.getInstance().getUserid());
        values.put("courseID", mCourseid);
        // localCourseImagePath is set only in getIfHasCourseFromCourseDB, and before that it is
        // null.
        values.put("imagePath", localCourseImagePath);
        values.put("courseName", mCourseName);
        values.put("teacherName", mTeachername);
        try {
            db = mDBHelper.getWritableDatabase();
            cursor = db.rawQuery("SELECT * FROM downloaded_course where userID = ? and courseID = ?",
                    new String[]{UserInfor.getInstance().getUserid(), courseid});
            if (cursor.moveToNext()) {
                db.update("downloaded_course", values,
                        "userID = ? and courseID = ?", new String[]{UserInfor.getInstance().getUserid(),
                                courseid});
            } else {
                db.insert("downloaded_course", null, values);
            }
        } catch (Exception e) {
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * @param bean b对象
     * @description 开启请求数据
     */
    private void toGetDownloadcourse(final CurrcluSubTitle bean) {
        // Definition choice is stored per card number and defaults to "1". It is read again for
        // each request, so a change made mid-batch applies to the later sections.
        deifinition = CacheUtils.getString(UserInfor.getInstance()
                .getUsersfzh() + "cachedefinition", "1");

        EntityBean entityBean = new EntityBean();

        // A null bean returns before any request is sent.
        if (bean == null) return;
        final String cwid = bean.getCwid();
        String pathno = bean.getPathno();

        String usersfzh = UserInfor.getInstance().getUsersfzh();
        PrintLog.d(TAG, "cwid1:" + cwid);
        PrintLog.d(TAG, "courseid1:" + mCourseid);
        PrintLog.d(TAG, "pathno1:" + pathno);
        PrintLog.d(TAG, "usersfzh1:" + usersfzh);
        entityBean.set("cardno", usersfzh);
        entityBean.set("pathno", pathno);
        entityBean.set("courseid", mCourseid);
        entityBean.set("cwid", cwid);
        // The request asks for download data of this section under the user's card number, course
        // and pathno.
        entityBean.set("isdownload", "1");
        EntityBean jsonBean = new EntityBean();
        jsonBean.set("bean", entityBean);
        LoadDataManager.getInstance(mContext).callService("",
                UrlConstants.BaseUrl, "bbt_course_sVideoPlayBeanByAndroid", jsonBean,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String action, String tag, Object returnobject) {
                        // Success passes the reply to parseResult, which takes this section off
                        // the queue and asks toCache for the next one.
                        parseResult(returnobject, bean);
                    }

                    @Override
                    public void onFinished(String action, String tag) {
                        PrintLog.d(TAG, "finish1:" + action);
                    }

                    @Override
                    public void onError(String action, String tag, Throwable exception,
                                        boolean closeactivity) {
                        // A failed request drops the head of the queue and moves on to the next
                        // section. Nothing is written for this section.
                        if (mNeedToDownChildlist != null && mNeedToDownChildlist.size() > 0)
                            mNeedToDownChildlist.remove(0);
                        toCache();
                    }
                });
    }

    /**
     * @param obj 数据对象
     * @description 解析数据
     */
    private void parseResult(Object obj, CurrcluSubTitle bean) {
        try {
            EntityBean jb = (EntityBean) obj;
            PrintLog.d(TAG, "bean::" + jb.toString());

            // Only resultstate 1 with isvideoinfonormal true records the section. Any other reply
            // falls through to the queue removal at the end.
            int resulttstate = jb.getInt("resultstate");

            if (resulttstate == 1) {
                EntityBean resultBean = jb.getBean("result");
                // The returned pathno, which is later stored with the bean via setPathnojd, is
                // read before the normal-video check. A missing videoinfo branch throws, which
                // leads to the catch block.
                String pathno = resultBean.getBean("videoinfo")
                        .getBean("cwnodeinfo")
                        .getString("pathno");
                boolean isnormalvideoinfo = resultBean.getBoolean("isvideoinfonormal");
                if (isnormalvideoinfo) {
                    //videoinfo
                    EntityBean videoinfoBean = resultBean.getBean("videoinfo");
                    //studyrecordinfo
                    EntityBean srecordinfoBean = resultBean.getBean("studyrecordinfo");
                    double effecttime = srecordinfoBean.getDouble("effecttime");
                    String id = srecordinfoBean.getString("id");
                    String studentno = srecordinfoBean.getString("studentno");
                    //视频地址
                    EntityBean videoAttrBean = videoinfoBean.getBean("videoattr");
                    EntityBean[] defaultBean = videoAttrBean.getBeans("videomain");
                    int length = defaultBean.length;
                    if (length == 0) {
                        // No video to cache: the section leaves the queue as a rejected one does,
                        // and the next one is requested.
                        mNeedToDownChildlist.remove(0);
                        toCache();
                        return;
                    }
                    EntityBean videoSourceBean = null;
                    PrintLog.d(TAG, "deifinition:" + deifinition);
                    // Definition "0" takes the last videomain entry and any other value takes the
                    // first. With three entries, "0" picks index 2 and "1" picks index 0.
                    if ("0".equals(deifinition)) {
                        videoSourceBean = defaultBean[length - 1];
                    } else {
                        videoSourceBean = defaultBean[0];
                        PrintLog.d(TAG, "videoSourceBean:" + videoSourceBean);
                    }
                    if (videoSourceBean != null) {
                        String vsource = videoSourceBean.getString("vsource");
                        PrintLog.d(TAG, "vsource:" + vsource);
                        bean.setPathnojd(pathno);
                        bean.setIdI(id);
                        bean.setExpiretime(mExpiretime);
                        bean.setEffecttime(effecttime);
                        bean.setStudentno(studentno);
                        //先检查数据库是否有重复
                        String cachePath = toGetIfHasSameURL(vsource);
                        if (!TextUtils.isEmpty(cachePath)) {
                            bean.setCachePath(cachePath);
                        }
                        // The row is written before toCheckIfSaveToDB runs, so that check finds it
                        // and marks the bean as added. The section left the selection when it was
                        // requested (toCache).
                        saveToDB(vsource, bean, 0, 0);
                        // This check now finds the row just written, so the returned value drives
                        // removal from the selection.
                        boolean isDownloaded = toCheckIfSaveToDB(bean);
                        toGetUnDownloadedFromDB();
                        // Only a URL with no recorded match gets a new DownloadManager task.
                        if (TextUtils.isEmpty(cachePath)) {
                            //下载课程
                            toDownloadcourse(vsource, bean);
                        }
                        if (mCheckedChildlist.contains(bean) && isDownloaded) {
                            mCheckedChildlist.remove(bean);
                        }
                        showConfirmBt();

                        toCheckIfHasAllDownloaded();

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            // Removes the section just handled, whether it was recorded or skipped, and then asks
            // for the next one.
            mNeedToDownChildlist.remove(0);
            toCache();
        } catch (Exception e) {
            // Any failure while reading the response still records the section, with an empty
            // download URL. It then counts as added, but no download task is queued for it.
            saveToDB("", bean, 0, 0);
            boolean isDownloaded = toCheckIfSaveToDB(bean);
            if (mCheckedChildlist.contains(bean) && isDownloaded) {
                mCheckedChildlist.remove(bean);
            }
            showConfirmBt();

            toCheckIfHasAllDownloaded();

            mAdapter.notifyDataSetChanged();
            //继续下一个
            if (mNeedToDownChildlist.size() > 0) {
                mNeedToDownChildlist.remove(0);
            }
            toCache();
            PrintLog.d(TAG, "EEEEE:" + e.toString());
        }
    }


    /**
     * @description 查询相同下载地址已有的缓存路径
     */
    private String toGetIfHasSameURL(String downloadurl) {
        // Returns the cachepath of the first row for this user with the same download URL, or null
        // if there is none or the query fails.
        SQLiteDatabase database = null;
        Cursor cursor = null;
        String cachePath = null;
        try {
            database = mDBHelper.getWritableDatabase();
            cursor = database.rawQuery("select * from downloaded_detail where userID = ? and downloadurl = ?",
                    new String[]{UserInfor.getInstance().getUserid(),
                            downloadurl});
            if (cursor.moveToNext()) {
                //已下载
                cachePath = cursor.getString(cursor.getColumnIndex("cachepath"));
            }
        } catch (Exception e) {
            PrintLog.d(TAG, "E22::" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
        return cachePath;
    }

    /**
     * @description 存本地
     */
    private void saveToDB(String downloadurl, CurrcluSubTitle bean, float completeSize, float fpSize) {
        // Writes one downloaded_detail row per user, course and cwID. Both byte counters start
        // from the values passed in, which are 0 for a newly added section.
        SQLiteDatabase database = null;
        Cursor cursor = null;
        ContentValues values = new ContentValues();
        values.put("userID", UserInfor.getInstance().getUserid());
        values.put("courseID", bean.getCourseid());
        values.put("courseName", mCourseName);
        // Position packs the group and child indexes as parent * 100 + child, so group 1, child 5
        // gives 105.
        values.put("position", bean.getParentPosition() * 100 + bean.getChildPosition());
        values.put("downloadurl", downloadurl);
        values.put("cachepath", bean.getCachePath());
        values.put("downloadedlength", completeSize);
        values.put("totalLength", fpSize);
        values.put("chapterName", bean.getChapterName());
        values.put("cwName", bean.getTitle());
        values.put("cwID", bean.getCwid());
        values.put("recordid", bean.getId());
        values.put("expiretime", bean.getExpiretime());
        values.put("effecttime", bean.getEffecttime());
        values.put("studentno", bean.getStudentno());
        values.put("chapterid", bean.getChapterId());
        values.put("totaltraintime", bean.getTotaltraintime());
        values.put("pathno", bean.getPathnojd());

        // The three booleans are stored as 1 or 0.
        if (bean.isIsfinish()) {
            values.put("isfinished", 1);
        } else {
            values.put("isfinished", 0);
        }
        if (bean.isVideopass()) {
            values.put("videopass", 1);
        } else {
            values.put("videopass", 0);
        }
        if (bean.isHasqa()) {
            values.put("hasqa", 1);
        } else {
            values.put("hasqa", 0);
        }
        // partpath is the cache path relative to the user's folder: /courseid/chapterid/cwid.mp4.
        values.put("partpath", "/" + mCourseid + "/" + bean.getChapterId() + "/" +
                bean.getCwid() + ".mp4");
        try {
            database = mDBHelper.getWritableDatabase();
            PrintLog.d(TAG, "userID:" + UserInfor.getInstance().getUserid());
            PrintLog.d(TAG, "courseID:" + bean.getCourseid());
            PrintLog.d(TAG, "cwID:" + bean.getCwid());
            cursor = database.rawQuery("select * from downloaded_detail where userID = ? " +
                            "and courseID = ? and cwID = ?",
                    new String[]{UserInfor.getInstance().getUserid(), bean.getCourseid(),
                            bean.getCwid()});
            // An existing row is updated in place, so adding a section again does not create a
            // second row.
            if (cursor.moveToNext()) {
                //已下载
                database.update("downloaded_detail", values,
                        " userID = ? and courseID = ? and cwID = ?",
                        new String[]{UserInfor.getInstance().getUserid(), bean.getCourseid(),
                                bean.getCwid()});
            } else {
                //未下载
                database.insert("downloaded_detail", null, values);
            }

        } catch (Exception e) {
            PrintLog.d(TAG, "EXCEPTION2:" + e.toString());
        } finally {
            if (database != null) {
                database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * @param videoUrl 视频地址
     * @param bean     小节
     * @description 下载课程
     */
    private void toDownloadcourse(String videoUrl, CurrcluSubTitle bean) {
        //需要在此时检查一下文件夹，没有的话创建
        FileUtil.createFolder(bean.getCacheFolderPath());
        // The folder is created first, then the task is queued from the remote URL to the
        // section's cache path.
        String localvideourl = bean.getCachePath();
        PrintLog.d(TAG, "videourl:" + videoUrl);
        mDownloadManager.addTask(videoUrl, localvideourl);
    }

    @Override
    public void finish() {
        super.finish();
        // Closes with the slide-down animation that matches how this screen opened.
        overridePendingTransition(R.anim.modulebase_anim_activity_stay, R.anim
                .modulebase_anim_activity_up_down_close);//上下关闭动画

    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Layout that contains every view id looked up in initView.
        return R.layout.lfview_adddownload;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the storage poll is removed here. Other registered streams stay with mRxManager.
        if (mRxManager != null) {
            mRxManager.removeDisposable(mSdsubscribe);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 静态内部类
     */
    private static class DownloadFileListener implements OnDownLoadFileListener {

        /**
         * Passed to LoadDataManager for cover downloads. Every callback is empty, so the result of
         * a cover download is never reported.
         */
        public DownloadFileListener() {}

        @Override
        public void downLoadStar(long filesize) {

        }

        @Override
        public void downLoadProgerss(int fpcomplete, long filesize, long fpsize) {

        }

        @Override
        public void downLoadSuccess(LoadFileRunnable lfr) {

        }

        @Override
        public void downLoadFailure(LoadFileRunnable lfr) {

        }
    }

}
