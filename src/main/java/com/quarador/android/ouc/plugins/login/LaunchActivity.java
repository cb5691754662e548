package com.quarador.android.ouc.plugins.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;

/**
 * 启动页：先显示缓存的开屏广告（没有则不显示），再进入主页面
 */
public class LaunchActivity extends BaseActivity<LaunchPresenter> implements ILaunchView {
    /**
     * How long the launch screen stays before the main screen opens.
     */
    static final long LAUNCH_DELAY_MS = 2000;

    private ImageView mAdImage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mGoMain = new Runnable() {
        @Override
        public void run() {
            ARouter.getInstance().build("/app/MainActivity").navigation(LaunchActivity.this);
            finish();
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_launch;
    }

    @Override
    public void initView() {
        mAdImage = findViewById(R.id.iv_launch_ad);
        mPresenter.getAdData();
        mHandler.postDelayed(mGoMain, LAUNCH_DELAY_MS);
    }

    @Override
    public void showAdData(EntityBean[] beans) {
        if (beans == null || beans.length == 0 || TextUtils.isEmpty(beans[0].getString("adimageurl"))) {
            showNullAd();
            return;
        }
        Glide.with(this).load(beans[0].getString("adimageurl")).into(mAdImage);
    }

    @Override
    public void showNullAd() {
        mAdImage.setImageDrawable(null);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mGoMain);
        mPresenter.setFinished();
        super.onDestroy();
    }
}
