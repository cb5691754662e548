/*
 * Account and security screen with rows for changing the password, the bound phone, WeChat
 * binding, a second login phone and account cancellation. A SecurityPresenter created at the end
 * of initView handles most actions and reports back through the SecurView methods, such as
 * phoneBundle, wechatBundle, runLoginPhone, colse and exit, which fill in the labels or close the
 * screen. WeChat binding and subscription state live in WxSpCache; subSuccess and subFail update
 * it and then redraw the WeChat label. A receiver registered in onStart and removed in onDestroy
 * reacts to WeChat broadcasts by refreshing the label or bringing the app's task to the front.
 */
package com.quarador.android.ouc.plugins.aboutme;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.aboutme.cache.WxSpCache;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalInfoContract;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.SecurityPresenter;
import com.quarador.android.ouc.plugins.login.ChangePasswordActivity;
import com.quarador.android.ouc.plugins.login.SafetyTipsActivity;

import java.util.List;

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/app/SecurityActivity")
public class SecurityActivity extends BaseActivity implements View.OnClickListener,
        PersonalInfoContract.SecurView {
    private static final String TAG = "SecurityActivity";

    private Toolbar mToolbar;
    /**
     * Any of these rows may be missing from the layout, so onEvent checks each for null before
     * attaching the click listener.
     */
    private RelativeLayout mChangePassword, mPhone, mWechart, mRun, mReleaseAccount;
    private TextView mWechartName, mPhoneNum, mRunPhone;
    private PersonalInfoContract.SecurPresenters mSecurPresenter;

    /**
     * Called last in initView, after every view is found, so presenter callbacks have their
     * targets. mSecurPresenter is null before this call, and onResume, onActivityResult and the
     * back arrow all dereference it.
     */
    public void initPresenter() {
        mSecurPresenter = new SecurityPresenter(this, this);
        mSecurPresenter.init();
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        // The title starts empty and is set later through the setTitle callback.
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mChangePassword = findViewById(R.id.changepass_securact);
        mPhone = findViewById(R.id.phone_securact);
        mPhoneNum = findViewById(R.id.tvphone_securact);
        mWechart = findViewById(R.id.wechart_securact);
        mWechartName = findViewById(R.id.tv_wechart_securact);
        mRun = findViewById(R.id.run_login);
        mRunPhone = findViewById(R.id.tv_run_login);
        mReleaseAccount = findViewById(R.id.release_account_securact);
        onEvent();
        // Records this screen's name with the analytics tracker.
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-账号与安全");
        initPresenter();
    }

    private void onEvent() {
        if (null != mChangePassword) {
            mChangePassword.setOnClickListener(this);
        }
        if (null != mPhone) {
            mPhone.setOnClickListener(this);
        }
        if (null != mWechart) {
            mWechart.setOnClickListener(this);
        }
        if (null != mRun) {
            mRun.setOnClickListener(this);
        }
        if (null != mReleaseAccount) {
            mReleaseAccount.setOnClickListener(this);
        }
        // The back arrow does not call finish directly; closing is left to the presenter.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSecurPresenter.close();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.changepass_securact:
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                // Tells ChangePasswordActivity which page it was opened from, using the value
                // "login_else".
                intent.putExtra(SafetyTipsActivity.COME_PAGE, "login_else");
                startActivity(intent);
                break;
            case R.id.phone_securact:
                mSecurPresenter.jumpPhone();
                break;
            case R.id.release_account_securact: {
                WebParams WebParams = CachePools.getParcelable(WebParams.class);
                WebParams.mWebUrl = UrlConstants.BB_BASE + "/LEAP/H5/html/cancelUserHelp.html";
                JumpRouter2.jumpBbWeb(this, WebParams);
                break;
            }
            case R.id.wechart_securact:
                // The presenter handles the tap only when WeChat is both bound and subscribed.
                // Otherwise WxNoticeActivity opens instead.
                if (WxSpCache.getWxBind() && WxSpCache.getSubscribe()) {
                    mSecurPresenter.wechatBundle();
                } else {
                    JumpRouter2.jump(mContext, WxNoticeActivity.class);
                }
                break;
            case R.id.run_login:
                mSecurPresenter.jumpRunLogin();
                break;
        }
    }

    @Override
    public void changePassword() {

    }

    @Override
    public void phoneBundle(String phone) {
        mPhoneNum.setText(phone);
    }

    @Override
    public void wechatBundle(String name) {
        // The given name is shown only while the cached subscription flag is true. Otherwise a
        // fixed not-bound label appears, whatever name was passed.
        if (WxSpCache.getSubscribe()){
            mWechartName.setText(name);
        } else {
            mWechartName.setText("未绑定");
        }
    }

    @Override
    public void runLoginPhone(String phone, String runPhone) {
        // An empty main phone keeps the number already displayed, while the second login phone is
        // always overwritten.
        if (!TextUtils.isEmpty(phone)) {
            mPhoneNum.setText(phone);
        }
        mRunPhone.setText(runPhone);
    }

    @Override
    public void colse() {
        finish();
    }

    @Override
    public void exit() {
        // Before finishing, returns result code 100 with the extra "key" set to true to the
        // caller.
        Intent intent = new Intent();
        intent.putExtra("key", true);
        setResult(100, intent);
        SecurityActivity.this.colse();
    }

    @Override
    public void setTitle(String title) {
        mToolbar.setTitle(title);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mSecurPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityForR(Intent intent, int code) {
        startActivityForResult(intent, code);
    }

    @Override
    public void startActivityForR(int type, Class<?> cls) {
        // The type value is used both as the "type" extra and as the request code. For example,
        // type 3 starts cls with type=3, and its result returns with requestCode 3 to the
        // presenter through onActivityResult.
        Intent intent = new Intent(this, cls);
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
    }

    @Override
    public void toJump(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    public void subSuccess() {
        // Caches the subscribed flag first, so wechatBundle sees it as true and shows the cached
        // WeChat name.
        WxSpCache.setSubscribe(true);
        wechatBundle(WxSpCache.getWxName());
    }

    @Override
    public void subFail(String url) {
        // Stores the returned URL and clears the subscribed flag. Because the flag is now false,
        // wechatBundle shows the not-bound label and ignores the empty name.
        WxSpCache.setSubscribeUrl(url);
        WxSpCache.setSubscribe(false);
        wechatBundle("");
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerBroadCast();
    }

    private void registerBroadCast() {
        // onStart runs every time the screen becomes visible. This null check makes only the first
        // call create and register the receiver.
        if (null == mWXBroadCast) {
            mWXBroadCast = new WXBroadCast();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("WX_BUNDLE_");
            intentFilter.addAction("WX_ONE_MESSAGE_");
            intentFilter.addAction("VIP_UPDATE");
            this.registerReceiver(mWXBroadCast, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WeChat status is requested from the presenter only when a union id is cached.
        if (!TextUtils.isEmpty(WxSpCache.getUnionId())) {
            mSecurPresenter.wxStatus();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when a receiver was created, matching the single registration made in
        // onStart.
        if (null != mWXBroadCast)
            this.unregisterReceiver(mWXBroadCast);
        super.onDestroy();
    }

    private WXBroadCast mWXBroadCast;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_security;
    }

    public class WXBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "WX_BUNDLE_":
                    // The bind broadcast updates the label and logs a binding-success event only
                    // when a WeChat name has been cached.
                    if (!TextUtils.isEmpty(WxSpCache.getWxName())) {
                        SecurityActivity.this.wechatBundle(WxSpCache.getWxName());
                        Tracker_Google.getInstance().addEvent("Wechat-bingding", "Success-wbingding", "绑定成功");
                    }
                    break;
                case "WX_ONE_MESSAGE_":
                    //获取当前运行的任务列表
                    ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // Scans up to 100 running tasks and moves the first one whose top activity
                    // belongs to this app's package to the front, then stops.
                    List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(100);//最多取100个
                    for (ActivityManager.RunningTaskInfo task : appTask) {
                        //找到本应用的任务并移到前台
                        if (task.topActivity.getPackageName().equals(SecurityActivity.this.mContext.getPackageName())) {
                            am.moveTaskToFront(task.id, 0);
                            return;
                        }
                    }
                    break;
                case "VIP_UPDATE":
                    // The VIP_UPDATE action is registered in the filter but causes no change here.
                    break;
            }
        }
    }
}
