/*
 * Runs a phone-number login screen with an image verification code, an SMS-style code request and
 * a login request. initView binds the views, wires this class as click and text listener, then
 * downloads the image code on a background thread and hands the cookie and bitmap to the main
 * thread. afterTextChanged re-checks three fields after every edit to enable the login button. The
 * code-request button is disabled while a request runs, then re-enabled either on error or when a
 * CountDownTimer ends, and onDestroy cancels that timer.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.utils.InputMethodUtil;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:其中要注意的是验证码有两个，一个是图形验证码，一个是手机验证码
 */

public class LoginByPhnumActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    /**
     * Phone number input; read by toGetVfCode, toLogin and checkText.
     */
    private EditText mEtphone;
    private EditText mEtvfcode;
    /**
     * Its text is sent to mobileLogin as picVfcode and must be non-empty before login is enabled.
     */
    private ImputBoxView mIbvvfcode;
    private Button mBtlogin;
    private RelativeLayout mRlright;
    private TextView mTvgetvf;
    private TextView mTvright;
    private TextView mTvTitle;
    private Toolbar mToolbar;
    /**
     * Shows the downloaded code image; tapping it downloads a new one.
     */
    private ImageView mIvVfcode;
    /**
     * Holds the current countdown so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    /**
     * Created on the main thread, so runnables posted from loadVfcode run where views can be
     * touched.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_loginbyphnum;
    }

    @Override
    public void initView() {
        //初始化toolbar
        initToolBar();
        //获取手机获取验证码
        mTvgetvf = (TextView) findViewById(R.id.forgetpasword_pic2);
        //手机号
        mEtphone = (EditText) findViewById(R.id.forgetpasword_text);
        mEtphone.setHint(AppUtil.getString(R.string.phone_num_hint));
        //验证码输入框
        mIbvvfcode = (ImputBoxView) findViewById(R.id.loginbyph_vfcode);
        mIbvvfcode.getEditText().setInputType(EditorInfo.TYPE_CLASS_NUMBER);
        //登录
        mBtlogin = (Button) findViewById(R.id.loginbyph_login);
        mBtlogin.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        //右上角立即注册
        mRlright = (RelativeLayout) findViewById(R.id.bb_toolbar_right_rl_tv);
        mRlright.setVisibility(View.GONE);
        mTvright = (TextView) findViewById(R.id.iv_toolbar_right_tv);
        mTvright.setText(AppUtil.getString(R.string.easyregist_title));
        //验证码
        mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        mEtvfcode = (EditText) findViewById(R.id.vfcode_text);
        //初始化事件监听
        initEvent();
        // Must come after initEvent, because setOnClickListener in initEvent makes the button
        // clickable again.
        mBtlogin.setClickable(false);
        //加载验证码
        loadVfcode();
    }

    /**
     * The toolbar title is blanked and a separate centred TextView shows the screen title instead.
     */
    private void initToolBar() {
        //toolbar
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        //标题
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        mTvTitle = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        mTvTitle.setText(AppUtil.getString(R.string.login_byph_title));
        mTvTitle.setVisibility(View.VISIBLE);
    }

    private void initEvent() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // The login button, the code-request text, the register area and the code image all share
        // onClick below.
        mBtlogin.setOnClickListener(this);
        mTvgetvf.setOnClickListener(this);
        // The same afterTextChanged handles all three inputs, so an edit in any one re-evaluates
        // the login button.
        mEtphone.addTextChangedListener(this);
        mIbvvfcode.getEditText().addTextChangedListener(this);
        mRlright.setOnClickListener(this);
        mIvVfcode.setOnClickListener(this);
        mEtvfcode.addTextChangedListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void close() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; ids with no case are ignored.
        switch (view.getId()) {
            //获取手机验证码
            case R.id.forgetpasword_pic2:
                //统计获取验证码事件
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-获取验证码", "");
                //隐藏输入法
                InputMethodUtil.hideInputMethod(this);
                //获取手机验证码
                toGetVfCode();
                break;
            //登录
            case R.id.loginbyph_login:
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-确定", "确认登录");
                //隐藏输入法
                InputMethodUtil.hideInputMethod(this);
                //登录
                toLogin();
                break;
            //右上角立即注册
            case R.id.bb_toolbar_right_rl_tv:
                startActivity(EasyRegistActivity.class);
                break;
            //验证码
            case R.id.vfcode_pic2:
                loadVfcode();
                break;
        }
    }

    /**
     * Downloads on a new thread because network calls are not allowed on the main thread; each tap
     * on the image starts another thread.
     */
    private void loadVfcode() {
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection con = null;
                try {
                    final URL url = new URL(UrlConstants.VFCODE_URL);
                    con = (HttpURLConnection) url.openConnection();
                    con.setConnectTimeout(30000);
                    con.setReadTimeout(30000);
                    con.connect();
                    int code = con.getResponseCode();
                    // Only a 200 response updates anything; other codes and any exception leave
                    // the old image and cookie in place.
                    if (HttpURLConnection.HTTP_OK == code) {
                        //获取Cookie
                        final String cookie = con.getHeaderField("Set-Cookie");
                        final InputStream inputStream = con.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(LoginByPhnumActivity.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (con != null) {
                        con.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 获取验证码按钮恢复可用
     */
    private void getVftoNorm() {
        mTvgetvf.setClickable(true);
        mTvgetvf.setText("获取验证码");
        mTvgetvf.setTextColor(Color.parseColor("#FF9900"));
    }

    /**
     * 获取验证码
     */
    private void toGetVfCode() {
        // Validation order is empty check first, then the PhoneUtils format check, each with its
        // own toast and early return.
        String phoneNum = mEtphone.getText().toString().trim();
        //手机号为空
        if (TextUtils.isEmpty(phoneNum)) {
            showToast(AppUtil.getString(R.string.phonenum_isnull));
            return;
        }
        if (!PhoneUtils.isPhoneNumber(phoneNum)) {
            showToast(AppUtil.getString(R.string.txsjh));
            return;
        }
        //获取验证码按钮不可用
        mTvgetvf.setClickable(false);
        mTvgetvf.setTextColor(Color.parseColor("#666666"));
        //显示对话框
        showLoadingDialog();
        //开始获取验证码
        GetMobileVfhelper.getInstance().getMobileVfCode(mContext, phoneNum, "2", new GetMobileVfhelper.MobileVfCodeCallback() {
            @Override
            public void onSuccess(String code, String msg) {
                //提示获取验证码成功
                if ("1".equals(code)) {
                    startTimerCount(60 * 1000);
                } else {
                    //提取秒数
                    Pattern p = Pattern.compile("[0-9]+");
                    Matcher m = p.matcher(msg);
                    String resultStr = m.find() ? m.group() : "";
                    //判断是否有数字
                    if (StringUtils.isEmpty(resultStr) || resultStr.length() > 9 || Integer.parseInt(resultStr) > Integer.MAX_VALUE / 1000) {
                        //获取验证码按钮恢复可用
                        getVftoNorm();
                        return;
                    }
                    //剩余时间间隔
                    int time = Integer.parseInt(resultStr);
                    startTimerCount(time * 1000);
                }
            }

            @Override
            public void onError(String code, String errormsg, Throwable t, boolean iscancel) {
                //获取验证码按钮恢复可用
                getVftoNorm();
            }

            @Override
            public void onFinished(String code, String msg) {
                //隐藏对话框
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 开始计时
     *
     * @param time
     */
    private void startTimerCount(int time) {
        // Ticks every second; with 60000 ms the first tick shows 59 or 60 depending on timing,
        // because millisUntilFinished / 1000 is integer division.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvgetvf.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                getVftoNorm();
            }
        }.start();
    }

    /**
     * No field check here: the button only becomes clickable once checkText passes.
     */
    private void toLogin() {
        String phone = mEtphone.getText().toString().trim();
        String picVfcode = mIbvvfcode.getText();
        String mobileVfcode = mEtvfcode.getText().toString().trim();
        showLoadingDialog();
        UserController.getInstance().mobileLogin(mContext, phone, picVfcode, mobileVfcode, new UserCallback() {
            @Override
            public void onSuccess(int usertype, String msg) {
                Tracker_Google.getInstance().addEvent("App-快捷登录", "click-确定", "快捷登录成功");
                showToast(msg);
                //跳转进首页
                if (usertype == 2) {
                    // Removes this activity from ActivityUtil's list before finishing all listed
                    // activities, then opens MainActivity and finishes itself directly.
                    ActivityUtil.removeActivity(LoginByPhnumActivity.this);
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
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Button state and background change together so the look always matches whether taps are
        // accepted.
        if (checkText()) {
            mBtlogin.setClickable(true);
            mBtlogin.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBtlogin.setClickable(false);
            mBtlogin.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * True only when phone, the ImputBoxView text and the vfcode_text field are all non-empty;
     * phone and vfcode_text are trimmed first.
     */
    private boolean checkText() {
        //手机号
        String phone = mEtphone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        //验证码输入框
        String picVfcode = mIbvvfcode.getText();
        if (TextUtils.isEmpty(picVfcode)) {
            return false;
        }
        //验证码
        String mobileVfcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(mobileVfcode)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops onTick and onFinish from updating the text view after the
        // screen is gone.
        super.onDestroy();
        //停止计时
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
