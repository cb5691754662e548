/*
 * Switches an Activity between loading, error, empty and normal display states by lazily inflating
 * three ViewStubs and then toggling the visibility of the inflated views. createLoadStyle places
 * the stubs in the Activity's content area and must run before the state methods, because until
 * the stubs are found those methods change nothing. getLoadStyle returns whatever findLoadStyle
 * reports for the Activity, or else builds a new instance. loadingStart, loadingNormal and
 * loadingEmpty go through exchangeLoadStyleState, which also cancels any pending delayed error
 * display. A tap on the error image calls the ResetLoadListener, but only when the network is
 * available.
 */
package com.quarador.android.ouc.modulebase.base.loadstyle;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.delegate.Activity2Delegate;
import com.quarador.android.ouc.modulebase.base.delegate.WebTitleDelegate;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.ActivityBaseLoadStyle;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.BaseLoadStyle;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

/**
 * Activity 加载状态
 */

public class ActivityLoadStyle extends ActivityBaseLoadStyle {
    private static final String TAG = "ActivityLoadStyle";
    //加载时的 loadingView
    private View mLoadingView;
    //加载数据错误时的 ErrorView
    private View mErrorView;
    //获取不到数据时的 EmptyView
    private View mEmptyView;
    /**
     * Found by initLoadStyle; each stays null if the chosen layout lacks that id, and then the
     * matching state never appears.
     */
    private ViewStub mLoadStub;
    private ViewStub mErrorStub;
    private ViewStub mEmptySub;
    //重新加载的Listener
    private BaseLoadStyle.ResetLoadListener mReloadListener;
    /**
     * Looked up once by setEmptyText and reused on later calls.
     */
    private TextView mTvEmpty;
    /**
     * A single shared instance, so removeCallbacks can cancel the exact task that postDelayed
     * queued.
     */
    private final Runnable mShowErrorRunnable = new Runnable() {
        @Override
        public void run() {
            if (mErrorView != null) mErrorView.setVisibility(View.VISIBLE);
        }
    };

    //私有，外部无法初始化
    private ActivityLoadStyle(Activity target) {
        super(target);
        PrintLog.e(TAG, "new ActivityLoadStyle");
    }

    /**
     * 获取状态 Style.
     * 只能通过该方法获取
     * @param target 表示当前状态触发的主体对象
     * @return ActivityLoadStyle
     */
    public static ActivityLoadStyle getLoadStyle(Activity target) {
        // Only when findLoadStyle returns null is a new instance built, so repeated calls for one
        // Activity can share state.
        if (target == null)
            throw new NullPointerException("target must not null");
        ActivityLoadStyle loadStyle = (ActivityLoadStyle) findLoadStyle(target);
        if (loadStyle == null) {
            return new ActivityLoadStyle(target);
        }
        return loadStyle;
    }

    /**
     * Activity 创建 LoadStyle 的实现.
     * 可以创建 ViewStub.Inflate 等
     * @param target Activity
     */
    @Override
    public void createLoadStyle(Activity target) {
        // The layout is inflated first; the Activity becomes the reload listener only if none was
        // registered earlier through addResetLoadListener.
        activityLoadStyleCompat(target);
        addReloadListener(target);
    }

    /**
     * 加载时的 展示状态
     */
    @Override
    public void loadingStart() {
        // Hides the error and empty views first; the null check below matters because a ViewStub
        // can be inflated only once and throws on a second inflate.
        exchangeLoadStyleState(View.VISIBLE, View.GONE, View.GONE);
        if (mLoadingView != null) return;
        if (mLoadStub != null) {
            mLoadingView = mLoadStub.inflate();
            mLoadingView.setVisibility(View.VISIBLE);
            mLoadingView.setOnClickListener(this);
        }
    }

    /**
     * load 错误后的 展示状态
     */
    @Override
    public void loadingError() {
        // The other two views are hidden directly rather than through exchangeLoadStyleState.
        if (mLoadingView != null) mLoadingView.setVisibility(View.GONE);
        if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
        if (mErrorView != null) {
            // Once the error view exists it reappears after 500 ms, not at once. For example, an
            // error at t=0 schedules the show for t=500; a loadingNormal call at t=200 removes the
            // task, so the error never flashes. If the view is already visible it simply stays
            // visible.
            mErrorView.removeCallbacks(mShowErrorRunnable);
            mErrorView.postDelayed(mShowErrorRunnable, 500);
            return;
        }
        // The first error inflates and shows immediately, and hooks the network-error image to
        // onClick.
        if (mErrorStub != null) {
            mErrorView = mErrorStub.inflate();
            mErrorView.setVisibility(View.VISIBLE);
            ImageView networkErrorIv = (ImageView) mErrorView.findViewById(R.id.modulebase_iv_network_error);
            networkErrorIv.setOnClickListener(this);
        }
    }

    /**
     * loading 成功时的显示状态.
     */
    @Override
    public void loadingNormal() {
        // Hides all three overlays and cancels any delayed error show, leaving the real content
        // visible.
        exchangeLoadStyleState(View.GONE, View.GONE, View.GONE);
    }

    @Override
    public void loadingEmpty() {
        // The empty view is inflated on the first call only; later calls just toggle its
        // visibility.
        exchangeLoadStyleState(View.GONE, View.GONE, View.VISIBLE);
        if (mEmptyView != null) return;
        if (mEmptySub != null) {
            mEmptyView = mEmptySub.inflate();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加 重置事件 的处理方式
     * @param listener ResetListener
     */
    public void addResetLoadListener(BaseLoadStyle.ResetLoadListener listener) {
        // The first listener wins; later calls, and the Activity fallback in addReloadListener,
        // are ignored once one is set.
        if (mReloadListener == null) {
            mReloadListener = listener;
        }
    }

    /**
     * show 空view 提示文案. loadingEmpty() -> setEmptyText()
     * @param resId
     */
    public void setEmptyText(int resId) {
        // Does nothing until loadingEmpty has inflated the empty view, so it must be called after
        // loadingEmpty.
        if (mEmptyView == null) return;
        if (mTvEmpty == null) {
            mTvEmpty = (TextView) mEmptyView.findViewById(R.id.modulebase_tv_empty_text);
        }
        mTvEmpty.setText(AppUtil.getString(resId));
    }

    @Override
    public void onClick(View v) {
        // Only the network-error image is handled; when the network is down a toast is shown and
        // no reload is triggered.
        if (v.getId() == R.id.modulebase_iv_network_error) {
            if (!NetUtil.isNetWorkEnable()) {
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                return;
            }
            if (mReloadListener != null)
                mReloadListener.onLoadReset();
            else {
                AlertUtil.showToast(" please implements BaseLoadStyle.ResetLoadListener , and Override onLoadReset() method ", Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * rootView is the container the load-style layout was attached to, so the ids are searched
     * within that container.
     */
    private void initLoadStyle(View rootView) {
        mErrorStub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_error_train_list);
        mLoadStub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_loading_train_list);
        mEmptySub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_empty_layout);
    }

    /**
     * 添加ReloadListener，if mReloadListener is Null
     * 会通过扫描target 是否实现接口，实现就添加为mReloadListener
     * @param target Activty
     */
    private void addReloadListener(Activity target) {
        // The Activity is used as the listener only if it implements ResetLoadListener and no
        // listener is set yet.
        if (mReloadListener != null) return;
        if (target instanceof BaseLoadStyle.ResetLoadListener) {
            mReloadListener = (BaseLoadStyle.ResetLoadListener) target;
        }
    }

    /**
     * Each argument is a View visibility constant; only views already inflated are touched, and
     * visibility is set only when it differs.
     */
    private void exchangeLoadStyleState(int load, int error, int empty) {
        if (mLoadingView != null) {
            if (mLoadingView.getVisibility() != load) {
                mLoadingView.setVisibility(load);
            }
        }
        if (mErrorView != null) {
            mErrorView.removeCallbacks(mShowErrorRunnable);
            if (mErrorView.getVisibility() != error) {
                mErrorView.setVisibility(error);
            }
        }
        if (mEmptyView != null) {
            if (mEmptyView.getVisibility() != empty) {
                mEmptyView.setVisibility(empty);
            }
        }

    }

    /**
     * Activty创建时作的兼容处理.target继承BaseActivty or BaseWebActivty
     * @param target Activity
     */
    private void activityLoadStyleCompat(Activity target) {
        // The layout is placed according to the Activity type: the delegate content container for
        // a BaseActivity2 that has a title bar, the web content container for a BaseWebActivity,
        // and otherwise android.R.id.content.
        ViewGroup rootView = (ViewGroup) target.getWindow().findViewById(android.R.id.content);
        if (target instanceof BaseActivity2) {
            if (((BaseActivity2) target).hasTitleBar()) {
                // inflate with a non-null root attaches the layout and returns that root, so
                // initLoadStyle searches the whole container.
                ViewGroup content = (ViewGroup) rootView.findViewById(Activity2Delegate.ID_DELEGATE_CONTENT);
                initLoadStyle(LayoutInflater.from(target)
                        .inflate(R.layout.modulebase_activity_load_style, content));
                return;
            }
        }
        if (target instanceof BaseWebActivity) {
            ((BaseWebActivity) target).hasTitleBar();
            ViewGroup content = (ViewGroup) rootView.findViewById(WebTitleDelegate.ID_WEB_CONTENT_DELEGATE);
            initLoadStyle(LayoutInflater.from(target)
                    .inflate(R.layout.modulebase_activity_load_style, content));
            return;
        }
        // Fallback for every other Activity, including a BaseActivity2 without a title bar; it
        // uses a different layout resource.
        initLoadStyle(LayoutInflater.from(target)
                .inflate(R.layout.modulestudy_include_loading_and_error_viewstub, rootView));
    }
}
