/*
 * Shows the courses that have download records, split into a list still being cached and a list
 * already cached, and lets the user select and delete them. Each onResume rebuilds a
 * semicolon-joined string of distinct course ids from the download database and hands it to the
 * presenter, whose answer arrives in refreshCourseData. That method sorts each course bean into
 * one list by comparing its record count with its finished-record count. In edit mode each bean
 * carries its own selection flag, stored under a key equal to its groupid, while count1, count2
 * and mIdList track the selection for select-all and delete. The download service connection and
 * the EventBus registration are opened in initView and closed in onDestroy.
 */
package com.quarador.android.splat.download.view.download;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.splat.download.R;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.utils.FolderUtil;
import com.quarador.android.splat.download.utils.MemoryInfoUtil;
import com.quarador.android.splat.download.utils.ResUtil;
import com.quarador.android.splat.download.view.CacheCompleteEvent;
import com.quarador.android.splat.download.view.CacheCourseActivity;
import com.quarador.android.splat.download.view.CacheEvent;
import com.quarador.android.splat.download.view.DownloadEvent;
import com.quarador.android.splat.download.view.DownloadInfo;
import com.quarador.android.splat.download.view.DownloadManager;
import com.quarador.android.splat.download.view.ICacheCompleteListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the click listener for the header and bottom bar, and as the
 * item listener of both adapters, so every user event on this screen is handled by this one
 * instance.
 */
public class DownloadCourseActivity extends BaseActivity<DownloadCoursePresenter> implements DownloadCourseContract.View,View.OnClickListener, CacheAdapter.onCacheItemListener, AlreadyCacheAdapter.onAlreadyCacheItemListener,ICacheCompleteListener {
    private static final String TAG = "DownloadCourseActivity";
    //正在缓存&&已缓存的课程
    private ImageView mIvBack;
    private TextView mTvRight, mTvUseMemory, mTvFreeMemory, mTextCache, mTextAlreadyCache;
    private LinearLayout mLlCache, mLlAlreadyCache, mLlDownloadBottom;
    private RecyclerView mRvCache, mRvAlreadyCache;
    //正在缓存&&已缓存的课程适配器
    private CacheAdapter mCacheAdapter;
    private AlreadyCacheAdapter mAlreadyCacheAdapter;
    //存放所有未缓存课程的数据集合
    private List<EntityBean> mBeans = new ArrayList<>();
    //存放所有已缓存课程的数据集合
    private List<EntityBean> mAlreadyBeans = new ArrayList<>();
    //编辑模式:0:正常模式 1:编辑模式
    private static final int DOWNLOAD_CANCEL = 0x0000;
    private static final int DOWNLOAD_EDIT = 0x0001;
    /**
     * Holds DOWNLOAD_CANCEL or DOWNLOAD_EDIT; onClick flips it with the literals 0 and 1, which
     * equal these two constants, and passes the result to both adapters.
     */
    private int mEditMode = DOWNLOAD_CANCEL;
    //全选Text
    private TextView mTvSelectAll;
    //缓存Text//删除Text
    private TextView mTvCache, mTvDelete;
    //选中个数
    private int count1;//正在缓存的列表
    /**
     * count1 counts selected beans in the caching list and count2 in the cached list; select-all
     * and the delete button compare these counts with the list sizes, so they must move in step
     * with the per-bean flags.
     */
    private int count2;//已缓存的列表
    //是否全选
    private boolean isSelectAll;
    //已选中课程id的集合
    private List<String> mIdList = new ArrayList<>();
    //下载信息数据库
    private DownloadInfoDao mDownloadInfoDao;
    /**
     * Semicolon-separated course ids sent to the presenter; a null or empty value makes initData
     * show the empty-course view instead of the lists.
     */
    private String mCourseids;
    /**
     * Read from the intent and only forwarded to CacheCourseActivity when an item is opened.
     */
    private String mCardno;
    private BBswipeRefreshLayout mBbrl;
    private TextView mTvCourseNull;
    private NestedScrollView mNsvCourse;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Fields are filled here, before the layout id is returned; because onResume overwrites
        // mCourseids whenever the database has records, the intent value only survives when the
        // database holds no records.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        } else {
            getExtralData();
        }
        return R.layout.activity_download_course;
    }

    /**
     * 获取传过来的值
     */
    private void getExtralData() {
        mCourseids = getIntent().getStringExtra("courseids");
        mCardno = getIntent().getStringExtra("cardno");
    }

    public DownloadCourseActivity() {
        // The DAO is fetched once per activity instance, and every query and delete on this screen
        // goes through it.
        mDownloadInfoDao = DownloadInfoDao.getInstance(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The refresh spinner runs for a fixed 500 ms and is then switched off, whether or not the
        // presenter has answered by then.
        mBbrl.setEnabled(true);
        mBbrl.setRefreshing(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBbrl.setRefreshing(false);
                mBbrl.setEnabled(false);
            }
        }, 500);
        // Running the reload on every resume makes the lists reflect deletions or downloads made
        // in CacheCourseActivity after returning.
        getNewCourseIds();
    }

    /**
     * Reusable buffers for getNewCourseIds; both are cleared before use, so values from an earlier
     * resume do not leak into the id string.
     */
    final List<String> idList = new ArrayList<>();
    final List<String> list = new ArrayList<>();

    /**
     * Example: records with course ids A, A, B give idList [A, A, B], the set {A, B}, and
     * mCourseids "A;B" or "B;A", because HashSet order is not defined. With no records at all,
     * mCourseids keeps its earlier value.
     */
    private void getNewCourseIds() {
        List<DownloadInfo> allInfoList = mDownloadInfoDao.queryAllInfo();
        if (allInfoList != null && allInfoList.size() > 0) {
            idList.clear();
            for (int i = 0; i < allInfoList.size(); i++) {
                String courseid = allInfoList.get(i).courseid;
                idList.add(courseid);
            }
            Set<String> set = new HashSet<>(idList);
            list.clear();
            list.addAll(set);
            StringBuilder sb = new StringBuilder();
            // A single id is used as is, with no separator; with several ids, every id except the
            // last is followed by ";".
            if (list.size() == 1) {
                mCourseids = list.get(0);
            } else {
                for (int i = 0; i < list.size(); i++) {
                    if (i != list.size() - 1) {
                        sb.append(list.get(i)).append(";");
                    } else {
                        sb.append(list.get(i));
                    }
                }
                mCourseids = sb.toString();
            }
        }
        // Called even when the database is empty, so the empty view or the previous id string
        // still gets applied.
        initData();
    }

    @Override
    public void initView() {
        // deleteCourse checks isConnected on this manager before cancelling a download, and
        // onDestroy disconnects the same connection.
        DownloadManager.getInstance(this).connectedDownloadService(this);
        mIvBack = findViewById(R.id.iv_download_back);
        mTvRight = findViewById(R.id.tv_right);
        mTvUseMemory = findViewById(R.id.tv_use_memory);
        mTvFreeMemory = findViewById(R.id.tv_free_memory);
        mLlCache = findViewById(R.id.ll_cache);
        mTextCache = findViewById(R.id.text_cache);
        mRvCache = findViewById(R.id.rv_cache);
        mLlAlreadyCache = findViewById(R.id.ll_already_cache);
        mTextAlreadyCache = findViewById(R.id.text_already_cache);
        mRvAlreadyCache = findViewById(R.id.rv_already_cache);
        mLlDownloadBottom = findViewById(R.id.ll_download_bottom);
        mTvSelectAll = findViewById(R.id.tv_select_all);
        mTvCache = findViewById(R.id.tv_cache);
        mTvDelete = findViewById(R.id.tv_delete);

        mBbrl = findViewById(R.id.bbrl);
        mNsvCourse = findViewById(R.id.nsv_course);
        mTvCourseNull = findViewById(R.id.tv_course_null);

        mBbrl.setEnabled(true);
        mBbrl.setRefreshing(true);
        // Registering here lets cacheComplete receive events on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        initAdapter();
        regEvent();
    }

    private void initAdapter() {
        // Must run before regEvent, which attaches listeners to both adapters and would otherwise
        // dereference null.
        mCacheAdapter = new CacheAdapter(this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRvCache.setLayoutManager(manager);
        mRvCache.setAdapter(mCacheAdapter);

        mAlreadyCacheAdapter = new AlreadyCacheAdapter();
        mRvAlreadyCache.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRvAlreadyCache.setAdapter(mAlreadyCacheAdapter);
    }

    private void initData() {
        // The empty-string test is written on the literal, so it still works when mCourseids is
        // null; the null test then excludes that case.
        if (!"".equals(mCourseids) && mCourseids != null) {
            mTvCourseNull.setVisibility(View.GONE);
            mNsvCourse.setVisibility(View.VISIBLE);
            // The presenter's result is delivered back through refreshCourseData, which fills both
            // lists.
            mPresenter.getDownloadCourseData(mCourseids);
            mTvRight.setVisibility(View.VISIBLE);
            mTvRight.setText("编辑");
            // Used space is shown only when there are courses; otherwise mTvUseMemory keeps its
            // previous text.
            setUseMemory();
        }else{
            mTvRight.setVisibility(View.GONE);
            mNsvCourse.setVisibility(View.GONE);
            mTvCourseNull.setVisibility(View.VISIBLE);
        }
        // Free space is written only on API 18 and above; on older devices the view keeps its
        // layout default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mTvFreeMemory.setText("手机剩余存储空间" + MemoryInfoUtil.getAvailableExternalMemorySize(this));
        }
    }

    private void regEvent() {
        mIvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mTvSelectAll.setOnClickListener(this);
        mTvCache.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mCacheAdapter.setOnCacheItemListener(this);
        mAlreadyCacheAdapter.setOnAlreadyCacheItemListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_download_back) {
            finish();
        } else if (id == R.id.tv_right) {
            if (mBeans == null && mAlreadyBeans == null) {
                return;
            }
            // Maps 0 to 1 and 1 to 0; leaving edit mode also clears every selection so that a
            // later edit session starts empty.
            mEditMode = mEditMode == 0 ? 1 : 0;
            if (mEditMode == 1) {
                mTvRight.setText("取消");
                mLlDownloadBottom.setVisibility(View.VISIBLE);
            } else {
                mTvRight.setText("编辑");
                mLlDownloadBottom.setVisibility(View.GONE);
                // clearAll resets the select-all label, the delete button, the bean flags, count1,
                // count2 and mIdList.
                clearAll();
            }
            mCacheAdapter.setEditMode(mEditMode);
            mAlreadyCacheAdapter.setEditMode(mEditMode);
        } else if (id == R.id.tv_select_all) {
            //全选
            selectAll();
        } else if (id == R.id.tv_delete) {
            //删除
            deleteCourse();
        }
    }

    @Override
    public void refreshCourseData(EntityBean[] beans) {
        // Both lists are cleared first, so repeated calls after each resume replace the contents
        // instead of appending duplicates.
        mBeans.clear();
        mAlreadyBeans.clear();
        if (beans != null && beans.length > 0) {
            List<DownloadInfo> allInfoList = mDownloadInfoDao.queryAllInfo();
            if (allInfoList != null && allInfoList.size() > 0) {
                for (EntityBean bean : beans) {
                    int allInfoCount = 0;
                    int allDownFinishCount = 0;
                    // The bean's selection flag is stored under its own groupid as key and starts
                    // unchecked on every reload.
                    String courseid = bean.getString("groupid");
                    bean.set(courseid,false);
                    for (DownloadInfo downloadInfo : allInfoList) {
                        // A record counts only if its course id matches and the bean's studystate
                        // is not "6". Example: 3 records with 2 finished gives 3 != 2, so the bean
                        // goes to mBeans. A bean with studystate "6", or with no matching records,
                        // ends at 0 == 0 and goes to mAlreadyBeans.
                        if (courseid.equals(downloadInfo.courseid) && !bean.getString("studystate").equals("6")) {
                            allInfoCount += 1;//获取所有列表课程相关的资源数
                            // STATE_DOWNLOADED is the value counted as finished here, and
                            // setUseMemory uses the same value when summing used space.
                            if (downloadInfo.downloadStatus == DownloadManager.STATE_DOWNLOADED) {
                                allDownFinishCount += 1;//获取该课程下已下载完成的课件数
                            }
                        }
                    }
                    if (allInfoCount == allDownFinishCount) {
                        mAlreadyBeans.add(bean);
                    } else {
                        mBeans.add(bean);
                    }
                }
                // Each section and its header are shown only when its list is non-empty; an empty
                // list leaves the adapter's earlier data in place but hidden.
                if (mBeans.size() == 0) {
                    mLlCache.setVisibility(View.GONE);//正在缓存布局隐藏
                    mTextCache.setVisibility(View.GONE);
                } else {
                    mCacheAdapter.setDatas(mBeans, true);
                    mLlCache.setVisibility(View.VISIBLE);
                    mTextCache.setVisibility(View.VISIBLE);
                    mTextCache.setText("正在缓存");
                }
                if (mAlreadyBeans.size() == 0) {
                    mLlAlreadyCache.setVisibility(View.GONE);
                    mTextAlreadyCache.setVisibility(View.GONE);
                } else {
                    mAlreadyCacheAdapter.setDatas(mAlreadyBeans, true);
                    mLlAlreadyCache.setVisibility(View.VISIBLE);
                    mTextAlreadyCache.setVisibility(View.VISIBLE);
                    mTextAlreadyCache.setText("已缓存");
                }
            } else {
                // The list and the edit button are hidden here and the empty-text view is shown.
                mNsvCourse.setVisibility(View.GONE);
                mTvRight.setVisibility(View.GONE);
                mTvCourseNull.setVisibility(View.VISIBLE);
            }
        }
        // Stops the spinner at once, then disables pull-to-refresh after 500 ms, matching the
        // delay used in onResume.
        mBbrl.setRefreshing(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBbrl.setEnabled(false);
            }
        }, 500);
    }

    @Override
    public void complete(EntityBean entityBean, int position, int count) {
        setUseMemory();
        mBeans.remove(entityBean);
        if (mBeans.size() == 0) {
            mLlCache.setVisibility(View.GONE);
        }
        // The caching adapter update is posted through the RecyclerView to run on a later pass of
        // the main loop, while the cached adapter is updated at once.
        mRvCache.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCacheAdapter.setDatas(mBeans, false);
                mCacheAdapter.notifyDataSetChanged();
            }
        }, 0);

        mAlreadyBeans.add(entityBean);
        mAlreadyCacheAdapter.setDatas(mAlreadyBeans, true);
        mAlreadyCacheAdapter.notifyDataSetChanged();
        mLlAlreadyCache.setVisibility(View.VISIBLE);
        mTextAlreadyCache.setVisibility(View.VISIBLE);
        mTextAlreadyCache.setText("已缓存");
    }

    /**
     * 缓存完成
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cacheComplete(CacheCompleteEvent event) {
        // Only events whose flag is true redraw the lists; the beans themselves are not re-sorted
        // here.
        if (event.isCacheComplete()) {
            mCacheAdapter.notifyDataSetChanged();
            mAlreadyCacheAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCacheItemClick(int position, EntityBean entityBean) {
        // Edit mode is read from the header label, which onClick sets to "取消" exactly when
        // mEditMode becomes DOWNLOAD_EDIT.
        if (!mTvRight.getText().toString().equals("取消")) {
            Intent intent = new Intent(this, CacheCourseActivity.class);
            // Outside edit mode, the item opens CacheCourseActivity with the course id, title,
            // icon and student number taken from the bean, plus the card number.
            VideoParams videoParams = new VideoParams();
            videoParams.mCourseId = entityBean.getString("groupid");
            videoParams.mCourseTitle = entityBean.getString("groupname");
            videoParams.mCourseIcon = entityBean.getString("cdnurl");
            videoParams.mStudentNo = entityBean.getString("studentno");
            intent.putExtra("videoParams", videoParams);
            intent.putExtra("cardno", mCardno);
            startActivity(intent);
        } else {
            String courseid = entityBean.getString("groupid");
            // The flag was put on the bean by refreshCourseData under its groupid, so the cast
            // unboxes a Boolean.
            boolean isChecked = (boolean) entityBean.get(courseid);
            if (!isChecked) {
                entityBean.set(courseid, true);
                count1++;
                mIdList.add(courseid);
                // Example: with 2 caching and 1 cached course, the label switches to "取消全选" only
                // after count1 reaches 2 and count2 reaches 1.
                if (count1 == mBeans.size() && count2 == mAlreadyBeans.size()) {
                    isSelectAll = true;
                    mTvSelectAll.setText("取消全选");
                }
            } else {
                entityBean.set(courseid, false);
                count1--;
                // Removes the first matching id only; unchecking any item always drops select-all.
                mIdList.remove(courseid);
                isSelectAll = false;
                mTvSelectAll.setText("全选");
            }
            mCacheAdapter.notifyDataSetChanged();
            // Delete stays enabled while at least one item in either list is selected.
            setBtnBackground(count1 + count2);
        }
    }

    @Override
    public void onAlreadyItemClick(int position, EntityBean entityBean) {
        if (!mTvRight.getText().toString().equals("取消")) {
            Intent intent = new Intent(this, CacheCourseActivity.class);
            VideoParams videoParams = new VideoParams();
            videoParams.mCourseId = entityBean.getString("groupid");
            videoParams.mCourseTitle = entityBean.getString("groupname");
            videoParams.mCourseIcon = entityBean.getString("cdnurl");
            videoParams.mStudentNo = entityBean.getString("studentno");
            intent.putExtra("videoParams", videoParams);
            intent.putExtra("cardno", mCardno);
            startActivity(intent);
        } else {
            String courseid = entityBean.getString("groupid");
            // Mirrors onCacheItemClick for the cached list, updating count2 instead of count1.
            boolean isChecked = (boolean) entityBean.get(courseid);
            if (!isChecked) {
                count2++;
                mIdList.add(courseid);
                entityBean.set(courseid, true);
                // The select-all check uses both counts, so finishing the selection in either list
                // can complete select-all.
                if (count2 == mAlreadyBeans.size() && count1 == mBeans.size()) {
                    isSelectAll = true;
                    mTvSelectAll.setText("取消全选");
                }
            } else {
                entityBean.set(courseid, false);
                count2--;
                mIdList.remove(courseid);
                isSelectAll = false;
                mTvSelectAll.setText("全选");
            }
            mAlreadyCacheAdapter.notifyDataSetChanged();
            setBtnBackground(count1 + count2);
        }
    }

    /**
     * 设置编辑工具栏的背景
     */
    private void setBtnBackground(int count) {
        // Only the enabled state changes; how it looks depends on the view's own styling.
        mTvDelete.setEnabled(count != 0);
    }

    /**
     * 退出编辑模式时，
     * 重置全选状态
     */
    private void clearAll() {
        // Resets the flag on every bean the adapters hold, then zeroes both counters and mIdList,
        // so flags, counts and ids agree again.
        isSelectAll = false;//取消全选
        mTvSelectAll.setText("全选");
        for (EntityBean bean : mCacheAdapter.getData()) {
            bean.set(bean.getString("groupid"), false);
        }
        for (EntityBean bean : mAlreadyCacheAdapter.getData()) {
            bean.set(bean.getString("groupid"), false);
        }
        mIdList.clear();
        count1 = 0;
        count2 = 0;
        setBtnBackground(0);
    }

    /**
     * 点击全选按钮
     * 选择全部/反选
     */
    private void selectAll() {
        // Toggles between selecting and clearing every bean in both adapters based on isSelectAll.
        if (mCacheAdapter != null && mAlreadyCacheAdapter != null) {
            if (!isSelectAll) {
                for (int i = 0; i < mCacheAdapter.getData().size(); i++) {
                    EntityBean bean = mCacheAdapter.getData().get(i);
                    String courseid = bean.getString("groupid");
                    bean.set(courseid, true);
                    // The contains check stops ids that were already selected one by one from
                    // being added a second time.
                    if (!mIdList.contains(courseid)) {
                        mIdList.add(courseid);
                    }
                }
                for (int i = 0; i < mAlreadyCacheAdapter.getData().size(); i++) {
                    EntityBean bean = mAlreadyCacheAdapter.getData().get(i);
                    String courseid = bean.getString("groupid");
                    bean.set(courseid, true);
                    if (!mIdList.contains(courseid)) {
                        mIdList.add(courseid);
                    }
                }
                // The counts are set straight to the adapter sizes, so select-all holds in
                // onCacheItemClick and onAlreadyItemClick afterwards.
                count1 = mCacheAdapter.getData().size();
                count2 = mAlreadyCacheAdapter.getData().size();
                mTvDelete.setEnabled(true);
                mTvSelectAll.setText("取消全选");
                isSelectAll = true;
            } else {
                for (int i = 0; i < mCacheAdapter.getData().size(); i++) {
                    EntityBean bean = mCacheAdapter.getData().get(i);
                    String courseid = bean.getString("groupid");
                    bean.set(courseid, false);
                    // Each id is removed once; since the select branch avoids duplicates, this
                    // empties mIdList of these courses.
                    mIdList.remove(courseid);
                }
                for (int i = 0; i < mAlreadyCacheAdapter.getData().size(); i++) {
                    EntityBean bean = mAlreadyCacheAdapter.getData().get(i);
                    String courseid = bean.getString("groupid");
                    bean.set(courseid, false);
                    mIdList.remove(courseid);
                }
                count1 = 0;
                count2 = 0;
                mTvDelete.setEnabled(false);
                mTvSelectAll.setText("全选");
                isSelectAll = false;
            }
            mCacheAdapter.notifyDataSetChanged();
            mAlreadyCacheAdapter.notifyDataSetChanged();
            setBtnBackground(count1 + count2);
        }
    }

    /**
     * 删除课程
     */
    private void deleteCourse() {
        // With nothing selected, the button is disabled and no dialog is shown.
        if (count1 + count2 == 0) {
            mTvDelete.setEnabled(false);
            return;
        }
        final BbBuild build = new BbBuild();
        build.makeContent("是否删除已缓存的课程?");
        build.build(this).show();
        // The listener is attached after the dialog is shown, and both callbacks dismiss through
        // build(mContext).
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                build.build(mContext).dismiss();
            }

            @Override
            public void confrim() {
                build.build(mContext).dismiss();
                // Walking from the end down to index 0 means removing a bean never shifts an entry
                // not yet visited. Example: size 3 reads indices 2, 1, 0.
                for (int i = mCacheAdapter.getData().size(); i > 0; i--) {
                    EntityBean bean = mCacheAdapter.getData().get(i - 1);
                    String str = bean.getString("groupid");
                    boolean isChecked = (boolean) bean.get(str);
                    if (isChecked) {
                        mCacheAdapter.getData().remove(bean);
                        count1--;
                    }
                }
                for (int i = mAlreadyCacheAdapter.getData().size(); i > 0; i--) {
                    EntityBean bean = mAlreadyCacheAdapter.getData().get(i - 1);
                    String str = bean.getString("groupid");
                    boolean isChecked = (boolean) bean.get(str);
                    if (isChecked) {
                        mAlreadyCacheAdapter.getData().remove(bean);
                        count2--;
                    }
                }
                mCacheAdapter.notifyDataSetChanged();
                mAlreadyCacheAdapter.notifyDataSetChanged();
                // Hides each emptied section, and when both are empty shows the empty-course view
                // and hides the edit controls.
                if (mAlreadyCacheAdapter.getData().size() == 0) {
                    mLlAlreadyCache.setVisibility(View.GONE);
                }
                if (mCacheAdapter.getData().size() == 0) {
                    mLlCache.setVisibility(View.GONE);
                }
                if (mCacheAdapter.getData().size() + mAlreadyCacheAdapter.getData().size() == 0) {
                    mNsvCourse.setVisibility(View.GONE);
                    mTvRight.setVisibility(View.GONE);
                    mLlDownloadBottom.setVisibility(View.GONE);
                    mTvCourseNull.setVisibility(View.VISIBLE);
                }
                // Every database record is matched against every selected id; a download is
                // cancelled and its files removed only after deleteInfo reports that the record
                // was deleted.
                List<DownloadInfo> allInfoList = mDownloadInfoDao.queryAllInfo();
                if (allInfoList !=null && allInfoList.size()>0) {
                    for (DownloadInfo allInfo : allInfoList) {
                        if(mIdList!=null && mIdList.size()>0){
                            for (String id : mIdList) {
                                //判断如果课程id相等,就真正的删除
                                if (allInfo.courseid.equals(id) && mDownloadInfoDao.deleteInfo(allInfo)) {
                                    if (DownloadManager.getInstance(DownloadCourseActivity.this).isConnected) {
                                        DownloadManager.getInstance(DownloadCourseActivity.this).handleCancelClick(allInfo);
                                    }
                                    deleteFileFromNative(allInfo);
                                }
                            }
                        }
                    }
                    // The DownloadEvent is posted and used space recomputed only when the database
                    // had records to scan.
                    EventBus.getDefault().post(new DownloadEvent(true));
                    setUseMemory();
                }
            }
        });
    }

    /**
     * 已使用多少空间
     */
    private void setUseMemory() {
        // Sums cwsize over finished records only. Example: finished sizes 1000 and 2000 give 3000,
        // which FileUtil formats; a total of 0 clears the text.
        List<DownloadInfo> allInfoList = mDownloadInfoDao.queryAllInfo();
        int alreadyMemory = 0;
        if (allInfoList != null && allInfoList.size() > 0) {
            for (DownloadInfo downloadInfo : allInfoList) {
                if (downloadInfo.downloadStatus == DownloadManager.STATE_DOWNLOADED) {
                    alreadyMemory += downloadInfo.cwsize;
                }
            }
        }
        if (alreadyMemory > 0) {
            mTvUseMemory.setText("已占用" + FileUtil.FormetFileSize(alreadyMemory) + " / ");
        } else {
            mTvUseMemory.setText("");
        }
    }

    private void deleteFileFromNative(DownloadInfo deleteInfo) {
        // The folder for one resource sits under lr_res_downloader in the app's disk directory,
        // named by what ResUtil derives from the record's cwurl.
        File file = new File(FolderUtil.getDiskFileDir(mContext) + "/lr_res_downloader/" + ResUtil.getResExpandName(deleteInfo.cwurl));
        if (!file.exists()) {
            Toast.makeText(mContext, "删除文件夹失败!" + file + "不存在", Toast.LENGTH_SHORT).show();
        } else {
            if (file.isFile()) {
                Toast.makeText(mContext, "删除文件夹失败!", Toast.LENGTH_SHORT).show();
            } else {
                File[] files = file.listFiles();// 返回目录下的所有文件
                for (File cwFile : files) {
                    if (cwFile.isFile() && cwFile.exists()) {
                        // Example: "abc.mp4.temp" loses its five-character ".temp" to give
                        // "abc.mp4", then is cut at the last dot to "abc", which is compared with
                        // cwid.
                        if (cwFile.getName().endsWith(".temp")) {
                            int lastIndexOf = cwFile.getName().substring(0, cwFile.getName().length() - 5).lastIndexOf(".");
                            String substring = cwFile.getName().substring(0, lastIndexOf);
                            boolean isEquals = substring.equals(deleteInfo.cwid);
                            if (isEquals) {
                                if (cwFile.delete()) {
                                    Toast.makeText(mContext, "删除文件成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "删除文件失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // A finished file such as "abc.mp4" is cut at its last dot to "abc"
                            // and deleted only if that equals cwid.
                            int lastIndexOf = cwFile.getName().lastIndexOf(".");
                            String substring = cwFile.getName().substring(0, lastIndexOf);
                            boolean isEquals = substring.equals(deleteInfo.cwid);
                            if (isEquals) {
                                if (cwFile.delete()) {
                                    Toast.makeText(mContext, "删除文件成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(mContext, "删除文件失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else {
                        // Shown for each entry that is not a plain file, such as a subdirectory.
                        Toast.makeText(mContext, "删除课程失败!" + deleteInfo.cwid + "不存在", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * 缓存资源
     */
    private void cacheSelect() {
        // Posts one CacheEvent per selected caching bean; the event carries only a flag, not the
        // course id. Afterwards the beans are unchecked, and the header, the bottom bar and the
        // caching adapter go back to normal mode.
        if (count1 + count2 == 0) {
            mTvCache.setEnabled(false);
            return;
        }
        final BbBuild build = new BbBuild();
        build.makeTitle("缓存");
        build.makeContent("确认要缓存剩余的所有课程么?");
        build.build(this).show();
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                build.build(mContext).dismiss();
            }

            @Override
            public void confrim() {
                build.build(mContext).dismiss();
                for (int i = mCacheAdapter.getData().size(); i > 0; i--) {
                    EntityBean bean = mCacheAdapter.getData().get(i - 1);
                    String courseid = bean.getString("groupid");
                    boolean isChecked = (boolean) bean.get(courseid);
                    //选中的课程发送缓存事件并取消选中
                    if (isChecked) {
                        EventBus.getDefault().post(new CacheEvent(true));
                        bean.set(courseid, false);
                    }
                }
                mTvRight.setText("编辑");
                mLlDownloadBottom.setVisibility(View.GONE);
                mCacheAdapter.setEditMode(DOWNLOAD_CANCEL);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the service connection and the EventBus subscription opened in initView.
        super.onDestroy();
        DownloadManager.getInstance(this).disConnectedDownloadService(this);
        EventBus.getDefault().unregister(this);
    }
}
