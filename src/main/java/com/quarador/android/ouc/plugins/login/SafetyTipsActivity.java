/*
 * Shows a security notice after login when UserController's password check fails, with a button
 * that opens the change-password screen. The screen the user came from arrives as the COME_PAGE
 * string extra and decides where back navigation leads: a fresh login screen after clearing the
 * others, or just closing this one. The toolbar's back arrow and the hardware back key both go
 * through toLogin, so neither falls through to the default back handling.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;
import com.quarador.android.ouc.plugins.login2.LoginByPhnumActivity2;

public class SafetyTipsActivity extends BaseActivity implements View.OnClickListener{
    /**
     * 用来标识请求的是哪种界面
     */
    public static String COME_PAGE = "come_page";
    /**
     * 从登陆界面过来
     */
    public static final String LOGIN = "login";
    /**
     * 从手机登陆界面过来
     */
    public static final String LOGIN_BYPHONE = "login_byphone";
    /**
     * 从其他界面过来
     */
    public static final String LOGIN_ELSE = "login_else";
    /**
     * Starts as LOGIN_ELSE, but initData replaces it with the extra, which is null when the
     * starter sent none; a null value matches neither login route in toLogin.
     */
    private String mComepage = LOGIN_ELSE;
    private Toolbar mToolbar;
    private Button mBtmodify;
    private RelativeLayout bb_toolbar_right_rl_tv;
    private TextView iv_toolbar_right_tv;
    private TextView bb_toolbar_middle_title;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_safety_tips;
    }

    /**
     * Finds and sets up the views before initData and initEvent run, because initEvent attaches
     * listeners to mBtmodify and mToolbar and needs them non-null.
     */
    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("");//设置主标题
        // The toolbar's own title is cleared so only the centred TextView set below shows a
        // heading.
        setSupportActionBar(mToolbar);
        mBtmodify = (Button) findViewById(R.id.safety_bt);
        bb_toolbar_right_rl_tv = (RelativeLayout) findViewById(R.id.bb_toolbar_right_rl_tv);
        bb_toolbar_right_rl_tv.setVisibility(View.VISIBLE);
        iv_toolbar_right_tv = (TextView) findViewById(R.id.iv_toolbar_right_tv);
        bb_toolbar_middle_title = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        bb_toolbar_middle_title.setVisibility(View.VISIBLE);
        bb_toolbar_middle_title.setText("安全提示");
        iv_toolbar_right_tv.setText("跳过");
        iv_toolbar_right_tv.setVisibility(View.GONE);
        initData();
        initEvent();
        Tracker_Google.getInstance().addGoogleScreenName("App-登录-安全提示");
    }

    private void initData() {
        mComepage = getIntent().getStringExtra(COME_PAGE);
    }

    private void initEvent() {
        mBtmodify.setOnClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                toLogin();
                // Returning true consumes the back key, so the default back handling does not also
                // run after toLogin.
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bb_toolbar_right_rl_tv) {
            Tracker_Google.getInstance().addEvent("App-登录-安全提示", "click-跳过", "");
            // Stores a flag keyed by the current user id, so the skip choice is remembered per
            // account; for user id 42 the key is click_jump42.
            CacheUtils.setBoolean("click_jump"+UserInfor.getInstance().getUserid(), true);
            //非强制安全提示走此处
            Intent intent = new Intent(SafetyTipsActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing after starting MainActivity keeps back on the main screen from returning
            // to this notice.
            finish();
        } else if (id == R.id.safety_bt) {
            Intent intent2 = new Intent(SafetyTipsActivity.this, ChangePasswordActivity.class);
            // Marks the change-password screen as reached from login; this activity is not
            // finished, so returning from there lands here again.
            intent2.putExtra(COME_PAGE, LOGIN);
            startActivity(intent2);
            Tracker_Google.getInstance().addEvent("App-登录-安全提示", "click-前往修改", "");
        }
    }

    /**
     * 返回逻辑的处理
     */
    public void toLogin() {
        // LOGIN_ELSE clears the tracked activities and opens the account login screen;
        // LOGIN_BYPHONE does the same with the phone login screen. Any other value, including
        // LOGIN or a missing extra, only closes this screen. On both login routes this activity is
        // taken out of ActivityUtil before the others are finished, and is finished itself after
        // the new screen starts.
        if (LOGIN_ELSE.equals(mComepage)) {
            ActivityUtil.removeActivity(this);
            ActivityUtil.finishAllAcivity();//杀掉所有的activity
            startActivity(new Intent(SafetyTipsActivity.this, LoginActivity2.class));
            finish();
        }
        if (LOGIN_BYPHONE.equals(mComepage)) {
            ActivityUtil.removeActivity(this);
            ActivityUtil.finishAllAcivity();//杀掉所有的activity
            startActivity(new Intent(SafetyTipsActivity.this, LoginByPhnumActivity2.class));
            finish();
        } else {
            finish();
        }
    }
}
