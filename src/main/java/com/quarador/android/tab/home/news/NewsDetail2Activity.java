/*
 * Shows a news article web page from a WebParams that holds the URL and title, with a share icon
 * as the title bar's right button. The params come from the launch intent on a fresh start and
 * from saved state on recreation. They are saved again on every onSaveInstanceState. NewsBridge
 * receives the page's calls, including requests to jump to native screens.
 */
package com.quarador.android.tab.home.news;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.tab.home.news.bridge.NewsBridge;

@Route(path = "/app/NewsDetail2Activity")
public class NewsDetail2Activity extends BaseWebActivity {

    /**
     * Same string as AnswerDetail2Activity's key and NewsJump's literal, so all three write and
     * read the same extra.
     */
    private static final String WEBPARAM = "to_extra_params";
    private BbWebView mWebView;
    private WebParams mParams;

    public static void entry(Context context, String url, String title) {
        WebParams params = new WebParams();
        params.mWebUrl = url;
        params.mTitle = title;
        Intent intent = new Intent(context, NewsDetail2Activity.class);
        intent.putExtra(WEBPARAM, params);
        context.startActivity(intent);
    }


    /**
     * Loads mParams as a side effect before returning the layout: from the intent when there is no
     * saved state, otherwise from the bundle.
     */
    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_news_detail2;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_news_detail_act);
    }

    @Override
    public BbWebView getWebView() {
        return this.mWebView;
    }

    /**
     * The share drawable comes from the base module's resource class, not this app's R.
     */
    @Override
    protected int overrideRightImageBtn() {
        return com.briremex.R.drawable.modulebase_bb_titlebar_ic_share;
    }

    @Override
    protected String getWebTitle() {
        // A present WebParams wins even if its title is null.
        return mParams != null ? mParams.mTitle : super.getWebTitle();
    }

    /**
     * With missing params or an empty URL, no page is loaded.
     */
    @Override
    protected void performLoadWeb() {
        if (mParams != null && !TextUtils.isEmpty(mParams.mWebUrl)) {
            String url = mParams.mWebUrl;
            loadUrl(url);
        }
    }

    @Override
    protected BaseBridge getWebBridge() {
        return new NewsBridge(this);
    }


    private void getExtraData() {
        mParams = getIntent().getParcelableExtra(WEBPARAM);
    }

    private void onRestoreState(Bundle bundle) {
        mParams = bundle.getParcelable(WEBPARAM);
    }

    /**
     * Saves the params under the same key onRestoreState reads.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WEBPARAM, mParams);
    }

    @Override
    public void onClick(View view) {
    }
}
