/*
 * A tab fragment that shows the user's mine page through a MineBindDelegate and loads its data
 * through Mine2Presenter. The delegate is built lazily, once, from the RecycledViewPool given to
 * newInstance, and the presenter's parse and loading callbacks reach it only after it exists.
 * Refresh and setting requests from the delegate come back through onRefresh and onSetting to the
 * presenter. EventBus registration spans initView to onDestroy, so head-info changes posted
 * elsewhere reload the header.
 */
package com.quarador.android.tab.main.mine;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.tab.main.mine.delegate.MineBindDelegate;
import com.quarador.android.tab.mine.Mine2Presenter;
import com.quarador.android.tab.mine.Mine2View;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment<Mine2Presenter> implements Mine2View, MineBindDelegate.OnMineListener {
    private static final String TAG = "MineFragment";
    private RecyclerView.RecycledViewPool mPool;
    private MineBindDelegate mBindDelegate;

    /**
     * The pool is stored before the fragment is shown so lazyLoad can hand it to the delegate,
     * letting lists that share the pool reuse item views.
     */
    public static MineFragment newInstance(RecyclerView.RecycledViewPool pool) {
        MineFragment fragment = new MineFragment();
        fragment.setRecyclerViewPool(pool);
        return fragment;
    }

    public void setRecyclerViewPool(RecyclerView.RecycledViewPool pool) {
        this.mPool = pool;
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_mine2;
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void lazyLoad() {
        // The delegate is created and bound only on the first lazy load, while data is requested
        // again on every call.
        if (mBindDelegate == null) {
            mBindDelegate = MineBindDelegate.createBindDelegate(mPool);
            mBindDelegate.bindView(this);
        }
        mPresenter.refrushData();
    }

    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        // Visibility changes before the first lazy load are ignored, since no delegate exists to
        // resume or pause.
        if (mBindDelegate != null) {
            if (isVisibleToUser) {
                mBindDelegate.onResume();
            } else {
                mBindDelegate.onPause();
            }
        }
    }

    /**
     * Results arriving before the first lazyLoad are dropped, because the delegate does not exist
     * yet.
     */
    @Override
    public void parseMine2Data(EntityBean[] beans) {
        if (mBindDelegate != null) {
            mBindDelegate.setModuleData(beans);
        }
    }

    @Override
    public void parseMine2HeadView(EntityBean bean) {
        if (mBindDelegate != null) {
            mBindDelegate.setHeadData(bean);
        }
    }

    @Override
    public void parseInComeHeadData(EntityBean bean) {
        if (mBindDelegate != null) {
            mBindDelegate.setInComeData(bean);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mBindDelegate != null) {
            mBindDelegate.showLoadingDialog();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mBindDelegate != null) {
            mBindDelegate.dismissLoadingDialog();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.refrushData();
    }

    @Override
    public void onSetting() {
        mPresenter.toBBSetting();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the delegate can update views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadHeadInfor(MineRefreshEvent refreshEvent) {
        if (refreshEvent == null) {
            return;
        }
        // Events with neither the head-icon nor the name flag set leave the header alone.
        if (refreshEvent.isHeadIcon() || refreshEvent.isName()) {
            if (mBindDelegate != null) {
                mBindDelegate.reloadHeadInfor();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in initView, so the bus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
