/*
 * Shows a course's directory as an expandable list, built from a CataLog that arrives in the
 * intent extra "address" and is kept across recreation through saved state. Every load, dropdown,
 * download and study action is handed to Catelog4Presenter. The presenter answers through
 * CatalogView callbacks such as parseCatalogData, showLoadingDialog, dismissLoadingDialog and
 * showLoadingError. The shared mCataLog is changed in place when the user picks another directory,
 * so later requests and saved state use the new dirid. mCurrentState records that the content
 * changed, and finish reports this to the caller as result 101.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.cwidsplatdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.BetterExpandableListView;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.params.VideoParams;
import com.quarador.android.ouc.modulemedia.splatdetail.adapter.CataLogDetail4Adapter;
import com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail.CatalogView;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;

/**
 * @desc : 课程详情页--目录页
 */
public class CatalogDetailActivity4 extends BaseActivity<Catelog4Presenter> implements CatalogView, View.OnClickListener, CataLogDetail4Adapter.CatalogItemListener {

    /**
     * Used for log output and also as the key of the bus registration, which unRegEvent removes by
     * this same value.
     */
    private static final String TAG = "CatalogDetailActivity";
    private CataLogDetail4Adapter mAdapter;
    private BetterExpandableListView mElv;
    private CataLog mCataLog;
    private View mBack;
    private TextView mTvCatalog;
    private ImageView mIvNav;
    private View mTvDownload;

    private View mHazeView;
    private View mCatalogView;
    private View mLoadErrorView;
    private View mClickReset;
    private View mLoadView;
    /**
     * Set to true only by onActivityResult or the bus refresh event. It is never reset, so once
     * true the page always returns result 101 when it finishes.
     */
    private boolean mCurrentState;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // This runs before initView, so mCataLog is ready before the adapter and the first request
        // use it. Both branches read the "address" key that onSaveInstanceState writes.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_catalog_detail;
    }

    @Override
    public void initView() {
        // The views must be looked up before requestData, because the request immediately calls
        // back into showLoadingDialog, which shows mLoadView and greys the title.
        initTitle();
        mElv = (BetterExpandableListView) findViewById(R.id.modulestudy_elv_catalog_detail);
        mElv.setGroupIndicator(null);//去掉indicator

        // The adapter must exist before the request, since parseCatalogData only fills the list
        // when mAdapter is non-null.
        bindAdapter();
        setDiridTitle();
        //加载数据
        mPresenter.requestData(mCataLog);
    }

    private void initTitle() {
        mBack = findViewById(R.id.modulestudy_ll_catalog_detail_icback);
        mTvCatalog = (TextView) findViewById(R.id.modulestudy_tv_catalog_detail_title);
        mIvNav = (ImageView) findViewById(R.id.modulestudy_iv_catalog_detail_nav);
        mTvDownload = findViewById(R.id.modulestudy_tv_catalog_detail_download);

        mHazeView = findViewById(R.id.modulestudy_catalog_detail3_haze);
        mCatalogView = findViewById(R.id.modulestudy_ll_catalog_detail_title);
        mLoadErrorView = findViewById(R.id.modulestudy_ll_loadview);
        mClickReset = findViewById(R.id.modulestudy_tv_loadview_reset);
        mLoadView = findViewById(R.id.bb_loading_view);

        // Attaches the click listeners and registers the bus refresh. finish later undoes both
        // through regEvent(false).
        regEvent(true);

        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-目录页");
    }

    private void setDiridTitle() {
        if (mCataLog != null && mTvCatalog != null) {
            mTvCatalog.setText(mCataLog.mDiridName);
        }
    }

    @Override
    protected boolean hasLoadStyle() {
        return false;
    }

    /**
     * The same method both attaches and detaches this activity as the click listener of the four
     * views. It then registers or unregisters the bus event to match.
     */
    private void regEvent(boolean isRegEvent) {
        if (mBack != null) {
            mBack.setOnClickListener(isRegEvent ? this : null);
        }
        if (mCatalogView != null) {
            mCatalogView.setOnClickListener(isRegEvent ? this : null);
        }
        if (mTvDownload != null) {
            mTvDownload.setOnClickListener(isRegEvent ? this : null);
        }
        if (mClickReset != null) {
            mClickReset.setOnClickListener(isRegEvent ? this : null);
        }

        if (isRegEvent) {
            regEvent();
        } else {
            unRegEvent();
        }
    }

    private void bindAdapter() {
        mAdapter = new CataLogDetail4Adapter(this, mCataLog);
        mAdapter.addListener(this);//添加适配器监听器
        mElv.setAdapter(mAdapter);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.modulestudy_ll_catalog_detail_icback) {//返回按钮
            finish();
        } else if (id == R.id.modulestudy_ll_catalog_detail_title) {//目录标题
            // The title only reacts while no request is running, because changeTitleColor makes it
            // unclickable during loading.
            mPresenter.toCatalogWindow(mCataLog, mCatalogView);
        } else if (id == R.id.modulestudy_tv_catalog_detail_download) {
            mPresenter.toDownload(mCataLog);
        } else if (id == R.id.modulestudy_tv_loadview_reset) {
            //重新加载
            if (checkNetWorkEnable()) {
                mPresenter.requestData(mCataLog);
            }
        }
    }


    /**
     * 获取数据
     */
    private void getExtraData() {
        mCataLog = getIntent().getParcelableExtra("address");
    }

    /**
     * 恢复数据
     *
     * @param savedInstanceState 数据源
     */
    private void onRestoreState(Bundle savedInstanceState) {
        //Get destory data from savedInstance
        mCataLog = savedInstanceState.getParcelable("address");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the possibly changed mCataLog, so a recreated page reloads the directory the user
        // last selected rather than the one from the intent.
        savedInstanceState.putParcelable("address", mCataLog);
    }

    /**
     * 处理数据
     */
    @Override
    public void parseCatalogData(CataLogTrainDirBean catalogData, boolean isex) {
        // Presenter callbacks can arrive after the page has started finishing, and then no views
        // are updated.
        if (isFinishing()) {
            return;
        }

        //解析数据
        CataLogTrainDirBean.Result result = catalogData.result;
        if (mAdapter != null) {
            mAdapter.setData(result, isex);
        }

        //展开
        expandIndexGroup();

        //显示目录列表
        if (mElv != null && mElv.getVisibility() != View.VISIBLE) {
            mElv.setVisibility(View.VISIBLE);
        }

        // An ex result (isex true) hides the download button, and a normal directory result shows
        // it.
        visibleDownload(!isex);
    }

    /**
     * 显示或者隐藏下载按钮
     *
     * @param isVisible 是否显示下载按钮
     */
    private void visibleDownload(boolean isVisible) {
        //{{显示下载按钮逻辑
        if (mTvDownload != null && mCataLog != null && mCataLog.mIsDownLoad) {
            // The button only changes when the catalog allows downloading. INVISIBLE keeps its
            // space in the title bar, so the layout does not shift.
            mTvDownload.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        //}}
    }

    /**
     * 展开第一个组
     */
    private void expandIndexGroup() {
        if (mElv != null && mAdapter != null) {
            // Only group 0 is expanded, and only when the adapter asks for it and has groups. An
            // empty result leaves the list collapsed.
            if (mAdapter.isExpandGroup() && mAdapter.getGroupCount() > 0) {
                mElv.expandGroup(0);
            }
        }
    }

    @Override
    public void resetNav(RotateAnimation reset, AlphaAnimation alphaExit) {
        if (mIvNav != null) {
            mIvNav.startAnimation(reset);
        }

        if (mHazeView != null) {
            // The haze goes transparent before it fades out, which undoes the dark tint set in
            // rotateNav.
            mHazeView.setBackgroundColor(AppUtil.getColor(android.R.color.transparent));
            mHazeView.startAnimation(alphaExit);
        }
    }

    @Override
    public void rotateNav(RotateAnimation rotateEnter, AlphaAnimation alphaEnter) {
        if (mIvNav != null) {
            mIvNav.startAnimation(rotateEnter);
        }
        if (mHazeView != null) {
            // A translucent black haze dims the list while the dropdown menu is open.
            mHazeView.setBackgroundColor(Color.parseColor("#AA000000"));
            mHazeView.startAnimation(alphaEnter);
        }
    }

    @Override
    public void expandGroup(int groupPosition, int subPosition) {
    }

    @Override
    public void clickCurrentCatalog(String diridName, String dirid) {
        // Selecting the directory that is already shown does nothing, so there is no reload. Empty
        // names or ids from the menu are ignored as well.
        if (!TextUtils.isEmpty(diridName) && !TextUtils.isEmpty(dirid) && mCataLog != null && !dirid.equals(mCataLog.mDirid)) {
            // The "ex" directory hides the download button at once, instead of waiting for
            // parseCatalogData to do it.
            if ("ex".equals(dirid)) {
                visibleDownload(false);
            }

            // The shared catalog is changed, so the title, the saved state and every later request
            // (including retry and refresh) use the new directory.
            mCataLog.mDirid = dirid;
            mCataLog.mDiridName = diridName;
            setDiridTitle();

            mPresenter.requestData(mCataLog);
        }
    }

    @Override
    public void onCwidClick(VideoParams params) {
        if (mCataLog == null) {
            return;
        }

        // A blocked catalog only shows its message. Otherwise an ordered catalog ("1") checks
        // permission for every position past the first. For example, bfindex 1 goes straight to
        // study, while bfindex 2 is checked through the server first.
        if (mCataLog.mIsAbleStudy) {
            if ("1".equals(mCataLog.mIsOrder) && params.bfindex > 1) {
                //需要验证权限
                mPresenter.toCheckOrder(params, mCataLog);
            } else {
                //不需要验证权限
                mPresenter.toStudy(params, mCataLog);//进入学习
            }
        } else {
            showToast(mCataLog.mMsg);
        }
    }

    @Override
    public void showLoadingDialog() {
        //显示数据加载进度
        if (mLoadView != null) {
            mLoadView.setVisibility(View.VISIBLE);
        }
        //隐藏数据加载错误进度
        if (mLoadErrorView != null) {
            mLoadErrorView.setVisibility(View.GONE);
        }

        // The title is greyed and unclickable while loading, so the dropdown cannot trigger a
        // second request mid-load. dismissLoadingDialog turns it back on.
        changeTitleColor(false);
    }

    @Override
    public void dismissLoadingDialog() {
        //隐藏数据加载进度
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }

        changeTitleColor(true);
    }

    @Override
    public void showLoadingError() {
        if (mElv != null) {
            mElv.setVisibility(View.GONE);
        }

        if (mLoadErrorView != null) {
            mLoadErrorView.setVisibility(View.VISIBLE);
        }

        // The list is replaced by the error view. Its reset button retries through onClick.
        visibleDownload(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //解析回传数据
        boolean isCurrentState = (null == data) ? false : data.getBooleanExtra("result_code_activity", false);

        // Only request code 102 with a true extra reloads and marks the page as changed. The
        // resultCode is not checked.
        if (requestCode == 102 && isCurrentState) {
            mCurrentState = isCurrentState;
            mPresenter.requestData(mCataLog);
        }

        PrintLog.e(TAG, "onActivityResult: " + isCurrentState);
    }

    @Override
    public void finish() {
        // The result is set before super.finish, so the caller receives it.
        setResultToFinish();
        super.finish();

        // Clears the click listeners and unregisters the bus event. This is why onDestroy skips
        // unRegEvent when the page is finishing.
        regEvent(false);
    }

    @Override
    protected void onDestroy() {
        // A page destroyed without finish() still holds the bus event, so it is released here.
        if (!isFinishing()) {
            unRegEvent();
        }
        super.onDestroy();
    }

    /**
     * 反馈给上一页
     */
    private void setResultToFinish() {
        // When nothing changed, no result is set and the caller gets the default result.
        if (mCurrentState) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", mCurrentState);
            setResult(101, intent);
        }
    }

    /**
     * 展开第一个未完成的cwid
     */
    private void expandFirstUnFinishTarget(int[] arr) {
        // arr is read as {groupIndex, childIndex}, so it needs at least two entries.
        if (arr == null) {
            return;
        }

        int groupIndex = arr[0];
        int childIndex = arr[1];


        if (mElv != null) {
            mElv.expandGroup(groupIndex);
            // Passing true also expands the group, so the selected child is shown and scrolled
            // into view.
            mElv.setSelectedChild(groupIndex, childIndex, true);
        }

        PrintLog.e(TAG, "UnFinishTarget--> groupIndex: " + groupIndex + "  childIndex: " + childIndex);
    }

    private void regEvent() {
        // 注册事件
        Event.getDefault().register(new NPNR(TAG, "refush_catalog_detail") {
            @Override
            public void function() {

                // Marks the page as changed so finish reports result 101, then reloads the current
                // directory.
                mCurrentState = true;
                mPresenter.requestData(mCataLog);
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }

    //更改标题颜色及可点击状态
    private void changeTitleColor(boolean isClick) {
        if (mCatalogView != null) {
            mCatalogView.setClickable(isClick);
        }

        if (mTvCatalog != null) {
            // The title is drawn in the normal color when clickable, and in grey 66 while a load
            // is running.
            mTvCatalog.setTextColor(AppUtil.getColor(isClick ? R.color.modulebase_color_00 : R.color.modulebase_color_glay_66));
        }
    }
}
