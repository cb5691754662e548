/*
 * Username-and-password login screen with an image verification code. initView clears other
 * tracked activities, builds the privacy-notice links, restores the cached username, registers
 * listeners and fires a session request. onResume then fetches a verification image on a
 * background thread, and the image's Set-Cookie value is handed to LoadDataManager. Edits to the
 * three fields and to the agreement checkbox recolor the login button. Tapping the button runs
 * checkLoginParams, which validates the inputs and passes them to toLogin, and every attempt ends
 * by fetching a new image.
 */
package com.quarador.android.ouc.plugins.login2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.UserCallback;
import com.quarador.android.ouc.plugins.login.UserController;
import com.quarador.android.ouc.utils.InputMethodUtil;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Function:登录
 */
public class LoginActivity2 extends BaseActivity implements View.OnClickListener ,TextWatcher,CompoundButton.OnCheckedChangeListener{
    protected static final String TAG = "LoginActivity";

    private TextView mTvTitle_right,mTvyhzc, mTvwjmm;
    //验证码
    private ImageView mIvVfcode;
    private EditText mEtvfcode;
    private ImputBoxView3 mIBVusername,mIBVpassword;
    private CheckBox mCheckBox;
    private Button mLoginBtn;

    /**
     * The handler is created when the activity is constructed on the main thread, so runnables
     * posted from the download threads update the views on that thread.
     */
    private Handler mHandler = new Handler();

    //用于参数预传
    private EntityBean fbean;

    /**
     * This buffer is shared by both agreement links. Each click handler clears it with
     * setLength(0) before appending, so repeated taps never produce a doubled URL.
     */
    final StringBuilder sbClick = new StringBuilder();

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, including the first display and each return from another
        // screen, so a new image and cookie replace any earlier ones.
        loadVfcode();
    }

    @Override
    public int getContentViewId(Bundle bundle) {
        return R.layout.fragment_login_layout;
    }

    @Override
    public void initView() {
        // The activity is removed from ActivityUtil's list before finishAllAcivity runs and added
        // back afterwards, so that call does not act on this screen itself.
        ActivityUtil.removeActivity(this);
        ActivityUtil.finishAllAcivity();
        ActivityUtil.addActivity(this);
        // LoadDataManager is pointed at this activity before reqSession and the later requests use
        // it.
        LoadDataManager.getInstance(this).setContext(this);

        mTvTitle_right = (TextView) findViewById(R.id.tv_open_login);
        mTvTitle_right.setText(AppUtil.getString(R.string.login_right_tv));



        mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        mEtvfcode = (EditText) findViewById(R.id.vfcode_text);


        initPrivacy();
        mLoginBtn = (Button) findViewById(R.id.loginBtn);

        mLoginBtn.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        // initEvent later attaches the click listener, which in Android makes the view clickable
        // again. checkLoginParams repeats every check, so a tap with missing input only shows a
        // toast.
        mLoginBtn.setClickable(false);


        mIBVusername = (ImputBoxView3) findViewById(R.id.login_username);
        mIBVpassword = (ImputBoxView3) findViewById(R.id.login_password);

        mTvyhzc = (TextView) findViewById(R.id.login_yhzc);
        mTvwjmm = (TextView) findViewById(R.id.login_wjmm);

        mCheckBox = (CheckBox) findViewById(R.id.login_checkbox);
        initNameEt(mIBVusername.getEditText());
        initEvent();
        reqSession();//请求session
        Tracker_Google.getInstance().addGoogleScreenName("App-登录");
    }

    private void initPrivacy(){
        final TextView tv1 = (TextView) findViewById(R.id.tv_notice_privacy);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(AppUtil.getString(R.string.loginprivacynotice));
        // The two clickable spans cover characters 13–22 and 23–29 of the loginprivacynotice
        // string and open the agreement and privacy pages under UrlConstants.BB_BASE. If that
        // string's wording changes, these offsets and the color spans below must move with it;
        // setSpan throws when a range runs past the end of the text.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebParams webParams = CachePools.getParcelable(WebParams.class);

                sbClick.setLength(0);
                webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userRegAgreement.html").toString();

                JumpRouter2.jumpBbWeb(mContext, webParams);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // This draws the link color without ClickableSpan's default underline.
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); //去掉下划线
            }
        },13,22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebParams webParams = CachePools.getParcelable(WebParams.class);
                sbClick.setLength(0);
                webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userPrivacyPolicy.html").toString();
                JumpRouter2.jumpBbWeb(mContext, webParams);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false); //去掉下划线
            }
        },23,29, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The color spans repeat exactly the ranges of the clickable spans above.
        ssb.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.modulebase_color_647192)),13,22,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(AppUtil.getColor(R.color.modulebase_color_647192)),23,29,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setText(ssb);
    }

    private void initNameEt(EditText etv){
        etv.setInputType(InputType.TYPE_CLASS_TEXT);
        // This prefills the username cached after a login or a reset. A null value shows as empty
        // text, so the selection index below is 0.
        etv.setText(CacheUtils.getString("username",null));
        etv.setSelection(etv.getText().length());
        etv.setFilters(new InputFilter[]{
                new InputFilter(){
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The filter caps the whole username at 18 characters but keeps the part
                        // of a paste that fits. dindex is the length left after removing the
                        // replaced range dstart..dend, and jj is the full result. Example: with 15
                        // characters present, pasting "abcde" at the end gives dindex 15 and jj
                        // length 20, so only "abc" is kept. With 18 characters and no selection,
                        // every insert is rejected.
                        int dindex = 0;
                        String str = dest.toString();
                        if (!TextUtils.isEmpty(str)) {
                            dindex = str.length() - (dend - dstart);
                        }
                        String jj = str.substring(0, dstart) + source + str.substring(dend);
                        if (dindex >= 18) {
                            return "";
                        } else if (jj.length() <= 18) {
                            return source;
                        } else {
                            if (!TextUtils.isEmpty(source)){
                                // Reaching this branch means dindex + source length > 18 with
                                // dindex < 18, so 18 - dindex is shorter than source and the
                                // substring stays in range.
                                String nn = source.toString().substring(0, 18 - dindex);
                                return nn;
                            }else {
                                return  "";
                            }

                        }
                    }
                }
        });
    }

    public void initEvent(){
        mTvTitle_right.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTvyhzc.setOnClickListener(this);
        mTvwjmm.setOnClickListener(this);
        mIvVfcode.setOnClickListener(this);
        mEtvfcode.addTextChangedListener(this);

        mIBVusername.setRightClickMode(4);
        mIBVpassword.setRightClickMode(1);
        mIBVpassword.setTextMode(1);
        // Password typing is capped at 18 characters, the upper bound of the rule applied in
        // toLogin's success callback.
        mIBVpassword.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        mIBVusername.getEditText().addTextChangedListener(this);
        mIBVpassword.getEditText().addTextChangedListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open_login:
                Tracker_Google.getInstance().addEvent("App-登录","click-快捷登录","");
                Tracker_Google.getInstance().addGoogleScreenName("App-快捷登录");
                startActivity(LoginByPhnumActivity2.class);
                break;
            case R.id.loginBtn:
                Tracker_Google.getInstance().addEvent("App-登录","click-登录按钮","点击登录");
                checkLoginParams();
                break;
            case R.id.login_wjmm:
                // Only a fresh verification cookie is fetched, without the image, before the
                // forgot-password screen opens; that thread can finish after the next activity has
                // started.
                loadConfrimCode();
                toForgetPassword();
                Tracker_Google.getInstance().addEvent("App-登录","click-忘记密码","");
                Tracker_Google.getInstance().addGoogleScreenName("App-登录-安全提示-修改密码");
                break;
            case R.id.login_yhzc:
                toRegister();
                Tracker_Google.getInstance().addEvent("App-登录","click-用户注册","");
                Tracker_Google.getInstance().addGoogleScreenName("App-用户注册");
                break;

            case R.id.vfcode_pic2:
                loadVfcode();
                break;


            default:
                break;
        }
    }


    /**
     * 获取验证码
     */
    private void loadVfcode() {
        // Network access runs off the main thread, with 30-second connect and read timeouts. A
        // non-200 response or any exception leaves the current image and cookie unchanged, and the
        // exception is only printed.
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
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        // The cookie and the decoded image are applied in one posted runnable, so
                        // the displayed code and the stored cookie always come from the same
                        // response.
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        InputStream is = conn.getInputStream();
                        final Bitmap bm = BitmapFactory.decodeStream(is);
                        is.close();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(LoginActivity2.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bm);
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
     * 检查参数
     */
    public void checkLoginParams() {
        // Checks run in this order: username, password, code, agreement. The first failure shows
        // its toast and stops, so at most one message appears per tap.
        String username = mIBVusername.getText();

        if (TextUtils.isEmpty(username)) {
            DZZWTools.showToast("身份证号或用户账号不能为空", Toast.LENGTH_SHORT);
            return;
        }
        final String password = mIBVpassword.getText();
        if (TextUtils.isEmpty(password)) {
            DZZWTools.showToast("密码不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Only the code is trimmed; the username and password are used exactly as ImputBoxView3
        // returns them.
        String vfcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(vfcode)) {
            DZZWTools.showToast("验证码不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (mCheckBox.isChecked() == false) {
            DZZWTools.showToast("请阅读勾选《保险学院用户协议》和《隐私政策》", Toast.LENGTH_SHORT);
            return;
        }
        InputMethodUtil.hideInputMethod(this);


        //谷歌上报登录方式
        try {
                // IDCardValidate only chooses the analytics label between ID and account login. An
                // exception from it is printed, and the login still proceeds.
                if (StringUtils.IDCardValidate(username)==true){
                    Tracker_Google.getInstance().addEvent("App-登录方式", "ID登录","");
                }else {
                    Tracker_Google.getInstance().addEvent("App-登录方式", "Account登录","");
                }
            }catch (Exception e){
                e.printStackTrace();
        }
        toLogin(username, password, vfcode);
    }


    /**
     * 登陆
     */
    public void toLogin(final String username, final String password,  String verfy) {

        //登录所需参数
        EntityBean mbean = new EntityBean();
        mbean.set("username",username);
        mbean.set("password", password);
        mbean.set("imgcode", verfy);
        mbean.set("appname","bb_android");

        fbean = new EntityBean();
        fbean.set("bean", mbean);

        DZZWTools.showWaitDialog(this);
        // The wait dialog and the button are restored in onFinish, which also requests a new
        // image.
        mLoginBtn.setClickable(false);
        UserController.getInstance().login(2, LoginActivity2.this, fbean, new UserCallback() {
            @Override
            public void onSuccess(int status, String msg) {
                //登录失败还是成功都需上报信息
                Tracker_Google.getInstance().addEvent("App-登录", "click-登录按钮", "登录成功");
                CacheUtils.setString("username",username);
                UserInfor.getInstance().setReqCertType(false);//初始化
                // The toast runs only when the typed password matches the same 8–18 character rule
                // used by the reset screen, and the switch to MainActivity also needs status 2.
                // Otherwise this callback only records the event, caches the username and resets
                // the cert-type flag.
                if (password.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$")) {
                    DZZWTools.showToast(LoginActivity2.this, msg, 2000);

                    if (status == 2) {
                        startActivity(new Intent(LoginActivity2.this, MainActivity.class));
                        finish();
                    }
                }
                
            }

            @Override
            public void onFail(String msg) {
                Tracker_Google.getInstance().addEvent("App-登录","click-登录按钮",msg);
                DZZWTools.showToast(LoginActivity2.this, msg, 2000);
            }

            @Override
            public void onFinish() {
                DZZWTools.dismissDialog(null);
                mLoginBtn.setClickable(true);
                // A new image is requested after every attempt, successful or not, while mEtvfcode
                // keeps the text the user typed.
                loadVfcode();
            }
        });

    }

    /**
     * 用户注册界面
     */
    public void toRegister() {
      startActivity(RegisterActivity2.class);
    }

    /**
     * 忘记密码界面
     */
    public void toForgetPassword() {
        startActivity(ForgetPswOneActivity.class);
    }



    /**
     * 请求session
     */

    public void reqSession() {
        // An empty bean is sent to bbt_login_sVerification. The reply and any error are ignored,
        // and onFinished only closes the loading dialog.
        EntityBean mbean = new EntityBean();
        EntityBean mentity = new EntityBean();
        mentity.set("bean", mbean);
        showLoadingDialog();
        LoadDataManager.getInstance(AppContext.get()).callService("", UrlConstants.BaseUrl, "bbt_login_sVerification", mentity, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String loadid, String svrid, Object object) {

            }

            @Override
            public void onError(String loadid, String svr_id, Throwable ex, boolean isOnCallback) {


            }

            @Override
            public void onFinished(String loadid, String svr_id) {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes every activity in ActivityUtil's list and then this one, and returns true
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityUtil.finishAllAcivity();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 获取验证码cookie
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
                    if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        conn.getInputStream().close();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(LoginActivity2.this).setCookie(cookie);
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The username, password and code fields all share this listener, so any edit re-evaluates
        // the button's look.
        setConfrimBtStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        setConfrimBtStatus();
    }

    /**
     * Only the background changes here; clickability is left as it is, and checkLoginParams
     * enforces the same conditions when the button is tapped.
     */
    private void setConfrimBtStatus(){
        boolean b = checkText();
        boolean boxChecked = mCheckBox.isChecked();
        if (b && boxChecked){
            mLoginBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_shape_yellow_press_btn));
        }else {
            mLoginBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_shape_yellow_btn_un_clickable));
        }
    }

    /**
     * Only emptiness is checked; the agreement checkbox is read separately in setConfrimBtStatus.
     */
    private boolean checkText(){
        //用户名/身份证
        String str = mIBVusername.getText();
        if (TextUtils.isEmpty(str)){
            return  false;
        }
        //密码
        str = mIBVpassword.getText();
        if (TextUtils.isEmpty(str)){
            return false;
        }
        //验证码
        str = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(str)){
            return false;
        }
        return true;
    }


}
