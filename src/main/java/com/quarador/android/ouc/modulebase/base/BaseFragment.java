/*
 * Base fragment that inflates its layout once, builds a presenter from its type argument, wraps
 * the root for a loading-state overlay, and runs lazyLoad once the view exists and the user can
 * see it. onCreateView releases any previous presenter and wires a new one. onActivityCreated runs
 * initView, presenter init, then the lazy load check. setUserVisibleHint feeds the same check.
 * onDestroy releases the presenter and sets a flag so that toast, snackbar and loading calls stop.
 * Activity launches route exceptions to StrictConsts.
 */
package com.quarador.android.ouc.modulebase.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppLeakCanary;
import com.quarador.android.ouc.modulebase.base.assist.FragmentLazyLoad;
import com.quarador.android.ouc.modulebase.base.assist.StrictConsts;
import com.quarador.android.ouc.modulebase.base.loadstyle.FragmentLoadStyle;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.BaseLoadStyle;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.utils.GenericUtil;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment implements
        BaseLoadStyle.ResetLoadListener{

    private static final String TAG = "BaseFragment";

    /**
     * Holds three flags, view created, visible to user and already loaded, and preforeLoad reads
     * all three.
     */
    private final FragmentLazyLoad mLazyLoad = new FragmentLazyLoad();

    //生成View索引，防止多次生成view
    public View mRootView;
    //获取context
    public Context mContext;
    //P层
    public P mPresenter;
    //订阅管理
    public RxManager mRxmanager;//默认管理器，如果子类想要管理自己的RxManager，子类可以自己创建
    /**
     * Set in onDestroy and never cleared; the UI helpers return early once it is true.
     */
    private boolean mOnDestroy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        //配合mRootView实现只生成一次View
        if (mRootView == null) {
            // On a second onCreateView, mRootView is already the earlier result, possibly the
            // wrapper, so nothing is inflated again and generatorLoadStyle returns it unchanged as
            // a FrameLayout.
            mRootView = inflater.inflate(getLayoutResource(parent, savedInstanceState), parent, false);
        }
        //responce P层
        recyclerFragment();
        // A fresh presenter and RxManager are made on every view creation, after recyclerFragment
        // has finished and detached the previous ones.
        mPresenter = GenericUtil.getT(this,0);
        mRxmanager = new RxManager();
        if(null!=mPresenter&&this instanceof BaseView) {
            mPresenter.mContext = getActivity();
            mPresenter.attachV(this);
            mPresenter.setRxManager(mRxmanager);
        }
        mContext=getActivity();
        mRootView = generatorLoadStyle(getContext(), mRootView);
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Marks the view ready before initView, so the lazy load check at the end of this method
        // can pass.
        mLazyLoad.mViewCerated = true;
        //初始化控件，加载数据等
        initView();
        if(null!=mPresenter&&this instanceof BaseView) {
            mPresenter.init();
        }
        // Covers visibility that arrived before the view: a ViewPager may call
        // setUserVisibleHint(true) first, preforeLoad skips because the view is not created, and
        // this call then runs lazyLoad.
        preforeLoad();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    /**
     * 3.用户可见fragment (同时 调用onCreateView、onActivityCreate方法)
     * 当控制Fragment的setUserVisibleHint()方法被调用时，就说明该Fragment可见或不可见了，
     * true-可见，false-不可见，但是不是每一次都会回调setUserVisibleHint()
     * 方法的，只有当该Fragment是未被初始化的情况下，切换可见或不可见状态时才会回调该方法，
     * 包括以下两种情况：
     * A.如果当前的Fragment是可见，那么调用该Fragment的startFragment方法时，这个方法也被调用。
     * B.在ViewPager中，当Fragment从可见到不可见或者不可见到可见时，这个方法也被调用
     */
    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        // final so the lazy load flags stay in step; subclasses get the value through
        // userVisibleHint instead.
        super.setUserVisibleHint(isVisibleToUser);
        mLazyLoad.mUserVisiabled = isVisibleToUser;
        userVisibleHint(isVisibleToUser);
        preforeLoad();
    }

    /**
     * 子类可以分发该方法，得到用户可见与否的情况
     */
    protected void userVisibleHint(boolean isVisibleToUser) {
    }

    public boolean getUserVisible(){
        return mLazyLoad.mUserVisiabled;
    }

    /**
     * 重置懒加载
     * 特殊场景使用，恐和{@link #setUserVisibleHint(boolean)} 初始化反复，小心操作
     */
    protected void resetLazyLoad(){
        // The next setUserVisibleHint or onActivityCreated call then runs lazyLoad again if the
        // other two flags are set.
        mLazyLoad.mFirstLoaded = false;
    }

    /**
     * 4.懒加载方法在满足Fragment被创建（{@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}）
     * Activity创建（{@link #onActivityCreated(Bundle)}）后被调用，即满足视图可见的情况下被调用。
     * 本方法可做为点击刷新时的处理逻辑功能
     */
    protected void lazyLoad() {}


    @Override
    public void onLoadReset() {
        AlertUtil.showToast("please override <onLoadReset()> method");
    }


    public void showToast(String text) {
        // A BaseActivity host shows the toast itself; other hosts fall back to AlertUtil.
        if(mOnDestroy) return;
        if(getContext() instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) getContext();
            activity.showToast(text);
        } else {
            AlertUtil.showToast(text);
        }
    }

    public void showLoadingDialog() {
        // Skipped when the fragment uses no load style or is destroyed; the other loading-state
        // calls below follow the same guard.
        if(hasLoadStyle()&&!mOnDestroy)
            FragmentLoadStyle.getLoadStyle(this).loadingStart();
    }

    public void dismissLoadingDialog() {
        if(hasLoadStyle()&&!mOnDestroy)
            FragmentLoadStyle.getLoadStyle(this).loadingNormal();
    }

    public void showLoadingError(){
        if(hasLoadStyle()&&!mOnDestroy)
            FragmentLoadStyle.getLoadStyle(this).loadingError();
    }

    public void showLoadingEmpty() {
        if(hasLoadStyle()&&!mOnDestroy)
            FragmentLoadStyle.getLoadStyle(this).loadingEmpty();
    }

    public void showSnackbar(String text) {
        if(mOnDestroy) return;
        if(getContext() instanceof BaseSuperActivity) {
            BaseSuperActivity activity = (BaseSuperActivity) getContext();
            activity.showSnackbar(text);
        }else{
            // Hosts that are not a BaseSuperActivity fall back to AlertUtil, with the host context
            // cast to Activity.
            AlertUtil.showSnackbar((Activity)getContext(),text);
        }
    }

    /**
     * 检测网络是否可用
     */
    protected final boolean checkNetWorkEnable() {
        // A BaseActivity host does the check and any toast itself; otherwise NetUtil is asked and
        // the network error string is shown here.
        if (getContext() instanceof BaseActivity){
            return ((BaseActivity) getContext()).checkNetWorkEnable();
        }else {
            boolean enable = NetUtil.isNetWorkEnable();
            if(!enable){
                showToast(getString(R.string.modulebase_string_network_error_text));
            }
            return enable;
        }
    }

    protected final boolean checkNetWorkEnable(boolean hasToast){
        if(hasToast){
            return checkNetWorkEnable();
        }else{
            return NetUtil.isNetWorkEnable();
        }
    }

    protected final boolean isWindowBadToken(){
        // getContext() is null once the fragment is detached, which fails the instanceof test and
        // counts as a bad token.
        Context context = getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return activity.isFinishing() || activity.isDestroyed();
            }else {
                return activity.isFinishing();
            }
        }else return true;
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        try {
            // Any failure to start is passed to StrictConsts.releaseExceptionCatch instead of
            // reaching the caller; startActivityForResult below does the same.
            super.startActivity(intent, options);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            StrictConsts.releaseExceptionCatch(e);
        }
    }

    @Override
    public void onDestroy() {
        // Presenter release happens before mOnDestroy is set and before the superclass teardown;
        // the leak watch comes last.
        recyclerFragment();
        mOnDestroy = true;
        super.onDestroy();
        AppLeakCanary.getInstance().watch(this);
    }

    private void recyclerFragment(){
        //p层释放
        notifyPresenterFinish();
        //内存回收
        if(null!=mPresenter){
            //释放P层持有
            mPresenter.detachV();
        }
        if(null!=mRxmanager){
            //RxManager取消订阅
            mRxmanager.clear();
        }
    }

    private void notifyPresenterFinish(){
        // The isFinish guard keeps notifyFinish from repeating when recyclerFragment runs both on
        // view recreation and in onDestroy.
        if(null!=mPresenter&&!mPresenter.isFinish()) {
            mPresenter.notifyFinish();
        }
    }

    private void preforeLoad(){
        // mFirstLoaded is set only after lazyLoad returns, so if lazyLoad throws, the flag stays
        // unset.
        if(mLazyLoad.mViewCerated&&mLazyLoad.mUserVisiabled&&!mLazyLoad.mFirstLoaded){
            lazyLoad();
            mLazyLoad.mFirstLoaded = true;
        }
    }

    /**
     * 是否需要使用默认的加载方式
     * 子类可以重写
     */
    protected boolean hasLoadStyle() {
        return true;
    }

    /**
     * 当用户手动添加LoadStyle时，如果该Fragment有对应mRootView，且不是没有匹配父容器的情况下，
     * 将会添加失败。所以在这里重新封装一个FrameLayout让loadstyle给添加进去
     */
    private View generatorLoadStyle(Context context, View rootView) {
        if(!hasLoadStyle())  return rootView;
        // These layouts can host an overlay directly. Any other root, for example a LinearLayout,
        // is put inside a new full-size FrameLayout that becomes mRootView.
        if(rootView instanceof CoordinatorLayout||
                rootView instanceof FrameLayout||
                rootView instanceof RelativeLayout) return rootView;
        FrameLayout childRootView = new FrameLayout(context);
        childRootView.addView(rootView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        return childRootView;
    }

    //设置布局文件
    protected abstract int getLayoutResource(ViewGroup container, Bundle savedInstanceState);

    //初始化View
    public abstract void initView();

}
