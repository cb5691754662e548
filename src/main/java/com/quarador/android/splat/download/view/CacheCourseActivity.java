/*
 * Shows one course's catalog so its items can be cached offline, played, and deleted in bulk. It
 * reads the course parameters from the launching intent, binds to the download service through the
 * DownloadManager singleton, and subscribes to EventBus. On every resume it restores the edit mode
 * and pause flag from SPUtil and asks the presenter for catalog data. refreshCourseData then
 * flattens the nested catalog into adapter items and totals the cached size from DownloadInfoDao
 * records. The fields EditMode and isPause decide the labels of the top and bottom buttons, and
 * the bottom button's click is chosen by its current label. Network callbacks set DOWNLOAD_TYPE,
 * which controls whether and how a download click goes through.
 */
package com.quarador.android.splat.download.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.file.FileUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.MonitorNetState;
import com.quarador.android.ouc.modulebase.utils.net.NetCallback;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulemedia.EntryStudyBefore;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.splat.download.R;
import com.quarador.android.splat.download.model.dao.DownloadInfoDao;
import com.quarador.android.splat.download.utils.MemoryInfoUtil;
import com.quarador.android.splat.download.utils.SPUtil;
import com.quarador.android.splat.download.view.download.DownloadCourseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CacheCourseActivity extends BaseActivity<CacheCoursePresenter> implements CacheCourseContract.View, View.OnClickListener, CourseCatalogAdapter.onDownloadClickListenter, IUseMemoryListener, CourseCatalogAdapter.onCourseItemClickListener, NetCallback.NetTypeChangeListener {

    private static final int TYPE_DELETE = 100;//删除
    private static final int TYPE_CANCEL = 101;//取消
    /**
     * Holds TYPE_DELETE or TYPE_CANCEL. TYPE_CANCEL means delete mode is active: the top button
     * reads "取消" and the bottom button reads "全部删除". The value is saved under "editMode" so it
     * survives into the next onResume.
     */
    private int EditMode = TYPE_DELETE;
    /**
     * Set for each leaf that refreshCourseData adds: true for a level-1 leaf, false for a deeper
     * one. The adapter therefore gets the value left by the last leaf in catalog order.
     */
    private boolean isLevel = false;
    /**
     * Static, so it is shared by every instance and keeps its value after this activity is
     * destroyed. It stays empty until mobileNetState or wifiNetState runs, and onDownloadClick
     * ignores clicks while it is empty.
     */
    private static String DOWNLOAD_TYPE = "";
    /**
     * True after "全部缓存" is confirmed, so the bottom button then offers "全部暂停". The value is saved
     * under "isPause" and read back in onResume.
     */
    private boolean isPause = false;
    /**
     * Created when the field is initialised, using the application context.
     */
    private DownloadInfoDao mDownloadInfoDao = DownloadInfoDao.getInstance(AppContext.get());


    private static final String WIFI_NET_TYPE = "1";//1wifi
    private static final String MOBILE_NET_TYPE = "2";//2移动网络
    private static final String TAG = "CacheCourseActivity";

    private ImageView mIvBack;
    private TextView mTvDelete;
    private TextView mTvUseMemory;
    private TextView mTvFreeMemory;
    private TextView mTvCourseTitle;
    private RecyclerView mRvCatalog;
    private TextView mTvBottom;

    /**
     * Holds the cwid of each listed leaf, in catalog order. The delete check, setUseMemory and the
     * title click match stored records against it.
     */
    List<String> mCwidList = new ArrayList<>();
    /**
     * Holds the top-level adapter items: level-1 leaves, headers and parent groups.
     */
    List<MultiItemEntity> beans = new ArrayList<>();
    /**
     * Holds every listed leaf at any depth, as one flat list for the adapter.
     */
    List<CatalogChildLevel> mLevelList = new ArrayList<>();

    /**
     * cwnum counts the listed leaves. cachenum counts stored records for those leaves that have
     * progress 100 and a courseid different from the current course. When the two are equal, the
     * bottom button is hidden.
     */
    private int cwnum, cachenum;
    private VideoParams mParams;
    private CourseCatalogAdapter mCatalogAdapter;


    /**
     * Lets the mobile-data warning in onDownloadClick appear only once per activity instance. It
     * is cleared as soon as the dialog is shown, before the user answers.
     */
    private boolean isDialog = true;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // The network monitor is registered in onResume. The params are read from the intent on
        // both paths.
        if (savedInstanceState != null) {
            // Restores saved state before the intent extras are read.
            onRestoreInstanceState(savedInstanceState);
        }
        // initView and onResume read fields of mParams without checking them, so the extras are
        // loaded here first.
        getExtralData();
        return R.layout.activity_cache_course;
    }

    private void getExtralData() {
        // mParams stays null when the intent has no "videoParams" extra.
        mParams = getIntent().getParcelableExtra("videoParams");
        if (mParams != null) {
            // cardNo comes from its own "cardno" extra and is copied onto the parcel, but only
            // when the parcel exists.
            mParams.cardNo = getIntent().getStringExtra("cardno");
        }
    }

    @Override
    public void initView() {
        // Binds this screen to the download service. onDestroy releases the binding with
        // disConnectedDownloadService.
        DownloadManager.getInstance(this).connectedDownloadService(this);
        mIvBack = findViewById(R.id.iv_cache_back);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvUseMemory = findViewById(R.id.tv_use_memory);
        mTvFreeMemory = findViewById(R.id.tv_free_memory);
        mTvCourseTitle = findViewById(R.id.tv_course_title);
        mRvCatalog = findViewById(R.id.rv_catalog);
        mTvBottom = findViewById(R.id.tv_bottom);

        // MemoryInfoUtil is only called on API 18 or higher. On older devices the free-space label
        // keeps its layout text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            String memory = MemoryInfoUtil.getAvailableExternalMemorySize(this);
            mTvFreeMemory.setText("手机剩余空间" + memory);
        }

        mTvCourseTitle.setText(mParams.mCourseTitle);
        //注册订阅者
        EventBus.getDefault().register(this);
        initRcv();
        regEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the two unregister calls in onPause. Network-type callbacks therefore arrive
        // only while the screen is in the foreground.
        MonitorNetState.monitor().register(this);
        MonitorNetState.monitor().registerNetMonitorReceiver();
        // With no stored value the screen starts in TYPE_DELETE.
        EditMode = (int) SPUtil.get(this, "editMode", TYPE_DELETE);
        isPause = (Boolean) SPUtil.get(this, "isPause", false);
        // The labels follow this table: TYPE_CANCEL gives "取消" and "全部删除". TYPE_DELETE gives "删除"
        // and, depending on isPause, either "全部暂停" or "全部缓存".
        if (EditMode == TYPE_CANCEL) {
            mTvDelete.setText("取消");
            mTvBottom.setText("全部删除");
        } else if (EditMode == TYPE_DELETE) {
            if (isPause) {
                mTvDelete.setText("删除");
                mTvBottom.setText("全部暂停");
            } else {
                mTvDelete.setText("删除");
                mTvBottom.setText("全部缓存");
            }
        }
        // These listeners were already set in regEvent, and setting them again replaces them with
        // the same listener.
        mTvDelete.setOnClickListener(this);
        mTvBottom.setOnClickListener(this);
        // The catalog is reloaded on every resume, so returning from playback or another screen
        // shows the current cache state.
        mPresenter.getCacheCourseData(mParams.mCourseId, mParams.mStudentNo, true);
    }

    @Override
    public void updateMemory(boolean isComplete) {
        // Posts CacheCompleteEvent only when the callback reports completion. The size label is
        // recalculated either way.
        if (isComplete) {
            EventBus.getDefault().post(new CacheCompleteEvent(true));
        }
        setUseMemory();
    }

    private void regEvent() {
        // All four views share this activity as their listener, and onClick tells them apart by
        // view id.
        mIvBack.setOnClickListener(this);
        mTvDelete.setOnClickListener(this);
        mTvCourseTitle.setOnClickListener(this);
        mTvBottom.setOnClickListener(this);
    }

    private void initRcv() {
        // The adapter starts with no data. refreshCourseData supplies the items later through
        // setDatas.
        mCatalogAdapter = new CourseCatalogAdapter(null,this, this);
        mRvCatalog.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvCatalog.setAdapter(mCatalogAdapter);
        mCatalogAdapter.expandAll();
        mCatalogAdapter.setOnDownloadClickListener(this);
        mCatalogAdapter.setOnCourseItemClickListener(this);
    }

    /**
     * Handles DownloadEvent on the main thread. Only events whose isChange is true trigger work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataMemory(DownloadEvent event) {
        if (event.isChange()) {
            setUseMemory();
            // Only the stored "isPause" is reset here. The isPause field keeps its value until
            // onResume reads the stored value again.
            SPUtil.put(this, "isPause", false);
            mCatalogAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goCache(CacheEvent event) {
        if (event.isCache()) {
        }
    }

    @Override
    public void onCourseItemClick(CatalogChildLevel catalogChildLevel) {
        // Writes the clicked leaf into the shared mParams, so later uses of mParams, such as the
        // course id, title and network checks, work with the last clicked item.
        mParams.mCwid = catalogChildLevel.getCwid();
        mParams.mCwidName = catalogChildLevel.getLabel();
        mParams.mCwidStyle = catalogChildLevel.getCwtype();
        mParams.mPathNo = catalogChildLevel.getPathno();
        mParams.mHasqa = catalogChildLevel.isIshasqa();
        mParams.mFinish = catalogChildLevel.isIsfinish();
        mParams.mVideopass = catalogChildLevel.isVideopass();

        // On mobile data, playback goes through a confirm dialog unless a stored record for this
        // cwid has downloadStatus STATE_DOWNLOADED. flag counts records with another cwid. For
        // example, 3 records with none matching gives flag 3 == size, so the dialog is shown.
        // Every matching record acts on its own, so duplicates can show more than one dialog.
        if (NetUtil.isMobileNet()) {
            // Each leaf click reads the whole record table.
            List<DownloadInfo> DownloadInfos = mDownloadInfoDao.queryAllInfo();
            int flag = 0;
            if (DownloadInfos != null && DownloadInfos.size() > 0) {
                for (DownloadInfo info : DownloadInfos) {
                    if (!catalogChildLevel.getCwid().equals(info.cwid)) {
                        flag++;
                    } else {
                        if (info.downloadStatus != DownloadManager.STATE_DOWNLOADED) {
                            BbBuild build = new BbBuild();
                            build.makeContent("当前使用的是数据流量");
                            build.makeRightBtnText("继续播放");
                            // The dialog is shown before its click listener is attached. The
                            // confirm branch starts playback with the mParams prepared above.
                            build.build(this).show();
                            build.makeClickListener(new Callback.BbDialogClickListener() {
                                @Override
                                public void cancle() {
                                    build.build(mContext).dismiss();
                                }

                                @Override
                                public void confrim() {
                                    build.build(mContext).dismiss();
                                    EntryStudyBefore.entryStudy(mParams);
                                }
                            });
                        } else {
                            // A fully downloaded item plays at once, even on mobile data.
                            EntryStudyBefore.entryStudy(mParams);
                        }
                    }
                }
                if (flag == DownloadInfos.size()) {
                    BbBuild build = new BbBuild();
                    build.makeContent("当前使用的是数据流量");
                    build.makeRightBtnText("继续播放");
                    build.build(this).show();
                    build.makeClickListener(new Callback.BbDialogClickListener() {
                        @Override
                        public void cancle() {
                            build.build(mContext).dismiss();
                        }

                        @Override
                        public void confrim() {
                            build.build(mContext).dismiss();
                            EntryStudyBefore.entryStudy(mParams);
                        }
                    });
                }
            } else {
                BbBuild build = new BbBuild();
                build.makeContent("当前使用的是数据流量");
                build.makeRightBtnText("继续播放");
                build.build(this).show();
                build.makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void cancle() {
                        build.build(mContext).dismiss();
                    }

                    @Override
                    public void confrim() {
                        build.build(mContext).dismiss();
                        EntryStudyBefore.entryStudy(mParams);
                    }
                });

            }

        } else {
            // Any network that NetUtil does not report as mobile goes straight to playback.
            EntryStudyBefore.entryStudy(mParams);
        }
    }

    @Override
    public void onDownloadClick(final BaseViewHolder helper, final String cwid) {
        // A download starts only when three things hold: the service is connected, a network type
        // has been reported, and checkNetWorkEnable passes. Otherwise the click does nothing.
        if (DownloadManager.getInstance(this).isConnected && !TextUtils.isEmpty(DOWNLOAD_TYPE)) {
            if (checkNetWorkEnable()) {
                if (WIFI_NET_TYPE.equals(DOWNLOAD_TYPE)) {
                    // On Wi-Fi every click goes directly to handleClick.
                    DownloadManager.getInstance(this).handleClick(helper, cwid);
                } else if (MOBILE_NET_TYPE.equals(DOWNLOAD_TYPE)) {
                    // On mobile data the first click shows a warning and downloads only if the
                    // user confirms. Because isDialog is cleared at once, a second click after a
                    // cancel downloads without asking. For example, click, cancel, click gives one
                    // dialog and then one download.
                    if (isDialog) {
                        final BbBuild build = new BbBuild();
                        build.makeContent("当前使用的是数据流量，暂停下载可免流量");
                        build.build(this).show();
                        build.makeClickListener(new Callback.BbDialogClickListener() {
                            @Override
                            public void cancle() {
                                build.build(mContext).dismiss();
                            }

                            @Override
                            public void confrim() {
                                build.build(mContext).dismiss();
                                DownloadManager.getInstance(CacheCourseActivity.this).handleClick(helper, cwid);
                            }
                        });
                        isDialog = false;
                    } else {
                        DownloadManager.getInstance(CacheCourseActivity.this).handleClick(helper, cwid);
                    }


                }
            }

        }
    }


    @Override
    public void mobileNetState() {
        // Called by the network monitor while it is registered, which is between onResume and
        // onPause.
        DOWNLOAD_TYPE = MOBILE_NET_TYPE;
    }

    @Override
    public void wifiNetState() {
        DOWNLOAD_TYPE = WIFI_NET_TYPE;
    }

    @Override
    public void refreshCourseData(EntityBean value, boolean isClear) {
        // Every counter and list is reset first, so each call rebuilds the catalog from scratch
        // instead of appending to the previous result.
        int useSize = 0;
        cwnum = 0;
        cachenum = 0;
        beans.clear();
        mCwidList.clear();
        mLevelList.clear();
        if (value != null) {
            EntityBean[] strucureinfo = value.getBeans("strucureinfo");
            if (strucureinfo != null) {
                // The records are read once and reused for every leaf below.
                List<DownloadInfo> downloadInfos = mDownloadInfoDao.queryAllInfo();
                for (int i = 0; i < strucureinfo.length; i++) {
                    EntityBean _lvelOneItem = strucureinfo[i];
                    // A level-1 node without children is a leaf if its cwtype is non-empty. It is
                    // listed only when cwtype is "0", "7", "15" or "16". Any other non-empty
                    // cwtype drops the node completely.
                    if ("1".equals(_lvelOneItem.getString("level")) && _lvelOneItem.getBeans("children") == null) {
                        if (!TextUtils.isEmpty(_lvelOneItem.getString("cwtype"))) {
                            String cwtype = _lvelOneItem.getString("cwtype");
                            if ("0".equals(cwtype) || "7".equals(cwtype) || "15".equals(cwtype) || "16".equals(cwtype)) {
                                CatalogChildLevel catalogChildLevel = new CatalogChildLevel();
                                catalogChildLevel.setCourseid(mParams.mCourseId);
                                catalogChildLevel.setId(_lvelOneItem.getString("id"));
                                catalogChildLevel.setCwid(_lvelOneItem.getString("cwid"));
                                catalogChildLevel.setCwtype(_lvelOneItem.getString("cwtype"));
                                catalogChildLevel.setLabel(_lvelOneItem.getString("label"));
                                catalogChildLevel.setPathno(_lvelOneItem.getString("pathno"));
                                catalogChildLevel.setCwurl(_lvelOneItem.getString("cwurl"));
                                catalogChildLevel.setIshasqa(_lvelOneItem.getBoolean("ishasqa"));
                                catalogChildLevel.setIsfinish(_lvelOneItem.getBoolean("isfinish"));
                                catalogChildLevel.setVideopass(_lvelOneItem.getBoolean("videopass"));
                                 ++cwnum;
                                isLevel = true;
                                beans.add(catalogChildLevel);
                                mLevelList.add(catalogChildLevel);
                                mCwidList.add(_lvelOneItem.getString("cwid"));
                                // Every record with a matching cwid adds its cwsize, so two
                                // records for the same cwid count twice. useSize is an int sum.
                                if (downloadInfos != null && downloadInfos.size() > 0) {
                                    for (DownloadInfo info : downloadInfos) {
                                        if (info.cwid.equals(_lvelOneItem.getString("cwid"))) {
                                            useSize += info.cwsize;
                                            // cachenum counts only records with progress 100 whose
                                            // courseid differs from the current course.
                                            if (info.progress == 100&&!info.courseid.equals(mParams.mCourseId)) {
                                                cachenum++;
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // A level-1 node with neither children nor a cwtype becomes a header
                            // that shows only its label.
                            CatalogParentItem catalogParentItem = new CatalogParentItem();
                            catalogParentItem.setLabel(_lvelOneItem.getString("label"));
                            beans.add(catalogParentItem);
                        }
                    } else if ("1".equals(_lvelOneItem.getString("level"))) {
                        CatalogParentItem catalogParentItem = new CatalogParentItem();
                        catalogParentItem.setLabel(_lvelOneItem.getString("label"));
                        EntityBean[] lvelOneItemChildren = _lvelOneItem.getBeans("children");
                        for (int k = 0; k < lvelOneItemChildren.length; k++) {
                            EntityBean _levelTwoItem = lvelOneItemChildren[k];
                            // Level-2 leaves use the same cwtype filter. Here an empty cwtype
                            // drops the node silently, unlike at level 1, which turns it into a
                            // header.
                            if ("2".equals(_levelTwoItem.getString("level")) && _levelTwoItem.getBeans("children") == null) {
                                if (!TextUtils.isEmpty(_levelTwoItem.getString("cwtype"))) {
                                    String cwtype = _levelTwoItem.getString("cwtype");
                                    if ("0".equals(cwtype) || "7".equals(cwtype) || "15".equals(cwtype) || "16".equals(cwtype)) {
                                        CatalogChildLevel catalogChildLevel = new CatalogChildLevel();
                                        catalogChildLevel.setCourseid(mParams.mCourseId);
                                        catalogChildLevel.setId(_levelTwoItem.getString("id"));
                                        catalogChildLevel.setCwid(_levelTwoItem.getString("cwid"));
                                        catalogChildLevel.setLabel(_levelTwoItem.getString("label"));
                                        catalogChildLevel.setCwtype(_levelTwoItem.getString("cwtype"));
                                        catalogChildLevel.setPathno(_levelTwoItem.getString("pathno"));
                                        catalogChildLevel.setCwurl(_levelTwoItem.getString("cwurl"));
                                        catalogChildLevel.setIshasqa(_levelTwoItem.getBoolean("ishasqa"));
                                        catalogChildLevel.setIsfinish(_levelTwoItem.getBoolean("isfinish"));
                                        catalogChildLevel.setVideopass(_levelTwoItem.getBoolean("videopass"));
                                        ++cwnum;
                                        // A deeper leaf sets isLevel to false, even if a level-1
                                        // leaf set it to true earlier.
                                        isLevel = false;
                                        catalogParentItem.addSubItem(catalogChildLevel);
                                        mLevelList.add(catalogChildLevel);
                                        mCwidList.add(_levelTwoItem.getString("cwid"));
                                        if (downloadInfos != null && downloadInfos.size() > 0) {
                                            for (DownloadInfo info : downloadInfos) {
                                                if (info.cwid.equals(_levelTwoItem.getString("cwid"))) {

                                                    useSize += info.cwsize;
                                                    if (info.progress == 100&&!info.courseid.equals(mParams.mCourseId)) {
                                                        cachenum++;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } else if ("2".equals(_levelTwoItem.getString("level"))) {
                                CatalogChildItem1 catalogChildItem1 = new CatalogChildItem1();
                                catalogChildItem1.setLabel(_levelTwoItem.getString("label"));
                                EntityBean[] levelTwoItemChildren = _levelTwoItem.getBeans("children");
                                for (int j = 0; j < levelTwoItemChildren.length; j++) {
                                    EntityBean _levelThreeItem = levelTwoItemChildren[j];
                                    // Level-3 leaves follow the same filter and bookkeeping as
                                    // level 2.
                                    if ("3".equals(_levelThreeItem.getString("level")) && _levelThreeItem.getBeans("children") == null) {
                                        if (!TextUtils.isEmpty(_levelThreeItem.getString("cwtype"))) {
                                            String cwtype = _levelThreeItem.getString("cwtype");
                                            if ("0".equals(cwtype) || "7".equals(cwtype) || "15".equals(cwtype) || "16".equals(cwtype)) {
                                                CatalogChildLevel catalogChildLevel = new CatalogChildLevel();
                                                catalogChildLevel.setCourseid(mParams.mCourseId);
                                                catalogChildLevel.setId(_levelThreeItem.getString("id"));
                                                catalogChildLevel.setCwid(_levelThreeItem.getString("cwid"));
                                                catalogChildLevel.setLabel(_levelThreeItem.getString("label"));
                                                catalogChildLevel.setCwtype(_levelThreeItem.getString("cwtype"));
                                                catalogChildLevel.setPathno(_levelThreeItem.getString("pathno"));
                                                catalogChildLevel.setCwurl(_levelThreeItem.getString("cwurl"));
                                                catalogChildLevel.setIshasqa(_levelThreeItem.getBoolean("ishasqa"));
                                                catalogChildLevel.setIsfinish(_levelThreeItem.getBoolean("isfinish"));
                                                catalogChildLevel.setVideopass(_levelThreeItem.getBoolean("videopass"));
                                                ++cwnum;
                                                isLevel = false;
                                                catalogChildItem1.addSubItem(catalogChildLevel);
                                                mLevelList.add(catalogChildLevel);
                                                mCwidList.add(_levelThreeItem.getString("cwid"));
                                                if (downloadInfos != null && downloadInfos.size() > 0) {
                                                    for (DownloadInfo info : downloadInfos) {
                                                        if (info.cwid.equals(_levelThreeItem.getString("cwid"))) {
                                                            useSize += info.cwsize;
                                                            if (info.progress == 100&&!info.courseid.equals(mParams.mCourseId)) {
                                                                cachenum++;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else if ("3".equals(_levelThreeItem.getString("level"))) {
                                        CatalogChildItem2 catalogChildItem2 = new CatalogChildItem2();
                                        catalogChildItem2.setLabel(_levelThreeItem.getString("label"));
                                        EntityBean[] levelThreeItemChildren = _levelThreeItem.getBeans("children");
                                        for (int b = 0; b < levelThreeItemChildren.length; b++) {
                                            EntityBean _levelFourItem = levelThreeItemChildren[b];
                                            if ("4".equals(_levelFourItem.getString("level")) && _levelFourItem.getBeans("children") == null) {
                                                if (!TextUtils.isEmpty(_levelFourItem.getString("cwtype"))) {
                                                    String cwtype = _levelFourItem.getString("cwtype");
                                                    if ("0".equals(cwtype) || "7".equals(cwtype) || "15".equals(cwtype) || "16".equals(cwtype)) {
                                                        CatalogChildLevel catalogChildLevel = new CatalogChildLevel();
                                                        catalogChildLevel.setCourseid(mParams.mCourseId);
                                                        catalogChildLevel.setId(_levelFourItem.getString("id"));
                                                        catalogChildLevel.setCwid(_levelFourItem.getString("cwid"));
                                                        catalogChildLevel.setLabel(_levelFourItem.getString("label"));
                                                        catalogChildLevel.setCwtype(_levelFourItem.getString("cwtype"));
                                                        catalogChildLevel.setPathno(_levelFourItem.getString("pathno"));
                                                        catalogChildLevel.setCwurl(_levelFourItem.getString("cwurl"));
                                                        catalogChildLevel.setIshasqa(_levelFourItem.getBoolean("ishasqa"));
                                                        catalogChildLevel.setIsfinish(_levelFourItem.getBoolean("isfinish"));
                                                        catalogChildLevel.setVideopass(_levelFourItem.getBoolean("videopass"));
                                                        ++cwnum;
                                                        isLevel = false;
                                                        catalogChildItem2.addSubItem(catalogChildLevel);
                                                        mLevelList.add(catalogChildLevel);
                                                        mCwidList.add(_levelFourItem.getString("cwid"));
                                                        if (downloadInfos != null && downloadInfos.size() > 0) {
                                                            for (DownloadInfo info : downloadInfos) {
                                                                if (info.cwid.equals(_levelFourItem.getString("cwid"))) {
                                                                    useSize += info.cwsize;
                                                                    if (info.progress == 100&&!info.courseid.equals(mParams.mCourseId)) {
                                                                        cachenum++;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // Groups are added even when none of their leaves passed
                                        // the cwtype filter, so empty groups can appear.
                                        catalogChildItem1.addSubItem(catalogChildItem2);
                                    }
                                }
                                catalogParentItem.addSubItem(catalogChildItem1);
                            }
                        }
                        // Only level-1 parents go into beans. Their subtrees reach the adapter
                        // through addSubItem.
                        beans.add(catalogParentItem);
                    }
                }
            }
        }
        // When no matching records exist, the label is empty rather than showing a zero size.
        if (useSize > 0) {
            mTvUseMemory.setText("预计占用" + FileUtil.FormetFileSize(useSize) + " / ");
        } else {
            mTvUseMemory.setText("");
        }
        // For example, 5 leaves with 5 completed records from another course gives 5 == 5, so the
        // bottom button is hidden. An empty catalog gives 0 == 0 and hides it as well.
        if (cwnum==cachenum){
            mTvBottom.setVisibility(View.GONE);
        }else {
            mTvBottom.setVisibility(View.VISIBLE);
        }
        // isClear is passed through unchanged from the caller. isLevel is whatever the last listed
        // leaf set.
        mCatalogAdapter.setDatas(beans, mLevelList, isClear, isLevel);
        // The leaf count is saved in SPUtil with the course id as the key.
        SPUtil.put(mContext,mParams.mCourseId,cwnum);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_delete) {
            // Delete mode opens only when at least one stored record matches a cwid of this
            // catalog. Otherwise a toast says there is nothing downloaded.
            if (EditMode == TYPE_DELETE) {
                List<DownloadInfo> downloadInfoList = mDownloadInfoDao.queryAllInfo();
                if (downloadInfoList != null && downloadInfoList.size() > 0) {
                    // isDownload ends up true if any record matches any listed cwid, and both
                    // loops stop at the first match.
                    for (DownloadInfo info : downloadInfoList) {
                        for (String cwid : mCwidList) {
                            if (info.cwid.equals(cwid)) {
                                isDownload = true;
                                break;
                            } else {
                                isDownload = false;
                            }
                        }
                        if (isDownload) {
                            break;
                        }
                    }
                    if (!isDownload) {
                        Toast.makeText(mContext, "没有已下载内容", Toast.LENGTH_SHORT).show();
                    } else {
                        if (mTvBottom.getVisibility() == View.GONE) {
                            mTvBottom.setVisibility(View.VISIBLE);
                        }
                        // This branch runs only in TYPE_DELETE, so the toggle always moves to
                        // TYPE_CANCEL here.
                        EditMode = (EditMode == TYPE_DELETE ? TYPE_CANCEL : TYPE_DELETE);
                        SPUtil.put(this, "editMode", EditMode);
                        if (EditMode == TYPE_CANCEL) {
                            mTvDelete.setText("取消");
                            mTvBottom.setText("全部删除");
                        } else if (EditMode == TYPE_DELETE) {
                            if (isPause) {
                                mTvDelete.setText("删除");
                                mTvBottom.setText("全部暂停");
                            } else {
                                mTvDelete.setText("删除");
                                mTvBottom.setText("全部缓存");
                            }
                        }
                        mCatalogAdapter.setEditMode(EditMode, false);
                    }
                } else {
                    Toast.makeText(mContext, "没有已下载内容", Toast.LENGTH_SHORT).show();
                }

            } else {
                if (mTvBottom.getVisibility() == View.GONE) {
                    mTvBottom.setVisibility(View.VISIBLE);
                }
                EditMode = (EditMode == TYPE_DELETE ? TYPE_CANCEL : TYPE_DELETE);
                SPUtil.put(this, "editMode", EditMode);
                if (EditMode == TYPE_CANCEL) {
                    mTvDelete.setText("取消");
                    mTvBottom.setText("全部删除");
                } else if (EditMode == TYPE_DELETE) {
                    if (isPause) {
                        mTvDelete.setText("删除");
                        mTvBottom.setText("全部暂停");
                    } else {
                        mTvDelete.setText("删除");
                        mTvBottom.setText("全部缓存");
                    }
                }
                mCatalogAdapter.setEditMode(EditMode, false);
            }
            // The same mode is also saved under "isDelete", separately from "editMode".
            SPUtil.put(this, "isDelete", EditMode);
        } else if (id == R.id.tv_bottom) {
            // The action is chosen from the displayed label, so any code that changes the label
            // also changes what the next tap does.
            String text = mTvBottom.getText().toString();
            if ("全部缓存".equals(text)) {
                final BbBuild build = new BbBuild();
                build.makeContent("确定要全部缓存么?");
                build.build(this).show();
                build.makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void cancle() {
                        build.build(mContext).dismiss();
                    }

                    @Override
                    public void confrim() {
                        // The label and isPause change only after the user confirms. Cancelling
                        // leaves both as they were.
                        mTvBottom.setText("全部暂停");
                        isPause = true;
                        SPUtil.put(CacheCourseActivity.this, "isPause", true);
                        DownloadManager.getInstance(CacheCourseActivity.this).handleAllCache(mParams.mCourseId);
                        build.build(mContext).dismiss();
                    }
                });
            } else if ("全部暂停".equals(text)) {
                final BbBuild build = new BbBuild();
                build.makeContent("确定要全部暂停么?");
                build.build(this).show();
                build.makeClickListener(new Callback.BbDialogClickListener() {
                    @Override
                    public void cancle() {
                        build.build(mContext).dismiss();
                    }

                    @Override
                    public void confrim() {
                        mTvBottom.setText("全部缓存");
                        isPause = false;
                        SPUtil.put(CacheCourseActivity.this, "isPause", false);
                        DownloadManager.getInstance(CacheCourseActivity.this).handleAllPause(mParams.mCourseId);
                        build.build(mContext).dismiss();
                    }
                });
            } else if ("全部删除".equals(text)) {
                // flag counts records that belong to other courses. The toast appears only when
                // every record belongs to another course, for example 4 records all from other
                // courses gives flag 4 == size 4. One record of this course is enough to open the
                // confirm dialog.
                List<DownloadInfo> downloadInfoList = mDownloadInfoDao.queryAllInfo();
                if (downloadInfoList != null && downloadInfoList.size() > 0) {
                    int flag = 0;
                    for (DownloadInfo info : downloadInfoList) {

                        if (!info.courseid.equals(mParams.mCourseId)) {
                            flag++;
                        }
                    }
                    if (flag > 0 && flag == downloadInfoList.size()) {
                        Toast.makeText(this, "没有已下载内容", Toast.LENGTH_SHORT).show();
                    } else {

                        final BbBuild build = new BbBuild();
                        build.makeTitle("删除");
                        build.makeContent("确定要全部删除么?");
                        build.build(this).show();
                        build.makeClickListener(new Callback.BbDialogClickListener() {
                            @Override
                            public void cancle() {
                                build.build(mContext).dismiss();
                            }

                            @Override
                            public void confrim() {
                                build.build(mContext).dismiss();
                                // The deletion itself is done by the adapter, which receives true
                                // as the second argument here instead of the false used when only
                                // the mode is toggled.
                                mCatalogAdapter.setEditMode(EditMode, true);
                                isPause = false;
                                SPUtil.put(CacheCourseActivity.this, "isPause", false);
                            }
                        });
                    }
                } else {
                    Toast.makeText(this, "没有已下载内容", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.tv_course_title) {
            PrintLog.e(TAG,"---------------"+mParams.mCourseTitle);
            // Every record whose cwid is in this catalog is reassigned to the current course and
            // saved. Then all records' course ids are collected for the download list screen.
            List<DownloadInfo> downloadInfoList = mDownloadInfoDao.queryAllInfo();
            if (downloadInfoList != null && downloadInfoList.size() > 0) {
                idList.clear();
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    DownloadInfo info = downloadInfoList.get(i);
                    for (String cwid : mCwidList) {
                        if (info.cwid.equals(cwid)){
                            info.courseid = mParams.mCourseId;
                            mDownloadInfoDao.updateInfo(info);
                        }
                    }
                    String courseid = info.courseid;
                    idList.add(courseid);
                }
                // HashSet removes duplicate course ids. The resulting order follows the set's
                // iteration order, not the record order.
                HashSet<String> hashSet = new HashSet<>(idList);
                list.clear();
                list.addAll(hashSet);
                String courseids = null;
                StringBuilder sb = new StringBuilder();
                // One id is passed as it is, and several ids are joined with ";". For example, the
                // ids A, A and B become the two distinct values joined as "A;B" or "B;A".
                if (list.size() == 1) {
                    courseids = list.get(0);
                } else {
                    for (int j = 0; j < list.size(); j++) {
                        if (j != (list.size() - 1)) {
                            sb.append(list.get(j));
                            sb.append(";");
                        } else {
                            sb.append(list.get(j));
                        }
                    }

                    courseids = sb.toString();
                }
                Intent intent = new Intent(this, DownloadCourseActivity.class);
                intent.putExtra("courseids", courseids);
                startActivity(intent);

            } else {
                // With no stored records, the download list screen receives an empty courseids
                // string.
                Intent intent = new Intent(this, DownloadCourseActivity.class);
                intent.putExtra("courseids", "");
                startActivity(intent);
            }
        } else if (id == R.id.iv_cache_back) {
            finish();
        }
    }

    /**
     * Scratch lists for the title click. Both are cleared before each use, so old contents never
     * leak into a new result.
     */
    final List<String> idList = new ArrayList<>();
    final List<String> list = new ArrayList<>();

    /**
     * Holds the result of the last scan made in delete mode.
     */
    private boolean isDownload;

    /**
     * Recomputes the used size from the stored records. For this course, every record's size
     * counts, but only downloadStatus STATE_DOWNLOADED adds to flag. For other courses, only cwids
     * in this catalog count, and each match adds to flag whatever its status.
     */
    private void setUseMemory() {
        int useSize = 0;
        DownloadInfo info;
        // When the query returns null or no records, the bottom button's visibility is left as it
        // is, and only the mode check and size label below apply.
        List<DownloadInfo> downloadInfoList = mDownloadInfoDao.queryAllInfo();
        if (downloadInfoList != null && downloadInfoList.size() > 0) {
            int flag = 0;
            for (int i = 0; i < downloadInfoList.size(); i++) {
                info = downloadInfoList.get(i);
                if (info.courseid.equals(mParams.mCourseId)){
                    useSize += info.cwsize;
                    if (info.downloadStatus == DownloadManager.STATE_DOWNLOADED) {
                        flag++;
                    }
                }else {
                    for (String cwid:mCwidList){
                        if (info.cwid.equals(cwid)) {
                            useSize+=info.cwsize;
                            flag++;
                        }
                    }
                }
            }
            // The bottom button is hidden only when flag is non-zero and equals cwnum. For
            // example, 3 leaves with 3 counted records hides it, and 2 of 3 shows it.
            if (flag > 0 && flag == cwnum) {
                mTvBottom.setVisibility(View.GONE);
            } else {
                mTvBottom.setVisibility(View.VISIBLE);
            }
        }

        // Delete mode always shows the bottom button, because it carries "全部删除". This overrides
        // the hiding above.
        if (EditMode == TYPE_CANCEL) {
            mTvBottom.setVisibility(View.VISIBLE);
        }

        // useSize is formatted with FileUtil.FormetFileSize, and the label is cleared when nothing
        // matched.
        if (useSize > 0) {
            mTvUseMemory.setText("预计占用" + FileUtil.FormetFileSize(useSize) + " / ");
        } else {
            mTvUseMemory.setText("");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Network callbacks stop while the screen is paused. They are registered again in
        // onResume.
        MonitorNetState.monitor().unRegister(this);
        MonitorNetState.monitor().unRegisterNetMonitorReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the binding made in initView and the EventBus registration. It then clears the
        // DownloadManager singleton's mDownloadInfoHashMap and passes null to its register,
        // because the singleton outlives this activity.
        DownloadManager.getInstance(this).disConnectedDownloadService(this);
        EventBus.getDefault().unregister(this);
        DownloadManager.getInstance(this).mDownloadInfoHashMap.clear();
        DownloadManager.getInstance(this).register(null);
    }
}
