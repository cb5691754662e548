/*
 * Shows a question-and-answer web page whose URL and title arrive as a parcelable WebParams,
 * either in the launch intent or in saved state after recreation. Tapping the answer button opens
 * AnswerActivity for a result. A non-empty answer string that comes back is handed to the page's
 * JavaScript function addAnswer. AnswerBridge handles calls from the page. The answer button is
 * shown only while the web view has no back history.
 */
package com.quarador.android.tab.home.news;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.plugins.home.AnswerActivity;
import com.quarador.android.tab.home.news.bridge.AnswerBridge;

/**
 *
 * 问答详情
 */

@Route(path = "/app/AnswerDetail2Activity")
public class AnswerDetail2Activity extends BaseWebActivity implements View.OnClickListener{

    private static final String TAG = "AnswerDetail2Activity";
    /**
     * Key for the WebParams extra. entry, saved state and NewsJump's literal "to_extra_params"
     * must all use the same string.
     */
    private static final String WEB_PARAM = "to_extra_params";
    /**
     * Marks the AnswerActivity launch, so onActivityResult handles only that result;
     * RESULT_EXTRA_PARAMS names the answer string in the returned intent.
     */
    public static final int REQUEST_CODE = 11;
    public static final String RESULT_EXTRA_PARAMS = "result_extra_params";
    private BbWebView mWebView;
    private TextView mTvAnswer;
    private WebParams mWebParams;
    /**
     * Packs url and title into a new WebParams under WEB_PARAM, which getExtraData later reads
     * back.
     */
    public static void entry(Context context, String url, String title) {
        WebParams params = new WebParams();
        params.mWebUrl = url;
        params.mTitle = title;
        Intent intent = new Intent(context, AnswerDetail2Activity.class);
        intent.putExtra(WEB_PARAM, params);
        context.startActivity(intent);
    }

    /**
     * Besides returning the layout, this sets mWebParams, from the intent on a fresh start or from
     * the bundle on recreation; getWebTitle and performLoadWeb read that field.
     */
    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        if(savedInstanceState == null){
            getExtraData();
        }else{
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_answer_detail2;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_answerdetail2);
        mTvAnswer=findViewById(R.id.tv_answer);
        regEvent(true);
    }
    /**
     * Uses the title from WebParams when it exists, even if it is null; otherwise it uses the base
     * title.
     */
    @Override
    protected String getWebTitle() {
        if(mWebParams != null){
            return mWebParams.mTitle ;
        }else{
            return super.getWebTitle();
        }
    }
    /**
     * Passing false clears the listener, which onDestroy does.
     */
    private void regEvent(boolean isReg){
        if(mTvAnswer != null){
            mTvAnswer.setOnClickListener(isReg ? this : null);
        }
    }

    @Override
    public BbWebView getWebView() {
        return this.mWebView;
    }

    /**
     * Loads nothing when params are missing or the URL is empty.
     */
    @Override
    protected void performLoadWeb() {
        if(mWebParams != null && !TextUtils.isEmpty(mWebParams.mWebUrl)){
            loadUrl(mWebParams.mWebUrl) ;
        }
    }
    @Override
    protected BaseBridge getWebBridge() {
        return new AnswerBridge(this) ;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_answer) {
            toAnswerActivity();
        }
    }
    private void toAnswerActivity(){
        Intent intent=new Intent(this,AnswerActivity.class);
        startActivityForResult(intent,REQUEST_CODE);
    }
    /**
     * On the first page canGoBack is false, so the answer button shows; after navigating into the
     * page it is hidden.
     */
    @Override
    protected void loadingFinish() {
        boolean canGoBack = mWebView != null && mWebView.canGoBack();
        if(mTvAnswer != null){
            mTvAnswer.setVisibility(canGoBack ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code is accepted; only a non-empty answer string is sent to the page.
        if(requestCode==REQUEST_CODE &&data!=null){
            String answer=   data.getStringExtra(RESULT_EXTRA_PARAMS);
            if(!TextUtils.isEmpty(answer)){
                PerformJsMethod.jsMethod(mWebView,"addAnswer",answer,null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        regEvent(false);
    }
    /**
     * Reads the same key that entry and NewsJump write.
     */
    private void getExtraData(){
        mWebParams = getIntent().getParcelableExtra(WEB_PARAM);
    }
    private void onRestoreState(Bundle state){
        mWebParams = state.getParcelable(WEB_PARAM);
    }

    /**
     * Keeps the params so onRestoreState can get them back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(WEB_PARAM, mWebParams);
    }

}
