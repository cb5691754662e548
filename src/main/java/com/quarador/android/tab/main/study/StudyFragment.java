/*
 * Study tab fragment, which SFPresenter drives through SFView to supply banner, icon, list and ad
 * data. The first lazyLoad creates a StudyBindDelegate with the stored view pool and binds it to
 * this fragment. Every lazyLoad then asks the presenter for data. Visibility changes and the
 * resume and pause callbacks are forwarded to the delegate, and onDestroy unbinds it before the
 * base class tears down. Presenter calls that arrive before the delegate exists are ignored.
 */
package com.quarador.android.tab.main.study;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.SFView;
import com.quarador.android.tab.main.study.delegate.StudyBindDelegate;
import com.quarador.android.tab.study.AdHelper.StudyAdDialog;
import com.quarador.android.tab.study.SFPresenter;

public class StudyFragment extends BaseFragment<SFPresenter> implements SFView, StudyBindDelegate.OnStudyListener {

    private final static String TAG = "StudyFragment";

    private StudyBindDelegate mBindDelegate;
    /**
     * Read only when the delegate is created, so a pool set after the first lazyLoad never reaches
     * the delegate.
     */
    private RecyclerView.RecycledViewPool mPool;

    public StudyFragment() {

    }

    public static StudyFragment newInstance(RecyclerView.RecycledViewPool pool) {
        StudyFragment instance = new StudyFragment();
        instance.setRecyclerViewPool(pool);
        return instance;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool){
        mPool = pool;
    }

    @Override
    protected void lazyLoad() {
        // The delegate is built and bound once; later lazyLoad calls only request data again.
        if(mBindDelegate == null){
            mBindDelegate = StudyBindDelegate.createDelegate(mPool);
            mBindDelegate.bindView(this);
        }
        mPresenter.requestData();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void userVisibleHint(boolean visible) {
        if(mBindDelegate != null){
            if(visible){
                mBindDelegate.onResume();
            } else {
                mBindDelegate.onPause();
            }
        }
    }

    @Override
    public void setHeadViewData(EntityBean[] bannerArray, EntityBean[] iconArray) {
        if(mBindDelegate != null){
            mBindDelegate.setHeadData(bannerArray, iconArray);
        }
    }

    @Override
    public void setRcyData(EntityBean[] array) {
        if(mBindDelegate != null){
            mBindDelegate.setRcvData(array);
        }
    }

    @Override
    public void setAdData(EntityBean[] bean) {
        // A null or empty ad array shows no dialog.
        if (bean == null || bean.length == 0)
            return;

        StudyAdDialog.AdData adData = new StudyAdDialog.AdData();
        adData.beans = bean;

        // Closing the dialog dismisses it through the DialogUtil singleton; onNext does nothing.
        StudyAdDialog.showAdDialog(mContext, adData, new StudyAdDialog.AdListener() {
            @Override
            public void onNext() {

            }

            @Override
            public void close() {
                DialogUtil.getInstance().dismiss();
            }
        });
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
    public void onDestroy() {
        if(mBindDelegate != null){
            // The delegate's refresh listener is removed before the base class destroys the
            // fragment.
            mBindDelegate.onDestory();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_study;
    }

    @Override
    public void onRefresh() {
        // The swipe gesture, relayed by the delegate, makes the same request as lazyLoad.
        mPresenter.requestData();
    }

    @Override
    public void onClientService() {
        // Reached through the delegate's toolbar navigation icon click.
        mPresenter.toClientServerActivity();
    }
}
