/*
 * Study screen that hosts a web view. It reads VideoParams from the launch intent or from saved
 * state, asks NewStudyPresenter for the video data, and loads the page URL that the presenter
 * builds from the returned address. NewStudyBridge lets the page report that course exercises
 * changed. That flag makes finish() return result code 102 with a boolean extra.
 */
package com.quarador.android.ouc.modulestudy.newstudy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * 原生/html 学习页
 */
public final class NewStudyActivity extends BaseWebActivity<NewStudyPresenter> implements NewStudyView {

    private BbWebView mWebView;

    private VideoParams mParams;

    /**
     * Only set through updateCwidState, which the bridge calls when the page invokes
     * updateCoursePraxis; it stays false otherwise.
     */
    private boolean mUpdateCoursePraxis;

    @Override
    protected boolean hasFileChooser() {
        return true;
    }

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // mParams is loaded here so it is ready before performLoadWeb passes it to the presenter;
        // after recreation the saved state is used instead of the intent.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_new_study;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.modulestudy_wv_new_study_activity);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        mPresenter.requestData(mParams);
    }

    @Override
    protected BaseBridge getWebBridge() {
        return new NewStudyBridge(this);
    }

    public void updateCwidState() {
        mUpdateCoursePraxis = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key as the intent extra, so onRestoreState can rebuild mParams
        // after the activity is recreated.
        outState.putParcelable("video_params_parcelable", mParams);
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish() to reach the caller; when the flag is
        // false no result is set.
        setResultToFinish();
        super.finish();
    }

    private void setResultToFinish() {
        if (mUpdateCoursePraxis) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            setResult(102, intent);
        }
    }

    @Override
    public void parseData(String url) {
        // The presenter calls back here with the video URL, and then appends the query parameters
        // from mParams to that URL.
        loadUrl(mPresenter.loadData(mParams, url));
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_params_parcelable");
    }

    @Override
    public void onClick(View v) {

    }
}
