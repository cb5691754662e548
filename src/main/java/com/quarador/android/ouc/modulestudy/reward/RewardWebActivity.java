/*
 * Hosts the reward web page in a BbWebView with its own back and close buttons in place of a title
 * bar. The WebParams to load come from the intent extra or, after recreation, from saved state
 * under the same key, and performLoadWeb loads them only when they are present. The back button
 * steps back through the web history and finishes the activity once there is nothing left to go
 * back to; the close button finishes directly. JavaScript on the page reaches the app through a
 * RewardBridge bound to this activity.
 */
package com.quarador.android.ouc.modulestudy.reward;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulestudy.R;

/**
 * 打赏页面的H5界面
 */
public final class RewardWebActivity extends BaseWebActivity {

    private WebParams mParams;
    private View mBackView;
    private View mCloseView;
    private BbWebView mWebView;

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // The parameters are read here, before the layout ID is returned, from the intent on a
        // fresh start or from the bundle on recreation.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_reward;
    }

    @Override
    protected void initView() {
        mBackView = findViewById(R.id.iv_back_reward_module_study);
        mCloseView = findViewById(R.id.iv_close_reward_module_study);
        mWebView = (BbWebView) findViewById(R.id.wv_reward_module_study);
        regEvent(true);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        if (mParams != null) {
            loadUrl(mParams);
        }
    }

    @Override
    protected BaseBridge getWebBridge() {
        // Builds a new bridge on each call, holding this activity as its target.
        return new RewardBridge(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back_reward_module_study) {
            webViewGoBack();
        } else if (id == R.id.iv_close_reward_module_study) {
            finish();
        }
    }

    @Override
    protected boolean webViewGoBack() {
        // When the base reports a back step, the close button becomes visible so the user can
        // leave from a deeper page; when it reports none, the activity finishes.
        boolean can = super.webViewGoBack();
        if (can) {
            mCloseView.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
        return can;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the click listeners from both buttons.
        regEvent(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key matches the intent extra and onRestoreState, so both start paths fill mParams
        // the same way.
        outState.putParcelable("to_extra_params", mParams);
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mParams = (WebParams) intent.getParcelableExtra("to_extra_params");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = (WebParams) savedInstanceState.getParcelable("to_extra_params");
    }

    private void regEvent(boolean flag) {
        if (mBackView != null) {
            mBackView.setOnClickListener(flag ? this : null);
        }
        if (mCloseView != null) {
            mCloseView.setOnClickListener(flag ? this : null);
        }
    }

    @Override
    public boolean hasTitleBar() {
        // Returns false because the layout supplies its own back and close views.
        return false;
    }
}
