/*
 * Shows a paged list of answers for one category, loaded from the "bbt_qa_sQuestionList" service.
 * Unlike an eager list, it sends no request when the activity is created: the first page is
 * requested only the first time userVisibleHint reports the fragment visible. After that, a bottom
 * scroll appends the next page and pull-to-refresh reloads page 1. The fields mPage, mClear,
 * mRefresh, mDestory and mUserVisible are shared by request(), the request callback, parse() and
 * the visibility hook. setPool must be called before onActivityCreated to take effect.
 */
package com.quarador.android.ouc.plugins.home.revision.fragment;

import android.content.Intent;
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
import com.quarador.android.ouc.model.Interlocution;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyJumpMap;
import com.quarador.android.ouc.plugins.home.revision.adapter.InterlocutionAdapter;
import com.quarador.android.ouc.widget.recyclerviewadapter.RecyclerOnScrollListener;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐回答列表, 首次可见时才加载数据
 */
public class RecComFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    private static final String TAG = "RecComFragment";

    /**
     * Lets the end-of-list snackbar appear once per refresh cycle. onSuccess clears it after
     * showing the snackbar, and onRefresh sets it again.
     */
    private boolean mRefresh = true;

    private RecyclerView mRecyclerView;
    private InterlocutionAdapter mAdapter;
    private ImageView mImageTop;


    private BBswipeRefreshLayout mSwipeLayout;
    /**
     * Applied only in init, so a pool passed to setPool later has no effect.
     */
    private RecyclerView.RecycledViewPool mPool;


    private String mClassifyid;//分类id

    /**
     * The page number sent as pageNum. It is raised by onLoadListener, reset to 1 by
     * userVisibleHint and onRefresh, and lowered when a load-more fails.
     */
    private int mPage = 1;      //开始的页码
    private int mType = 0;
    private int mPageSize = 10; //每页大小

    /**
     * True when the next successful response should replace the rows rather than be appended. The
     * first visible load and onRefresh set it, and onLoadListener clears it.
     */
    private boolean mClear;
    /**
     * Set in onDestroy, after which onSuccess and onError ignore any response.
     */
    private boolean mDestory;
    /**
     * Each request's callback is routed through this object's next method before it is handed to
     * LoadDataManager.
     */
    private final LatestRequestListener mLatestRequest = new LatestRequestListener();



    @Override
    public void initView() {
        Tracker_Google.getInstance().addGoogleScreenName("推荐回答");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init needs getView(), and onEvent needs the mImageTop that init assigns, so the two run
        // in this order.
        super.onActivityCreated(savedInstanceState);
        init();
        onEvent();
    }

    /**
     * Becomes true the first time the fragment is reported visible, so the initial load happens
     * once. It is set even when that first attempt is skipped for lack of network, and in that
     * case only pull-to-refresh loads data.
     */
    private boolean mUserVisible;
    public static RecComFragment newInstance(String classifyid){
        RecComFragment instance = new RecComFragment();
        Bundle bundle = new Bundle();
        bundle.putString("classifyid", classifyid);

        instance.setArguments(bundle);
        return instance;
    }

    private void initIntent(){
        Bundle bundle = getArguments();
        if(bundle != null){
            mClassifyid = bundle.getString("classifyid");
        }
    }

    /**
     * Only wires the views and adapter. No request starts here, because data loading waits for
     * userVisibleHint.
     */
    private void init(){

        initIntent();

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview_recomment);

        mRecyclerView.addOnScrollListener(mOnScrollListener);

        if(mPool != null){
            mRecyclerView.setRecycledViewPool(mPool);
        }

        mSwipeLayout = (BBswipeRefreshLayout) getView().findViewById(R.id.swipelayout_recomment);
        mSwipeLayout.setOnRefreshListener(this);

        mImageTop = (ImageView) getView().findViewById(R.id.ivtop_reccom);

        //设置布局管理器
        setRecyclerViewLayoutManager();

        adapter();


    }

    public void setPool(RecyclerView.RecycledViewPool pool){
        mPool = pool;
    }

    private void onEvent(){
        if(mImageTop != null){
            mImageTop.setOnClickListener(mListener);
        }
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.ivtop_reccom){
                // The scroll to the top is posted to the view's queue rather than run inside the
                // click handler.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.scrollToPosition(0);
                    }
                });
            }
        }
    };

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_recommentcomment;
    }

    private void adapter(){
        // A row click builds a jump bean through StudyClickHelper with the fixed arguments "2" and
        // "2018", sets "address" to the row's linkurl, and opens it with StudyJumpMap.
        mAdapter = new InterlocutionAdapter((BaseActivity)getActivity()) {
            @Override
            public void onItemClickListener(int position, Interlocution data) {
                EntityBean bean = StudyClickHelper.generatorJump("2", "2018");
                bean.set("address", data.linkurl);
                StudyJumpMap.jump(RecComFragment.this.getContext(), bean);
            }
        };

        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends {"bean": {classifyid, pageNum, pageSize}}. For example, the first visible load sends
     * pageNum 1 and pageSize 10.
     */
    private void request(){

        EntityBean request = new EntityBean();
        EntityBean bean = new EntityBean();
        bean.set("classifyid", mClassifyid);

        bean.set("pageNum", mPage);
        bean.set("pageSize", mPageSize);

        request.set("bean", bean);
        commit(request, "bbt_qa_sQuestionList");
    }

    private void commit(EntityBean request,String url){
        LoadDataManager
                .getInstance(getContext())
                .callService(null, UrlConstants.BaseUrl, url, request, mLatestRequest.next(mOnRequestCallListener));
    }

    private LoadDataManager.OnRequestCallListener mOnRequestCallListener = new LoadDataManager.OnRequestCallListener() {


        @Override
        public void onSuccess(String service, String method, Object objResult) {
            try {

                if(mDestory)
                {
                    return;
                }

                // The round-trip through JSON text gives a JSONObject from any objResult type. A
                // null parse result is handled like a network failure.
                JSONObject resultJson = (JSONObject)JSON.parse(JSON.toJSONString(objResult));
                if(resultJson == null){

                    // As in onError, a failed load-more gives its page back. For example, a failed
                    // request for page 3 leaves mPage at 2, so the next bottom scroll asks for 3
                    // again.
                    if(!mClear && mPage > 1){
                        mPage--;
                    }

                    //网络错误
                    showToast(getString(R.string.modulebase_string_network_error_text));
                    return;
                }

                // Rows are read from result.result. When the outer "result" object is absent, the
                // response is read as an empty page.
                resultJson = resultJson.getJSONObject("result");
                if(resultJson != null){

                    JSONArray jsonArray = resultJson.getJSONArray("result");
                    EntityBean[] resultBeans = (EntityBean[]) JSONSerializer.getInstance().DeSerialize(JSON.toJSONString(jsonArray), EntityBean[].class);
                    if (resultBeans != null){
                        parse(resultBeans);
                    }
                }else{

                    // An empty page past the first shows "已经是最后一条" once until the next refresh. An
                    // empty first page shows "未查询到相关数据" each time.
                    if(mPage > 1) {
                        if (mRefresh) {
                            showSnackbar("已经是最后一条");
                            mRefresh = false;
                        }
                    }else {

                        //未查询到数据
                        showSnackbar("未查询到相关数据");
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String service, String method, Throwable ex, boolean isOnCallback) {

            if(mDestory)
            {
                return;
            }

            // Only a load-more rolls back. A failed refresh or first load keeps mPage at 1, and
            // the check mPage > 1 stops the page from dropping below 1.
            if(!mClear && mPage > 1){
                mPage--;
            }

            //网络错误
            showToast(getString(R.string.modulebase_string_network_error_text));
        }

        @Override
        public void onFinished(String s, String s1) {
            // This does not check mDestory. It relies on these null checks before it resets the
            // scroll listener and stops the spinner.
            if(mAdapter != null) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.reset();
                }
            }

            if(mSwipeLayout != null) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * In replace mode the adapter is cleared first. Every EntityBean is then copied key by key
     * into an Interlocution, and the batch is appended with a single addAll.
     */
    private void parse(EntityBean[] destData){

        if(mClear && mAdapter != null) {
            mAdapter.clear();
        }

        int len = destData.length;
        List<Interlocution> tempList = new ArrayList<Interlocution>();

        for(int i=0; i<len; i++){
            EntityBean data = destData[i];

            Interlocution interlocution = new Interlocution();
            interlocution.id = data.getString("id");
            interlocution.title = data.getString("title");
            interlocution.aswnum = data.getString("aswnum");
            interlocution.nickname = data.getString("nickname");
            interlocution.aswnumstr = data.getString("aswnumstr");
            interlocution.qadesc =data.getString("qadesc");
            interlocution.linkurl = data.getString("linkurl");
            interlocution.createtimestr = data.getString("createtimestr");

            tempList.add(interlocution);
        }

        if(mAdapter != null) {
            mAdapter.addAll(tempList);
        }
    }

    /**
     * Load-more: the page number rises and append mode is set before the request. For example,
     * after page 2 the next request sends pageNum 3. When offline, the state stays as it was.
     */
    private RecyclerOnScrollListener mOnScrollListener = new RecyclerOnScrollListener() {
        @Override
        public void onLoadListener() {

            if (checkNetWorkEnable()) {

                mPage++;
                mClear = false;

                request();
            }

        }

        // Turns swipe-to-refresh on or off according to the status the scroll listener passes in.
        @Override
        public void onScrollStatus(boolean status) {
            mSwipeLayout.setEnabled(status);
        }
    };

    private void setSwipeRefreshLayoutColor(){
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_green_light,android.R.color.holo_blue_light,
                android.R.color.holo_orange_light,android.R.color.holo_red_light);
    }

    private void setRecyclerViewLayoutManager(){
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The first visible load mirrors a refresh: page 1 in replace mode, with the spinner turned on
     * by hand. onFinished turns it off again.
     */
    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {

        //首次可见时请求加载数据
        if (isVisibleToUser && !mUserVisible) {

            if(checkNetWorkEnable()) {

                mClear = true;
                mPage = 1;
                mSwipeLayout.setRefreshing(true);
                request();
            }

            mUserVisible = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mDestory = true;

    }

    /**
     * Restarts at page 1 in replace mode, re-arms the end-of-list message and resets the scroll
     * listener. When offline, it stops the spinner from the swipe gesture, because no request will
     * finish to stop it.
     */
    @Override
    public void onRefresh() {
        if(checkNetWorkEnable()) {
            mRefresh = true;
            mClear = true;
            mPage = 1;
            request();

            mOnScrollListener.reset();
        }else{
            mSwipeLayout.setRefreshing(false);
        }

    }
}
