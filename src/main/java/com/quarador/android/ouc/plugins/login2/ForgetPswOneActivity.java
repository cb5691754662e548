/*
 * Runs the first step of a password reset: the user types an account name, the screen looks up the
 * phone number bound to it, shows an image code fetched over HTTP, requests an SMS code, and
 * submits everything to the reset service before opening ForgetPswTwoActivity. initView wires the
 * views, then initData starts the phone lookup and restores any running resend countdown, then
 * regEvent attaches the listeners; onResume fetches a new image code each time the screen becomes
 * visible. The unmasked phone in mSignphone is shared by the lookup, the SMS request and the
 * submit. The resend countdown's start time and length are stored in VerifyCodeTimeSpCache so it
 * can continue after the screen is reopened.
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
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.AccountBindActivity;
import com.quarador.android.ouc.plugins.login.checkaccount.CheckAccountComplainActivity;
import com.quarador.android.ouc.utils.CommonUtils;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.utils.VerifyCodeTimeSpCache;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ForgetPswOneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private ImputBoxView3 mBvname;//身份证号
    private ImputBoxView3 mEtphn;//手机信息
    private ImageView mIvVfcode;//验证码
    private EditText mEtvfcode;//验证码

    private Button mBt_confirm;//确定
    private TextView mTvgetvf;//获取验证码
    private TextView mTvAccComplain;//账号申述
    private TextView tv_account;//申述
    /**
     * The full, unmasked phone number returned by the lookup; empty while no lookup has succeeded.
     * Only this value is sent to the server, never the masked text shown in mEtphn.
     */
    private String mSignphone = "";
    private boolean mFlage = false;
    /**
     * Created with the activity on the main thread, so runnables posted to it from the image
     * download thread can touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds the most recently started resend countdown so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private static final String TAG = "ForgetPasswordActivity";

    private EditText mBvvfcode;//短信验证码
    private TextView mTvPhoneState;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_forgetpassword_step_one;
    }

    @Override
    public void initView() {
        mBt_confirm = (Button) findViewById(R.id.forgetpassword_confirm);//确定
        mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        mTvgetvf = (TextView) findViewById(R.id.forgetpasword_pic2);
        tv_account = (TextView) findViewById(R.id.tv_account);
        mTvAccComplain = (TextView) findViewById(R.id.tv_account_complain);

        mBvname = (ImputBoxView3) findViewById(R.id.forgetpasword_username_one);
        // Sets right-click mode 4 on the name box; regEvent sets the same mode again.
        mBvname.setRightClickMode(4);
        mEtphn = (ImputBoxView3) findViewById(R.id.forgetpasword_text);
        mBvvfcode = (EditText) findViewById(R.id.loginbyph_vfcode);
        mBvvfcode.setInputType(InputType.TYPE_CLASS_NUMBER);
        mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
        mEtvfcode = (EditText) findViewById(R.id.vfcode_text);
        mTvPhoneState = (TextView) findViewById(R.id.tv_phone_state);

        EditText etName = mBvname.getEditText();
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
        // Prefills the name with the account saved after a successful submit, and places the
        // cursor at its end.
        etName.setText(CacheUtils.getString("username", null));
        etName.setSelection(etName.getText().length());

        initData();
        regEvent();
        Tracker_Google.getInstance().addGoogleScreenName("App-忘记密码");
    }

    public void initData() {
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        getPhoneNumber();
        // Must run after the views are found, since it may disable the resend label and start the
        // countdown on it.
        initVerifyTime();
    }

    private void initVerifyTime() {
        // Start time of the last code request and the countdown length, both in milliseconds, as
        // stored by toGetvfcode.
        long forgetPwdTime = VerifyCodeTimeSpCache.getForgetPwdTime();
        long forgetPwdTotalTime = VerifyCodeTimeSpCache.getForgetPwdTotalTime();
        // A stored length of 0 falls back to the default 60 s wait.
        if (forgetPwdTotalTime == 0) {
            forgetPwdTotalTime = 60000L;
        }
        // Example: a request 20 s ago with a 60000 ms length gives span 20000, so the label stays
        // disabled and counts down the remaining 40000 ms. Once span exceeds the length the stored
        // start time is cleared instead.
        long span = System.currentTimeMillis() - forgetPwdTime;
        if (span <= forgetPwdTotalTime) {
            mTvgetvf.setClickable(false);
            mTvgetvf.setTextColor(Color.parseColor("#666666"));
            startTimerCount((int) (forgetPwdTotalTime - span));
        } else {
            VerifyCodeTimeSpCache.clearForgetPwdTime();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadVfcode();
    }

    /**
     * Downloads the image code on a new thread, because network calls may not run on the main
     * thread. Only an HTTP 200 response replaces the picture; on any other status or exception the
     * old image stays and the error is only printed.
     */
    private void loadVfcode() {
        new Thread() {
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    if (200 == conn.getResponseCode()) {
                        // The cookie from this response is handed to LoadDataManager together with
                        // the image, both inside the posted runnable so view changes happen on the
                        // main thread.
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        InputStream in = conn.getInputStream();
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(ForgetPswOneActivity.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bitmap);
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

    public void regEvent() {
        findViewById(R.id.forget_psw_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mIvVfcode.setOnClickListener(this);
        mBt_confirm.setOnClickListener(this);
        mTvgetvf.setOnClickListener(this);
        mBvname.setRightClickMode(4);
        mTvAccComplain.setOnClickListener(this);
        tv_account.setOnClickListener(this);

        // The activity is the TextWatcher for all four inputs, so an edit to any of them reruns
        // checkText and updates the submit button.
        mBvname.getEditText().addTextChangedListener(this);
        mEtvfcode.addTextChangedListener(this);
        mEtphn.getEditText().addTextChangedListener(this);
        mBvvfcode.addTextChangedListener(this);

        mBvname.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The phone lookup runs when the name box loses focus, so the masked phone appears
                // after the user leaves that field rather than on every keystroke.
                if (!hasFocus) {
                    getPhoneNumber();
                }
            }
        });

        // The phone box is read-only; it is filled only from the lookup result.
        mEtphn.setFocusable(false);
        mEtphn.getEditText().setEnabled(false);

        // The submit button starts disabled and is enabled only by afterTextChanged once checkText
        // passes.
        mBt_confirm.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpassword_confirm:
                Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", "提交修改");
                toConfirm();
                break;
            case R.id.vfcode_pic2:
                loadVfcode();
                break;
            case R.id.forgetpasword_pic2:
                Tracker_Google.getInstance().addEvent("App-忘记密码", "click-获取验证码", "");
                // Sends the unmasked mSignphone, not the masked text displayed in the phone box.
                toGetvfcode(mBvname.getText().toString(), mSignphone);
                break;
            case R.id.tv_account_complain:
                startActivity(new Intent(this, CheckAccountComplainActivity.class));
                break;
            case R.id.tv_account:
                Tracker_Google.getInstance().addEvent("忘记密码", "账号申诉", "");
                // A quick repeat tap is ignored here so AccountBindActivity is not opened twice.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, AccountBindActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Checks the looked-up phone, then posts step 1 of the reset with the name, the image code,
     * the phone and the SMS code. The name and image code are not checked here; checkText already
     * requires them before the button can be tapped.
     */
    private void toConfirm() {
        final String usersfzh = mBvname.getText().toString();
        String vfcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(mSignphone)) {
            DZZWTools.showToast(this, getString(R.string.phone_null), 0);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(mSignphone)) {
            DZZWTools.showToast(this, getString(R.string.txsjh), 0);
            return;
        }
        String mobilecode = mBvvfcode.getText().toString();
        EntityBean obj = new EntityBean();
        obj.set("step", "1");
        obj.set("username", usersfzh);
        obj.set("imgcode", vfcode);
        obj.set("mobile", mSignphone);
        obj.set("mobilecode", mobilecode);

        EntityBean bean = new EntityBean();
        bean.set("bean", obj);
        // The button stays disabled while the request is in flight, so repeated taps send nothing
        // more.
        mBt_confirm.setClickable(false);
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_login_uResetPWD", bean, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String marker, String serviceName,
                                  Object result) {
                try {
                    EntityBean ebean = (EntityBean) result;
                    String resultdesc = (String) ebean.get("resultdesc");
                    int resultstate = (Integer) ebean.get("resultstate");
                    // On resultstate 1 the name is saved for prefilling next time, and step two
                    // opens with the unmasked phone in the "phone" extra. The server's resultdesc
                    // is toasted in both cases.
                    if (resultstate == 1) {
                        Tracker_Google.getInstance().addEvent("App-忘记密码-第一步", "click-下一步", "确认手机成功");
                        CacheUtils.setString("username", usersfzh);
                        Intent intent = new Intent(ForgetPswOneActivity.this, ForgetPswTwoActivity.class);
                        intent.putExtra("phone", mSignphone);
                        ForgetPswOneActivity.this.startActivity(intent);
                    } else {
                        Tracker_Google.getInstance().addEvent("App-忘记密码-第一步", "click-下一步", resultdesc);
                    }
                    DZZWTools.showToast(ForgetPswOneActivity.this, resultdesc, 0);
                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String marker, String serviceName, Throwable e, boolean isNotNetWork) {
                DZZWTools.showToast(ForgetPswOneActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), 0);
            }

            // Runs after success or error: the button is enabled again and a new image code is
            // fetched, since the old one has just been submitted.
            @Override
            public void onFinished(String marker, String serviceName) {
                mBt_confirm.setClickable(true);
                DZZWTools.dismissDialog(null);
                loadVfcode();
            }
        });
    }

    /**
     * Validates the name, the phone and the image code in that order, stopping at the first
     * failure with a toast, then asks the server to send the SMS code. The resend label is
     * disabled before the call; it becomes clickable again only through getVftoNorm, when the
     * countdown ends, when the request errors, or when the server gives no usable wait.
     */
    private void toGetvfcode(String usersfzh, String signphone) {
        if (TextUtils.isEmpty(usersfzh)) {
            DZZWTools.showToast(this, getString(R.string.sfzzh_null), 0);
            return;
        }
        if (TextUtils.isEmpty(signphone)) {
            DZZWTools.showToast(this, getString(R.string.phone_null), 0);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(signphone)) {
            DZZWTools.showToast(this, getString(R.string.txsjh), 0);
            return;
        }
        String imgcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(imgcode)) {
            DZZWTools.showToast(this, getString(R.string.pic_singlecode_isnull), 0);
            return;
        }
        EntityBean obj = new EntityBean();
        obj.set("usersfzh", usersfzh);
        obj.set("signphone", signphone);
        // isregphone is always "1" on this screen.
        obj.set("isregphone", "1");
        obj.set("imgcode", imgcode);

        EntityBean bean = new EntityBean();
        bean.set("bean", obj);
        mTvgetvf.setClickable(false);
        mTvgetvf.setTextColor(Color.parseColor("#666666"));
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(ForgetPswOneActivity.this).callService("", UrlConstants.BaseUrl, "bbt_login_sGetVarCode", bean, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String marker, String serviceName, Object result) {
                try {
                    EntityBean ebean = (EntityBean) result;
                    int resultstate = (Integer) ebean.get("resultstate");
                    String resultdesc = (String) ebean.get("resultdesc");
                    if (resultstate == 1) {
                        // The send time and the 60 s wait are stored here, so a reopened screen resumes from them.
                        VerifyCodeTimeSpCache.setForgetPwdTime(System.currentTimeMillis());
                        VerifyCodeTimeSpCache.setForgetPwdTotalTime(60000);
                        startTimerCount(60000);
                    } else {
                        // A refused request gets a new image code, as the old one has been used.
                        loadVfcode();
                        // the server message may carry the remaining wait time in seconds
                        Pattern p = Pattern.compile("[0-9]+");
                        Matcher m = p.matcher(resultdesc);
                        // The first number in the message is the wait. For example, a text
                        // holding "30" gives 30, which becomes a 30000 ms countdown. A message
                        // with no usable number restores the button instead.
                        String number = m.find() ? m.group() : "";
                        // The limits keep time * 1000 inside int. A number longer than nine digits
                        // could overflow parseInt itself, and anything above Integer.MAX_VALUE /
                        // 1000 would overflow the multiplication.
                        if (StringUtils.isEmpty(number) || number.length() > 9 || Integer.parseInt(number) > Integer.MAX_VALUE / 1000) {
                            VerifyCodeTimeSpCache.clearForgetPwdTime();
                            getVftoNorm();
                        } else {
                            int time = Integer.parseInt(number);
                            int mill = time * 1000;
                            startTimerCount(mill);
                            // The wait given by the server is stored like a normal send, so a
                            // reopened screen resumes it through initVerifyTime.
                            VerifyCodeTimeSpCache.setForgetPwdTime(System.currentTimeMillis());
                            VerifyCodeTimeSpCache.setForgetPwdTotalTime(mill);
                        }
                    }
                    DZZWTools.showToast(ForgetPswOneActivity.this, resultdesc, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String marker, String serviceName) {
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String marker, String serviceName, Throwable e, boolean isNotNetWork) {
                // A failed request clears the stored start time, so a reopened screen starts with
                // no countdown, and the label is restored at once.
                VerifyCodeTimeSpCache.clearForgetPwdTime();
                getVftoNorm();
                DZZWTools.showToast(ForgetPswOneActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), 0);
            }
        });
    }

    /**
     * Counts down mill milliseconds in 1000 ms ticks. Each tick shows whole seconds left, using
     * integer division, so 59999 ms shows 59. On finish the label is restored via getVftoNorm.
     */
    private void startTimerCount(int mill) {
        // Each call replaces the field, and onDestroy cancels only the timer held here.
        timer = new CountDownTimer(mill, 1000) {

            public void onTick(long millisUntilFinished) {
                mTvgetvf.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            public void onFinish() {
                getVftoNorm();
            }
        };
        timer.start();

    }

    /**
     * Fetches the phone bound to the current name. The reply arrives later through the callback,
     * so mSignphone stays as it was until then.
     */
    private void getPhoneNumber() {
        String username = mBvname.getText();
        // With no username there is nothing to look up, and mSignphone is cleared.
        if (TextUtils.isEmpty(username)) {
            mSignphone = "";
            return;
        }

        EntityBean obj = new EntityBean();
        obj.set("username", username);
        EntityBean bean = new EntityBean();
        bean.set("bean", obj);

        LoadDataManager.getInstance(this).callService("", UrlConstants.BaseUrl, "bbt_login_sUserInfoByNameOrCardno", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String marker, String serviceName, Object result) {
                try {
                    EntityBean re = (EntityBean) result;
                    int resultstate = (Integer) re.get("resultstate");
                    String resultdesc = (String) re.get("resultdesc");
                    if (resultstate == 1) {
                        //获取手机号码
                        EntityBean obj = re.getBean("result");
                        // Stores the full number for later requests, and displays only the masked
                        // form.
                        mSignphone = obj.getString("signphone");
                        mEtphn.setText(hidePhoneNumber(mSignphone));//手机号码
                    } else {
                        // A refused lookup shows the placeholder text in the phone box and clears
                        // mSignphone, so the confirm and resend checks stop at the empty-phone
                        // toast.
                        mEtphn.setText("无");
                        mSignphone = "";
                        DZZWTools.showToast(ForgetPswOneActivity.this, resultdesc, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String marker, String serviceName) {
            }

            @Override
            public void onError(String marker, String serviceName, Throwable e, boolean isNotNetWork) {
                // A network error clears both the number and its display.
                mSignphone = "";
                mEtphn.setText("");
                DZZWTools.showToast(ForgetPswOneActivity.this, ForgetPswOneActivity.this.getResources().getString(R.string.modulestudy_string_networkerror_sleep), 0);
            }
        });
    }

    /**
     * 判断手机号码是否有效， 如果有则 部分隐藏显示
     */
    private String hidePhoneNumber(String phone) {
        try {
            // Only an 11-character number that passes PhoneUtils is masked: the first three and
            // last four characters are kept and the four in between become "****". Anything else
            // is returned unchanged, including null.
            if (PhoneUtils.isPhoneNumber(phone) && phone.length() == 11) {
                String startNum = phone.substring(0, 3);
                String endNum = phone.substring(7, 11);
                return startNum + "****" + endNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }

    /**
     * Puts the resend label back in its idle state: clickable, default text and normal color.
     */
    private void getVftoNorm() {
        mTvgetvf.setClickable(true);
        mTvgetvf.setText("获取验证码");
        mTvgetvf.setTextColor(AppUtil.getColor(R.color.modulebase_color_647192));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the vfcode held by UserInfor to empty when the screen goes away.
        UserInfor.getInstance().setVfcode("");
        // Cancelling stops the timer from calling onTick and onFinish on views of a destroyed
        // activity.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Enables the button and gives it the active background only when checkText passes; otherwise
     * the button is disabled and shown with the inactive background.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (checkText()) {
            mBt_confirm.setClickable(true);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBt_confirm.setClickable(false);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * Requires a name, an image code, a looked-up phone and an SMS code. The checks run in that
     * order and stop at the first empty one.
     */
    private boolean checkText() {
        if (TextUtils.isEmpty(mBvname.getText().toString())) {
            // Clearing the name also clears the displayed phone. The update is posted so it runs
            // after the current text-change callback rather than during it.
            mEtphn.post(new Runnable() {
                @Override
                public void run() {
                    mEtphn.setText("");
                }
            });
            return false;
        }
        if (TextUtils.isEmpty(mEtvfcode.getText().toString().trim())) {
            return false;
        }
        // mSignphone changes only when a lookup returns, so this check uses whatever the last
        // lookup left.
        if (TextUtils.isEmpty(mSignphone)) {
            return false;
        }
        if (TextUtils.isEmpty(mBvvfcode.getText().toString())) {
            return false;
        }
        return true;
    }
}
