/*
 * Base activity that can wrap the subclass layout in a title bar supplied by Activity2Delegate,
 * and drives an extended presenter through the activity lifecycle. onCreate runs the
 * beforeSetContentView hook and attaches the layout. It wires the presenter when the activity
 * implements BaseView and fills the title bar, then calls initView2 and presenter init in that
 * order. Title bar taps come back through TitleDelegateListener, and back calls finish. Teardown
 * releases the delegate, finishes and detaches the presenter and clears subscriptions.
 */
package com.quarador.android.ouc.modulebase.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quarador.android.ouc.modulebase.base.delegate.Activity2Delegate;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.utils.GenericUtil;

public abstract class BaseActivity2<P extends BasePresenterEx> extends BaseSuperActivity
        implements Activity2Delegate.TitleDelegateListener{

    private static final String TAG = "BaseActivity2";
    //获取context
    public Context mContext = null;
    //P层
    public P mPresenter;
    //订阅管理
    public RxManager mRxmanager;//默认管理器，子类可自己创建
    //策略模式
    private Activity2Delegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //调用子类的setContentView之前调用，可以在子类中进行一些自定义操作
        beforeSetContentView();
        //请求
        requestWindowFeature(savedInstanceState);
        mContext = this;
        //初始化一些，订阅初始化等。
        mPresenter = GenericUtil.getT(this, 0);
        mRxmanager = new RxManager();
        if (null != mPresenter && this instanceof BaseView) {
            mPresenter.mContext = this;
            mPresenter.attachV(this);
            mPresenter.setRxManager(mRxmanager);
        }
        // hasTitleBar is asked again here, so it must give the same answer as during layout setup;
        // if it flips to true, mDelegate is still null and initTitle does nothing.
        if (hasTitleBar()) {
            initTitle();
        }
        //再进行View的初始化，数据的加载等
        initView2();
        if (null != mPresenter && this instanceof BaseView) {
            mPresenter.init();
        }
    }

    @Override
    public void finish() {
        notifyPresenterFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        beforeOnDestoryRecycle();
        super.onDestroy();
    }

    private void beforeOnDestoryRecycle() {
        Activity2Delegate.recyclerDelegate(mDelegate);
        notifyPresenterFinish();
        // After finish(), notifyPresenterFinish has already set mPresenter to null, so detachV is
        // skipped here and only mRxmanager.clear() below cancels subscriptions.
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
            // Dropping the reference means subclass code that runs after finish() sees a null
            // mPresenter, and notifyFinish can run at most once.
            mPresenter = null;
        }
    }

    /**
     * 设置具体布局
     */
    public abstract int getContentViewId2(Bundle savedInstanceState);

    /**
     * 初始化View、加载数据（布局已添加、标题已初始化之后调用）
     */
    public abstract void initView2();

    private void requestWindowFeature(Bundle saveInstanceState) {
        // 这个view就是父容器，等同于 inflate 具体布局的父容器
        ViewGroup contentParent = (ViewGroup) getWindow().findViewById(android.R.id.content);
        if (hasTitleBar()) {
            //获取策略（代替者）
            mDelegate = Activity2Delegate.getDelegate();
            //添加布局进来
            mDelegate.addContentView(getContentViewId2(saveInstanceState));
            //上面只是加载布局，具体关联容器操作，就是inflate操作，委托出去具体去代理实现
            contentParent.addView(mDelegate.getDelegateView());
        } else {
            // Without a title bar the layout is inflated straight into the content parent, so
            // getContentView() later returns null.
            LayoutInflater.from(this).inflate(getContentViewId2(saveInstanceState), contentParent);
        }
    }

    /**
     * 是否需要使用头
     * 子类可以重写
     */
    public boolean hasTitleBar() {
        return true;
    }

    /**
     * 是否需要展示 右侧Iv按钮，
     * 默认-1不展示，子类可以重写
     *
     * @return 对应Iv按钮的资源id
     */
    protected int hasRightIvBtn() {
        // -1 means no right image button; any other value is handed to the delegate's
        // setRightIvResource as a resource id.
        return -1;
    }

    /**
     * 是否需要展示 右侧Tv按钮,
     * 默认""不展示，子类可以重写
     *
     * @return 对应Tv按钮的内容
     */
    protected String hasRightTvBtn() {
        return "";
    }

    /**
     * 展示 标题,
     * 子类必须实现，使用抽象方法
     *
     * @return 对应标题内容
     */
    protected abstract String hasTitle();

    /**
     * Reads the three subclass hooks once, at creation; later changes have to go through the reset
     * methods below.
     */
    private void initTitle() {
        if (null != mDelegate) {
            //初始化
            mDelegate.setRightIvResource(hasRightIvBtn());
            mDelegate.setRightTvText(hasRightTvBtn());
            mDelegate.setTitle(hasTitle());
            //注意：在初始化操作完了，再设置监听事件。
            mDelegate.setTitleDelegateListener(this);
        }
    }

    /**
     * 在子类中重新设置右边按钮文字
     * 需要注意：
     * 如果重置文字，需要先使 {@link #hasRightTvBtn()} 返回有效值
     */
    protected void resetRightTvBtnText(String text) {
        // Without a title bar this call leaves the view unchanged.
        if (hasTitleBar()) {
            if (null != mDelegate) {
                //重置
                mDelegate.setRightTvText(text);
            }
        } else {
            illegalStateException();
        }
    }

    /**
     * 在子类中重新设置右边按钮文字颜色
     * 需要注意：
     * 如果重置文字，需要先使 {@link #hasRightTvBtn()} 返回有效值
     */
    protected void resetRightTvBtnColor(int color) {
        if (hasTitleBar()) {
            if (null != mDelegate) {
                //重置
                mDelegate.setRightTextColor(color);
            }
        } else {
            illegalStateException();
        }
    }

    /**
     * 在子类中重新设置右边按钮图片
     * 需要注意：
     * 如果重置文字，需要先使 {@link #hasRightIvBtn()} 返回有效值
     */
    protected void resetRightIvBtnResource(int drawableRes) {
        if (hasTitleBar()) {
            if (null != mDelegate) {
                //重置
                mDelegate.setRightIvResource(drawableRes);
            }
        } else {
            illegalStateException();
        }
    }

    /**
     * 设置titlebar的颜色
     */
    protected void setTitlebarBackgroundColor(int color) {
        // Like the reset methods, it changes nothing unless a title bar exists and the delegate
        // was created.
        if (hasTitleBar()) {
            if (null != mDelegate) {
                mDelegate.setTitleBackgroundColor(color);
            }
        } else illegalStateException();
    }

    @Override
    public void onClickBack() {
        // Goes through finish(), so the presenter is notified and its reference dropped before the
        // activity closes.
        finish();
    }

    @Override
    public void onClickRightTvBtn() {
        // The default tap handlers only show a reminder toast; a subclass that shows a right
        // button overrides them.
        showToast("please Override onClickRightTvBtn() method");
    }

    @Override
    public void onClickRightIvBtn() {
        showToast("please Override onClickRightIvBtn() method");
    }


    /**
     * 获取父容器
     * 通过Window的findViewById(android.R.id.content)获取原样父容器
     */
    public final ViewGroup getContentParent() {
        // Returns the window's content container, whether or not the title bar wrapper sits inside
        // it.
        return (ViewGroup) getWindow().findViewById(android.R.id.content);
    }

    public final FrameLayout getContentView() {
        // Null when there is no title bar, because only the delegate holds a separate content
        // frame.
        FrameLayout contentView = null;
        if (null != mDelegate) {
            contentView = mDelegate.getContentView();
        }
        return contentView;
    }

    private void illegalStateException() {
    }

}
