/*
 * Shows a full-screen, landscape pager of course pictures with a loading overlay, a toolbar label
 * and a one-time gesture hint. Parameters come from the launching intent or from saved state.
 * initView then builds the title, the pager adapter and the overlay and asks the presenter to
 * load, and the presenter answers through parse, setRightTv, setTitle and the loading, dismiss and
 * error callbacks. The selected page is kept in mCurrentPosition, passed to the presenter on each
 * change, saved with the state and reapplied by mRecoveryRunnable once data is back. On finish,
 * the presenter's upload flag decides whether a result goes back to the caller.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.education.picedu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.presenter.PicPrecenter;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.PicView;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class PictureActivity extends BaseActivity<PicPrecenter> implements PicView, BaseFrameView.ReloadListener, View.OnClickListener {

    private static final String TAG = "PictureActivity";
    private VideoParams mParams;
    private PicAdapter mPicAdapter;
    private BetterViewPager mViewPager;
    private final String SAVE_PIC_POSITION = "SAVE_PIC_POSITION";
    private Toolbar mToolbar;
    /**
     * Index of the selected page, written by onPageSelected and by state restore, then applied by
     * mRecoveryRunnable.
     */
    private int mCurrentPosition = 0;
    private BaseFrameView mBaseFrameView;
    private View mGestureView;
    private TextView mTvRight;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Both branches fill mParams under the same key that onSaveInstanceState writes, so the
        // key must stay identical in all three places.
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable("video_params_parcelable");
        } else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_picture;
    }

    @Override
    public void initView() {
        // Order matters: the toolbar views must exist before the presenter's title callbacks. The
        // overlay must be found before setPicAdapter registers the reload listener on it. The
        // adapter must exist before loading starts, since parse drops data while mPicAdapter is
        // null.
        initTitle();
        mViewPager = findViewById(R.id.vp_picact);
        mBaseFrameView = findViewById(R.id.bfv_pic);

        setPicAdapter();

        initGestureView();

        preformLoad();
    }

    /**
     * 加载提示手势图片
     */
    private void initGestureView() {
        mGestureView = findViewById(R.id.gesture_rootview);
        mGestureView.setVisibility(View.GONE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mTvRight = findViewById(R.id.iv_toolbar_right_tv);
        mTvRight.setTextColor(getResources().getColor(R.color.swipe_refresh_color1));
        RelativeLayout rlRight = findViewById(R.id.bb_toolbar_right_rl_tv);
        rlRight.setVisibility(View.VISIBLE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void beforeSetContentView() {
        initTheme();
        screenToFull();
        // Window features have to be requested before the content view is set, which is why this
        // runs in beforeSetContentView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        orientationToLandscape();
    }

    /**
     * 获取Intent中的数据
     */
    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    /**
     * 加载数据
     */
    private void preformLoad() {
        mPresenter.reLoad();
    }

    /**
     * 设置adapter数据
     */
    private void setPicAdapter() {
        mPicAdapter = new PicAdapter(this);
        mViewPager.setAdapter(mPicAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                mCurrentPosition = i;
                // The presenter is told on every page change, so its own position follows the
                // visible picture.
                mPresenter.setCurrentPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mBaseFrameView.setOnReloadListener(this);
    }

    @Override
    public void parse(EntityBean[] pic) {
        if (mPicAdapter != null) {
            mPicAdapter.setData(pic);
            mPicAdapter.notifyDataSetChanged();
            // Posted, so the saved page is reselected after the presenter has set the first label.
            mViewPager.post(mRecoveryRunnable);
        }
    }

    /**
     * 显示手势提示页
     */
    private void showGestureView() {
        //检验手势提示框是否显示过
        boolean gest = CacheUtils.getBoolean(TAG, false);
        // The hint appears only while the cached flag is false; the flag is written as soon as the
        // hint shows, so later calls skip it.
        if (mGestureView != null && !gest) {
            mGestureView.setOnClickListener(this);
            mGestureView.setVisibility(View.VISIBLE);
            //自动隐藏手势提示页
            mGestureView.postDelayed(mDelayRunnable, 3000L);
            //设置已加载缓存标记
            CacheUtils.setBoolean(TAG, true);
        }
    }

    /**
     * 隐藏手势提示页
     */
    private void hideGestureView() {
        if (mGestureView != null) {
            mGestureView.setVisibility(View.GONE);
            // Removing the pending auto-hide keeps it from firing after the hint was already
            // hidden or the screen released.
            mGestureView.removeCallbacks(mDelayRunnable);
        }
    }

    private void loadStartStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.LOADING);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    /**
     * Each successful load ends here, and this is the only place the gesture hint is offered.
     */
    private void loadFinishStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.SUCCESS);
        mBaseFrameView.setVisibility(View.GONE);
        //隐藏Loading--显示手势提示页
        showGestureView();
    }

    private void loadErrorStatus() {
        mBaseFrameView.setLoadingStatus(BaseFrameView.LoadingStatus.ERROR);
        mBaseFrameView.setVisibility(View.VISIBLE);
    }

    @Override
    public void error() {
        if (isFinishing()) {
            return;
        }
        // Posting to the overlay view makes the status change run on the UI thread, whatever
        // thread the presenter calls from.
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadErrorStatus();
            }
        });
    }

    @Override
    public void setTitle(String name) {
        // The toolbar title comes from mParams.mCwidName; without params it keeps the empty title
        // set in initTitle.
        if (mParams != null) {
            mToolbar.setTitle(mParams.mCwidName);
        }
    }

    @Override
    public void setRightTv(String text) {
        mTvRight.setText(text);
    }

    @Override
    public VideoParams getVideoParams() {
        return mParams;
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void showLoadingDialog() {
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadStartStatus();
            }
        });
    }

    @Override
    public void dismissLoadingDialog() {
        mBaseFrameView.post(new Runnable() {
            @Override
            public void run() {
                loadFinishStatus();
            }
        });
    }

    @Override
    public void onReload(View v) {
        mPresenter.reLoad();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVE_PIC_POSITION, mCurrentPosition);
        outState.putParcelable("video_params_parcelable", mParams);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Runs after onStart. If the pictures have not arrived yet, parse posts the same
            // runnable again once they do, so the saved page is still selected.
            mCurrentPosition = savedInstanceState.getInt(SAVE_PIC_POSITION);
            mViewPager.post(mRecoveryRunnable);
        }
    }

    private Runnable mDelayRunnable = new Runnable() {
        @Override
        public void run() {
            hideGestureView();
        }
    };

    private Runnable mRecoveryRunnable = new Runnable() {
        @Override
        public void run() {
            // Jumps without animation. With an empty adapter there is nothing to select, which is
            // why parse repeats this after setting data.
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }
    };

    /**
     * 释放资源
     */
    private void release() {
        // With the adapter cleared, a parse arriving after destruction is ignored.
        mPicAdapter = null;
        //隐藏手势提示页
        hideGestureView();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void finish() {
        // The result has to be set before super.finish for the caller to receive it.
        setResultToFinish();
        super.finish();
    }

    /**
     * 设置返回数据
     */
    private void setResultToFinish() {
        boolean isUpdate = mPresenter.isUpLoaded();
        // When nothing was uploaded no result is set, and the caller gets the default cancelled
        // result.
        if (isUpdate) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", isUpdate);
            setResult(102, intent);
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }
}
