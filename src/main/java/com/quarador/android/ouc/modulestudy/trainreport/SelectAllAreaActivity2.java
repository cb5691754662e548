/*
 * Screen where the user picks an area. It builds a list with a header view, asks AreaPresenter for
 * hot and all areas, and receives the results through the AreaView callbacks. The area name and
 * expand flag stored in AreaCache.AreaSpCache set the text field and decide whether the drill-down
 * control is shown. Tapping that control toggles the header's sub-area list, loading it through
 * the presenter when the list is collapsed. Choosing an area stores it, and finishing always
 * returns RESULT_OK with the chosen AreaParams.
 */
package com.quarador.android.ouc.modulestudy.trainreport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.SelectAllAreaRcvAdapter;
import com.quarador.android.ouc.modulestudy.trainreport.adapter.moduleview.AreaHeadView;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport.callback.AreaCallback;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;

/**
 * @描述: 选择地区 2   重构
 */
public class SelectAllAreaActivity2 extends BaseActivity<AreaPresenter> implements AreaView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, AreaCallback.AreaItemClickListener {

    private static final String TAG = "SelectAllAreaActivity2";

    public static final int mExpand = 1;

    //地区
    private EditText mEtArea;
    //下钻icon
    private View mSelectArea;
    private BBswipeRefreshLayout mRefresh;
    private RecyclerView mRcv;
    private SelectAllAreaRcvAdapter mAdapter;
    //地区heardView
    private AreaHeadView mAreaHeadView;

    //地区封装对象
    private AreaParams mAreaParams;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.modulestudy_activity_select_area;
    }

    @Override
    public void initView() {
        initTitle();
        mEtArea = findViewById(R.id.et_select_area);
        mSelectArea = findViewById(R.id.ll_select_area);

        mRefresh = findViewById(R.id.swipe_modulestudy_select_area);
        mRcv = findViewById(R.id.rcv_select_area);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before the header is added to it, and both must exist before
        // regEvent runs, because regEvent skips any listener target that is still null.
        bindAdapter();
        bindHeadView();
        regEvent(true);
        initData();
        // initData runs before the request, so the stored area name is on screen while the lists
        // load.
        mPresenter.requestData();
    }

    /**
     * Passing true attaches this activity as the listener on each widget; passing false detaches
     * them all, as onStop does when the activity is finishing.
     */
    private void regEvent(boolean b) {
        if (mSelectArea != null)
            mSelectArea.setOnClickListener(b ? this : null);

        if (mAdapter != null)
            mAdapter.addAllAreaItemClickListener(b ? this : null);

        if (mRefresh != null)
            mRefresh.setOnRefreshListener(b ? this : null);

        if (mAreaHeadView != null)
            mAreaHeadView.addAreaItemCityListener(b ? this : null);
    }

    private void initData() {
        String areaName = AreaCache.AreaSpCache.getAreaName();
        boolean expand = AreaCache.AreaSpCache.getExpand();

        if (mEtArea != null)
            mEtArea.setText(areaName);

        if (mSelectArea != null)
            mSelectArea.setVisibility(expand ? View.VISIBLE : View.INVISIBLE);
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(R.id.bb_toolbar);
        toolbar.setTitle("选择地区");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindAdapter() {
        mAdapter = new SelectAllAreaRcvAdapter(null);
        mRcv.setAdapter(mAdapter);
    }

    //热门地区，所在市级
    private void bindHeadView() {
        mAreaHeadView = new AreaHeadView(this);
        mAdapter.addHeaderView(mAreaHeadView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_select_area) {
            // The expand flag is read again from storage on each click, so clicks do nothing while
            // it is false.
            boolean expand = AreaCache.AreaSpCache.getExpand();
            if (expand)
                queryNextLevelCatalog();
        }
    }

    //查询区级信息
    private void queryNextLevelCatalog() {

        if (mAreaHeadView == null)
            return;

        // Acts as a toggle: an expanded header is cleared, and a collapsed one starts a request
        // for the children of the stored intercept area id. With no stored id, nothing is loaded.
        if (mAreaHeadView.isExpand()) {
            mAreaHeadView.clearItemData();
        } else {
            String interceptAreaId = AreaCache.AreaSpCache.getInterceptAreaId();
            if (!TextUtils.isEmpty(interceptAreaId)) {
                mAreaHeadView.loadingProgress();
                mPresenter.requestItemAreaData(interceptAreaId);
            }
        }
        // Posted so that the scroll to the top runs after the header's content changes have been
        // queued on the view.
        mRcv.post(new Runnable() {
            @Override
            public void run() {
                mRcv.scrollToPosition(0);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing())
            regEvent(false);
    }

    @Override
    public void parseHotAreaData(EntityBean[] beans) {
        // Each view callback returns early once the activity is finishing, because presenter
        // results can arrive after the user has left.
        if (isFinishing())
            return;
        if (mAreaHeadView != null)
            mAreaHeadView.setHotAreaData(beans);
    }

    @Override
    public void parseAllAreaData(EntityBean[] beans) {
        if (isFinishing())
            return;
        if (mAdapter != null) {
            mAdapter.setData(beans);
        }
    }

    @Override
    public void parseSelectedAreaData(EntityBean[] beans) {
        if (isFinishing())
            return;
        if (mAreaHeadView != null) {
            mAreaHeadView.setItemData(beans);
        }
    }

    @Override
    public void disLoadingProgress() {
        if (isFinishing())
            return;
        if (mAreaHeadView != null)
            mAreaHeadView.disLoadingProgress();
    }

    @Override
    public void showLoadingDialog() {
        if (mRefresh != null)
            mRefresh.setRefreshing(true);
    }

    @Override
    public void dismissLoadingDialog() {
        if (isFinishing())
            return;
        if (mRefresh != null)
            mRefresh.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // With no network, the spinner started by the pull is stopped and no request is made.
        if (!checkNetWorkEnable()) {
            dismissLoadingDialog();
            return;
        }
        mPresenter.requestData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is marked finished before the base teardown, so its pending callbacks stop
        // reaching this view.
        mPresenter.setFinished();
        super.onDestroy();
    }

    @Override
    public void onItemClick(String mOriginAreaId, String mInterceptAreaId, String mAreaName, int mCount) {
        // An item without an origin id or a name is logged and ignored, and the screen stays open.
        if (TextUtils.isEmpty(mOriginAreaId) || TextUtils.isEmpty(mAreaName)) {
            PrintLog.e(TAG, "error : originAreaId: " + mOriginAreaId + " areaName: " + mAreaName);
            return;
        }

        // A single AreaParams is created on first use and reused for later picks.
        if (mAreaParams == null)
            mAreaParams = new AreaParams();

        mAreaParams.mOriginAreaId = mOriginAreaId;
        mAreaParams.mInterceptAreaId = mInterceptAreaId;
        mAreaParams.mAreaName = mAreaName;
        mAreaParams.mCount = mCount;

        // The choice is stored through AreaSpCache, the same store initData reads, before the
        // screen closes.
        AreaCache.AreaSpCache.cacheArea(mAreaParams);
        finish();
    }

    @Override
    public void finish() {

        // Every exit path, including the toolbar navigation, returns RESULT_OK. If no item was
        // picked, mAreaParams is still null, and that null is what the caller receives under the
        // extra.
        setResultToFinish(mAreaParams);

        super.finish();
    }

    private void setResultToFinish(AreaParams params) {
        Intent intent = new Intent();
        intent.putExtra("extra_params_area", params);
        setResult(Activity.RESULT_OK, intent);
    }
}
