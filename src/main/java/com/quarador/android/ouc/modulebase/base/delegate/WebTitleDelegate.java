/*
 * Builds a reusable web page shell: a title bar with back, close and optional right text or icon
 * buttons, a progress bar, and a content frame that callers fill with a WebView or a layout.
 * Instances come from a static pool through getWebDelegate and are shown through
 * getWebDelegateView, which resets the title bar state. They go back through recycleWebDelegate,
 * which drops the listener, releases the load-state helper and detaches all views. Title bar
 * clicks and error reload requests are forwarded to the single WebTitleListener set by the caller.
 * The error view from WebLoadStateDelegate is added to and removed from the content frame as the
 * load state changes.
 */
package com.quarador.android.ouc.modulebase.base.delegate;

import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.delegate.basedelegate.BaseWebDelegate;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.util.LinkedList;

/**
 * 原生使用WebView
 * <p>
 * 1:要有ContentDelegate的id
 */

public final class WebTitleDelegate extends BaseWebDelegate implements View.OnClickListener, WebLoadStateDelegate.LoadErrorListener {

    private static final String TAG = "WebTitleDelegate";

    /**
     * WebView写入的id
     */
    public static final int ID_WEB_CONTENT_DELEGATE = R.id.content_delegate_web_modulebase;


    /**
     * youke通用WebViewActiivity的内容View
     */
    private LinearLayout mRootView;
    /**
     * Toolbar whose navigation click reports clickTitleOnBack and whose background
     * setTitleBackgroundColor changes.
     */
    private Toolbar mToolbar;
    private TextView mTvTitle;
    /**
     * Close button, hidden on each reuse by recoverInitState and shown again only through
     * visibleForceClose; its clicks report clickForceClose.
     */
    private View mForceCloseView;

    private TextView mTvRight;
    private ImageView mIvRight;

    /**
     * Shown and set GONE together with the title bar by setVisibleTitleBar.
     */
    private ProgressBar mProgress;
    /**
     * Inflated roots of the right text and icon ViewStubs; null until first use, then kept for the
     * life of this instance and only hidden on reuse.
     */
    private View mRightIvView, mRightTvView;
    /**
     * titlebar
     */
    private View mTitleBar;
    /**
     * web的内容。添加到顶头
     */
    private FrameLayout mContentView;
    /**
     * Receiver of every click and reload event; null between recycling and the next
     * setWebTitleListener, and while null the events are dropped.
     */
    private WebTitleListener mCallback;
    /**
     * 错误的布局
     */
    private WebLoadStateDelegate mLoadStateDelegate;
    /**
     * 是否已经展示了错误布局
     */
    private boolean mLoadStateError;
    /**
     * 最大回收数量
     */
    private static final int MAX_RECYCLE_DELEGATE = 3;
    /**
     * Pool of idle instances shared by all callers: taken from the front in getWebDelegate,
     * appended in recycleWebDelegate only while fewer than MAX_RECYCLE_DELEGATE are held, so a
     * fourth recycled instance is not kept.
     */
    private static final LinkedList<WebTitleDelegate> WEB_TITLE_DELEGATES = new LinkedList<>();


    /**
     * Private so instances come only from getWebDelegate; by the time this body runs, the base
     * constructor has already called init and built the view tree.
     */
    private WebTitleDelegate() {
        PrintLog.e(TAG, "new WebTitleDelegate");
    }

    /**
     * 复用对象。没有就创建
     */
    public static WebTitleDelegate getWebDelegate() {
        WebTitleDelegate delegate = null;
        if (WEB_TITLE_DELEGATES.size() > 0) {
            delegate = WEB_TITLE_DELEGATES.removeFirst();
        }
        // An empty pool, or a null entry taken from it, yields a fresh instance whose views are
        // built by init.
        delegate = delegate == null ? new WebTitleDelegate() : delegate;
        return delegate;
    }

    /**
     * 回收对象
     */
    public static void recycleWebDelegate(WebTitleDelegate delegate) {
        if (delegate != null) {
            // The listener and load-state helper are released first, then the root is detached
            // from its parent and the content frame emptied, so a pooled instance holds no page
            // content.
            delegate.recycler();
            delegate.removeTreeView();
        }
        if (WEB_TITLE_DELEGATES.size() < MAX_RECYCLE_DELEGATE) {
            WEB_TITLE_DELEGATES.add(delegate);
        }
    }

    @Override
    protected void recycler() {
        // Dropping the callback keeps a pooled instance from reporting clicks to the page that
        // recycled it.
        mCallback = null;
        recyclerLoadState();
    }

    public View getWebDelegateView() {
        // Each call resets title bar, progress, title text, close and right buttons, so a pooled
        // instance shows no state from its last use.
        recoverInitState();
        return mRootView;
    }

    public void setWebTitleListener(WebTitleListener callback) {
        mCallback = callback;
    }

    @Override
    protected void init() {
        // mRootView is still null here, so the layout is inflated without a parent and stays
        // unattached until a caller adds the returned view.
        mRootView = (LinearLayout) LayoutInflater.from(AppContext.get())
                .inflate(R.layout.modulebase_activity_web_delegate_view, mRootView, false);
        mTitleBar = mRootView.findViewById(R.id.ll_title_bar_web_modulebase);
        mContentView = mRootView.findViewById(R.id.content_delegate_web_modulebase);
        mToolbar = (Toolbar) mRootView.findViewById(R.id.bb_toolbar);
        mForceCloseView = (ImageView) mRootView.findViewById(R.id.bb_toolbar_iv_close);
        mForceCloseView.setOnClickListener(this);
        mTvTitle = (TextView) mRootView.findViewById(R.id.bb_toolbar_middle_title);

        mProgress = mRootView.findViewById(R.id.pb_progress_web_base_modulebase);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.clickTitleOnBack();
                }
            }
        });
    }

    @Override
    public void removeTreeView() {
        if (mRootView != null) {
            // A view can have only one parent, so detaching here lets the same root be added to
            // another container after reuse.
            ViewParent viewParent = mRootView.getParent();
            if (viewParent != null) {
                ((ViewGroup) viewParent).removeView(mRootView);
            }
        }
        if (mContentView != null) {
            // Also removes any WebView or error view that was added to the content frame.
            mContentView.removeAllViews();
        }
    }

    @Override
    public void clickErrorReload() {
        if (mCallback != null) {
            mCallback.clickErrorReload();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the right buttons get this listener when their stubs are first
        // inflated.
        int id = v.getId();
        if (id == R.id.bb_toolbar_iv_close) {
            if (mCallback != null) {
                mCallback.clickForceClose();
            }
        } else if (id == R.id.modulebase_bb_toolbar_right_tv_btn) {
            if (mCallback != null) {
                mCallback.clickRightTvBtn();
            }
        } else if (id == R.id.modulebase_bb_toolbar_right_iv_btn) {
            if (mCallback != null) {
                mCallback.clickRightIvBtn();
            }
        }
    }

    public void addContentView(int layoutId) {
        // Inflates the layout straight into the content frame, after any views already there.
        LayoutInflater.from(AppContext.get()).inflate(layoutId, mContentView);
    }

    public void addContentView(View contentView) {
        // Null input is ignored.
        if (mContentView != null && contentView != null) {
            mContentView.addView(contentView);
        }
    }

    public void removeView(View contentView) {
        if (mContentView != null) {
            mContentView.removeView(contentView);
        }
    }

    public void setTitle(String title) {
        if (mTvTitle != null) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 加载错误
     */
    public void loadingWebError() {
        // The flag and the helper's own state both guard against adding the error view twice; the
        // helper is created and registered on the first error.
        if (!mLoadStateError && !checkLoadErrorState()) {
            addContentView(createLoadStateDelegate().getErrorView());
            mLoadStateError = true;
        }
    }

    /**
     * 加载正常
     */
    public void loadingWebNormal() {
        // Does nothing if no error view is currently shown.
        if (mLoadStateDelegate != null && mLoadStateError) {
            removeView(mLoadStateDelegate.getErrorView());
            mLoadStateError = false;
        }
    }

    public boolean checkLoadErrorState() {
        if (mLoadStateDelegate != null) {
            return mLoadStateDelegate.checkErrorState();
        }
        return false;
    }

    public void setProgress(int newProgress, int secondaryProgress) {
        // Values are passed on as given; at 100 or more both values are reset to -1 after 300 ms,
        // posted on the bar's own view so the reset runs on the UI thread.
        realSetProgress(newProgress, secondaryProgress);
        /**
         * 稍微延迟一会取消ProgressBar
         */
        if (newProgress >= 100 && mProgress != null) {
            mProgress.postDelayed(new Runnable() {
                @Override
                public void run() {
                    realSetProgress(-1, -1);
                }
            }, 300);
        }
    }

    public void visibleForceClose() {
        if (mForceCloseView != null) {
            mForceCloseView.setVisibility(View.VISIBLE);
        }
    }


    public void setTitleBackgroundColor(int backgroundColor) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(backgroundColor);
        }
    }

    /**
     * 设置文字按钮
     */
    public void setRightTvText(String text) {
        // Null or empty text leaves the button as it is.
        if (!TextUtils.isEmpty(text)) {
            initRightTvView();
            if (mTvRight != null) {
                mTvRight.setText(text);
            }
            if (mRightTvView.getVisibility() != View.VISIBLE) {
                mRightTvView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置右边的按钮
     */
    public void setRightIvResource(int resId) {
        // -1 leaves the button unchanged; any other id inflates the stub on first use and shows
        // it.
        if (resId != -1) {
            initRightIvView();
            if (mIvRight != null) {
                mIvRight.setImageResource(resId);
            }
            if (mRightIvView.getVisibility() != View.VISIBLE) {
                mRightIvView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setVisibleTitleBar(boolean visible) {
        // Nothing happens if either view is missing, and views are touched only when the requested
        // visibility differs from the current one.
        if (mTitleBar != null && mProgress != null) {
            int visibleType = visible ? View.VISIBLE : View.GONE;
            if (visibleType != mTitleBar.getVisibility()) {
                mTitleBar.setVisibility(visibleType);
                mProgress.setVisibility(visibleType);
            }
        }
    }

    private WebLoadStateDelegate createLoadStateDelegate() {
        // Takes a helper from WebLoadStateDelegate on first use and registers this instance as its
        // error listener.
        if (mLoadStateDelegate == null) {
            mLoadStateDelegate = WebLoadStateDelegate.getWebState();
            mLoadStateDelegate.setLoadErrorListener(this);
        }
        return mLoadStateDelegate;
    }

    private void recyclerLoadState() {
        if (mLoadStateDelegate != null) {
            // The listener is cleared before the helper goes back to its pool, so it cannot call
            // into this recycled instance.
            mLoadStateDelegate.setLoadErrorListener(null);
            WebLoadStateDelegate.recyclerWebState(mLoadStateDelegate);
            mLoadStateDelegate = null;
        }
    }

    private void realSetProgress(int progress, int secondPro) {
        if (mProgress != null) {
            // The animated setProgress overload exists only from API 24 (Nougat); older versions
            // set the value directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mProgress.setProgress(progress, true);
            } else {
                mProgress.setProgress(progress);
            }
            mProgress.setSecondaryProgress(secondPro);
        }
    }


    private void initRightIvView() {
        if (mRightIvView == null) {
            // Inflating a ViewStub replaces it in the tree, so the null check keeps later calls
            // from looking up the consumed stub.
            mRightIvView = ((ViewStub) mRootView.findViewById(R.id.modulebase_web_vs_toolbar_right_iv)).inflate();
            mIvRight = (ImageView) mRootView.findViewById(R.id.modulebase_toolbar_right_iv);
            mRightIvView.setOnClickListener(this);
        }
    }

    private void initRightTvView() {
        if (mRightTvView == null) {
            mRightTvView = ((ViewStub) mRootView.findViewById(R.id.modulebase_web_vs_toolbar_right_tv)).inflate();
            mTvRight = (TextView) mRightTvView.findViewById(R.id.modulebase_toolbar_right_tv);
            mRightTvView.setOnClickListener(this);
        }
    }

    /**
     * 恢复初始化状态
     */
    private void recoverInitState() {
        // Only the flag is cleared here; the error view itself was removed from the content frame
        // by removeTreeView during recycling.
        mLoadStateError = false;
        if (mTitleBar != null && mTitleBar.getVisibility() != View.VISIBLE) {
            mTitleBar.setVisibility(View.VISIBLE);
        }
        if (mProgress != null) {
            // Both progress values go back to -1, as setProgress does after a page finishes.
            realSetProgress(-1, -1);
        }
        if (mTvTitle != null) {
            mTvTitle.setText("");
        }
        if (mForceCloseView != null && mForceCloseView.getVisibility() != View.GONE) {
            mForceCloseView.setVisibility(View.GONE);
        }
        if (mRightIvView != null && mRightIvView.getVisibility() != View.GONE) {
            mRightIvView.setVisibility(View.GONE);
        }
        if (mRightTvView != null && mRightTvView.getVisibility() != View.GONE) {
            mRightTvView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the hosting page; each method relays a user action from the title bar or the
     * error view.
     */
    public interface WebTitleListener {

        void clickTitleOnBack();

        void clickForceClose();

        void clickErrorReload();

        void clickRightTvBtn();

        void clickRightIvBtn();
    }
}
