/*
 * Shows one tab of the user's course list: a swipe-to-refresh RecyclerView whose data
 * SubCourseListPresnter loads by tab type and train type and hands back through setData. The tab
 * type, train type and platform flag come from the arguments set in newInstance, or from this
 * fragment's saved bundle after recreation. Loading starts from lazyLoad or a pull gesture. While
 * the tab is visible, an app-wide event named refrush_course_list also triggers it. Item taps are
 * routed by course state and flag to one of two detail screens, and a true result from the detail
 * screen reloads the list.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.SubCourseListPresnter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.SubCourseListView;

/**
 * 某一课程分页fragment
 */

public class CourseListFragment extends BaseFragment<SubCourseListPresnter>
        implements SwipeRefreshLayout.OnRefreshListener, SubCourseListView {
    private static final String FRAGMENT_TYPE = "fragment_type";
    private BBswipeRefreshLayout mRefresh;
    private RecyclerView mRecyclerView;
    private CourseListRcvAdapter mAdapter;
    //当前课程分页标记
    private int mCurrentType;
    private String mTrainType;
    private String mFlag;

    /**
     * Pool shared by the host's tabs. It is only applied in init, so setPool must run before the
     * view is built, as the host's getItem does.
     */
    private RecyclerView.RecycledViewPool mPool;

    private View mDefaultView;
    //课程列表参数
    private static final String RESULT_COURSE_ID = "courseid";
    private static final String RESULT_STUDENT_NO = "studentno";
    private static final String RESULT_TRAIN_TYPE = "traintype";
    private static final String RESULT_STUDY_STATE = "studyState";

    /**
     * Study state codes as read from each item's studyState field.
     */
    private static final int COURSE_STATE_TIMEOUT = 6;//已过期课程
    private static final int COURSE_STATE_CLOSE = 8;//已关闭课程
    /**
     * TAG
     */
    public static final String TAG = "CourseListFragment";

    public CourseListFragment() {
    }

    public void setPool(RecyclerView.RecycledViewPool pools) {
        this.mPool = pools;
    }

    public static CourseListFragment newInstance(int fragmentType, String trainType, String flag) {
        CourseListFragment courseListFragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        // Stored one higher than the position, and getExtraData reads it unchanged, so requestData
        // sees 1 for the first tab.
        bundle.putInt(FRAGMENT_TYPE, fragmentType + 1);
        bundle.putString("course_train_type", trainType);
        bundle.putString("course_train_flag", flag);
        courseListFragment.setArguments(bundle);
        return courseListFragment;
    }

    @Override
    protected int getLayoutResource(ViewGroup parent, Bundle savedInstanceState) {
        // Arguments are used only on first creation; after recreation the values this fragment
        // saved itself take over.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_fragment_courselist;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean result = false;
        // A missing result intent counts as no change.
        if (data != null) {
            result = data.getBooleanExtra("result_code_activity", false);
        }

        // Reload only when the detail screen opened with this request code reports a change; any
        // other result is just logged.
        if (requestCode == RequestCodeConts.REQUEST_CODE_COURSE_DETAIL3 && result) {
            mPresenter.requestData(mCurrentType, mTrainType);
        }
        PrintLog.e(TAG, "：" + result);
    }

    private void bindAdapter() {
        // The adapter is abstract, so item taps are handled by this anonymous subclass, which
        // reaches the presenter and the fragment's flag.
        mAdapter = new CourseListRcvAdapter(getActivity(), mFlag) {
            @Override
            public void onItemClick(EntityBean courseItem) {
                int studyState = courseItem.getInt(RESULT_STUDY_STATE);

                // Closed courses stop here with a toast on every platform, before the flag is
                // checked.
                if (studyState == COURSE_STATE_CLOSE) {
                    showToast(getString(R.string.modulestudy_string_course_drop));
                    return;
                }

                String courseId = courseItem.getString(RESULT_COURSE_ID, "");
                String studentNo = courseItem.getString(RESULT_STUDENT_NO, "");

                // Under the ouc flag an expired course is blocked and any other course opens the
                // ouc detail. Any other flag opens the general detail, even for expired courses.
                if ("ouc".equals(mFlag)) {

                    if (studyState == COURSE_STATE_TIMEOUT) {
                        showToast(getString(R.string.modulestudy_string_course_over_time));
                        return;
                    } else {
                        mPresenter.toOucCourseDetail(CourseListFragment.this, courseId);

                    }
                } else {
                    //详情页面跳转
                    mPresenter.toCourseDetail(CourseListFragment.this, courseId, studentNo);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getExtraData() {
        Bundle args = getArguments();
        // Needs arguments, which newInstance always sets; a missing type key reads as 0.
        mCurrentType = args.getInt(FRAGMENT_TYPE);
        mTrainType = args.getString("course_train_type", "");
        mFlag = args.getString("course_train_flag", "");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        // Defaults to 0 if the key is absent, a value no tab produces since types start at 1.
        mCurrentType = savedInstanceState.getInt(FRAGMENT_TYPE, 0);
        mTrainType = savedInstanceState.getString("course_train_type");
        mFlag = savedInstanceState.getString("course_train_flag");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FRAGMENT_TYPE, mCurrentType);
        outState.putString("course_train_type", mTrainType);
        outState.putString("course_train_flag", mFlag);
    }

    @Override
    public void initView() {
        init();
    }

    private void init() {
        // Without a root view nothing is wired and mAdapter stays null, which setData checks for.
        if (getView() == null) {
            return;
        }

        mRefresh = (BBswipeRefreshLayout) getView().findViewById(R.id.srl_courselistfragment);
        mRefresh.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.rcv_courselistfragment);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Without a pool from the host, the RecyclerView keeps its own.
        if (mPool != null) {
            mRecyclerView.setRecycledViewPool(mPool);
        }
        bindAdapter();
    }

    @Override
    public void onRefresh() {
        // Offline, the spinner is stopped so a pull gesture does not leave it spinning, and no
        // request is made.
        if (!checkNetWorkEnable()) {
            dismissLoadingDialog();
            return;
        }
        //请求接口数据
        mPresenter.requestData(mCurrentType, mTrainType);
    }

    @Override
    public void showLoadingDialog() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void setData(EntityBean[] beans) {
        // Results arriving after the fragment left its activity are dropped.
        if (isDetached()) {
            return;
        }

        if (mAdapter != null) {
            // The adapter returns false for null or empty data after clearing itself, which turns
            // the empty view on; true hides it.
            boolean result = mAdapter.setData(beans);
            switchShowState(!result);
        }
    }

    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        // The refresh event is only listened to while this tab is visible, so a broadcast reloads
        // just the tab on screen.
        if (isVisibleToUser) {
            regEvent();
        } else {
            unRegEvent();
        }
    }

    @Override
    protected void lazyLoad() {
        // The first load goes through onRefresh, so it gets the same network check and spinner
        // handling as a pull.
        onRefresh();
    }

    private void regEvent() {
        // All tab instances register under the same TAG, so unRegister by TAG removes the
        // subscriber whichever fragment added it.
        Event.getDefault().register(new NPNR(TAG, "refrush_course_list") {
            @Override
            public void function() {
                onRefresh();
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }

    private void switchShowState(boolean show) {
        // Once inflated, the empty view is only toggled. Before that, hiding needs no work and
        // showing inflates the stub; a ViewStub can be inflated only once, so the inflated view is
        // kept.
        if (mDefaultView != null) {
            mDefaultView.setVisibility(show ? View.VISIBLE : View.GONE);
        } else {
            if (getView() == null) {
                return;
            }
            if (show) {
                ViewStub stub = (ViewStub) getView().findViewById(R.id.modulestudy_vs_course_list2);
                mDefaultView = stub.inflate();
                mDefaultView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.setFinished();
    }
}
