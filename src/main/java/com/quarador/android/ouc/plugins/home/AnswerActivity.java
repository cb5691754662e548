/*
 * Collects one free-text answer and hands it back to the screen that opened this one; it sends
 * nothing over the network itself. initView binds the edit box and the commit button, sets up the
 * toolbar and registers the listeners. Typing switches the button between its enabled and disabled
 * styles. A tap first checks connectivity, then commitAnswer trims and encodes the text and
 * returns it as the activity result.
 */
package com.quarador.android.ouc.plugins.home;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.utils.xss.XssEncodeUtils;

@Route(path = "/app/AnswerActivity")
public class AnswerActivity extends BaseActivity implements View.OnClickListener{

    private EditText mEdit1;
    private TextView mTextCommit;
    @Override
    public void initView() {

        mEdit1 = (EditText)findViewById(R.id.answeracitivity_edit1);
        mTextCommit = (TextView) findViewById(R.id.answeracitivity_textcommit);

        initTitle();

        regEvent();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-保险学院问答-回答");
    }

    private void initTitle(){
        Toolbar toolbar = findViewById(R.id.bb_toolbar);
        toolbar.setTitle(getString(R.string.answeractivity_hd));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void regEvent(){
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
                // Re-reads the whole field rather than using the Editable argument;
                // whitespace-only input such as "   " trims to length 0 and disables the button.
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

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.answeracitivity_textcommit:
                // Stops here when offline, so the field is never read without a connection.
                if(!checkNetwork())
                    return;

                commitAnswer();
                break;
        }
    }

    /**
     * Enabled and clickable are changed together so the view neither reacts nor looks active; the
     * resource picks the matching background.
     */
    private void switchClickAble(boolean enable, int resource) {
        mTextCommit.setEnabled(enable);
        mTextCommit.setClickable(enable);
        mTextCommit.setBackgroundResource(resource);
    }

    private void commitAnswer(){

        String content = mEdit1.getText().toString().trim();

        // Guards the submit path on its own, apart from the button state; empty or whitespace-only
        // input shows a hint toast and keeps the screen open.
        if(TextUtils.isEmpty(content)){
            AlertUtil.showToast(getString(R.string.answeracitiv_hint));
            return;
        }
        // The caller receives result code 11 with the text under "result_extra_params"; the
        // trimmed text goes through xssEncode2 before it leaves this screen.
        setResult(11,new Intent().putExtra("result_extra_params",XssEncodeUtils.xssEncode2(content)));
        finish();
    }

    private boolean checkNetwork() {
        if (!NetUtil.isNetWorkEnable(this)) {
            AlertUtil.showToast(getString(R.string.modulebase_string_network_error_text));
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_answer;
    }
}
