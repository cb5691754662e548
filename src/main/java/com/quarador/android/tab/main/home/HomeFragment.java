/*
 * Shows the home tab by splitting work between a presenter, which loads data and opens other
 * screens, and a HomeBindDelegate, which owns the views. initView builds the delegate once and
 * binds it to the inflated layout. lazyLoad then asks the presenter for data, and the presenter's
 * results and loading state are passed on to the delegate. User actions travel the other way: the
 * delegate calls onSign, onScan, onRefresh or onBannerItemClick, which reach the presenter or the
 * click helper. A recycled view pool must be set before initView, because the delegate only
 * receives it when it is created.
 */
package com.quarador.android.tab.main.home;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.moduletype.jump.StudyClickHelper;
import com.quarador.android.tab.home.HomePresenter;
import com.quarador.android.tab.home.HomeView;
import com.quarador.android.tab.home.dialoghelper.SignDialog;
import com.quarador.android.tab.main.home.delegate.HomeBindDelegate;

public class HomeFragment extends BaseFragment<HomePresenter> implements HomeView, HomeBindDelegate.OnHomeListener {

    private final static String TAG = "HomeFragment";
    private HomeBindDelegate mBindDelegate;
    private RecyclerView.RecycledViewPool mPool;
    public static HomeFragment newInstance(RecyclerView.RecycledViewPool pool){
        HomeFragment fragment = new HomeFragment();
        fragment.setRecyclerViewPool(pool);
        return fragment;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool){
        mPool = pool;
    }

    /**
     * 中响应view初始化
     */
    @Override
    public void initView() {
        // The guard keeps the first delegate when initView runs again, so its listeners are not
        // registered a second time.
        if(mBindDelegate == null){
            mBindDelegate = HomeBindDelegate.createBindDelegate(mPool);
            mBindDelegate.bindView(this);
        }
        PrintLog.e(TAG, "initView");
    }

    /**
     * 懒加载
     * 在这里请求加载数据
     */
    @Override
    protected void lazyLoad() {
        // refrushData is also what onRefresh calls for pull-to-refresh, so the first load and a
        // manual refresh share one path.
        mPresenter.refrushData();
    }

    /**
     * 可见时恢复轮播，不可见时暂停
     */
    @Override
    protected void userVisibleHint(boolean isVisible) {
        // Before initView has run there is no delegate, so visibility changes are ignored; after
        // that they start or stop the banner's auto switching.
        if(mBindDelegate != null) {
            if (isVisible) {
                mBindDelegate.onResume();
            } else {
                mBindDelegate.onPause();
            }
        }
    }

    /**
     * 请求到的轮播图数据绑定到View
     */
    @Override
    public void parseBannerData(EntityBean[] banners) {
        // Data that arrives before initView has created the delegate is dropped, not queued.
        if(mBindDelegate != null)
            mBindDelegate.setBannerData(banners);
    }

    /**
     * 将数据交给适配器重新handle
     */
    @Override
    public void parseHomeModuleData(EntityBean[] models) {
        if(mBindDelegate != null)
            mBindDelegate.setModuleData(models);
    }

    @Override
    public void setAdData(EntityBean[] entityBeans) {
    }

    @Override
    public void showLoadingDialog() {
        if(mBindDelegate != null){
            mBindDelegate.showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if(mBindDelegate != null){
            mBindDelegate.dismissLoadingDialog();
        }
    }

    @Override
    public void showSignDialog(SignDialog.SignData signData) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mBindDelegate != null){
            mBindDelegate.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mBindDelegate != null){
            mBindDelegate.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBindDelegate != null){
            // Detaches every listener the delegate registered, then marks the presenter finished.
            mBindDelegate.onDestory();
        }
        mPresenter.setFinished();
    }
    /********** callback from bindDelegate******************/

    /**
     * 跳转到签到界面
     */
    @Override
    public void onSign() {
        mPresenter.toSignActivity();
    }

    /**
     * 跳转到二维码扫描界面
     */
    @Override
    public void onScan() {
        mPresenter.toScanActivity();
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        mPresenter.refrushData();
    }

    /**
     * 轮播图点击
     */
    @Override
    public void onBannerItemClick(EntityBean bannerInfo) {
        // Lets the shared click helper route the banner, then logs an analytics event labelled
        // with the banner's name field.
        StudyClickHelper.dispatchClickOptions(mContext, 100, bannerInfo);
        String key = bannerInfo.getString("name");
        Tracker_Google.getInstance().addEvent("homepage","click-banner",key);
    }

    /********** callback from bindDelegate******************/

    @Override
    protected int getLayoutResource(ViewGroup mRootView, Bundle savedInstanceState) {
        // This layout must contain the swipe refresh, list and title views that the delegate looks
        // up by id.
        return R.layout.fragment_home2;
    }
}
