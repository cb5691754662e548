/*
 * Base activity that inflates the subclass layout, builds a presenter from the class's type
 * argument and ties the presenter's lifetime to the activity. onCreate sets the layout first. It
 * wires the presenter only when the activity also implements BaseView. Then it runs initView, then
 * presenter init, so the presenter sees views that are already bound. finish and onDestroy both
 * notify the presenter, and onDestroy also detaches it and clears subscriptions.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.utils.GenericUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

/**
 *@describe 基类(必须继承来实现部分功能)
 */

public abstract class BaseActivity<P extends BasePresenter> extends BaseSuperActivity {

    private static final String TAG = "BaseActivity";
    //获取context
    public Context mContext = null;
    //P层
    public P mPresenter;
    //订阅管理
    public RxManager mRxmanager;//默认管理器，如果子类想要管理自己的RxManager，子类可以自己创建

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置布局
        setContentView(getContentViewId(savedInstanceState));
        mContext = this;
        //初始化一些，订阅初始化等。
        mPresenter = GenericUtil.getT(this, 0);
        // When the presenter is wired it shares this RxManager, so its detachV clears the same
        // subscriptions as the clear in onDestroy.
        mRxmanager = new RxManager();
        if (null != mPresenter && this instanceof BaseView) {
            mPresenter.mContext = this;
            mPresenter.attachV(this);
            mPresenter.setRxManager(mRxmanager);
        }
        //再进行View的初始化，数据的加载等
        initView();
        // Runs after initView so presenter init can touch views the subclass has just bound.
        if (null != mPresenter && this instanceof BaseView) {
            mPresenter.init();
        }
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }


    public void startActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * With hasToast true it defers to the inherited checkNetWorkEnable(); otherwise it only asks
     * NetUtil and shows nothing.
     */
    public final boolean checkNetWorkEnable(boolean hasToast) {
        if (hasToast) {
            return checkNetWorkEnable();
        } else {
            return NetUtil.isNetWorkEnable(this);
        }
    }

    @Override
    public void finish() {
        notifyPresenterFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        //内存回收
        beforeOnDestoryRecycle();
        super.onDestroy();
    }

    private void beforeOnDestoryRecycle() {
        // Guarded by isFinish, so when finish() has already run this call does nothing more.
        notifyPresenterFinish();
        if (null != mPresenter) {
            //释放P层持有
            mPresenter.detachV();
        }
        if (null != mRxmanager) {
            //RxManager取消订阅
            mRxmanager.clear();
        }
    }

    private void notifyPresenterFinish() {
        if (null != mPresenter && !mPresenter.isFinish()) {
            mPresenter.notifyFinish();
        }
    }

    //具体布局，留下空方法分离，直接让子类实现
    public abstract int getContentViewId(Bundle savedInstanceState);

    //初始化View
    public abstract void initView();

}
