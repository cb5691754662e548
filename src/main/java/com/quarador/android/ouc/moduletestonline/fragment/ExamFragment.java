/*
 * Shows one page of an online exam list in a RecyclerView and opens ExamDetailActivity for a
 * tapped row. newInstance packs its arguments into a Bundle; initView reads them back, builds the
 * adapter with empty and footer views, and registers with EventBus, and onDestroy unregisters.
 * Loading starts from lazyLoad or onRefresh, which ask ExamPresenter for the list only when the
 * network check passes. The presenter answers through the IExamView callbacks, which fill the
 * adapter and mEntityBeans. An ExamTypeEvent, a RefreshEvent or a finished ExamCompletedEvent each
 * trigger a reload.
 */
package com.quarador.android.ouc.moduletestonline.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.activity.ExamDetailActivity;
import com.quarador.android.ouc.moduletestonline.adapter.ExamListAdapter;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.event.ExamTypeEvent;
import com.quarador.android.ouc.moduletestonline.event.RefreshEvent;
import com.quarador.android.ouc.moduletestonline.event.TitleEvent;
import com.quarador.android.ouc.moduletestonline.presenter.ExamPresenter;
import com.quarador.android.ouc.moduletestonline.view.IExamView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * describe：在线考试的fragment
 */
public class ExamFragment extends BaseFragment<ExamPresenter> implements
        IExamView,
        SwipeRefreshLayout.OnRefreshListener{
    public static final String TAG = ExamFragment.class.getSimpleName();
    private RecyclerView mRootRcv;
    private BBswipeRefreshLayout mSwipeLayout;
    private ExamListAdapter mAdapter;
    /**
     * These rows back the adapter, and row clicks index into this array by adapter position, so it
     * is replaced whenever showData or setHasReportData hands new rows to the adapter.
     */
    private EntityBean[] mEntityBeans;
    private String mCurrentPage;
    private String mExamtypeid;
    private String mClassifyid;
    /**
     * This is the sub-type id sent with non-isBj list requests. It starts as "0" and is replaced
     * by the type id of each ExamTypeEvent.
     */
    private String mSubId = "0";
    private String mTypeFlag;
    private boolean mIsBj;
    private boolean mIsOuc;

    public static ExamFragment newInstance(String currentPage, String areaid, String examtypeid, String classifyId
            , String typeFlag, boolean isBJ){
        ExamFragment fragment = new ExamFragment();
        Bundle bundle = new Bundle();
        bundle.putString("currentPage", currentPage);
        bundle.putString("areaid", areaid);
        bundle.putString("examtypeid", examtypeid);
        bundle.putString("classifyid", classifyId);
        bundle.putString("typeFlag", typeFlag);
        // isOuc is derived here rather than passed in, so a null or any other typeFlag gives
        // false.
        bundle.putBoolean("isOuc", "ouc".equals(typeFlag));
        bundle.putBoolean("isBj", isBJ);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.moduletestonline_fragment_exam;
    }

    @Override
    public void initView() {
        View view = getView();
        if(view == null){
            return;
        }
        mRootRcv = view.findViewById(R.id.rcv_hainan_frg_rcv);
        mSwipeLayout = view.findViewById(R.id.swipe_hainan_rcv);
        // The pull gesture is disabled, but the layout is still used as the loading spinner
        // through setRefreshing.
        mSwipeLayout.setEnabled(false);

        // Arguments must be read first, because initAdapter passes mCurrentPage, mClassifyid and
        // mTypeFlag to the adapter and picks the empty-view text from mCurrentPage and mIsBj.
        initIntent();
        initAdapter();
        initLisenter();
        EventBus.getDefault().register(this);
    }

    private void initIntent() {
        Bundle bundle = getArguments();
        if(bundle == null){
            return;
        }
        mCurrentPage = bundle.getString("currentPage");
        mExamtypeid = bundle.getString("examtypeid");
        mClassifyid = bundle.getString("classifyid");
        mTypeFlag = bundle.getString("typeFlag");
        mIsBj = bundle.getBoolean("isBj");
        mIsOuc = bundle.getBoolean("isOuc");
    }

    private void initLisenter() {
        mSwipeLayout.setOnRefreshListener(this);
    }

    private void initPresenter() {
        // isBj requests use the three-argument form, with no sub-type or type flag; all other
        // requests also send mSubId and mTypeFlag.
        if(mIsBj){
            mPresenter.showList(UserInfor.getInstance().getUsersfzh(), mExamtypeid, mCurrentPage);
        }else{
            mPresenter.showList(UserInfor.getInstance().getUsersfzh(), mExamtypeid, mSubId, mCurrentPage, mTypeFlag);
        }
    }

    private void initAdapter() {
        mAdapter = new ExamListAdapter(mCurrentPage, mClassifyid, mTypeFlag);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRootRcv.setLayoutManager(linearLayoutManager);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.moduletestonline_sp_my_exam_list);
        dividerItemDecoration.setDrawable(drawable);
        mRootRcv.addItemDecoration(dividerItemDecoration);

        mRootRcv.setAdapter(mAdapter);

        mAdapter.setOnExamItemClickListener(new ExamListAdapter.OnExamItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(mContext, ExamDetailActivity.class);
                // The whole row is serialized to JSON and passed as dataString together with its
                // id. The result comes back under EXAMLIST_REQUEST_CODE (1056).
                String s = JSONSerializer.getInstance().Serialize(mEntityBeans[position]);
                intent.putExtra("isBj", mIsBj);
                intent.putExtra("isOuc", mIsOuc);
                intent.putExtra("typeFlag", mTypeFlag);
                intent.putExtra("dataString", s);
                intent.putExtra("id", mEntityBeans[position].getString("id"));
                intent.putExtra("classifyid", mClassifyid);
                startActivityForResult(intent, ExamRequestCode.EXAMLIST_REQUEST_CODE);
            }
        });

        bindEmptyView();
        bindBottomView();
    }

    private void bindEmptyView() {
        View emptyView = LayoutInflater.from(mContext).inflate(R.layout.moduletestonline_emptyview_myexam_online, null);
        TextView tvNotice = emptyView.findViewById(R.id.tv_notice);

        // A switch on a String throws NullPointerException if mCurrentPage is null, and any value
        // other than "0" to "3" leaves the inflated text unchanged. Pages "1" and "2" read
        // differently for isBj lists: for example, page "2" means awaiting assessment when isBj
        // and already assessed otherwise.
        switch (mCurrentPage){
            case "0":
                tvNotice.setText("暂无测评信息");
                break;
            case "1":
                if(mIsBj){
                    tvNotice.setText("暂无待缴费信息");
                }else {
                    tvNotice.setText("暂无待测评信息");
                }
                break;
            case "2":
                if(mIsBj){
                    tvNotice.setText("暂无待测评信息");
                }else {
                    tvNotice.setText("暂无已测评信息");
                }
                break;
            case "3":
                tvNotice.setText("暂无已测评信息");
                break;
        }
        mAdapter.setEmptyView(emptyView);

    }

    private void bindBottomView() {
        RelativeLayout relativeLayout = new RelativeLayout(mContext);
        // This adds a fixed 22dp footer strip in the f2 colour below the last row.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ScreenUnit.dip2px(22));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundColor(AppUtil.getColor(R.color.modulebase_color_f2));
        mAdapter.addFooterView(relativeLayout);
    }

    @Override
    public void showLoadingDialog() {
        // The spinner shows only when checkNetWorkEnable() passes, which matches onRefresh
        // skipping the request in the same case.
        if(checkNetWorkEnable()){
            mSwipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // This is guarded against a call made before initView has set mSwipeLayout.
        if(mSwipeLayout != null){
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showData(EntityBean[] entityBeans) {
        // A null array is ignored and the previous rows stay. The title is read from the first
        // row's showtitle only, so a non-null array is expected to hold at least one row; the
        // title is broadcast as a TitleEvent only when it is non-empty.
        if(entityBeans != null){
            mEntityBeans = entityBeans;
            mAdapter.setDatas(entityBeans);

            String showtitle = entityBeans[0].getString("showtitle");
            if(!TextUtils.isEmpty(showtitle)){
                EventBus.getDefault().post(new TitleEvent(showtitle));
            }

        }
    }

    @Override
    public void showNullData() {
        mAdapter.setDatas(null);
    }

    @Override
    public void setHasReportData(EntityBean[] entityBeans, String showTitle, int index) {
        if(mAdapter != null){
            mEntityBeans = entityBeans;
            mAdapter.setData(entityBeans, showTitle, index);
        }
    }

    @Override
    public void setNotHasReportData() {
        if(mAdapter != null){
            // This passes no rows, with title "0" and index 0, to the same adapter setter used for
            // report data.
            mAdapter.setData(null, "0", 0);
        }
    }

    @Override
    protected void lazyLoad() {
        if(mAdapter != null){
            // Old rows are cleared before the reload starts, so the previous page's data is not
            // shown meanwhile.
            mAdapter.clearAndNotify();
        }
        onRefresh();
    }

    @Override
    public void onRefresh() {
        if(checkNetWorkEnable()){
            initPresenter();
        }else {
            // Without network no request is made, and any spinner already showing is stopped.
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * 切换考试类型后重新加载
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ExamTypeEvent event){
        // The new type id is kept in mSubId, so later RefreshEvent and onRefresh reloads on
        // non-isBj lists reuse it. This reload always uses the five-argument form, even for isBj
        // lists.
        mSubId = event.getTypeid();
        mPresenter.showList(UserInfor.getInstance().getUsersfzh(), mExamtypeid, mSubId, mCurrentPage, mTypeFlag);
    }

    /**
     * 刷新考试列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshEvent event){
        // This runs on the main thread and reloads with the current arguments and mSubId.
        initPresenter();
    }

    /**
     * 刷新考试列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toExamCompletedEvent(ExamCompletedEvent event){
        // Only a finished exam triggers a reload.
        if (event.isFinish) {
            initPresenter();
        }
    }

    @Override
    public void onDestroy() {
        // The isRegistered check covers a fragment that never reached initView and so never
        // registered.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
