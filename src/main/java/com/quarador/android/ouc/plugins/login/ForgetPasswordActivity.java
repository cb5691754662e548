/*
 * Lets a user reset a password by proving control of the phone number bound to their account. When
 * the username field loses focus, or at start with the cached username, a lookup fills mSignphone
 * and shows it masked, while a background download fetches the image code and hands its cookie to
 * LoadDataManager. Requesting an SMS code needs the username, phone and image code, and starts a
 * countdown on the request link. Confirming sends the username, both passwords, image code, phone
 * and SMS code. Every text change re-runs checkText, which enables the confirm button only when
 * all required inputs are non-empty.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.StringUtils;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.checkaccount.CheckAccountComplainActivity;
import com.quarador.android.ouc.utils.CommonUtils;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener ,TextWatcher,View.OnFocusChangeListener{


    private static final String TAG = "ForgetPasswordActivity";
    private Button mBt_confirm;
    private ImputBoxView mBvname;
    private EditText mEtphn;
    private ImputBoxView mBvvfcode;
    private ImputBoxView mBvpassword;
    private ImputBoxView mBvpassword_cf;
    private ImageView mIvVfcode;
    private TextView mTvgetvf;
    private EditText mEtvfcode;
    /**
     * Unmasked phone number from the account lookup. Empty means no number is known, which blocks
     * both the SMS request and the confirm button. mEtphn only ever shows the masked form.
     */
    private String mSignphone = "";
    /**
     * Countdown for the SMS request link, kept so onDestroy can cancel it.
     */
    private CountDownTimer timer;
    private Toolbar mToolbar;
    private boolean mFlage = false;
    private TextView tv_account;
    private TextView mTvAccComplain;//账号申诉


    /**
     * Created during construction on the main thread, so tasks posted from the image-download
     * thread run where views may be touched.
     */
    private Handler mHandler = new Handler();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_forgetpassword;
    }

    @Override
    public void initView() {
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.forgetpsword));
        setSupportActionBar(mToolbar);
        mBt_confirm = findViewById(R.id.forgetpassword_confirm);
        // Starts with the disabled look; afterTextChanged swaps the background whenever checkText
        // changes its answer.
        mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);

        mTvgetvf = findViewById(R.id.forgetpasword_pic2);
        tv_account = findViewById(R.id.tv_account);
        mTvAccComplain = findViewById(R.id.tv_account_complain);//账号申诉
        mTvAccComplain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvAccComplain.getPaint().setAntiAlias(true);
        SpannableString msp = new SpannableString("未绑定手机号？账号申诉");
        // Indices 7 to 11 cover the last four characters, since the prefix before them is seven
        // characters long, so the colour lands on the same range the clickable span below gets.
        msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.feedback_color)), 7,
                11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Pattern p =
                Pattern.compile("账号申诉");
        Matcher m = p.matcher("未绑定手机号？账号申诉");
        // The fixed pattern occurs once in the fixed text, so this loop runs once and adds a
        // single clickable span at m.start() 7 and m.end() 11.
        while (m.find()) {
            msp.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View v) {
                    // The event is logged before the double-click check, so a rapid second tap is
                    // counted but opens nothing.
                    Tracker_Google.getInstance().addEvent("忘记密码", "账号申诉", "");
                    if (CommonUtils.isFastDoubleClick()) {
                        return;
                    }
                    Intent intent = new Intent(ForgetPasswordActivity.this, AccountBindActivity.class);
                    startActivity(intent);
                }
            }, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_account.setText(msp);
            // LinkMovementMethod routes touches on the text to the ClickableSpan; without it the
            // span would be drawn but would not react.
            tv_account.setMovementMethod(LinkMovementMethod.getInstance());
        }
        mBvname = findViewById(R.id.forgetpasword_username);
        mEtphn = findViewById(R.id.forgetpasword_text);

        mBvvfcode = findViewById(R.id.forgetpasword_vfcode);
        // The SMS code box accepts only digit input.
        mBvvfcode.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        mIvVfcode = findViewById(R.id.vfcode_pic2);
        mEtvfcode = findViewById(R.id.vfcode_text);

        mBvpassword = findViewById(R.id.forgetpassword_newpw);
        mBvpassword_cf = findViewById(R.id.forgetpassword_cfpw);
        EditText bvname = mBvname.getEditText();
        bvname.setInputType(InputType.TYPE_CLASS_TEXT);
        // Prefills the username cached after a successful reset. With nothing cached the field
        // stays empty, and the lookup in initData is skipped.
        String card_no = CacheUtils.getString("username", null);
        bvname.setText(card_no);
        bvname.setSelection(bvname.getText().length());

        // Watchers are attached in regEvent only after the prefill above, so setting the cached
        // username does not run afterTextChanged.
        initData();
        regEvent();
        Tracker_Google.getInstance().addGoogleScreenName("App-忘记密码");
    }

    public void initData() {
        mBvpassword.setRightClickMode(1);
        mBvpassword.setTextMode(1);
        mBvpassword_cf.setRightClickMode(1);
        mBvpassword_cf.setTextMode(1);

        // FIT_XY stretches the downloaded code image to the view bounds regardless of aspect
        // ratio.
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        loadVfcode();
        // Looks up the phone for the prefilled username right away instead of waiting for a focus
        // change.
        getPhoneNumber();
    }

    private void loadVfcode() {
        // Network I/O runs on a plain thread; only the finished bitmap and cookie cross back to
        // the main thread through mHandler.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    // 30000 ms connect and read limits. A timeout throws, is printed, and leaves
                    // the previous image in place.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.connect();
                    // Any status other than 200 leaves the current image and cookie untouched.
                    if (200 == conn.getResponseCode()) {
                        // Read before the body is consumed. It is null when the response sets no
                        // cookie, and is passed on as is.
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        InputStream in = conn.getInputStream();
                        final Bitmap bmp = BitmapFactory.decodeStream(in);
                        in.close();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Cookie and image are applied in one posted task, so the manager
                                // is handed the cookie that came with the image now on screen.
                                LoadDataManager.getInstance(ForgetPasswordActivity.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bmp);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        // Runs on success, failure and non-200 responses alike.
                        conn.disconnect();
                    }
                }
            }
        }.start();
    }

    public void regEvent() {
        mIvVfcode.setOnClickListener(this);
        mBt_confirm.setOnClickListener(this);
        mTvgetvf.setOnClickListener(this);
        mBvname.setRightClickMode(4);
        mTvAccComplain.setOnClickListener(this);

        // All six inputs share this activity as watcher, so an edit in any of them re-evaluates
        // the confirm button.
        mBvname.getEditText().addTextChangedListener(this);
        mEtvfcode.addTextChangedListener(this);
        mEtphn.addTextChangedListener(this);
        mBvvfcode.getEditText().addTextChangedListener(this);
        mBvpassword.getEditText().addTextChangedListener(this);
        mBvpassword_cf.getEditText().addTextChangedListener(this);

        // Only the username field reports focus changes; leaving it triggers the phone lookup.
        mBvname.getEditText().setOnFocusChangeListener(this);


        // The phone box is display-only and holds the masked number set by getPhoneNumber.
        mEtphn.setFocusable(false);
        //默认不可点击
        mBt_confirm.setClickable(false);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vfcode_pic2:
                // Tapping the image fetches a new one, which also replaces the cookie handed to
                // LoadDataManager.
                loadVfcode();
                break;
            case R.id.forgetpasword_pic2:
                Tracker_Google.getInstance().addEvent("App-忘记密码","click-获取验证码","");
                // Passes the unmasked mSignphone, not the masked text shown in mEtphn.
                toGetvfcode(mBvname.getText(), mSignphone);
                break;
            case R.id.forgetpassword_confirm:
                Tracker_Google.getInstance().addEvent("App-忘记密码","click-确定","提交修改");
                toConfirm();
                break;
            case R.id.tv_account_complain :  //账号申诉
                // Opens a different screen from the clickable span in tv_account, which goes to
                // AccountBindActivity.
                startActivity(new Intent(ForgetPasswordActivity.this, CheckAccountComplainActivity.class));
                break;
            default:
                break;
        }
    }

    private void toConfirm() {
        // Declared final because the success callback stores this value as the cached username.
        final String usersfzh = mBvname.getText();
        String imgcode = mEtvfcode.getText().toString().trim();
        // Checks the unmasked phone kept from the lookup, not typed text; an empty mSignphone
        // fails here.
        if (!PhoneUtils.isPhoneNumber(mSignphone)) {
            DZZWTools.showToast(this, getString(R.string.txzqsjh), Toast.LENGTH_SHORT);
            return;

        }
        String mobilecode = mBvvfcode.getText();
        String newpwd = mBvpassword.getText();
        // Accepts 8 to 18 characters made of digits, ASCII letters and underscore, and rejects
        // strings of only digits, only letters or only underscores. For example "abcd1234" passes,
        // "12345678" and "abcdefgh" fail, and a 7-character mix fails on length.
        String regex = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$";
        if (!newpwd.matches(regex)) {
            DZZWTools.showToast(this,AppUtil.getString(R.string.changeps_tips), Toast.LENGTH_SHORT);
            return;
        }
        String confirmpwd = mBvpassword_cf.getText();

        // The fields go into an inner bean stored under the key "bean", the same wrapping every
        // service call in this file uses.
        EntityBean bean = new EntityBean();
        bean.set("username", usersfzh);
        bean.set("newpwd", newpwd);
        bean.set("confirmpwd", confirmpwd);
        bean.set("imgcode", imgcode);
        bean.set("mobile", mSignphone);
        bean.set("mobilecode", mobilecode);

        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);
        // The button stays unclickable and the wait dialog stays up until onFinished restores
        // both.
        mBt_confirm.setClickable(false);
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(this)
                .callService("", UrlConstants.BaseUrl, "bbt_login_uResetPWD", bean1, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String reqcode, String streqcode, Object object) {
                        try {
                            EntityBean b = (EntityBean) object;
                            String resultdesc = (String) b.get("resultdesc");
                            // A missing or non-integer resultstate throws here, and the empty
                            // catch below drops the response with no toast.
                            int resultstate = (int) b.get("resultstate");
                            if (1 == resultstate) {
                                Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", "重置密码成功");
                                //清除原缓存
                                Control.setCookieBean(null);
                                //更改用户名
                                CacheUtils.setString("username", usersfzh);

                                // finish runs before the toast below, which still shows the
                                // server's message.
                                finish();
                            }else {
                                Tracker_Google.getInstance().addEvent("App-忘记密码", "click-确定", resultdesc);
                            }

                            DZZWTools.showToast(ForgetPasswordActivity.this, resultdesc, Toast.LENGTH_SHORT);
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign) {
                        DZZWTools.showToast(ForgetPasswordActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished(String reqcode, String streqcode) {
                        // Makes the button clickable again and closes the wait dialog opened
                        // before the call.
                        mBt_confirm.setClickable(true);
                        DZZWTools.dismissDialog(null);
                    }
                });
    }

    private void toGetvfcode(String usersfzh, String signphone) {
        // Checks run in order: username, then a non-empty phone, then its format. Each stops at
        // the first failure with its own toast. The image code is sent as typed, even when empty.
        if (TextUtils.isEmpty(usersfzh)) {
            DZZWTools.showToast(this, getString(R.string.sfzzh_null), Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(signphone)) {
            DZZWTools.showToast(this, getString(R.string.sjh_null), Toast.LENGTH_SHORT);
            return;
        }
        if (!PhoneUtils.isPhoneNumber(signphone)) {
            DZZWTools.showToast(this, getString(R.string.txsjh), Toast.LENGTH_SHORT);
            return;
        }
        EntityBean bean = new EntityBean();
        bean.set("usersfzh", usersfzh);
        bean.set("signphone", signphone);
        bean.set("isregphone", "1");
        bean.set("imgcode", mEtvfcode.getText().toString().trim());

        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);

        // The link is disabled and greyed before the call. Only getVftoNorm makes it clickable
        // again, reached from the countdown's end, the error path or an unusable delay.
        mTvgetvf.setClickable(false);
        mTvgetvf.setTextColor(Color.parseColor("#666666"));
        DZZWTools.showWaitDialog(this);
        LoadDataManager.getInstance(this)
                .callService("", UrlConstants.BaseUrl, "bbt_login_sGetVarCode", bean1, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String reqcode, String streqcode, Object object) {
                        try {
                            EntityBean b = (EntityBean) object;
                            int resultstate = (int) b.get("resultstate");
                            String resultdesc = (String) b.get("resultdesc");

                            if (resultstate == 1) {
                                // 60 * 1000 = 60000 ms, a one-minute countdown before the link can
                                // be used again.
                                int time = 60 * 1000;
                                startTimerCount(time);
                            } else {
                                //提取字符串中的数字
                                Pattern p = Pattern.compile("[0-9]+");//正则表达式
                                Matcher m = p.matcher(resultdesc);
                                // Takes only the first run of digits; a description with no digits
                                // gives "".
                                String result = m.find() ? m.group() : "";
                                // Guards the multiplication by 1000. At most 9 digits keeps
                                // parseInt within int, and values above Integer.MAX_VALUE / 1000
                                // (2147483) would overflow. A description containing "45" gives 45
                                // * 1000 = 45000 ms. With no digits the link is restored at once.
                                if (StringUtils.isEmpty(result) || result.length() > 9 || Integer.parseInt(result) > Integer.MAX_VALUE / 1000) {
                                    getVftoNorm();
                                } else {
                                    Integer time = Integer.parseInt(result) * 1000;
                                    startTimerCount(time);
                                }
                            }
                            // Shown for both result states; a parse exception above skips it.
                            DZZWTools.showToast(ForgetPasswordActivity.this, resultdesc, Toast.LENGTH_SHORT);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onFinished(String reqcode, String streqcode) {
                        DZZWTools.dismissDialog(null);
                    }

                    @Override
                    public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign) {

                        // After a failed request the link is restored immediately, without a
                        // countdown.
                        getVftoNorm();
                        DZZWTools.showToast(ForgetPasswordActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);

                    }
                });
    }

    /**
     * time is in milliseconds, and ticks arrive once per second.
     */
    private void startTimerCount(int time) {
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 truncates, so 59500 ms shows as 59s.
                mTvgetvf.setText("重新获取("+millisUntilFinished/1000+"s)");
            }

            @Override
            public void onFinish() {
                // At the end the label, colour and clickability return to their initial state.
                getVftoNorm();
            }
        };
        timer.start();
    }

    /**
     * 根据身份证信息，调取接口获取手机号码
     */
    private void getPhoneNumber() {
        // Skipped with an empty username; in that case mSignphone is cleared.
        final String usersfzh = mBvname.getText();
        if (TextUtils.isEmpty(usersfzh)) {
            mSignphone = "";
            return;
        }
        EntityBean bean = new EntityBean();
        bean.set("username", usersfzh);

        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);

        // No wait dialog and an empty onFinished: apart from toasts, the lookup runs silently.
        LoadDataManager.getInstance(this)
                .callService("", UrlConstants.BaseUrl, "bbt_login_sUserInfoByNameOrCardno", bean1, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String reqcode, String streqcode, Object object) {
                        try {
                            EntityBean b = (EntityBean) object;
                            int resultstate = (int) b.get("resultstate");
                            String resultdesc = (String) b.get("resultdesc");
                            if (resultstate == 1) {
                                EntityBean bean = b.getBean("result");
                                // mSignphone is set before mEtphn.setText because that setText
                                // fires afterTextChanged, and checkText reads mSignphone. In the
                                // other order the button would be judged on the old number.
                                mSignphone = bean.getString("signphone");
                                mEtphn.setText(hidePhoneNumber(mSignphone));
                            } else {
                                // On a non-1 state both the display and mSignphone are cleared.
                                mSignphone = "";
                                mEtphn.setText("");
                                DZZWTools.showToast(ForgetPasswordActivity.this, resultdesc, Toast.LENGTH_SHORT);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign) {
                        // Same order as in onSuccess: the number is cleared first, so the text
                        // change re-checks the button without it.
                        mSignphone = "";
                        mEtphn.setText("");
                        DZZWTools.showToast(ForgetPasswordActivity.this, getResources().getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished(String reqcode, String streqcode) {


                    }
                });
    }

    /**
     * 隐藏手机号码中间四位
     *
     * @param phoneNo 手机号码
     * @return String
     */
    private String hidePhoneNumber(String phoneNo) {
        try {
            // Only an 11-digit number that PhoneUtils accepts is masked. Characters 0–2 and 7–10
            // stay and 3–6 become asterisks, so an accepted "12345678901" becomes "123****8901".
            // Anything else, including input that throws, is returned unchanged.
            if (PhoneUtils.isPhoneNumber(phoneNo) && phoneNo.length() == 11) {
                String headNum = phoneNo.substring(0, 3);
                String footNum = phoneNo.substring(7, 11);
                return headNum + "****" + footNum;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNo;
    }

    /**
     * The only place that makes the SMS link clickable again; it also resets the label and the
     * orange colour.
     */
    private void getVftoNorm() {
        mTvgetvf.setClickable(true);
        mTvgetvf.setText("获取验证码");
        mTvgetvf.setTextColor(Color.parseColor("#FF9900"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the code kept in UserInfor when this screen goes away.
        UserInfor.getInstance().setVfcode("");
        // Cancelling stops further ticks from writing to the label of a destroyed activity.
        if (timer != null) {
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

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit in any watched field, so the button's clickability and look follow
        // checkText for the latest input.
        if(checkText()){
            mBt_confirm.setClickable(true);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        }else {
            mBt_confirm.setClickable(false);
            mBt_confirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * 判断每个输入框是否为空
     */
    private boolean checkText(){
        // The phone is judged by mSignphone, not by mEtphn's masked text.
        if(!TextUtils.isEmpty(mBvname.getText())){//身份证号码
            if(TextUtils.isEmpty(mEtvfcode.getText().toString().trim())){//图形验证码
                return false;
            }else if(TextUtils.isEmpty(mSignphone)){//手机号码
                return false;
            }else if(TextUtils.isEmpty(mBvvfcode.getText())){//手机验证码
                return false;
            }else if(TextUtils.isEmpty(mBvpassword.getText())){//新密码
                return false;
            }else if(TextUtils.isEmpty(mBvpassword_cf.getText())){//确认密码
                return false;
            }else {
                return true;
            }
        }else {
            // The clearing is posted instead of done here because mEtphn also has this watcher,
            // and setting its text inside afterTextChanged would re-enter this method.
            mEtphn.post(new Runnable() {
                @Override
                public void run() {
                    mEtphn.setText("");
                }
            });
            return false;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The lookup starts when focus is lost, not on each keystroke, so typing a username sends
        // no request per character.
        if(!hasFocus){
            getPhoneNumber();
        }

    }
}
