/*
 * Phone-number quick-login screen: the user enters a phone number, types a picture code loaded
 * over HTTP, requests an SMS code and logs in with all three. loadVfcode fetches the picture and
 * its session cookie on a background thread and hands both to the main thread through mHandler. It
 * runs on every resume, on tapping the picture, after each login attempt and after a refused SMS
 * request. The SMS button's cooldown is run by startTimerCount and stored in
 * VerifyCodeTimeSpCache, so initVerifyTime can resume it when the screen is reopened.
 * afterTextChanged, registered on all three input fields, enables the login button only while none
 * of them is empty.
 */
package com.quarador.android.ouc.plugins.login2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.GetMobileVfhelper;
import com.quarador.android.ouc.plugins.login.PrivacyHelper;
import com.quarador.android.ouc.plugins.login.UserCallback;
import com.quarador.android.ouc.plugins.login.UserController;
import com.quarador.android.ouc.utils.InputMethodUtil;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.utils.VerifyCodeTimeSpCache;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 快捷登录Activity
 */
public class LoginByPhnumActivity2 extends BaseActivity implements View.OnClickListener, TextWatcher {

    private TextView mTvPasswordLogin,mTvgetvf, mTvyhzc, mTvwjmm;
    private ImputBoxView3 mEtphone;
    /**
     * mIbvvfcode holds the SMS code and mEtvfcode holds the picture code; both are sent to
     * mobileLogin.
     */
    private EditText mIbvvfcode,mEtvfcode;
    private ImageView mIvVfcode;
    private Button mBtlogin;

    /**
     * Created during construction, so it is bound to the main looper; loadVfcode posts its view
     * and cookie updates here from its worker thread.
     */
    private Handler mHandler = new Handler();
    /**
     * The running cooldown for the SMS button. onDestroy cancels it so it stops updating mTvgetvf
     * after the screen is gone.
     */
    private CountDownTimer timer;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_loginbyphnum2;
    }

    @Override
    public void initView() {
        mTvPasswordLogin = (TextView) findViewById(R.id.tv_password_login);
        mTvgetvf = (TextView) findViewById(R.id.forgetpasword_pic2);
        mEtphone = (ImputBoxView3) findViewById(R.id.forgetpasword_text);
        mEtphone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // Input is capped at 11 digits; PhoneUtils.isPhoneNumber still checks the format when the
        // code is requested and at login.
        mEtphone.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

        mIbvvfcode = (EditText) findViewById(R.id.loginbyph_vfcode);
        mBtlogin = (Button) findViewById(R.id.loginbyph_login);
        mBtlogin.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        mEtvfcode = (EditText) findViewById(R.id.vfcode_text);

        mTvyhzc = (TextView) findViewById(R.id.login_yhzc);
        mTvwjmm = (TextView) findViewById(R.id.login_wjmm);
        // initEvent runs before the setClickable(false) calls below because
        // View.setOnClickListener makes a view clickable again. Reversing the order would leave
        // the login button and a cooling-down SMS button tappable.
        initEvent();

        initPrivacy();
        initVerifyTime();
        mBtlogin.setClickable(false);

    }

    private void initPrivacy() {
        TextView privacyTv = (TextView) findViewById(R.id.tv_notice_privacy);
        PrivacyHelper.getInstance().setPrivacy(
                AppUtil.getString(R.string.loginprivacynotice)
                , privacyTv
                , 13, 22, 23, 29
                , AppUtil.getColor(R.color.modulebase_color_647192)
                , new PrivacyHelper.PrivacyCallback() {
                    @Override
                    public void clickAgreement() {
                        WebParams params = CachePools.getParcelable(WebParams.class);
                        // sbClick is shared by both callbacks, so it is emptied before each URL is
                        // built; otherwise the second tap would append to the previous URL.
                        sbClick.setLength(0);
                        params.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userRegAgreement.html").toString();
                        JumpRouter2.jumpBbWeb(AppContext.get(), params);
                    }

                    @Override
                    public void clickPrivacy() {
                        WebParams params = CachePools.getParcelable(WebParams.class);
                        sbClick.setLength(0);
                        params.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userPrivacyPolicy.html").toString();
                        JumpRouter2.jumpBbWeb(AppContext.get(), params);
                    }
                });
    }

    /**
     * Restores an SMS cooldown that was still running when the screen was last left. Example: a
     * request stored 20000 ms ago with a 60000 ms total leaves a 40000 ms countdown with the
     * button disabled. If the stored total is 0, 60000 ms is assumed.
     */
    private void initVerifyTime() {
        long time = VerifyCodeTimeSpCache.getQuickLoginTime();
        long totalTime = VerifyCodeTimeSpCache.getQuickLoginTotalTime();
        if (totalTime == 0) {
            totalTime = 60 * 1000;
        }
        //初始化时间
        long time1 = System.currentTimeMillis() - time;
        // Once the elapsed time exceeds the total, the stale record is cleared and the button
        // keeps its normal state.
        if (time1 <= totalTime) {
            mTvgetvf.setClickable(false);
            mTvgetvf.setTextColor(Color.parseColor("#666666"));
            startTimerCount((int) (totalTime - time1));
        } else {
            VerifyCodeTimeSpCache.clearQuickLogin();
        }
    }

    private void initEvent() {
        mTvPasswordLogin.setOnClickListener(this);
        mBtlogin.setOnClickListener(this);
        mTvgetvf.setOnClickListener(this);
        mIbvvfcode.addTextChangedListener(this);
        mEtphone.getEditText().addTextChangedListener(this);
        mTvyhzc.setOnClickListener(this);
        mTvwjmm.setOnClickListener(this);
        mIvVfcode.setOnClickListener(this);
        mEtvfcode.addTextChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
        // A new picture code and cookie are fetched each time the screen comes to the foreground,
        // including the first showing.
        loadVfcode();
    }

    private void close() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_password_login:
                // Switches to the password login screen; this screen is left open.
                startActivity(LoginActivity2.class);
                break;
            case R.id.forgetpasword_pic2:
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-获取验证码", "");
                InputMethodUtil.hideInputMethod(LoginByPhnumActivity2.this);
                toGetVfCode();
                break;
            case R.id.loginbyph_login:
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-确定", "确认登录");
                InputMethodUtil.hideInputMethod(LoginByPhnumActivity2.this);
                toLogin();
                break;
            case R.id.login_yhzc:
                toRegister();
                Tracker_Google.getInstance().addEvent("App-登录", "click-用户注册", "");
                Tracker_Google.getInstance().addGoogleScreenName("App-用户注册");
                break;
            case R.id.login_wjmm:
                // Fetches a fresh picture code and session cookie in the background at the same time
                // as the server check for the forgot-password flow starts.
                loadVfcode();
                toForgetPassword();
                Tracker_Google.getInstance().addEvent("App-登录", "click-忘记密码", "");
                Tracker_Google.getInstance().addGoogleScreenName("App-登录-安全提示-修改密码");
                break;
            case R.id.vfcode_pic2:
                loadVfcode();
                break;
            default:
                break;
        }
    }

    /**
     * Runs a GET on UrlConstants.VFCODE_URL with 30-second connect and read timeouts. On a 200
     * response it reads the Set-Cookie header, decodes the body into a Bitmap and closes the
     * stream in a finally block. It then posts both to the main thread, which shows the image and
     * stores the cookie in LoadDataManager. Other response codes and any exception leave the old
     * picture in place; the connection is always disconnected.
     */
    private void loadVfcode() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    if (200 == conn.getResponseCode()) {
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        final InputStream in = conn.getInputStream();
                        final Bitmap bitmap;
                        try {
                            bitmap = BitmapFactory.decodeStream(in);
                        } finally {
                            in.close();
                        }
                        mHandler.post(new Runnable() {
                            public void run() {
                                mIvVfcode.setImageBitmap(bitmap);
                                LoadDataManager.getInstance(
                                        LoginByPhnumActivity2.this).setCookie(
                                        cookie);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }.start();
    }

    /**
     * Returns the SMS button to its idle state. It is used when the countdown ends, when a request
     * fails and when a refusal carries no usable wait.
     */
    private void getVftoNorm() {
        mTvgetvf.setClickable(true);
        mTvgetvf.setText("获取验证码");
        mTvgetvf.setTextColor(AppUtil.getColor(R.color.modulebase_color_647192));
    }

    /**
     * 获取验证码
     */
    private void toGetVfCode() {
        String phone = mEtphone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(AppUtil.getString(R.string.phonenum_isnull));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phone)) {
            showToast(AppUtil.getString(R.string.txsjh));
            return;
        }
        if (TextUtils.isEmpty(mEtvfcode.getText())) {
            showToast(AppUtil.getString(R.string.pic_singlecode_isnull));
            return;
        }
        mTvgetvf.setClickable(false);
        mTvgetvf.setTextColor(Color.parseColor("#666666"));
        showLoadingDialog();
        GetMobileVfhelper.getInstance().getMobileVfCode(mContext, phone
                , mEtvfcode.getText().toString()
                , "2"
                , new GetMobileVfhelper.MobileVfCodeCallback() {
                    @Override
                    public void onSuccess(String verifyCode, String msg) {
                        // "1" means the SMS was sent. The send time and a 60-second total are
                        // stored so initVerifyTime can resume the countdown if the screen is
                        // recreated.
                        if ("1".equals(verifyCode)) {
                            VerifyCodeTimeSpCache.setQuickLoginTime(System.currentTimeMillis());
                            VerifyCodeTimeSpCache.setQuickLoginTotalTime(60 * 1000);
                            startTimerCount(60 * 1000);
                        } else {
                            // Any other result is a refusal; a new picture code is fetched for the
                            // next try.
                            loadVfcode();
                            Pattern p = Pattern.compile("[0-9]+");
                            // The wait time is taken as the first number in the server message,
                            // read as seconds; a message holding "45" gives 45000 ms.
                            Matcher m = p.matcher(msg);
                            String str = m.find() ? m.group() : "";
                            int seconds;
                            try {
                                seconds = Integer.parseInt(str);
                            } catch (NumberFormatException e) {
                                seconds = -1;
                            }
                            // With no usable number in the message there is no wait to enforce, so
                            // the stored countdown is dropped and the button is enabled again.
                            if (seconds < 0 || seconds > Integer.MAX_VALUE / 1000) {
                                VerifyCodeTimeSpCache.clearQuickLogin();
                                getVftoNorm();

                            } else {
                                // The refusal's wait becomes the new cooldown and is stored the
                                // same way as after a successful send.
                                int totalTime = seconds * 1000;
                                startTimerCount(totalTime);
                                VerifyCodeTimeSpCache.setQuickLoginTime(System.currentTimeMillis());
                                VerifyCodeTimeSpCache.setQuickLoginTotalTime(totalTime);
                            }
                        }
                    }

                    @Override
                    public void onError(String verifyCode, String msg, Throwable ex, boolean isOnCallback) {
                        // A failed request clears any stored cooldown and re-enables the button at
                        // once.
                        VerifyCodeTimeSpCache.clearQuickLogin();
                        getVftoNorm();

                    }

                    @Override
                    public void onFinished(String verifyCode, String msg) {
                        // Called after either onSuccess or onError, so the loading dialog opened
                        // before the request is always closed here.
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Ticks once a second and shows whole seconds by integer division: 59999 ms remaining displays
     * "59s". On finish the button is restored through getVftoNorm. Each call replaces the
     * reference held in timer.
     */
    private void startTimerCount(int totalTime) {
        timer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvgetvf.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                getVftoNorm();
            }
        };
        timer.start();
    }

    /**
     * 快捷登录
     */
    private void toLogin() {
        if (!PhoneUtils.isPhoneNumber(mEtphone.getText())) {
            showToast(AppUtil.getString(R.string.txsjh));
            return;
        }
        String username = mEtphone.getText();
        String yzm = mIbvvfcode.getText().toString().trim();
        String vfCode = mEtvfcode.getText().toString().trim();
        showLoadingDialog();
        UserController.getInstance().mobileLogin(mContext, username, yzm, vfCode, new UserCallback() {
            @Override
            public void onSuccess(int loginState, String msg) {
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-确定", "快捷登录成功");
                showToast(msg);
                // The activity is left only when loginState is 2; any other state just shows msg
                // and stays on this screen.
                if (loginState == 2) {
                    VerifyCodeTimeSpCache.clearQuickLogin();
                    // This activity is taken off ActivityUtil's list before finishAllAcivity runs,
                    // then closed with its own finish() once MainActivity has been started.
                    ActivityUtil.removeActivity(LoginByPhnumActivity2.this);
                    ActivityUtil.finishAllAcivity();
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                }
            }


            @Override
            public void onFail(String msg) {
                showToast(msg);
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-确定", msg);

            }

            @Override
            public void onFinish() {
                dismissLoadingDialog();
                // Runs after both success and failure, so every login attempt is followed by a
                // fresh picture code and cookie.
                loadVfcode();
            }
        });
    }

    /**
     * 用户注册
     */
    public void toRegister() {
        startActivity(RegisterActivity2.class);
    }

    /**
     * Repeats the request made by loadVfcode but keeps only the Set-Cookie header: the body is not
     * read and the image is left unchanged.
     */
    private void loadConfrimCode() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    if (200 == conn.getResponseCode()) {
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        mHandler.post(new Runnable() {
                            public void run() {
                                LoadDataManager.getInstance(
                                        LoginByPhnumActivity2.this).setCookie(
                                        cookie);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }.start();
    }

    /**
     * 忘记密码
     */
    public void toForgetPassword() {
        EntityBean implcls = new EntityBean();
        EntityBean parms = new EntityBean();
        parms.set("bean", implcls);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl,
                "bbt_login_sVerification", parms, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String cbn, String sid, Object data) {
                        try {
                            EntityBean bd = (EntityBean) data;
                            Integer resultstate = bd.getInt("resultstate");
                            String resultdesc = bd.getString("resultdesc");
                            if (resultstate == 1) {
                                startActivity(ForgetPswOneActivity.class);
                            } else {
                                showToast(resultdesc);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(String cbn, String sid, Throwable ex, boolean isOnCallback) {
                        // A network error shows a fixed string instead of a server message.
                        showToast(AppUtil.getString(R.string.modulestudy_string_networkerror_sleep));
                    }

                    @Override
                    public void onFinished(String cbn, String sid) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (checkText()) {
            mBtlogin.setClickable(true);
            mBtlogin.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBtlogin.setClickable(false);
            mBtlogin.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * 检查输入框
     */
    private boolean checkText() {
        // The phone and picture code are trimmed, but the SMS code is not, so an SMS code of
        // spaces alone counts as filled in.
        if (TextUtils.isEmpty(mEtphone.getText().toString().trim())) {
            return false;
        } else if (TextUtils.isEmpty(mIbvvfcode.getText().toString())) {
            return false;
        } else if (TextUtils.isEmpty(mEtvfcode.getText().toString().trim())) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Scratch buffer used only by the privacy callbacks to build agreement URLs; it is created
     * when the activity is constructed, before initView runs.
     */
    final StringBuilder sbClick = new StringBuilder();

}
