/*
 * Drives a fragment's loading, error, empty and normal display states by inflating ViewStubs that
 * createLoadStyle attaches to the fragment's root view, then toggling their visibility.
 * getLoadStyle reuses the instance findLoadStyle reports for the fragment or builds a new one.
 * createLoadStyle needs the fragment's view to exist already; if it is null, a toast is shown, no
 * stubs are found and the state methods do nothing. A tap on the retry view calls the
 * ResetLoadListener when the network is available.
 */
package com.quarador.android.ouc.modulebase.base.loadstyle;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.BaseLoadStyle;
import com.quarador.android.ouc.modulebase.base.loadstyle.baseloadstyle.FragmentBaseLoadStyle;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

/**
 * Fragment 加载状态
 */

public class FragmentLoadStyle extends FragmentBaseLoadStyle {
    private static final String TAG = "FragmentLoadStyle";
    //加载时的 loadingView
    private View mLoadView;
    //加载数据错误时的 ErrorView
    private View mErrorView;
    //获取不到数据时的 EmptyView
    private View mEmptyView;
    /**
     * Set by initLoadStyle and stay null when the fragment's view was missing.
     */
    private ViewStub mLoadStub;
    private ViewStub mErrorStub;
    private ViewStub mEmptyStub;
    //重新加载的listener
    private BaseLoadStyle.ResetLoadListener mReloadListener;
    private TextView mTvEmpty;
    //延迟显示 ErrorView 的任务
    private final Runnable mShowErrorTask = new Runnable() {
        @Override
        public void run() {
            mErrorView.setVisibility(View.VISIBLE);
        }
    };

    //私有，外部无法初始化
    private FragmentLoadStyle(BaseFragment target) {
        super(target);
        PrintLog.e(TAG, "new FragmentLoadStyle");
    }

    /**
     * 获取状态 Style.
     * 只能通过该方法获取
     * @param target 表示当前状态触发的主体对象
     * @return FragmentLoadStyle
     */
    public static FragmentLoadStyle getLoadStyle(BaseFragment target) {
        // Only when findLoadStyle returns null is a fresh instance created.
        if (target == null)
            throw new NullPointerException("target must not null");
        FragmentLoadStyle loadStyle = (FragmentLoadStyle) findLoadStyle(target);
        if (loadStyle == null) {
            return new FragmentLoadStyle(target);
        }
        return loadStyle;
    }

    /**
     * Fragment 创建 LoadStyle 的实现.
     * 可以创建 ViewStub.Inflate 等
     * @param target Fragment
     */
    @Override
    public void createLoadStyle(BaseFragment target) {
        // getView returns null before the fragment has created its view, which is why this call
        // depends on timing.
        ViewGroup rootView = (ViewGroup) target.getView();
        if (rootView != null) {
            LayoutInflater inflater = LayoutInflater.from(target.getContext());
            View stubView
                    = inflater.inflate(R.layout.modulestudy_include_fragment_load_layout, rootView, true);
            initLoadStyle(stubView);
        } else {
            AlertUtil.showToast("unknow exception : target.getView() == "+target.getView());
        }
        // Runs even when inflation was skipped, so a listener can be set with no stubs present.
        addReloadListener(target);
    }

    /**
     * 加载时的 展示状态
     */
    @Override
    public void loadingStart() {
        // Other overlays are hidden first; the early return keeps a ViewStub from being inflated
        // twice, which would throw.
        exchangeLoadStyle(View.VISIBLE, View.GONE, View.GONE);
        if (mLoadView != null) return;
        if (mLoadStub != null) {
            mLoadView = mLoadStub.inflate();
            mLoadView.setVisibility(View.VISIBLE);
            mLoadView.setOnClickListener(this);
        }
    }

    /**
     * load 错误后的 展示状态
     */
    @Override
    public void loadingError() {
        // Loading and empty are hidden directly, leaving any pending error show to be handled
        // below.
        if (mLoadView != null) mLoadView.setVisibility(View.GONE);
        if (mEmptyView != null) mEmptyView.setVisibility(View.GONE);
        if (mErrorView != null) {
            // Later errors are shown 500 ms after the call; a loadingStart, loadingNormal or
            // loadingEmpty call inside that window cancels the show.
            mErrorView.removeCallbacks(mShowErrorTask);
            mErrorView.postDelayed(mShowErrorTask, 500);
            return;
        }
        // The first error is shown at once, with the retry view wired to onClick.
        if (mErrorStub != null) {
            mErrorView = mErrorStub.inflate();
            mErrorView.setVisibility(View.VISIBLE);
            View retryView = mErrorView.findViewById(R.id.modulestudy_tv_loadview_reset);
            retryView.setOnClickListener(this);
        }
    }

    /**
     * loading 成功时的显示状态.
     */
    @Override
    public void loadingNormal() {
        // Hides every overlay and drops any delayed error show.
        exchangeLoadStyle(View.GONE, View.GONE, View.GONE);
    }

    /**
     * loading 成功时的 但是没有数据展示状态 .
     */
    @Override
    public void loadingEmpty() {
        exchangeLoadStyle(View.GONE, View.GONE, View.VISIBLE);
        // The first call inflates the empty view; afterwards only visibility changes.
        if (mEmptyView != null) return;
        if (mEmptyStub != null) {
            mEmptyView = mEmptyStub.inflate();
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * show 空view 提示文案. loadingEmpty() -> setEmptyText()
     * @param resId strings
     */
    public void setEmptyText(int resId) {
        // A no-op before loadingEmpty has inflated the empty view; the TextView is cached after
        // the first lookup.
        if (mEmptyView == null) return;
        if (mTvEmpty == null) {
            mTvEmpty = (TextView) mEmptyView.findViewById(R.id.modulebase_tv_empty_text);
        }
        mTvEmpty.setText(AppUtil.getString(resId));
    }

    @Override
    public void onClick(View v) {
        // Only the retry view id is handled; without a network connection a toast is shown and no
        // reload happens.
        if (v.getId() == R.id.modulestudy_tv_loadview_reset) {
            if (!NetUtil.isNetWorkEnable()) {
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                return;
            }
            if (mReloadListener != null)
                mReloadListener.onLoadReset();
            else {
                AlertUtil.showToast(" please implements BaseLoadStyle.ResetLoadListener ", Toast.LENGTH_LONG);
            }
        }
    }

    private void initLoadStyle(View rootView) {
        mLoadStub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_load_fragment_delegate_manager);
        mEmptyStub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_empty_layout);
        mErrorStub = (ViewStub) rootView.findViewById(R.id.modulestudy_vs_error_fragment_delegate_manager);
    }

    /**
     * 添加ReloadListener，if mReloadListener is Null
     * 会通过扫描target 是否实现接口，实现就添加为mReloadListener
     * @param target Fragment
     */
    private void addReloadListener(BaseFragment target) {
        // The fragment becomes the listener only if it implements ResetLoadListener and no
        // listener is already set.
        if (mReloadListener == null && target != null && target instanceof BaseLoadStyle.ResetLoadListener) {
            mReloadListener = (BaseLoadStyle.ResetLoadListener) target;
        }
    }

    /**
     * Takes one visibility constant per overlay; views never inflated are skipped, and visibility
     * is set only when it changes.
     */
    private void exchangeLoadStyle(int load, int error, int empty) {
        if (mLoadView != null) {
            if (mLoadView.getVisibility() != load) {
                mLoadView.setVisibility(load);
            }
        }
        if (mErrorView != null) {
            mErrorView.removeCallbacks(mShowErrorTask);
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
}
