/*
 * Holds every view of the home screen for its fragment. It looks up the title bar, the swipe
 * refresh layout and the list in the fragment's inflated view, installs a list adapter with an
 * auto-switching banner as its header, and turns clicks, pulls and banner taps into OnHomeListener
 * calls. bindView must run once the fragment's view exists; it wires the views first and registers
 * listeners last, and onDestory removes those listeners again. While the list scrolls, a listener
 * keeps its running vertical offset, and setTitleBgColor uses that offset to fade the title bar
 * into a solid bar with a divider.
 */
package com.quarador.android.tab.main.home.delegate;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.FragmentBindViewDelegate;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoSwitchView;
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoViewAdapter;
import com.quarador.android.tab.home.adapter.HomeRcvAdapter;
import com.quarador.android.tab.main.home.HomeFragment;

public class HomeBindDelegate implements FragmentBindViewDelegate<HomeBindDelegate, HomeFragment>, AutoViewAdapter.BannerItemClickListener<EntityBean>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Both heights are converted to pixels once, when the class loads, and their difference is the
     * scroll distance over which the title bar fades.
     */
    private static final int TITLEBAR_HEIGHT = ScreenUnit.dip2px(44);
    private static final int BANNER_HEIGHT = ScreenUnit.dip2px(140);

    private BBswipeRefreshLayout mRefresh;
    private RecyclerView mRcv;
    private RecyclerView.RecycledViewPool mPool;
    private ImageView mIvTitleBg;
    private TextView mTvSign;
    private View mScan;
    private ImageView mIvScan;
    private View mTitleBottomLine;
    private AutoSwitchView mHeadView;
    private HomeRcvAdapter mRcvAdapter;
    private HomeScrollListener mScrollListener;

    private OnHomeListener mCallback;
    public interface OnHomeListener{
        void onSign();
        void onScan();
        void onRefresh();
        void onBannerItemClick(EntityBean bannerInfo);
    }
    private HomeBindDelegate (){

    }

    public static HomeBindDelegate createBindDelegate(RecyclerView.RecycledViewPool pool){
        HomeBindDelegate delegate = new HomeBindDelegate();
        delegate.setRecyclerViewPool(pool);
        return delegate;
    }

    @Override
    public HomeBindDelegate bindView(HomeFragment target) {
        // The fragment's view must already exist, because every lookup below goes through it.
        View view = target.getView();
        initTitle(view);
        mRefresh = (BBswipeRefreshLayout) view.findViewById(R.id.swipe_homefragment);
        mRcv = (RecyclerView) view.findViewById(R.id.rcv_homefragment);
        // With a null pool the list keeps its own default pool.
        if(mPool != null){
            mRcv.setRecycledViewPool(mPool);
        }
        LinearLayoutManager manager = new LinearLayoutManager(target.mContext);
        mRcv.setLayoutManager(manager);
        // Keeps up to six off-screen item views for this list before they are handed to the pool.
        mRcv.setItemViewCacheSize(6);
        bindAdapter(target.getContext());
        // Registration comes after initTitle and bindAdapter, because regEvent skips any view
        // field that is still null, such as the sign text or the banner.
        regEvent(true);
        // Until this runs, the event callbacks find mCallback null and do nothing.
        if(target instanceof OnHomeListener)
            setOnHomeListener((OnHomeListener) target);
        return this;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool){
        mPool = pool;
        // Lets the pool be swapped after bindView as well; before bindView it is only stored, and
        // bindView applies it when the list is found.
        if(mRcv != null){
            mRcv.setRecycledViewPool(pool);
        }
    }

    public void setBannerData(EntityBean[] banners){
        if(mHeadView != null){
            mHeadView.setData(banners);
        }
    }

    public void setModuleData(EntityBean[] datas){
        if(mRcvAdapter != null){
            mRcvAdapter.setData(datas);
        }
    }

    private void setOnHomeListener(OnHomeListener l){
        mCallback = l;
    }

    @Override
    public void onResume(){
        if(mHeadView != null)
            mHeadView.startAutoSwitch();
    }
    @Override
    public void onPause(){
        // Stops the banner's auto switching and halts any scroll in progress, undoing onResume.
        if(mHeadView != null)
            mHeadView.stopAutoSwitch();
        if(mRcv != null){
            mRcv.stopScroll();
        }
    }

    @Override
    public void onDestory(){
        regEvent(false);
    }

    public void showLoadingDialog(){
        if(mRefresh != null){
            mRefresh.setRefreshing(true);
        }
    }

    public void dismissLoadingDialog(){
        if(mRefresh != null){
            mRefresh.setRefreshing(false);
        }
    }
    /********************** 轮播图的回调 *********************/
    @Override
    public void onBannerItemClick(EntityBean bannerInfo) {
        if(mCallback != null){
            mCallback.onBannerItemClick(bannerInfo);
        }
    }
    /********************** 轮播图的回调 *********************/

    @Override
    public void onRefresh() {
        if(mCallback != null){
            mCallback.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sign text and the scan area use this listener, so clicks with any other id fall
        // through silently.
        int id = v.getId();
        if(id == R.id.home_fragment2_title_tv_sign){
            if(mCallback != null){
                mCallback.onSign();
            }
        }
        else if(id == R.id.home_fragment2_title_scan_rl){
            if(mCallback != null){
                mCallback.onScan();
            }
        }
    }

    /**
     * homeAdapter
     */
    private void bindAdapter(Context mContext) {
        // The adapter starts with no data, and its rows arrive later through setModuleData. Stable
        // ids are set before setAdapter because RecyclerView rejects changes to that flag once the
        // adapter has observers.
        mRcvAdapter = new HomeRcvAdapter(null);
        mRcvAdapter.setHasStableIds(false);
        mRcv.setAdapter(mRcvAdapter);
        bindHeadView(mContext);
    }

    private void bindHeadView(Context mContext) {
        // The banner is built in code at full width and a fixed BANNER_HEIGHT, and is handed to
        // the adapter as its header view.
        mHeadView = new AutoSwitchView(mContext);
        FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BANNER_HEIGHT);
        mHeadView.setLayoutParams(bannerParams);
        mRcvAdapter.addHeaderView(mHeadView);
    }


    private void initTitle(View contentView){
        mIvTitleBg = (ImageView) contentView.findViewById(R.id.home_fragment2_title_iv);
        mTvSign = (TextView) contentView.findViewById(R.id.home_fragment2_title_tv_sign);
        mScan = contentView.findViewById(R.id.home_fragment2_title_scan_rl);
        mIvScan = (ImageView) contentView.findViewById(R.id.home_fragment2_title_scan_iv);
        mTitleBottomLine = contentView.findViewById(R.id.home_fragment2_title_divide);
    }

    /**
     * 注册或注销各监听事件
     */
    private void regEvent(boolean reg) {
        if(mRefresh != null){
            // Each registration creates a fresh scroll listener, so the running offset restarts at
            // zero. Unregistering removes the listener and nulls the field, so a second unregister
            // does nothing.
            mRefresh.setOnRefreshListener(reg ? this : null);
        }
        if (mRcv != null) {
            if (reg) {
                mScrollListener = new HomeScrollListener();
                mRcv.addOnScrollListener(mScrollListener);
            } else if (mScrollListener != null) {
                mRcv.removeOnScrollListener(mScrollListener);
                mScrollListener = null;
            }
        }
        if(mHeadView != null){
            mHeadView.setBannerClickListener(reg ? this : null);
        }
        if (mTvSign != null) {
            mTvSign.setOnClickListener(reg ? this : null);
        }
        if (mScan != null) {
            mScan.setOnClickListener(reg ? this : null);
        }
    }

    /**
     * 根据列表滚动距离改变标题栏背景和图标
     */
    private void setTitleBgColor(int mOverallYScrol) {
        // Turns the offset into a fraction of the fade distance. For example, if BANNER_HEIGHT
        // minus TITLEBAR_HEIGHT is 96 px, an offset of 48 gives i = 0.5 and a = 127. At 0.2 or
        // below, negative offsets included, the title keeps its drawable background and the fff
        // text color. Between 0.2 and 0.8 the background is RGB 243,243,243 with alpha a, which
        // runs from 51 to 203. From 0.8 on the background is opaque, the divider shows, and the
        // main scan icon and the yellow_ff9600 text color are used.
        float i = (float) mOverallYScrol /(BANNER_HEIGHT - TITLEBAR_HEIGHT);
        int a = (int)(255*i);

        if (i <= 0.2) {
            mTitleBottomLine.setVisibility(View.GONE);
            mIvTitleBg.setBackgroundResource(R.drawable.bg_top_all);
            mIvScan.setBackgroundResource(R.drawable.ic_home_scan_second);
            mTvSign.setTextColor(AppUtil.getColor(com.briremex.R.color.modulebase_color_fff));
        } else if (0.2 < i && i < 0.8) {
            mTitleBottomLine.setVisibility(View.GONE);
            mIvTitleBg.setBackgroundColor(Color.argb(a, 243, 243, 243));
            mIvScan.setBackgroundResource(R.drawable.ic_home_scan_second);
            mTvSign.setTextColor(AppUtil.getColor(com.briremex.R.color.modulebase_color_fff));
        } else {
            mTitleBottomLine.setVisibility(View.VISIBLE);
            mIvTitleBg.setBackgroundColor(Color.argb(255, 243, 243, 243));
            mIvScan.setBackgroundResource(R.drawable.ic_home_scan_main);
            mTvSign.setTextColor(AppUtil.getColor(com.briremex.R.color.modulebase_color_yellow_ff9600));
        }
    }


    /**
     * 监听重滚动
     */
    private class HomeScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Holds the sum of every dy since this listener was added, which assumes the list was at
         * the top then, because the offset is never read from the list itself.
         */
        private int mOverallYScrol = 0;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            mOverallYScrol += dy;
            // Runs on every scroll step, so the title bar follows the list both up and down.
            setTitleBgColor(mOverallYScrol);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        }
    }

}
