/*
 * Base fragment that hosts a web view and holds back a single load until the fragment's view
 * exists and the fragment is visible to the user. onActivityCreated and setUserVisibleHint each
 * record one of these conditions in a shared FragmentLazyLoad and then call preforeLoad, which
 * runs lazyLoad once both are true. Subclasses supply the layout, the view setup and the
 * BbWebView, which goes through InitedWebView.init before the first lazyLoad.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quarador.android.ouc.modulebase.base.assist.FragmentLazyLoad;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.InitedWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;

/**
 * 带懒加载的Web Fragment基类
 */

public abstract class BaseWebFragment extends Fragment {


    private final FragmentLazyLoad mLazyLoad = new FragmentLazyLoad();

    private Context mContext;
    private View mRootView;
    private BbWebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept across view recreation, so the layout is inflated only the
        // first time and later calls return the same view.
        if (mRootView == null) {
            mRootView = LayoutInflater.from(getContext())
                    .inflate(getLayoutResource(container, savedInstanceState), container, false);
        }
        mContext = getContext();
        return mRootView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag is set before initView and initWebSetting, but preforeLoad runs last, so
        // lazyLoad sees a WebView that is already set up; if a true visible hint arrived earlier,
        // the load happens here.
        mLazyLoad.mViewCerated = true;
        initView();
        initWebSetting();
        preforeLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mLazyLoad.mUserVisiabled = isVisibleToUser;
        preforeLoad();
    }

    /*
        View已初始化、对用户可见且尚未加载过时，执行一次懒加载
     */
    private void preforeLoad() {
        if (mLazyLoad.mViewCerated && mLazyLoad.mUserVisiabled && !mLazyLoad.mFirstLoaded) {
            lazyLoad();
            mLazyLoad.mFirstLoaded = true;
        }
    }

    /*
      初始化WebSetting
     */
    private void initWebSetting() {
        //初始化WebView 并且设置一些settings的基本属性
        mWebView = getWebView();
        InitedWebView.init(mWebView);
        //初始化 JsBridge 的注册
        getWebBridge();
    }


    protected abstract int getLayoutResource(ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();

    protected void lazyLoad() {
    }


    protected BaseBridge getWebBridge() {
        return null;
    }

    //具体使用什么WebView由具体子类决定
    protected abstract BbWebView getWebView();

}
