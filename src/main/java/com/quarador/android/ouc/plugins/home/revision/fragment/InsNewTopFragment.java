/*
 * Lists news items for one category id in a pull-to-refresh RecyclerView, loading them page by
 * page from the "bbt_news_sNewsListV2" service through a ConsultationAdapter. Unlike a tab that
 * loads lazily, init both wires the views and, when the network is available, sends the page-1
 * request straight away from onActivityCreated. Further pages come from the scroll listener's
 * load-more, and onRefresh starts again at page 1. A single callback object reads the nested
 * "result"."result" array into Insurace items. It uses mPage, mClear and mRefresh to decide
 * whether to replace the list, append to it or show an end-of-list message.
 */
package com.quarador.android.ouc.plugins.home.revision.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Insurace;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyJumpMap;
import com.quarador.android.ouc.plugins.home.revision.adapter.ConsultationAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.RecyclerOnScrollListener;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InsNewTopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "InsNewTopFragment";

    /**
     * Set from the "classifyid" argument in initIntent and sent as "newtype"; it is null when no
     * arguments were given.
     */
    private String mClassifyid;

    /**
     * Applied to the list only inside init, so a pool passed to setPool after onActivityCreated is
     * ignored.
     */
    private RecyclerView.RecycledViewPool mPool;

    private RecyclerView mRecyclerView;
    private BBswipeRefreshLayout mSwipeLayout;
    private ImageView mImageTop;

    private ConsultationAdapter mAdapter;

    /**
     * Current 1-based page: e.g. two load-mores take it 1 → 2 → 3, and a failure on page 3 drops
     * it back to 2.
     */
    private int mPage = 1;
    private final int mPageSize = 10;
    private final int mPageType = 1;

    /**
     * Marks a reply as page 1, so parse clears the adapter first instead of appending.
     */
    private boolean mClear;
    /**
     * Allows the end-of-list snackbar once: onSuccess clears it and onRefresh sets it again.
     */
    private boolean mRefresh = true;

    /**
     * Once true, late replies no longer parse data or show toasts.
     */
    private boolean mDestory;
    private final LatestRequestListener mLatestRequest = new LatestRequestListener();

    @Override
    public void initView() {
        //上报统计页面名称
        Tracker_Google.getInstance().addGoogleScreenName("保险动态");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
        onEvent();
    }

    public static InsNewTopFragment newInstance(String classifyid) {
        InsNewTopFragment fragment = new InsNewTopFragment();
        Bundle b = new Bundle();
        b.putString("classifyid", classifyid);
        fragment.setArguments(b);
        return fragment;
    }

    private void initIntent() {
        Bundle b = getArguments();
        if (b != null) {
            mClassifyid = b.getString("classifyid");
        }
    }

    /**
     * Must run after the view exists because of getView(); the setRefreshing(true) below shows the
     * spinner until onFinished hides it.
     */
    private void init() {
        //读取参数
        initIntent();
        //得到RecyclerView
        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview_ins);
        //添加加载监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        //设置共享池
        if (mPool != null) {
            mRecyclerView.setRecycledViewPool(mPool);
        }
        //得到SwipeRefreshLayout
        mSwipeLayout = (BBswipeRefreshLayout) getView().findViewById(R.id.swipelayout_ins);
        mImageTop = (ImageView) getView().findViewById(R.id.iv_top);
        //设置下拉监听
        mSwipeLayout.setOnRefreshListener(this);
        //设置LinearLayoutManager
        setRecyclerViewLayoutManager();
        //适配器
        adapter();
        //数据加载
        if (checkNetWorkEnable()) {
            mClear = true;
            mPage = 1;
            mSwipeLayout.setRefreshing(true);
            request();
        }
    }

    public void setPool(RecyclerView.RecycledViewPool pool) {
        this.mPool = pool;
    }

    /**
     * findViewById returns null when the layout has no iv_top, hence the check.
     */
    private void onEvent() {
        if (mImageTop != null) {
            mImageTop.setOnClickListener(mListener);
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top:
                    // The scroll to the top is posted to the view's queue, so it runs after the
                    // click handling finishes.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.scrollToPosition(0);
                        }
                    });
                    break;
            }
        }
    };

    private void adapter() {
        // Item clicks open the item's linkurl: it is stored as "address" in the bean from
        // StudyClickHelper, which StudyJumpMap then dispatches.
        mAdapter = new ConsultationAdapter((BaseActivity) getActivity()) {
            @Override
            public void onItemClickListener(int position, Insurace info) {
                //跳转到资讯链接
                EntityBean bean = StudyClickHelper.generatorJump("2", "2017");
                bean.set("address", info.linkurl);
                StudyJumpMap.jump(InsNewTopFragment.this.getContext(), bean);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setRecyclerViewLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
    }

    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadListener() {
            if (checkNetWorkEnable()) {
                mPage++;
                mClear = false;
                request();
            }
        }

        @Override
        public void onScrollStatus(boolean flag) {
            mSwipeLayout.setEnabled(flag);
        }
    };

    /**
     * The paging values are nested under "bean"; page 1 of category c sends pageNum 1, pageSize
     * 10, newtype c.
     */
    private void request() {
        EntityBean Tbean = new EntityBean();
        Tbean.set("pageNum", mPage);
        Tbean.set("pageSize", mPageSize);
        Tbean.set("newtype", mClassifyid);
        EntityBean Pbean = new EntityBean();
        Pbean.set("bean", Tbean);
        commit(Pbean,"bbt_news_sNewsListV2");
    }

    private void commit(EntityBean bean, String serviceName) {
        LoadDataManager instance = LoadDataManager.getInstance(getContext());
        // Every call wraps the shared callback with mLatestRequest.next before passing it to
        // LoadDataManager.
        instance.callService(null, UrlConstants.BaseUrl, serviceName, bean, mLatestRequest.next(mOnRequestCallListener));
    }

    private LoadDataManager.OnRequestCallListener mOnRequestCallListener = new LoadDataManager.OnRequestCallListener() {
        @Override
        public void onSuccess(String method, String serviceName, Object obj) {
            try {
                if (mDestory) {
                    return;
                }
                // The reply object is re-serialised and parsed to get a fastjson JSONObject. A top
                // level that is not an object makes the cast fail, and that exception, like one
                // thrown by parse, is printed and ignored.
                JSONObject data = (JSONObject) JSON.parse(JSON.toJSONString(obj));
                if (data == null) {
                    showToast(getString(R.string.modulebase_string_network_error_text));
                    return;
                }
                //先根据key获取的数据
                JSONObject jsonObject1 = data.getJSONObject("result");
                if (jsonObject1 != null) {
                    //得到JSONObject里面的Key,得到相应的数据
                    JSONArray jsonarray = jsonObject1.getJSONArray("result");
                    String str = JSON.toJSONString(jsonarray);
                    EntityBean[] result = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(str, EntityBean[].class);
                    //解析数据
                    if (result != null) {
                        parse(result);
                    }
                } else {
                    // A missing outer "result" means no data: page 1 shows "nothing found", and
                    // later pages show a one-time end-of-list notice.
                    if (mPage <= 1) {
                        showSnackbar("未查询到相关数据");
                    } else {
                        if (mRefresh) {
                            showSnackbar("已经是最后一条");
                            mRefresh = false;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String s, String s1, Throwable throwable, boolean b) {
            if (mDestory) {
                return;
            }
            // When load-more fails, mPage goes back by one, e.g. 3 to 2, so the next scroll asks
            // for the same page; a failed page-1 load has mClear set and keeps mPage at 1.
            if (!mClear && mPage > 1) {
                mPage--;
            }
            showToast(getString(R.string.modulebase_string_network_error_text));
        }

        @Override
        public void onFinished(String method, String serviceName) {
            if (mOnScrollListener != null) {
                mOnScrollListener.reset();
            }
            if (mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * Replaces the list when mClear is set and appends otherwise; each entity's eight string
     * fields become one Insurace, in the server's order.
     */
    private void parse(EntityBean[] eb) throws Exception {
        if (mClear) {
            if (mAdapter != null) {
                mAdapter.clear();
            }
        }
        int length = eb.length;
        List<Insurace> datas = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            EntityBean e = eb[i];
            Insurace info = new Insurace();
            info.id = e.getString("id");
            info.title = e.getString("title");
            info.createtime = e.getString("createtime");
            info.newfrom = e.getString("newfrom");
            info.newspic = e.getString("newspic");
            info.reviewnum = e.getString("reviewnum");
            info.reviewnumstr = e.getString("reviewnumstr");
            info.linkurl = e.getString("linkurl");
            datas.add(info);
        }
        if (mAdapter != null) {
            mAdapter.addAll(datas);
        }
    }

    @Override
    protected int getLayoutResource(ViewGroup parent, Bundle savedInstanceState) {
        return R.layout.fragment_insurancenewtop;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestory = true;
    }

    @Override
    public void onRefresh() {
        if (checkNetWorkEnable()) {
            mRefresh = true;
            mPage = 1;
            mClear = true;
            request();
            mOnScrollListener.reset();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

}
