/*
 * Lets the user post a question, with a required title and an optional body, to the
 * bbt_qa_iNewQuestion service and reports success back to the caller. A tap on commit checks the
 * network; commitAnswer then validates and encodes the fields, and commitRequest sends them while
 * a loading dialog shows and the button is disabled. A successful response reaches parseData,
 * which sets mCommited before finishing. The overridden finish turns that flag into a RESULT_OK
 * result. mFinished, set by finish and by onDestroy, makes a late success callback return early.
 */
package com.quarador.android.ouc.plugins.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.utils.xss.XssEncodeUtils;

public class CommitQuestionActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "CommitQuestionActivity";
    /**
     * Intent extra key that carries true when the question was accepted; it is the same key string
     * AnswerActivity uses for its answer text.
     */
    public static final String RESULT_BOOLEAN_STATUS = "result_extra_params";
    private EditText mEdit1;
    private EditText mEdit2;
    private TextView mTextCommit;
    /**
     * Set once finish or onDestroy runs; the success callback checks it to ignore responses that
     * arrive after the screen is closing.
     */
    private boolean mFinished;
    /**
     * True only after the server reports result true; setResultToFinish reads it.
     */
    private boolean mCommited;

    private Toolbar mTitle;
    @Override
    public void initView() {
        mEdit1 = (EditText)findViewById(R.id.commitquestionactivity_edit);
        mEdit2 = (EditText)findViewById(R.id.commitquestionactivity_edit1);
        mTextCommit = (TextView) findViewById(R.id.commitquestionactivity_textcommit);

        initTitle();

        regEvent();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-保险学院问答-提问");
    }

    private void initTitle(){
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle("提问");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void regEvent(){
        // Only the title field is watched, so the body field never affects whether commit is
        // enabled.
        mEdit1.addTextChangedListener(mTextWatcher);
        mTextCommit.setOnClickListener(this);
    }

    private TextWatcher mTextWatcher =new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            try {
                // A whitespace-only title trims to length 0 and disables the button.
                String text = mEdit1.getText().toString().trim();
                if (text.length() <= 0) {
                    switchClickAble(false, R.drawable.modulebase_shape_dialog_comment_background);
                } else {
                    switchClickAble(true, R.drawable.modulebase_selector_yellow_btn);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    private void commitAnswer(){

        String question = mEdit1.getText().toString().trim();
        String content = mEdit2.getText().toString().trim();

        if (TextUtils.isEmpty(question)) {
            AlertUtil.showToast(AppUtil.getString(R.string.wtnr));
            return;
        }
        // Append a question mark if the title does not end with one
        if(!question.endsWith("？") && !question.endsWith("?")){
            // For example, "How to claim" becomes "How to claim？", while "Why?" is left as it is.
            question += "？";
        }
        EntityBean paramset = CacheBean.paramsBean();
        // The current user's card number is sent with the question; an empty body is sent as ""
        // rather than passed through the encoder.
        paramset.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramset.set("title", XssEncodeUtils.xssEncode2(question));
        paramset.set("newstext", TextUtils.isEmpty(content)?"":XssEncodeUtils.xssEncode2(content));

        // The wrapped parameters, not paramset itself, are what commitRequest sends.
        EntityBean requestParams = CacheBean.requestParams(paramset);

        commitRequest(requestParams);
    }

    private void commitRequest(EntityBean paramset){
        AlertUtil.showLoadingDialog(this);
        // Disabling the button while the call is in flight blocks a second submission; onFinished
        // re-enables it but leaves the background as it was.
        toogleButState(false);
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl,
                "bbt_qa_iNewQuestion",
                paramset, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {

                        if(mFinished){
                            return;
                        }

                        AlertUtil.dismissLoadingDialog();

                        // Any payload that is not an EntityBean counts as a data error.
                        if(!(o instanceof EntityBean)){
                            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean responseContent =(EntityBean)o;
                        int result = responseContent.getInt("resultstate");
                        // A resultstate of 1 means the call succeeded and the body is parsed; any
                        // other value shows the server's resultdesc.
                        switch (result){
                            case 1:
                                try {
                                    parseData(responseContent);
                                }catch (Exception e){
                                    // A parse failure is only logged, so the screen stays open
                                    // with the button restored.
                                    PrintLog.printStackTrace(e);
                                }
                                break;
                            default:
                                String resultdesc = responseContent.getString("resultdesc");
                                AlertUtil.showToast(resultdesc);
                                break;
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        toogleButState(true);
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_networkerror_sleep));
                        AlertUtil.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Unlike switchClickAble, this leaves the background untouched.
     */
    private void toogleButState(boolean enable){
        mTextCommit.setEnabled(enable);
        mTextCommit.setClickable(enable);
    }
    private void switchClickAble(boolean enable, int resource) {
        mTextCommit.setEnabled(enable);
        mTextCommit.setClickable(enable);
        mTextCommit.setBackgroundResource(resource);
    }

    private void parseData(EntityBean responseContent) {
        boolean result = responseContent.getBoolean("result");
        // A false result still closes the screen, but without mCommited, so the caller gets no
        // RESULT_OK; the server's message is shown as a toast.
        if(!result){
            finish();
            AlertUtil.showToast(responseContent.getString("resultdesc"));
            return;
        }
        this.mCommited = result;
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.commitquestionactivity_textcommit:
                if(!checkNetwork())
                    return;

                commitAnswer();
                break;
        }
    }

    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(this)) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // The result has to be set before super.finish, because Android delivers the result
        // recorded at the time of finishing.
        setResultToFinish();
        super.finish();
        // Marks the screen as closing so that pending request callbacks return early.
        mFinished = true;
    }
    private void setResultToFinish(){
        if(mCommited){
            Intent data = new Intent();
            data.putExtra(RESULT_BOOLEAN_STATUS, true);
            setResult(RESULT_OK, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Also covers teardown that does not go through finish.
        mFinished = true;
        super.onDestroy();
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_commitquestion;
    }
}
