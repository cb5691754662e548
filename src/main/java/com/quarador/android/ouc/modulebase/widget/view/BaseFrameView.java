/*
 * Frame layout that stacks a loading view and a loading-error view and switches between them with
 * LoadingStatus, starting in LOADING. LOADING shows only the loading view, ERROR shows only the
 * error view, and SUCCESS hides both so the other children show. While the error view is visible,
 * tapping it checks the network. If the network is up, the view goes back to LOADING and the
 * registered ReloadListener is called. If it is down, a toast is shown and the view stays in
 * ERROR.
 */
package com.quarador.android.ouc.modulebase.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

@Deprecated
public class BaseFrameView extends FrameLayout implements View.OnClickListener {
    /**
     * Context from the constructor, used to inflate both overlay views before any other setup.
     */
    private final Context mContext;
    private View mLoadingErrorView;
    private View mLoadingView;
    private ReloadListener mReloadListener;
    private TextView mTvError1;
    private TextView mTvError2;

    public BaseFrameView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BaseFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public BaseFrameView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with a null root drops the layout's root params, so addView gives each overlay
        // FrameLayout's default full-size params.
        mLoadingView = View.inflate(mContext, R.layout.app_loading_layout, null);
        mLoadingView.setVisibility(View.INVISIBLE);
        addView(mLoadingView);

        mLoadingErrorView = View.inflate(mContext, R.layout.modulebase_layout_app_loading_error, null);
        // This has to run after the error layout is inflated, because it looks up the two hint
        // TextViews inside that view.
        initErrorHint();
        mLoadingErrorView.setVisibility(View.INVISIBLE);
        addView(mLoadingErrorView);
        // This overrides the INVISIBLE set above: the error view becomes GONE and the loading view
        // VISIBLE.
        setLoadingStatus(LoadingStatus.LOADING);
    }

    private void initErrorHint() {
        mTvError1 = mLoadingErrorView.findViewById(R.id.network_error_tv1);
        mTvError2 = mLoadingErrorView.findViewById(R.id.network_error_tv2);
    }

    /**
     * The null check covers an error layout that lacks the network_error_tv1 id, where
     * findViewById returned null.
     */
    public void setErrorHint1(String error) {
        if (mTvError1 != null) {
            mTvError1.setText(error);
        }
    }

    public void setErrorHint2(String error) {
        if (mTvError2 != null) {
            mTvError2.setText(error);
        }
    }

    /**
     * Switching on a null status throws NullPointerException. Hidden views use GONE, so they take
     * no layout space.
     */
    public void setLoadingStatus(LoadingStatus status) {
        switch (status) {
            case LOADING:
                mLoadingErrorView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                mLoadingView.setVisibility(View.GONE);
                mLoadingErrorView.setVisibility(View.GONE);
                break;
            case ERROR:
                mLoadingView.setVisibility(View.GONE);
                mLoadingErrorView.setVisibility(View.VISIBLE);
                // The listener stays attached after leaving ERROR, but a GONE view receives no
                // taps, so clicks only arrive while the error view is visible.
                mLoadingErrorView.setOnClickListener(this);
                break;
        }
    }

    /**
     * Only the loading view changes here, and INVISIBLE keeps its layout space. The error view and
     * the current status are left as they are.
     */
    public void setLoadingViewVisiable(boolean visiable) {
        int visibility = visiable ? VISIBLE : INVISIBLE;
        mLoadingView.setVisibility(visibility);

    }

    @Override
    public void onClick(View v) {
        // With no listener registered, taps are ignored and the view stays in ERROR.
        if (mReloadListener == null) {
            return;
        }
        // The status changes to LOADING before onReload, so the listener can switch it to SUCCESS
        // or ERROR from inside the callback.
        if (checkNetWorkEnable()) {
            setLoadingStatus(LoadingStatus.LOADING);
            mReloadListener.onReload(v);
        }
    }

    /**
     * Returns true when NetUtil reports a usable network; otherwise it shows the network-error
     * string as a short toast and returns false.
     */
    private boolean checkNetWorkEnable() {
        boolean isNetWorkEnable = NetUtil.isNetWorkEnable(getContext());
        if (isNetWorkEnable == true) {
            return true;
        } else {
            DZZWTools.showToast(getContext(), getContext().getString(R.string.modulebase_string_network_error), Toast.LENGTH_SHORT);
            return false;
        }

    }

    public void setOnReloadListener(ReloadListener l) {
        mReloadListener = l;
    }

    /**
     * Called with the tapped error view once the network check passes.
     */
    public interface ReloadListener {
        void onReload(View v);
    }

    public enum LoadingStatus {
        LOADING, ERROR, SUCCESS
    }
}
