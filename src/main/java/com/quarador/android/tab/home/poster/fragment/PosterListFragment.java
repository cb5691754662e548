/*
 * Shows one tab of posters in a three-column grid and loads them from a remote service only once
 * the tab is both created and visible. The visibility callback and initView each set one of two
 * flags, and whichever runs second with the other already set calls getFirstData. getFirstData
 * either requests data or reuses the cached list. getData calls the service, and parseResult turns
 * the reply into ImageBean items for the adapter. The shared ImgList singleton is cleared and
 * refilled with the visible tab's items. A tap on a cell, or a matching id passed at creation,
 * opens PosterDetailActivity at that index.
 */
package com.quarador.android.tab.home.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;
import com.quarador.android.tab.home.poster.PosterListActivity;
import com.quarador.android.tab.home.poster.adapter.PosterListAdapter;
import com.quarador.android.tab.home.poster.bean.ImageBean;
import com.quarador.android.tab.home.poster.posterdetail.PosterDetailActivity;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;
import com.quarador.android.tab.home.poster.presenter.PosterDataPresenter;
import com.quarador.android.tab.home.poster.presenter.PosterDataView;

import java.util.ArrayList;
import java.util.List;

public class PosterListFragment extends BaseFragment<PosterDataPresenter>
        implements SwipeRefreshLayout.OnRefreshListener, PosterListAdapter.OnPosterItemClickListener
        , BaseQuickAdapter.RequestLoadMoreListener, PosterDataView {
    private static final String TAG = "PosterListFragment";
    private PosterListAdapter mAdapter;

    private RecyclerView rcv_poster;
    private BBswipeRefreshLayout mBbsrl;
    //公告
    private RelativeLayout rl_notice;
    private TextView tv_notice;
    private ImageView iv_notice;
    private ImageView iv_poster_man;

    /**
     * imageList holds the parsed items and is what the adapter receives. list accumulates every
     * batch since the last reset, and getFirstData reuses it when the tab is shown again.
     */
    private List<ImageBean> imageList = new ArrayList<>();//接收的数据
    private List<ImageBean> list = new ArrayList<>();//全局数据
    private String type;//海报类型
    private String areaname;//地区名称
    /**
     * A value of 0 marks the tab that may show the notice banner, logs on creation and may open a
     * poster from id.
     */
    private int num;
    /**
     * A value of -1 means nothing is opened after loading. Any other value, together with a
     * non-empty id, makes parseResult open the item whose goodsid matches id.
     */
    private int position;
    private String id;


    /**
     * 当前Fragment 可见状态
     **/
    private boolean mIsVisibleToUser = false;
    /**
     * 是否创建View
     **/
    private boolean mViewCreated = false;

    private String url;
    private int mPageNum;//第几页
    private int mCurrentBeansLen;//当前页size
    private int mSinglepageNum = 15;//每页显示数量

    private int isqrcode;
    /**
     * 返回一个Fragment实例
     *
     * @param typeId
     * @param name
     * @return
     */
    public static PosterListFragment newInstance(String typeId, String name, int num,int isqrcode,int position,String id) {
        PosterListFragment bff = new PosterListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", typeId);
        bundle.putString("areaname", name);

        bundle.putString("id", id);

        bundle.putInt("num", num);
        bundle.putInt("isqrcode", isqrcode);
        bundle.putInt("position", position);
        bff.setArguments(bundle);
        return bff;
    }


    /**
     * 主要处理切换了数据变化
     **/
    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        this.mIsVisibleToUser = isVisibleToUser;

        // Both flags are needed because a visibility change that arrives before initView has no
        // views or adapter to fill. initView makes the same check from the other side.
        if (mViewCreated && mIsVisibleToUser) {
            addEvent(areaname);
            getFirstData(1, false);//懒加载，第次可见的时候才去加载数据
        }
    }

    /**
     * Stays false until this fragment's first request is sent, and onRefresh resets it to force a
     * new request.
     */
    private boolean isFirstLoaded=false;
    @Override
    public void initView() {
        mViewCreated = true;
        type = getArguments().getString("type");
        areaname = getArguments().getString("areaname");
        id = getArguments().getString("id");
        num = getArguments().getInt("num");
        isqrcode = getArguments().getInt("isqrcode");
        position = getArguments().getInt("position",-1);
        addEvent(areaname,num);

        rcv_poster = (RecyclerView) mRootView.findViewById(R.id.rcv_poster);
        mBbsrl = (BBswipeRefreshLayout) mRootView.findViewById(R.id.brl_poster);

        rl_notice =(RelativeLayout) mRootView.findViewById(R.id.rl_notice);
        tv_notice = (TextView) mRootView.findViewById(R.id.tv_notice);
        iv_notice = (ImageView) mRootView.findViewById(R.id.iv_notice);
        iv_poster_man = (ImageView) mRootView.findViewById(R.id.iv_poster_man);
        iv_poster_man.bringToFront();
        // Dismissal is stored per user id and defaults to showing, so each user sees the notice on
        // the num 0 tab until they close it.
        boolean isshow = CacheUtils.getBoolean("poster_notice"+ UserInfor.getInstance().getUserid(),true);
        if(num==0 && isshow){
            rl_notice.setVisibility(View.VISIBLE);
        }else {
            rl_notice.setVisibility(View.GONE);
        }

        mBbsrl.setOnRefreshListener(this);

        iv_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_notice.setVisibility(View.GONE);
                // Persisting false keeps the notice hidden on later launches for this user.
                CacheUtils.setBoolean("poster_notice"+ UserInfor.getInstance().getUserid(),false);
            }
        });

        rl_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = UrlConstants.BB_BASE + "/LEAP/html/poster_introduce.html";
                Intent intent = new Intent(mContext, PublicWebActivity.class);
                Bundle bundle = new Bundle();
                //分析统计
                Tracker_Google.getInstance().addGoogleScreenName("homepage-海报-广告详情页");
                bundle.putString(PublicWebActivity.TITLE, "海报新手指南");
                bundle.putString(PublicWebActivity.URL, url);
                bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_ARROW);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

        initAdapter();

        // Covers a tab that was already visible before its view was built.
        if (mIsVisibleToUser) {
            getFirstData(1, false);
        }
    }

    /**
     * Logs only for the num 0 tab and is called once at creation. The one-argument form logs each
     * time the tab becomes visible after its view exists.
     */
    private void addEvent(String area, int num) {
        //分析统计
        if (num == 0) {
            Tracker_Google.getInstance().addEvent("homepage-海报", "click-" + area, "");
        }

    }

    private void addEvent(String area) {
        //分析统计
        Tracker_Google.getInstance().addEvent("homepage-海报", "click-" + area, "");
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_hot_poster;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new PosterListAdapter();
        mAdapter.setOnLoadMoreListener(this);
        mAdapter.setOnRcvItemClickListener(this);

        // The layout must contain these briremex view ids, or the load-more states cannot be
        // shown.
        mAdapter.setLoadMoreView(new LoadMoreView() {
            @Override
            public int getLayoutId() {
                return R.layout.item_loadmore_exam_view;
            }

            @Override
            protected int getLoadingViewId() {
                return com.briremex.R.id.load_more_loading_view;
            }

            @Override
            protected int getLoadFailViewId() {
                return com.briremex.R.id.load_more_load_fail_view;
            }

            @Override
            protected int getLoadEndViewId() {
                return com.briremex.R.id.load_more_load_end_view;
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        rcv_poster.setLayoutManager(gridLayoutManager);
        rcv_poster.setAdapter(mAdapter);
    }

    /**
     * 首次加载时请求数据，之后复用已缓存的数据
     */
    private void getFirstData(int typeId, boolean flay) {
        // On the first call it empties the shared ImgList, both lists and the grid before
        // requesting, so a refresh starts from nothing. On later calls it refills ImgList from
        // list without a request, and requests only when nothing is cached.
        if(!isFirstLoaded){
            ImgList.getInstance().clearAll();
            imageList.clear();
            list.clear();
            mAdapter.notifyDataSetChanged();
            getData(typeId,flay);
            isFirstLoaded=true;
        }else{
            ImgList.getInstance().clearAll();
            
            if(list!= null && list.size()>0){
                ImgList.getInstance().addAll(list);
            }else{
                getData(typeId,flay);
            }
        }
    }

    /**
     * 获取数据
     */
    private void getData(int pageNum, boolean flag) {
        // The spinner stops in onFinished or onError, whichever the manager calls.
        mBbsrl.setRefreshing(true);
        mPageNum = pageNum;

       EntityBean en = new EntityBean();
        en.set("goodstype", type);
        // Sent as -1 whatever pageNum is passed, since pageNum only updates mPageNum.
        en.set("pagenum", -1);
        en.set("pagesize", mSinglepageNum);

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", en);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl, "bbt_vip_sPostersInfoBygoodstype", entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object object) {
                        // Any exception while parsing, such as a missing resultstate failing to
                        // unbox, is caught here and only printed, and the rest of parseResult is
                        // skipped.
                        try {
                            EntityBean data = (EntityBean) object;
                            parseResult(data, flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {
                        mBbsrl.setRefreshing(false);
                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable ex, boolean isOnCallback) {
                        mBbsrl.setRefreshing(false);
                    }

                });
    }

    /**
     * 解析数据
     *
     * @param data
     */
    private void parseResult(EntityBean data, boolean flag) {
        final String RESULT = "result";
        final String RESULT_STATE = "resultstate";
        final String RESULT_DESC = "resultdesc";

        int resultstate = -1;

        String resultdesc = data.getString(RESULT_DESC);
        resultstate = (Integer) data.get(RESULT_STATE);

        // A resultstate of 1 means success, and any other value shows resultdesc as a toast.
        if (resultstate == 1) {
            EntityBean[] beans = data.getBeans(RESULT);
            // A null result array counts as zero items, so the adapter is still reset to an empty
            // grid.
            if (beans == null) {
                mCurrentBeansLen = 0;
                beans = new EntityBean[0];
            } else {
                mCurrentBeansLen = beans.length;
            }

            // With flag false, which every call in this class passes, new items are appended to
            // whatever imageList already holds.
            if (flag) {
                imageList.clear();
            }

            for (int i = 0; i < beans.length; i++) {

                String goodsid = beans[i].getString("id");
                String backpicurl = beans[i].getString("backpicurl");
                String showpicurl = beans[i].getString("showpicurl");
                String detailpicurl = beans[i].getString("detailpicurl");
                String needscore = beans[i].getString("needscore");//所需积分
                String areaname = beans[i].getString("areaname");
                String rankvalue = beans[i].getString("rankvalue");
                String showsharenum = beans[i].getString("showsharenum");//分享人数
                String isnew = beans[i].getString("isnew");//是否新广告
                String sharedesc = beans[i].getString("sharedesc");
                int isqrcode = beans[i].getInt("isqrcode",0);

                ImageBean item = new ImageBean();
                item.setAreaname(areaname);
                if(!TextUtils.isEmpty(sharedesc)){
                    item.setSharedesc(sharedesc);
                }
                item.setGoodsid(goodsid);
                item.setBackpicurl(backpicurl);
                item.setDetailpicurl(detailpicurl);
                item.setShowsharenum(showsharenum);
                item.setIsnew(isnew);
                item.setRankvalue(rankvalue);
                item.setNeedscore(needscore);
                item.setShowpicurl(showpicurl);
                item.setIsqrcode(isqrcode);
                imageList.add(item);
            }

            // list grows by the whole batch each time and is the cache that getFirstData copies
            // into ImgList when the tab becomes visible again. For example, a 4-row reply after a
            // reset leaves imageList, list and the grid with 4 items each.
            list.addAll(imageList);

            mAdapter.setDatas(imageList, flag);
            mAdapter.notifyDataSetChanged();

            //存储数据
            if (mIsVisibleToUser) {
                // Only the visible tab writes to the shared ImgList, so a tab loading in the
                // background does not add its posters beside the visible tab's.
                ImgList.getInstance().addAll(imageList);
            }
            // Marks loading complete after every success, so the footer shows its end state and no
            // further page is requested.
            mAdapter.loadMoreEnd();

            if(position!=-1){
                if(num ==0 && !TextUtils.isEmpty(id)){
                    // An empty batch returns before position and id are reset, so the next
                    // successful load tries again.
                    if(imageList ==null || imageList.size()==0){return;}
                    for(int i =0;i<imageList.size();i++){
                        // Every item whose goodsid equals id opens the detail screen at that
                        // index.
                        if(id.equals(imageList.get(i).getGoodsid())){
                            toDetailsPoster(i);
                        }
                    }
                    // Cleared so a later refresh or reload does not open the detail screen again.
                    position=-1;
                    id="";

                }
            }
        } else {
            mCurrentBeansLen = 0;
            showToast(resultdesc);
            // The failure footer is shown only for calls with flag true.
            if (flag) {
                mAdapter.loadMoreFail();
            }
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // Clearing the flag makes getFirstData drop the cache and request fresh data.
        isFirstLoaded=false;
        getFirstData(1,false);
    }

    //item点击事件
    @Override
    public void onClick(int position) {
        toDetailsPoster(position);
    }

    //分页
    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * position is the index of the tapped or matched item in the loaded list, and the tab name,
     * type and QR flag are passed alongside it. The hosting context must be a PosterListActivity,
     * or the cast for the fade transition throws ClassCastException.
     */
    private void toDetailsPoster(int position) {
        Intent intent = new Intent(getActivity(), PosterDetailActivity.class);
        intent.putExtra("tab_name", areaname);
        intent.putExtra("current_position", position);
        intent.putExtra("tab_type", type);
        intent.putExtra("tab_isqrcode", isqrcode);
        startActivity(intent);
        ((PosterListActivity) getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void showData(EntityBean[] datas) {

    }

    @Override
    public void showLoadingDialog() {

    }

    @Override
    public void dismissLoadingDialog() {

    }
}
