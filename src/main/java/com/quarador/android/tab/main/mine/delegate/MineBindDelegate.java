/*
 * Binds the "mine" tab's views and relays data and gestures between them and the fragment.
 * bindView finds the swipe-refresh layout and recycler view in the fragment's root view, applies a
 * shared view pool if one was supplied, installs an adapter whose first row is a Mine2HeadView,
 * and registers refresh and scroll listeners. The data setters forward beans to the adapter or
 * header, and they do nothing until bindView has created them. A pull-to-refresh reaches the
 * fragment through OnMineListener. onDestory detaches the listeners that bindView added.
 */
package com.quarador.android.tab.main.mine.delegate;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.FragmentBindViewDelegate;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.tab.main.mine.MineFragment;
import com.quarador.android.tab.mine.adapter.Mine2Adapter;
import com.quarador.android.tab.mine.moduleview.Mine2HeadView;

public class MineBindDelegate implements FragmentBindViewDelegate<MineBindDelegate, MineFragment>, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * Created in initHeadView during bindView; the setHeadData, setInComeData and reloadHeadInfor
     * calls check it for null so they can arrive before binding.
     */
    private Mine2HeadView mHeadView;
    private Mine2Adapter mMineAdapter;
    private SwipeRefreshLayout mRefresh;
    private RecyclerView mRcv;
    private OnMineListener mCallback;
    /**
     * May be null; it is kept so the pool can be handed over before bindView and applied once the
     * recycler view exists.
     */
    private RecyclerView.RecycledViewPool mPool;
    /**
     * Holds the exact instance that was added, so regEvent(false) can remove that same listener.
     */
    private MineScrollListener mScrollListener;

    private static final int BANNER_HEIGHT = ScreenUnit.dip2px(104);//头布局的banner的高度，根据具体需求给出
    private static final int TITLEBAR_HEIGHT = ScreenUnit.dip2px(45);//标题栏的高度，在设置头布局的topMargin的距离一致时也要相同


    /**
     * Instances come only from createBindDelegate, which sets the pool before any binding.
     */
    private MineBindDelegate(){

    }

    public static MineBindDelegate createBindDelegate(RecyclerView.RecycledViewPool pool){
        MineBindDelegate delegate = new MineBindDelegate();
        delegate.setRecyclerViewPool(pool);
        return delegate;
    }

    @Override
    public MineBindDelegate bindView(MineFragment fmt) {
        // Requires the fragment's view to exist already; a null root view would fail on the first
        // findViewById.
        View rootView = fmt.getView();
        initTitle(rootView);
        mRefresh = ((SwipeRefreshLayout) rootView.findViewById(R.id.swipe_mine_fragment2));
        mRcv = ((RecyclerView) rootView.findViewById(R.id.rcv_mine2_fragment));
        // The shared pool is set before the adapter is attached, so view holders are recycled
        // through it from the first layout.
        if(mPool != null) {
            mRcv.setRecycledViewPool(mPool);
        }
        mRcv.setLayoutManager(new LinearLayoutManager(fmt.mContext));
        // The adapter and header are built before regEvent, which only attaches listeners to views
        // that are already non-null.
        bindAdapter(fmt.mContext);
        regEvent(true);
        // The callback is set only when the fragment implements OnMineListener; otherwise refresh
        // gestures are dropped in onRefresh.
        if(fmt instanceof OnMineListener){
            setOnMineListener((OnMineListener)fmt);
        }
        return this;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestory() {
        regEvent(false);
    }

    /**
     * Shows the swipe layout's spinner rather than a dialog, and does nothing before bindView.
     */
    public void showLoadingDialog() {
        if(mRefresh != null) {
            mRefresh.setRefreshing(true);
        }
    }

    public void dismissLoadingDialog(){
        if(mRefresh != null) {
            mRefresh.setRefreshing(false);
        }
    }


    /**
     * Called by the SwipeRefreshLayout because regEvent(true) registered this delegate as its
     * listener.
     */
    @Override
    public void onRefresh() {
        if(null != mCallback){
            mCallback.onRefresh();
        }
    }

    @Override
    public void onClick(View v){
        switch (v.getId()) {

        }
    }

    public void setOnMineListener(OnMineListener listener){
        this.mCallback = listener;
    }

    public void setModuleData(EntityBean[] array){
        if(mMineAdapter != null) {
            mMineAdapter.setData(array);
        }
    }

    public void setHeadData(EntityBean mineBean) {
        if(mHeadView != null) {
            mHeadView.setData(mineBean);
        }
    }

    public void setInComeData(EntityBean payBean) {
        if(mHeadView != null) {
            mHeadView.setInComeData(payBean);
        }
    }

    public void reloadHeadInfor(){
        if(mHeadView != null) {
            mHeadView.reloadHeadInfor();
        }
    }

    /**
     * 滑动监听
     */
    private class MineScrollListener extends RecyclerView.OnScrollListener{

        /**
         * Running sum of vertical deltas, so it tracks the offset from the top; scrolling down 30
         * px and then up 10 px leaves 20. Each regEvent(true) creates a new listener that starts
         * again at 0.
         */
        private int mOverallYScrol;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            mOverallYScrol += dy;
            setTitleBgColor(mOverallYScrol);
        }
    }

    private void bindAdapter(Context cxt) {
        // The adapter starts with no data; setModuleData fills it later.
        mMineAdapter = new Mine2Adapter(null);
        mRcv.setAdapter(mMineAdapter);
        initHeadView(cxt);
    }

    private void initHeadView(Context cxt) {
        mHeadView = new Mine2HeadView(cxt);
        mMineAdapter.addHeaderView(mHeadView);
    }

    /**
     * True sets this delegate as the refresh listener and adds a new scroll listener. False clears
     * the refresh listener and removes the stored scroll listener, then drops the reference.
     */
    private void regEvent(boolean isRegister) {
        if(mRefresh != null) {
            mRefresh.setOnRefreshListener(isRegister ? this : null);
        }

        if(mRcv != null) {
            if(isRegister) {
                mScrollListener = new MineScrollListener();
                mRcv.addOnScrollListener(mScrollListener);
            } else if(mScrollListener != null) {
                mRcv.removeOnScrollListener(mScrollListener);
                mScrollListener = null;
            }
        }
    }

    /**
     * Before bindView the pool is kept and applied once mRcv is bound.
     */
    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool){
        // The pool is stored even when the view is not yet bound, and bindView applies it later.
        mPool = pool;
        if(mRcv != null) {
            mRcv.setRecycledViewPool(pool);
        }
    }

    private void initTitle(View rootView) {
    }

    /**
     * 标题栏颜色暂不随滑动变化
     * @param overallYScrol（滑动的距离）
     */
    private void setTitleBgColor(int overallYScrol) {
        int bannerHeight = BANNER_HEIGHT;
        int titleBarHeight = TITLEBAR_HEIGHT;
    }

    /**
     * The fragment implements this to receive refresh requests from the swipe gesture.
     */
    public interface OnMineListener {
        void onSetting();

        void onRefresh();
    }
}
