/*
 * Shows one tab's list of courses and reloads it on demand. The course type and train type are
 * read from the arguments or saved state before the layout is built, and initView then wires the
 * adapter, footer, click handling and EventBus. A lazy load or a CourseTypeEvent calls onRefresh,
 * which asks the presenter for data when the network is up; the presenter answers through
 * showData. Tapping an item opens course detail unless its study state is 6. Returning from
 * request 103 with a true result flag reloads the list and posts CourseRefreshEvent.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mygkcourse.event.CourseRefreshEvent;
import com.quarador.android.ouc.modulestudy.mygkcourse.event.CourseTypeEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseGkListFragment extends BaseFragment<CourseGkFragmentPresenter> implements ICourseGkFragmentView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Keys shared by newInstance, getExtraData, onRestoreState and onSaveInstanceState, so both
     * values survive the fragment being recreated.
     */
    private static final String FRAGMENT_TYPE = "fragment_type";
    private static final String TRAIN_TYPE = "traintype";
    public static final String TAG = CourseGkListFragment.class.getSimpleName();
    private BetterRecyclerView mRcv;
    private BBswipeRefreshLayout mSwipeLayout;
    /**
     * Last list passed to showData; the click handler indexes into it by adapter position, so it
     * stays null until data first arrives.
     */
    private List<CourseGkListItem> mGkCourseList;
    private CourseGkListAdapter mAdapter;
    /**
     * One-based type: newInstance stores position + 1, and the value goes to both the adapter and
     * the presenter request.
     */
    private int mCurrentType;
    private String mCourseId;
    private String mTrainType;
    /**
     * {@code 共享RecyclerView缓存池}
     */
    private RecyclerView.RecycledViewPool mPool;
    private static final String RESULT_STUDY_STATE = "studyState";
    /**
     * Study-state value for which a tapped item shows the expired toast instead of opening detail.
     */
    private static final int COURSE_STATE_TIMEOUT = 6;

    /**
     * Takes effect only if called before initView, which reads mPool once when it sets up the
     * RecyclerView.
     */
    public void setPool(RecyclerView.RecycledViewPool pool) {
        mPool = pool;
    }

    public static CourseGkListFragment newInstance(int position , String trainType) {
        CourseGkListFragment fragment = new CourseGkListFragment();
        Bundle args = new Bundle();
        // Tab position 0 is stored as type 1, position 1 as type 2, and so on.
        args.putInt(FRAGMENT_TYPE, position + 1);
        args.putString(TRAIN_TYPE, trainType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        // Runs before initView, so mCurrentType and mTrainType are set before the adapter is
        // built; restored state falls back to 0 and an empty string.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_fragment_gk_courselist;
    }

    private void getExtraData() {
        Bundle mBundle = this.getArguments();
        mCurrentType = mBundle.getInt(FRAGMENT_TYPE);
        mTrainType = mBundle.getString(TRAIN_TYPE);

    }

    private void onRestoreState(Bundle iSavedInstanceState) {
        mCurrentType = iSavedInstanceState.getInt(FRAGMENT_TYPE, 0);
        mTrainType = iSavedInstanceState.getString(TRAIN_TYPE, "");
    }

    @Override
    public void onSaveInstanceState(Bundle iOutState) {
        super.onSaveInstanceState(iOutState);
        iOutState.putInt(FRAGMENT_TYPE, mCurrentType);
        iOutState.putString(TRAIN_TYPE, mTrainType);
    }

    @Override
    public void initView() {
        mSwipeLayout = (BBswipeRefreshLayout) mRootView.findViewById(R.id.srl_courselistfragment);
        //禁用下拉刷新
        mSwipeLayout.setEnabled(false);
        mRcv = (BetterRecyclerView) mRootView.findViewById(R.id.rcv_courselistfragment);

        // The adapter is built with the type read in getLayoutResource, which is why that read has
        // to happen first.
        mAdapter = new CourseGkListAdapter(mCurrentType);
        LinearLayoutManager iLayoutManager = new LinearLayoutManager(mContext);
        mRcv.setLayoutManager(iLayoutManager);
        iLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置共享ViewPool
        if (null != mPool) {
            mRcv.setRecycledViewPool(mPool);
        }
        mRcv.setAdapter(mAdapter);
        mAdapter.setOnGkExamItemClickListener(new CourseGkListAdapter.OnGkCourseItemClickListener() {
            @Override
            public void onClick(int position) {
                // The position indexes mGkCourseList, and t is the EntityBean held by a non-header
                // item.
                EntityBean itemBean = mGkCourseList.get(position).t;
                if (itemBean.getInt(RESULT_STUDY_STATE) == COURSE_STATE_TIMEOUT){
                    showToast(getString(R.string.modulestudy_course_expried));
                    return;
                }
                mPresenter.toCourseDetail(CourseGkListFragment.this ,itemBean.getString("courseid"));
            }
        });

        bindEmptyView();
        bindBottomView();
        initLisenter();

        // Registration is paired with the guarded unregister in onDestroy; it lets Event receive
        // CourseTypeEvent on the main thread.
        EventBus.getDefault().register(this);

    }

    /*********************************************初始化布局相关*************************************************************/
    private void initLisenter() {

        mSwipeLayout.setOnRefreshListener(this);
    }

    private void bindEmptyView() {
        mAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.modulebase_load_empty_data_layout, null));
    }

    private void bindBottomView() {
        // The footer is a blank white strip 22dp high, added below the list items.
        int iNavStatusBar = ScreenUnit.dip2px(22.0F);
        RelativeLayout iParentLayout = new RelativeLayout(mContext);
        ViewGroup.LayoutParams iLayoutParams =  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iNavStatusBar);
        iParentLayout.setLayoutParams(iLayoutParams);
        iParentLayout.setBackgroundColor(AppUtil.getColor(R.color.White));
        mAdapter.addFooterView(iParentLayout);
    }


    @Override
    public void showData(List<CourseGkListItem> beans, boolean hasData) {
        // A null list is ignored, so the previously shown items stay.
        if (beans != null){
            mGkCourseList = beans;
            mAdapter.setDatas(beans);
        }
    }


    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        // The first load happens here through onRefresh rather than in initView.
        onRefresh();
    }


    /**************************************事件交互相关*******************************************************/
    @Override
    public void onRefresh() {
        // Without a network no request is sent; only the refresh spinner is stopped.
        if (checkNetWorkEnable()) {
            initPresenter();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CourseTypeEvent event) {
        //选择类型后请求数据
        mCourseId = event.getTypeid();
        onRefresh();
    }

    private void initPresenter() {
        mPresenter.showData(mTrainType, mCurrentType);
    }

    @Override
    public void showLoadingDialog() {
        // The spinner is shown only when the network is up, matching onRefresh, which sends no
        // request otherwise.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
        }

    }

    @Override
    public void dismissLoadingDialog() {
        // Guards against a call arriving before initView has assigned the layout.
        if (null != mSwipeLayout) {
            mSwipeLayout.setRefreshing(false);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean hasNewData = false;
        if (null != data){
            // A missing intent or extra leaves the flag false.
            hasNewData = data.getBooleanExtra("result_code_activity", false);
        }

        //同步已完成状态
        if (103 == requestCode && hasNewData){
            onRefresh();
            EventBus.getDefault().post(new CourseRefreshEvent());
        }
        PrintLog.e(TAG ,"：" + hasNewData);
    }

    @Override
    public void onDestroy() {
        // The check covers a fragment destroyed before initView registered it; the presenter is
        // marked finished before super.onDestroy runs.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != mPresenter){
            mPresenter.setFinished();
        }
        super.onDestroy();
    }
}
