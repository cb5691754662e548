/*
 * Overlays a load status on a screen: a progress view while loading, a failure layout with an
 * image or message and a retry button, or neither once loading is done. The layout is inflated
 * straight into this FrameLayout, and both status views start hidden. Callers move between states
 * with loadingStart, loadFiled and loadFinish, while the loadFiledSrc and loadFiledText variants
 * only change what the failure layout shows. Tapping retry checks the network, switches back to
 * loading and calls the registered ReloadListener.
 */
package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;

/**
 * <p/>
 * 加载view 1 正在加载 2 加载失败 3 加载成功
 * <p/>
 * 使用
 *   mLoadingView.loadingStart();
 *   mLoadingView.loadFiled(); mLoadingView.loadFinish();
 *  <p/>
 *
 */
public class LoadingView extends FrameLayout implements View.OnClickListener {

    // 加载中进度条view
    private View mLoading;

    /**
     * Retry button inside the failure layout, and the only view whose click onClick handles.
     */
    private View mTvReset;

    // 加载失败按钮view
    private View mLoadFiledView;

    /**
     * Single listener slot that addReloadListener replaces. While it is null, the retry button
     * does nothing.
     */
    private ReloadListener mReload;

    // 加载失败消息view
    private TextView mTvMsg;

    //加载失败的view(图片)
    private ImageView mIvError;


    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        // The lookups below search this view, since the layout was attached to it.
        View rootview = attachToRootView(context);
        mLoading = rootview.findViewById(R.id.bb_loading_view);
        mLoadFiledView = rootview.findViewById(R.id.ll_request_error_click_reset_layout);
        mLoadFiledView.setVisibility(View.GONE);
        mTvReset = rootview.findViewById(R.id.btn_click_reset_layout);
        mTvMsg = (TextView) rootview.findViewById(R.id.tv_hint_click_reset_layout);
        mIvError = (ImageView) rootview.findViewById(R.id.iv_loaderror_ic);
        initVisiableState();
        regEvent(true);
    }

    /**
     * 初始化显示状态
     */
    private void initVisiableState() {
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }

        if (mLoadFiledView != null) {
            mLoadFiledView.setVisibility(View.GONE);
        }

    }

    /**
     * @param is true regEvent , false unRegEvnet
     */
    private void regEvent(boolean is) {
        // Passing false removes the click listener so the retry button stops reacting.
        if (mTvReset != null) {
            mTvReset.setOnClickListener(is ? this : null);
        }
    }

    private View attachToRootView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, inflate adds the layout to this view and returns this view
        // rather than the layout's own root.
        View rootView = inflater.inflate(R.layout.loading_layout, this, true);
        return rootView;
    }

    /**
     * 加载失败的图片
     */
    public void loadFiledSrc() {
        // This only swaps content inside the failure layout (image shown, message and progress
        // hidden). It does not make the failure layout visible; loadFiled() does.
        setLoadErrorSrc(R.drawable.im_default_network_error);
    }

    public void loadFiledSrc(int resId) {
        setLoadErrorSrc(resId);
    }

    /**
     * 加载失败的文字提示
     */
    public void loadFiledText() {
        setLoadErrorText("加载失败了...");
    }


    public void loadFiledText(String msg) {
        setLoadErrorText(msg);
    }

    private void setLoadErrorSrc(int resId) {
        if (mIvError != null) {
            mIvError.setImageResource(resId);
            mIvError.setVisibility(VISIBLE);
        }

        if (mTvMsg != null) {
            mTvMsg.setVisibility(GONE);
        }

        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Image and message are exclusive: showing the message hides the error image, the reverse of
     * setLoadErrorSrc. The failure layout's own visibility is left unchanged.
     */
    private void setLoadErrorText(String msg) {

        if (mIvError != null) {

            mIvError.setVisibility(GONE);
        }

        if (mTvMsg != null) {
            mTvMsg.setText(msg);
            mTvMsg.setVisibility(View.VISIBLE);
        }

        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败后显示
     *
     * @param viewResId
     * @param msg
     */
    public void loadFiled(int viewResId, String msg) {

        // gone进度条
        // visiable 失败的view
        if (mLoadFiledView != null) {
            // viewResId becomes the background of the failure layout, not the error image, and the
            // error image's visibility is left as it was.
            mLoadFiledView.setVisibility(View.VISIBLE);
            mLoadFiledView.setBackgroundResource(viewResId);
        }

        if (mTvMsg != null) {
            mTvMsg.setText(msg);
            mTvMsg.setVisibility(View.VISIBLE);
        }

        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the failure layout with the default network error image and the message hidden. A
     * later loadFiledText call switches it to text.
     */
    public void loadFiled() {
        if (mLoadFiledView != null) {
            mLoadFiledView.setVisibility(View.VISIBLE);
        }
        this.loadFiledSrc();
    }

    /**
     * start loading
     */
    public void loadingStart() {
        // Hiding the failure layout first means a retry replaces the error with the progress view.
        if (mLoadFiledView != null) {
            mLoadFiledView.setVisibility(View.GONE);
        }

        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * load finish , this View is gone
     */
    public void loadFinish() {
        // Both status views become GONE, so no part of the status overlay remains shown.
        if (mLoadFiledView != null) {
            mLoadFiledView.setVisibility(View.GONE);
        }

        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener registered the click is ignored. With no network a toast is shown and
        // the failure state stays on screen.
        if (v.getId() == R.id.btn_click_reset_layout) {
            if (mReload != null) {
                // 如果网络不正常,提示网络错误
                if (!checkNetWorkEnable()) {
                    return;
                }
                // The view switches to loading before reload() runs, so the listener can later end
                // it with loadFinish or loadFiled.
                loadingStart();
                mReload.reload();
            }

        }

    }


    /**
     * 添加重新加载的监听器
     */
    public void addReloadListener(ReloadListener listener) {
        this.mReload = listener;
    }

    /**
     * 做成接口 ，由使用者自己去使用
     */
    public interface ReloadListener {
        public void reload();
    }

    // 检测网络是否正常 ， 如果不正常就提示网络错误
    private boolean checkNetWorkEnable() {
        // Returns false after showing a short toast with the network error string, so onClick only
        // has to return.
        boolean isEnabled = NetUtil.isNetWorkEnable(getContext());

        if (!isEnabled) {
            DZZWTools.showToast(getContext(), getContext().getString(R.string.modulebase_string_network_error), Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

}
