/*
 * Shows the exercise pool screen: a title bar with a type drop-down, a swipe-to-refresh module
 * list with a header view, and a studied-count label, acting as the view side of a presenter pair.
 * init inflates the layout, wires listeners and the adapter, registers a bus callback, then
 * creates the presenter and starts its request chain. The presenter calls back with titles, header
 * data, module lists and loading state. Opening and closing the drop-down animates the nav arrow
 * and fades haze overlays over the content, the title area and the divider line. onDestory marks
 * the presenter finished and removes the listeners and the bus registration.
 */
package com.quarador.android.tab.exercises;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;
import com.quarador.android.tab.exercises.adapter.ExercisesRcvAdapter;
import com.quarador.android.tab.exercises.moduleview.ExercisesHeadView;

import java.util.ArrayList;

/**
 * dispatchRequest 请求流程
 * 1、先是请求模块所称的类别
 * 2、请求类别下的具体的类容
 */
public class ExercisesFragment extends LFView implements View.OnClickListener, ExercisesView,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Also the key under which the bus callback is registered and later removed by unRegEvent.
     */
    public static final String TAG =  "ExercisesFragment";

    private Context mCxt;

    private LayoutInflater mInflater;

    private View mRootView;

    private BBswipeRefreshLayout mSwipe;

    private RecyclerView mRecyclerView;

    private View mHazeView;

    //菜单的遮罩
    private View mMenuHazeView;

    //标题下的分隔线
    private View mLineView;

    private View mTitleBar;

    private TextView mTitle;

    private ImageView mIvNav;

    private ExercisesRcvAdapter mAdapter;

    private ExercisesHeadView mHeadView;

    private TextView mTvStudyNum;

    private LinearLayout mLlStatusBar;

    /**
     * Reused buffer for the studied-count text; it is cleared before each build.
     */
    private StringBuilder mStr;

    private ExercisesPresenter mPresenter;

    /**
     * Cleared by the first firstType call, so the menu opens by itself only once per fragment.
     */
    private boolean isFirstShow = true;

    /**
     * Only caches the context and an inflater; views exist only after init runs.
     */
    public ExercisesFragment(Context context){
        super(context);
        mCxt = context;
        mInflater = LayoutInflater.from(mCxt);
    }

    private void initMvp(){
        mPresenter = new ExercisesPresenter(this);
        // The presenter uses this context for requests, strings and the drop-down window, so it is
        // set before dispatchRequest is called.
        mPresenter.mContext = getContext();
        mPresenter.init();
    }

    @Override
    public void onClick(View v) {
        // Only the title bar gets this listener, so a tap there opens the type menu anchored to
        // the haze view.
        if (v.getId() == R.id.ll_exercises_type) {
            mPresenter.showDropWindow(mHazeView);
        }
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter param = new FormParameter();
        // The host title is turned off because this layout draws its own title bar.
        param.setShowtitle(false);
        return param;
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void init() {
        mStr = new StringBuilder();
        // Inflated with no parent; getView hands this root out as it is.
        mRootView = mInflater.inflate(R.layout.fragment_exercisespool,null,false);
        initTitle();
        mSwipe = (BBswipeRefreshLayout) mRootView.findViewById(R.id.swipe_exerceses);
        mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.recyview_exercises);
        mHazeView = mRootView.findViewById(R.id.view_haze_exercises);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mLlStatusBar = (LinearLayout) mRootView.findViewById(R.id.ll_status_bar);
        mTvStudyNum = (TextView) mRootView.findViewById(R.id.tv_had_study);
        // Must follow the lookup of mLlStatusBar, which it resizes.
        setStatusMargin();
        // The adapter must exist before initHeadView adds the header to it.
        bindAdapter();
        initHeadView();
        // The bus callback reads mPresenter only when it fires, so registering it before initMvp
        // is fine.
        regEvent(true);
        initMvp();
        // Starts the chain: the type list first, then the items of the chosen type.
        mPresenter.dispatchRequest();
        Tracker_Google.getInstance().addGoogleScreenName("exercise");
    }

    private void setStatusMargin(){
        // On API 19 and above the spacer takes the status bar height so the title sits below the
        // system bar; on older versions it keeps its layout size.
        if(Build.VERSION.SDK_INT >= 19){
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUnit.getStatusBarHeight(mCxt));
            mLlStatusBar.setLayoutParams(lp);
        }
    }

    private void initHeadView(){
        mHeadView =  new ExercisesHeadView(mCxt);
        mAdapter.addHeaderView(mHeadView);
    }

    private void initTitle(){
        mTitleBar = mRootView.findViewById(R.id.ll_exercises_type);
        mTitle =  (TextView)mRootView.findViewById(R.id.exerceses_fragment_title_tv_sign);
        mIvNav = (ImageView) mRootView.findViewById(R.id.iv_drapdown_window_nav);
    }


    private void bindAdapter(){
        // An existing adapter is kept, so a second call reattaches the same data instead of
        // replacing it.
        if(null == mAdapter){
            mAdapter = new ExercisesRcvAdapter(new ArrayList<>());
        }
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * true sets this fragment as refresh and title-click listener and registers the bus callback;
     * false sets both listeners to null and unregisters under TAG.
     */
    private void regEvent(boolean is){
        if (mSwipe != null) {
            mSwipe.setOnRefreshListener(is?this:null);
        }
        if(mTitleBar != null){
            mTitleBar.setOnClickListener(is?this:null);
        }
        if(is){
            regEvent();
        }else{
            unRegEvent();
        }
    }


    @Override
    public void refresh() {

    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void showToast(String message) {
        DZZWTools.showToast(message);
    }

    @Override
    public void showSnackbar(String message) {
        AlertUtil.showSnackbar(mRootView,message);
    }

    @Override
    public void showLoadingDialog() {
        // Loading is shown with the swipe spinner instead of a dialog; the null check covers calls
        // made before init.
        if(mSwipe != null){
            mSwipe.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(mSwipe != null){
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void showLoadingError() {

    }

    @Override
    public void showLoadingEmpty() {

    }

    @Override
    public void onRefresh() {
        mPresenter.dispatchRequest(); //发起网络请求
    }

    @Override
    public void parseDatas(EntityBean[] beans) {
         if(null != mAdapter){
             mAdapter.setData(beans);
         }
    }

    @Override
    public void parseHeadData(EntityBean bean) {
          if(null == bean){
              return;
          }

          if(null != mTvStudyNum){
              // Example: a count of 12 yields the text 12人已学习 after the buffer is reset.
              int num = bean.getInt("test_peoplecount");
              mStr.setLength(0);
              mStr.append(num).append("人已学习");
              mTvStudyNum.setText(mStr.toString());
          }
          if(null != mHeadView){
              mHeadView.setData(bean);
          }
    }

    @Override
    public void firstType() {
        //默认第一次加载的时候显示菜单
        if(isFirstShow){
            // Called after each successful type load; only the first call opens the menu.
            mPresenter.showDropWindow(mHazeView);
            isFirstShow = false;
        }
    }

    @Override
    public void notHasModuleData() {
        if(null != mAdapter){
            mAdapter.notHasModuleData();
        }
    }

    @Override
    public void setTitle(String title) { //设置标题
        if(null != mTitle){
            mTitle.setText(title);
        }
    }

    @Override
    public void resetNav(RotateAnimation anim, AlphaAnimation alpha) {
        // Starts the arrow rotation, swaps in the folded icon and clears the haze.
        mIvNav.startAnimation(anim);
        mIvNav.setImageResource(com.briremex.R.drawable.modulebase_ic_nav_fold_black);
        setHazeBackground(false);
        setHazeAnimation(alpha);
    }

    @Override
    public void rotateNav(RotateAnimation anim, AlphaAnimation alpha) {
        mIvNav.startAnimation(anim);
        setHazeBackground(true);
        setHazeAnimation(alpha);
    }

    /**
     * 设置标题上的view -> 用于设置遮罩
     */
    public void setHazeView(View head,View line){
         // Must be called before the menu first opens or closes, because setHazeAnimation and
         // setHazeBackground use both views without null checks.
         this.mMenuHazeView = head;
         this.mLineView = line;
    }

   /**
    * 设置透明度动画
    */
   private void setHazeAnimation(Animation alpha){
       // One alpha animation is shared by all three views so they fade in step.
       mMenuHazeView.setAnimation(alpha);
       mHazeView.setAnimation(alpha);
       mLineView.setAnimation(alpha);
       alpha.start();
   }

    /**
     * 设置遮罩效果
     */
    private void setHazeBackground(boolean click){
        // With click true, both haze views and the divider get the dark translucent color; with
        // false, both haze views turn transparent and the divider gets its own gray so it stays
        // visible.
        int color = 0;
        if(click){
           color =Color.parseColor("#AA000000");
        }else{
            color = getContext().getResources().getColor(android.R.color.transparent);
        }
        mHazeView.setBackgroundColor(color);
        mMenuHazeView.setBackgroundColor(color);
        int line = color;
        if(!click){
            line = Color.parseColor("#E5E5E5");
        }
        mLineView.setBackgroundColor(line);
    }

    private void regEvent(){
        // When this bus event fires, the spinner shows and only the items of the current type are
        // reloaded, not the type list.
        Event.getDefault().register(new NPNR(TAG,"updata_exercises_num") {
            @Override
            public void function() {
                showLoadingDialog();
                mPresenter.requestStudyTypeItem();
            }
        });
    }

    private void unRegEvent(){
        // Unregisters by TAG, the same key used at registration.
        Event.getDefault().unRegister(TAG);
    }

    public void onDestory(){
        // Marking the presenter finished first makes its pending success callbacks return early
        // instead of updating this view.
        mPresenter.setFinished();
        regEvent(false);
    }

    public void onResume(){

    }

    public void onStop(){

    }
}
