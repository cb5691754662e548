/*
 * Activity that hosts a single web view configured by a WebParams. The params come from the launch
 * intent on first creation, or from the saved-state bundle when the activity is re-created, and
 * onSaveInstanceState writes them back. The URL is loaded when performLoadWeb is called. A JS
 * bridge is built by reflection from the bridge class name carried in the params. The share flag
 * decides whether a share icon replaces the default right title-bar button.
 */
package com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 认识：一个 activity 就一个 webview
 *
 * <p>
 * 作用：
 * 1.加载 Url
 */
public final class BbWebActivity2 extends BaseWebActivity {


    /**
     * entry bb web activity
     *
     * @param activity context
     * @param params   {@link WebParams}
     */
    public static void entry(Context activity, WebParams params) {
        // Navigation is delegated to JumpRouter2 with the params.
        JumpRouter2.jumpBbWeb(activity, params);
    }


    private BbWebView mWebView;
    private WebParams mWebParams;


    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // First launch reads the intent extra. Re-creation reads the bundle saved in
        // onSaveInstanceState, since the intent is not read again.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulebase_activity_bb_web;
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected boolean hasFileChooser() {
        return true;
    }

    @Override
    protected void initView() {
        // Stays null until this runs, so getWebView returns null before it.
        mWebView = (BbWebView) findViewById(R.id.wv_bb_web_activity);
    }

    @Override
    protected BaseBridge getWebBridge() {
        BaseBridge bridge = null;
        // Needs the class name that was restored from a parcel. An empty name means no bridge.
        if (mWebParams != null && !TextUtils.isEmpty(mWebParams.getBridge())) {
            try {
                // The named class must have a public constructor taking exactly a BbWebActivity2.
                // If the class is missing, has no such constructor, or the constructor throws, the
                // error is caught and null is returned.
                bridge = (BaseBridge) Class.forName(mWebParams.getBridge()).getConstructor(BbWebActivity2.class).newInstance(this);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
        return bridge;
    }

    @Override
    protected int overrideRightImageBtn() {
        // If mShare is set, shows the share icon. Otherwise the base class choice is kept.
        if (mWebParams != null && mWebParams.mShare) {
            return R.drawable.modulebase_bb_titlebar_ic_share;
        }
        return super.overrideRightImageBtn();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 保存数据，以便 activity 被系统回收后恢复
     *
     * @param outState 保存数据
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The params are re-parceled here so onRestoreState can read them back under the same key.
        outState.putParcelable(WebParams.WEB_EXTRA_PARAMS, mWebParams);
    }

    /**
     * getExtraData 获取 数据对象
     */
    private void getExtraData() {
        Intent intent = getIntent();
        // Null if the launching intent had no params. All later hooks guard against that.
        mWebParams = intent.getParcelableExtra(WebParams.WEB_EXTRA_PARAMS);
    }

    /**
     * onRestoreState 恢复数据
     *
     * @param savedInstanceState Bundle
     */
    private void onRestoreState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mWebParams = savedInstanceState.getParcelable(WebParams.WEB_EXTRA_PARAMS);
        }
    }

    @Override
    protected void performLoadWeb() {
        // Nothing loads when the params or their URL are missing or empty.
        if (mWebParams != null && !TextUtils.isEmpty(mWebParams.mWebUrl)) {
            loadUrl(mWebParams.mWebUrl);
        }
    }
}
