/*
 * Shows the signed-in user's course categories in a pull-to-refresh list, and sends each tap to a
 * course screen chosen by the item's jumptype. initView wires the toolbar, the adapter, the empty
 * view and the refresh listener, and registers with EventBus. Both a swipe and a
 * CourseRefreshEvent go through onRefresh to the presenter, which calls back showLoadingDialog,
 * showData and dismissLoadingDialog. showData hands the beans to the adapter and keeps the
 * adapter's reordered copy for the click handler. onDestroy marks the presenter finished and
 * unregisters from EventBus.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.ouc.modulestudy.mygkcourse.CourseGkListActivity;
import com.quarador.android.ouc.modulestudy.mygkcourse.event.CourseRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseTotalListActivity extends BaseActivity<CourseTotalListPresenter> implements ICourseTotalListView, SwipeRefreshLayout.OnRefreshListener {

    private Toolbar mToolbar;
    private RecyclerView mRcv;
    private CourseTotalListAdapter mAdapter;
    private BBswipeRefreshLayout mSwipeLayout;
    private View mDefaultView;
    public static final String TAG = CourseTotalListActivity.class.getSimpleName();
    /**
     * Holds the items in adapter order. Only showData sets it, and only when it gets a non-empty
     * array. The click handler reads entries from it by adapter position.
     */
    private EntityBean[] mCourseTotalBeans;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.modulestudy_activity_course_toatal;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.modulestudy_string_course_total));
        mRcv = (RecyclerView) findViewById(R.id.rcv_my_course_total_list);
        mSwipeLayout = (BBswipeRefreshLayout) findViewById(R.id.brl_my_course_total);
        initAdapter();
        initListener();
        EventBus.getDefault().register(this);
    }
    private void initAdapter() {
        mAdapter = new CourseTotalListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv.setAdapter(mAdapter);
        mAdapter.setOnMyExamItemClickListener(new CourseTotalListAdapter.OnMyCourseItemClickListener() {
            @Override
            public void onClick(int position) {
                // jumptype picks the destination. "bb" opens CourseListActivity2 with the train
                // type and flag. "ouc" opens CourseGkListActivity with the train type and its
                // display name. "study" hands off to the IEnterSplatInit found at the route
                // "/app/SplatJumpHelper". An empty or other value only shows a toast.
                String jumptype = mCourseTotalBeans[position].getString("jumptype");
                String flag = mCourseTotalBeans[position].getString("flag");
                if (!TextUtils.isEmpty(jumptype)) {
                    switch (jumptype) {
                        case "bb":
                            Bundle bundle = CachePools.getBundle();
                            bundle.putString("course_train_type", mCourseTotalBeans[position].getString("traintype"));
                            bundle.putString("course_train_flag",flag);
                            JumpRouter2.jump(mContext, CourseListActivity2.class, bundle);
                            break;
                        case "ouc":
                            Bundle boundle2 = CachePools.getBundle();
                            String trainType = mCourseTotalBeans[position].getString("traintype");
                            String traintypename = mCourseTotalBeans[position].getString("traintypename");
                            boundle2.putString("course_train_type",trainType);
                            boundle2.putString("course_train_type_name",traintypename);
                            JumpRouter2.jump(mContext, CourseGkListActivity.class, boundle2);
                            break;
                        case "study":
                            IEnterSplatInit router = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
                            router.enterSplat(mContext);
                            break;
                        default:
                            AlertUtil.showToast("未知数据");
                            break;
                    }
                } else {
                    AlertUtil.showToast("未知数据");
                }
            }
        });
        // Called from inside initAdapter, so the empty view is inflated once per initView and
        // stays visible until showData gets items.
        bindEmptyView();
    }
    private void bindEmptyView() {
        ViewStub viewStub = (ViewStub) findViewById(R.id.course_total_empty_view);
        // A ViewStub can be inflated only once and then leaves the layout, so mDefaultView keeps
        // the inflated view for showData to toggle.
        mDefaultView = viewStub.inflate();
        mDefaultView.setVisibility(View.VISIBLE);
    }
    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // Without network the presenter is not called, so the spinner the swipe started is stopped
        // here instead of waiting for dismissLoadingDialog.
        if (checkNetWorkEnable()) {
            mPresenter.showData(UserInfor.getInstance().getUsersfzh());
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The presenter's init load runs whatever the connectivity. With no network this check
        // leaves the spinner off, so no request result has to stop it.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showData(EntityBean[] entityBeans) {
        if (entityBeans != null && entityBeans.length > 0) {
            mAdapter.setDatas(entityBeans);
            // the adapter reorders the items, so clicks must index its list
            this.mCourseTotalBeans = mAdapter.getData().toArray(new EntityBean[0]);
            mDefaultView.setVisibility(View.GONE);
        } else {
            // A null or empty result clears the adapter with an empty array, since setDatas cannot
            // take null, and shows the empty view. mCourseTotalBeans keeps its previous contents.
            EntityBean[] mList = new EntityBean[0];
            mAdapter.setDatas(mList);
            mDefaultView.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(CourseRefreshEvent event) {
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        // The presenter is marked finished first, so any request still in flight drops its
        // callbacks instead of touching this destroyed view.
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();

    }
}
