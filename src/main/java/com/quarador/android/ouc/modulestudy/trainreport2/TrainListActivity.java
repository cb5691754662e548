/*
 * Shows a tabbed pager of course lists described by a TrainParams taken from the launch intent, or
 * from saved state when the activity is recreated. initView builds the toolbar and tabs, binds the
 * pager adapter and asks the presenter to query with those params. parseTrainData hands the result
 * to the adapter and, for non-null params, sets up the optional area picker, the starting page and
 * the tab mode, in that order. Area changes arrive through exchangeAreaParams, which relabels the
 * area, refreshes every fragment with the new area id and caches the choice. Screen views, area
 * clicks and page selections go to the Tracker_Google tracker.
 */
package com.quarador.android.ouc.modulestudy.trainreport2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.adapter.TrainListPagerAdapter;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.modulestudy.trainreport2.persenter.TrainListPresenter;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainListView;

import java.lang.reflect.Field;
import java.util.List;

/**
 * description: 课程列表页面
 */
public class TrainListActivity extends BaseActivity<TrainListPresenter>
        implements TrainListView, View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "TrainListActivity";

    private static final int CURRENT_DISPLAY_WIDTH = ScreenUnit.getWidth();

    /**
     * Pixel size for two-line tab text, pushed into TabLayout by reflection in initView.
     */
    private static final int TEXT_MULTI_LINE_SIZE = ScreenUnit.sp2px(14f);

    private TabLayout mTabLayout;
    private BetterViewPager mViewPager;
    private TrainListPagerAdapter mAdapter;

    private TrainParams mTrainParams;
    private TextView mTvArea;
    /**
     * Area id last applied by exchangeAreaParams; starts null, so a first area whose id is also
     * null is ignored.
     */
    private String mCurrentAreaId;

    /**
     * Wraps the params in a pooled bundle under "to_extra_params", the same key getExtraData and
     * onRestoreState read back.
     */
    public static void entry(Context context,
                             @NonNull TrainParams trainReportBundle) {
        Intent intent = new Intent(context, TrainListActivity.class);
        Bundle bundle = CachePools.getBundle();
        bundle.putParcelable("to_extra_params", trainReportBundle);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // A fresh start reads the params from the launching intent; a recreated activity reads the
        // copy onSaveInstanceState stored, so the title and presenter query see the same params
        // either way.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_train_list;
    }

    @Override
    public void initView() {
        initTitle();
        mTabLayout = (TabLayout) findViewById(R.id.modulestudy_tablayout_train_list_act);
        mViewPager = (BetterViewPager) findViewById(R.id.modulestudy_viewpager_train_list_act);
        // Links the tabs to the pager before its adapter is set, so the tabs follow the adapter's
        // pages.
        mTabLayout.setupWithViewPager(mViewPager);
        bindAdapter();
        regEvent(true);
        // Starts loading with the incoming params; onLoadReset repeats this same query on retry.
        mPresenter.queryFromTrainParams(mTrainParams);
        try {
            // Writes TabLayout's private multi-line text size field; if the field is absent or not
            // writable, the exception is logged and the tabs keep their default size.
            Field minWidth = TabLayout.class.getDeclaredField("mTabTextMultiLineSize");
            minWidth.setAccessible(true);
            minWidth.set(mTabLayout, TEXT_MULTI_LINE_SIZE);
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
        Tracker_Google.getInstance().addGoogleScreenName("全部课程页-课程列表页");
    }

    @Override
    public void parseTrainData(@Nullable TrainParams trainParams) {
        // Skips results that arrive while the activity is closing, so no views are touched after
        // finish.
        if (isFinishing()) return;
        // The adapter receives the result even when it is null; only the extra view setup below
        // needs non-null params.
        if (mAdapter != null) {
            mAdapter.setData(trainParams);
        }
        if (trainParams != null) {
            dispatchOptions(trainParams);
        }

        PrintLog.e(TAG, "params: " + trainParams);
    }

    @Override
    public void onLoadReset() {
        mPresenter.queryFromTrainParams(mTrainParams);
    }

    @Override
    public void onClick(View v) {
        // Only the inflated area view registers this listener, so a click here opens the area
        // selector.
        if (v.getId() == R.id.modulestudy_ll_right_train_list) {
            mPresenter.toAreaSelector();
            Tracker_Google.getInstance().addEvent("全部课程页-课程列表页", "click-选择地区", "");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Detaches the page listener and clears the params once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        regEvent(false);
        if (mTrainParams != null) {
            mTrainParams.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the params under the key onRestoreState reads, so a recreated activity can
        // rebuild the same tabs.
        outState.putParcelable("to_extra_params", mTrainParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are forwarded unchanged to the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exchangeAreaParams(@NonNull AreaParams areaParams) {
        // Re-picking the area already shown does nothing, which avoids reloading every fragment;
        // for example, current "A" and picked "A" returns here.
        if (TextUtils.equals(mCurrentAreaId, areaParams.mOriginAreaId)) {
            return;
        }
        if (mTvArea != null) {
            mTvArea.setText(areaParams.mAreaName);
        }
        if (mAdapter != null) {
            mAdapter.notifyRefreshAllFragment(areaParams.mOriginAreaId);
        }
        // Records the id only after the label and fragments are updated, so the next identical
        // pick is filtered out.
        mCurrentAreaId = areaParams.mOriginAreaId;
        // Stores id and name in AreaCache, where displayAreaName later reads the name.
        AreaCache.cacheAreaInfor(areaParams.mOriginAreaId, areaParams.mAreaName);
    }

    private void getExtraData() {
        mTrainParams = getIntent().getParcelableExtra("to_extra_params");
    }

    private void onRestoreState(@NonNull Bundle savedInstanceState) {
        mTrainParams = savedInstanceState.getParcelable("to_extra_params");
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.modulestudy_tb_train_list);
        if (mTrainParams != null) {
            toolbar.setTitle(mTrainParams.mTitle);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindAdapter() {
        if (mAdapter == null) {
            mAdapter = new TrainListPagerAdapter(getSupportFragmentManager());
        }
        mViewPager.setAdapter(mAdapter);
    }

    private void dispatchOptions(@NonNull TrainParams trainParams) {
        // Order matters: the area view is set up first, then the starting page, then the tab mode,
        // which depends on the tab count.
        initHasAreaAttribute(trainParams);
        afterSetCurrentItem(trainParams);
        adjustTabLayoutMode();
    }

    private void initHasAreaAttribute(@Nullable TrainParams trainParams) {
        // Only params with mHasArea equal to 1 show the area picker.
        if (trainParams == null || trainParams.mHasArea != 1) {
            return;
        }

        // A ViewStub can be inflated only once, so the null check stops a second parseTrainData
        // call from inflating it again.
        if (mTvArea == null) {
            ViewStub areaStub = (ViewStub) findViewById(R.id.modulestudy_vs_right_area);
            View area = areaStub.inflate();
            area.setOnClickListener(this);
            mTvArea = (TextView) area.findViewById(R.id.modulestudy_tv_right_title_train_list);
        }

        displayAreaName();
    }

    private void displayAreaName() {
        String areaName;
        boolean certType = UserInfor.getInstance().getCertType();
        PrintLog.e(TAG, "certType: " + certType);
        // Users with a cert type show their manager zone name and have the older trainreport area
        // cache cleared; other users are sent to the area selector if no area is chosen yet and
        // see the cached area name.
        if (certType) {
            areaName = UserInfor.getInstance().getManagerzonename();
            com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache.AreaSpCache.clear();
        } else {
            if (!mPresenter.selectedArea()) {
                mPresenter.toAreaSelector();
            }
            areaName = AreaCache.getAreaName();
        }

        if (mTvArea != null) {
            mTvArea.setText(areaName);
        }
    }

    private void afterSetCurrentItem(@NonNull TrainParams trainParams) {
        if (mViewPager == null || mTabLayout == null) {
            return;
        }

        final int position = trainParams.mPosition;
        mViewPager.setCurrentItem(position);
        // Selecting the tab is deferred to a posted task so it runs after the pager's pending
        // layout, when the tab at that position can be found; a position with no tab is skipped.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
                mViewPager.setAnimationSpace(1);
            }
        });
    }

    private void adjustTabLayoutMode() {
        if (mTabLayout != null) {
            // Tabs scroll for exactly one tab or more than four and are fixed otherwise; two tabs,
            // as TemporaryEntry builds, stay fixed.
            if (checkTabCount()) {
                mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                mTabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        }
    }

    private void regEvent(boolean isRegister) {
        // Does nothing while the pager is not yet found, so calls made before initView are no-ops.
        if (mViewPager != null) {
            if (isRegister) {
                mViewPager.addOnPageChangeListener(this);
            } else {
                mViewPager.removeOnPageChangeListener(this);
            }
        }
    }

    private void addGaEvent(int position) {
        if (mTrainParams == null) {
            return;
        }
        List<TrainParams.Train> trainList = mTrainParams.mTrainLists;
        // Uses the page position as an index into mTrainLists to name the event; a null or empty
        // list sends nothing.
        if (trainList != null && trainList.size() > 0) {
            String name = trainList.get(position).mTitle;
            Tracker_Google.getInstance().addEvent("全部课程页-课程列表页", "click-" + name, "");
        }
    }

    private boolean checkTabCount() {
        // Starts at -1 so missing params or a missing list count as neither one nor more than
        // four, giving fixed tabs; the count comes from mTrainParams, not from the latest parsed
        // result.
        int count = -1;
        if (mTrainParams != null) {
            List<TrainParams.Train> trains = mTrainParams.mTrainLists;
            if (trains != null) {
                count = trains.size();
            }
        }
        return count == 1 || count > 4;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // ignore
    }

    @Override
    public void onPageSelected(int position) {
        // Every page change, whether by swipe or tab tap, is tracked under that course's title.
        addGaEvent(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // ignore
    }
}
