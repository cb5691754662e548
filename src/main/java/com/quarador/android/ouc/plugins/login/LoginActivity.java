/*
 * Runs the account-and-password login screen with an image captcha. Each resume calls initView,
 * which finishes other tracked activities, rebinds views, restores the last username, wires
 * listeners and fetches a captcha whose Set-Cookie header is handed to LoadDataManager.setCookie.
 * A text watcher on all three inputs enables the login button only while each field holds text.
 * checkLoginParams validates the fields, logs the login kind and calls toLogin, which sends the
 * request through UserController. On success, toLogin either runs a version check or opens
 * MainActivity. Back finishes every tracked activity.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.Global;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;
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
import com.quarador.android.ouc.utils.InputMethodUtil;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressWarnings({"ResultOfMethodCallIgnored", "deprecation"})
public class LoginActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    protected final static String TAG = "LoginActivity";
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private Button mLoginBtn;
    // Holds the last login request; each toLogin call builds it anew.
    private EntityBean fbean;
    // Created anew on each checkUpdate call.
    private UpdataAPK mUpdataAPK;


    private RelativeLayout mRlright;
    private TextView mTvTitle_right;

    private ImageView mIvVfcode;

    private ImputBoxView mIBVusername;
    private ImputBoxView mIBVpassword;
    private EditText mEtvfcode;
    // From onClick, mTvyhzc opens registration and mTvwjmm starts the forgot-password check.
    private TextView mTvyhzc, mTvwjmm;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView runs on every resume, not once at creation. Views, listeners, the captcha and
        // the username are set up again each time the screen returns, and the password is then
        // cleared.
        initView();
        mIBVpassword.setText("");
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_login_layout;
    }

    @Override
    public void initView() {

        // This activity is removed from the tracked list before all tracked activities are
        // finished, so it escapes that call. It is then registered again.
        ActivityUtil.removeActivity(this);
        ActivityUtil.finishAllAcivity();
        ActivityUtil.addActivity(this);

        // Points the shared LoadDataManager at this activity; later callService and setCookie
        // calls go through it.
        LoadDataManager.getInstance(this).setContext(this);

        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("");
        mToolbar.setNavigationIcon(null);
        setSupportActionBar( mToolbar );
        mTvTitle = findViewById( R.id.bb_toolbar_middle_title );
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(AppUtil.getString(R.string.login_title));

        mRlright = findViewById( R.id.bb_toolbar_right_rl_tv );
        mTvTitle_right = findViewById( R.id.iv_toolbar_right_tv );
        mTvTitle_right.setText(AppUtil.getString(R.string.login_right_tv));
        mRlright.setVisibility(View.VISIBLE);

        mIvVfcode = findViewById(R.id.vfcode_pic2);
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        mEtvfcode = findViewById(R.id.vfcode_text);

        initPrivacy();

        mLoginBtn = findViewById( R.id.loginBtn );//进入
        // The background stays empty until afterTextChanged sets one of its two drawables.
        mLoginBtn.setBackground(null);
        mIBVusername = findViewById(R.id.login_username);
        mIBVpassword = findViewById(R.id.login_password);
        mTvyhzc = findViewById(R.id.login_yhzc);
        mTvwjmm = findViewById(R.id.login_wjmm);
        // This runs before initEvent adds the text watcher, so restoring the saved username does
        // not trigger afterTextChanged.
        initNameEt(mIBVusername.getEditText());

        initEvent();
        // The button starts disabled because the password and captcha fields are empty at this
        // point.
        mLoginBtn.setClickable(false);
        // A new captcha image and cookie are fetched each time the screen is set up.
        loadVfcode();

        Tracker_Google.getInstance().addGoogleScreenName("App-\u767b\u5f55");

    }
    // Both callbacks reset the shared sbClick, build an absolute page address from
    // UrlConstants.BB_BASE and open it in the in-app web page through JumpRouter2, with a
    // WebParams taken from CachePools.
    private void initPrivacy(){
        TextView tvPrivacy = findViewById(R.id.tv_notice_privacy);
        PrivacyHelper.getInstance().setPrivacy(AppUtil.getString(R.string.loginprivacynotice),
                tvPrivacy,
                13, 22, 23, 29,
                AppUtil.getColor(R.color.modulebase_color_yellow_ff9600),
                new PrivacyHelper.PrivacyCallback() {
                    @Override
                    public void clickAgreement() {
                        WebParams webParams = CachePools.getParcelable(WebParams.class);
                        // sbClick is a field reused by every click. Without this reset, a second
                        // click would append its path onto the previous address.
                        sbClick.setLength(0);
                        webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userRegAgreement.html").toString();
                        JumpRouter2.jumpBbWeb(mContext, webParams);
                    }

                    @Override
                    public void clickPrivacy() {
                        WebParams webParams = CachePools.getParcelable(WebParams.class);
                        sbClick.setLength(0);
                        webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE).append("/LEAP/H5/html/userPrivacyPolicy.html").toString();
                        JumpRouter2.jumpBbWeb(mContext, webParams);
                    }
                });
    }

    private void initNameEt(EditText namet) {
        namet.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        // Restores the username that the last successful login saved under "username", with null
        // as the default when none was saved. The cursor is then placed at the end.
        namet.setText(CacheUtils.getString("username", null));
        namet.setSelection(namet.getText().length());
        // Caps the account name at 18 characters. The length counts the current text without any
        // selected part being replaced. Example: 15 chars present and 5 pasted keeps only the
        // first 3. At 18 chars every insert is rejected.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,int end, Spanned dest, int dstart, int dend) {
                // Limits the account name to 18 characters
                String current = dest.toString();
                // This counts the text that stays after the edit. For example, dest "abcdef" with
                // chars 2 to 4 being replaced gives 6 - 2 = 4.
                int length = TextUtils.isEmpty(current) ? 0 : current.length() - (dend - dstart);
                String combined = current.substring(0, dstart) + source + current.substring(dend);
                // The replaced span of dest is removed even when an empty string is returned, so
                // deletions always go through. At 18 characters, selecting 3 of them and typing 1
                // gives length 15 and combined 16, so that edit is accepted.
                if (length >= 18) {
                    return "";
                }
                if (combined.length() <= 18) {
                    return source;
                }
                if (!TextUtils.isEmpty(source)) {
                    // This keeps the first 18 - length characters of the insert. For example, an
                    // empty field with 20 characters pasted keeps the first 18.
                    return source.toString().substring(0, 18 - length);
                }
                return "";
            }
        }};
        namet.setFilters(filters);
    }

    // All three inputs share this activity as their TextWatcher, so any edit re-evaluates the
    // login button.
    public void initEvent() {
        mRlright.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mTvyhzc.setOnClickListener(this);
        mTvwjmm.setOnClickListener(this);
        mIvVfcode.setOnClickListener(this);
        mEtvfcode.addTextChangedListener(this);
        mIBVusername.setRightClickMode(4);
        mIBVpassword.setRightClickMode(1);
        mIBVpassword.setTextMode(1);
        mIBVusername.getEditText().addTextChangedListener(this);
        mIBVpassword.getEditText().addTextChangedListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bb_toolbar_right_rl_tv:
                //快捷登录
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u5feb\u6377\u767b\u5f55", "");
                Tracker_Google.getInstance().addGoogleScreenName( "App-\u5feb\u6377\u767b\u5f55" );
                startActivity(LoginByPhnumActivity.class);
                break;
                //登录
            case R.id.loginBtn:
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u767b\u5f55\u6309\u94ae", "\u70b9\u51fb\u767b\u5f55");
                checkLoginParams();
                break;
                //忘记密码
            case R.id.login_wjmm:
                // Fetches a fresh captcha image and its cookie. The verification request below
                // runs at the same time, not after it.
                loadVfcode();
                toForgetPassword();

                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u5fd8\u8bb0\u5bc6\u7801", "");
                Tracker_Google.getInstance().addGoogleScreenName("App-\u767b\u5f55-\u5b89\u5168\u63d0\u793a-\u4fee\u6539\u5bc6\u7801");

                break;
                //用户注册
            case R.id.login_yhzc:
                toRegister();
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u7528\u6237\u6ce8\u518c", "");
                Tracker_Google.getInstance().addGoogleScreenName("App-\u7528\u6237\u6ce8\u518c");
                break;
            // Tapping the captcha image replaces it with a new one.
            case R.id.vfcode_pic2:
                loadVfcode();
                break;
            default:
                break;
        }
    }

    private Handler mHandler = new Handler();
    // The request runs on a new thread because network I/O is not allowed on the main thread, and
    // each timeout is 30 seconds. Only an HTTP 200 reply posts the cookie and image to mHandler,
    // which was created with the activity on the main thread, so the view and manager are updated
    // there. Any other status or exception leaves the old image and cookie in place. The
    // connection is closed in finally either way.
    private void loadVfcode(){
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    connection =(HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.connect();
                    if (200 == connection.getResponseCode()) {
                        //获取Cookie进行存储
                        final String cookie = connection.getHeaderField("Set-Cookie");
                        InputStream in = connection.getInputStream();
                        // decodeStream returns null when the bytes are not an image, and
                        // setImageBitmap(null) then clears the view.
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        in.close();
                        //切换至主线程进行显示
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(LoginActivity.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bitmap);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    /**
     * 登录
     */
    public void checkLoginParams() {
        // The checks run in the order username, password, captcha, and the first empty one shows
        // its toast and stops. Only the captcha is trimmed here.
        String username = mIBVusername.getText();
        if (TextUtils.isEmpty( username )) {
            DZZWTools.showToast("\u8eab\u4efd\u8bc1\u53f7\u6216\u7528\u6237\u8d26\u53f7\u4e0d\u80fd\u4e3a\u7a7a", 0 );
            return;
        }
        String password = mIBVpassword.getText();
        if (TextUtils.isEmpty( password )) {
            DZZWTools.showToast("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", 0);
            return;
        }
        String vcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            DZZWTools.showToast("\u9a8c\u8bc1\u7801\u4e0d\u80fd\u4e3a\u7a7a", 0);
            return;
        }

        InputMethodUtil.hideInputMethod(this);
        // IDCardValidate only decides which login-kind event is logged. Any exception it throws is
        // printed, and the login still proceeds.
        try{
            if (StringUtils.IDCardValidate(username)) {
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55\u65b9\u5f0f", "ID\u767b\u5f55", "");
            } else {
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55\u65b9\u5f0f", "Account\u767b\u5f55", "");
            }
        }catch ( Exception exception ){
            exception.printStackTrace();
        }
        toLogin( username, password, vcode );
    }

    /**
     * 登录操作
     */
    public void toLogin(final String username, final String password, String vcode) {

        // The inner bean carries username, password, imgcode and a fixed appname, and is wrapped
        // under "bean" like the other service calls.
        EntityBean fbeanxx = new EntityBean();
        fbeanxx.set("username", username);
        fbeanxx.set("password", password);
        fbeanxx.set("imgcode", vcode);
        fbeanxx.set("appname", "bb_android");
        fbean = new EntityBean();
        fbean.set("bean", fbeanxx);


        DZZWTools.showWaitDialog( this );

        // The button stays unclickable while the request is in flight. onFinish re-enables it and
        // closes the wait dialog.
        mLoginBtn.setClickable(false);
        // The first argument is 2, and this screen opens MainActivity only when the reported
        // loginType is 2.
        UserController.getInstance().login(2, this, fbean, new UserCallback() {
            @Override
            public void onSuccess(int loginType, String error) {
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u767b\u5f55\u6309\u94ae", "\u767b\u5f55\u6210\u529f");
                // The username is saved only on success, and initNameEt restores it on later
                // visits.
                CacheUtils.setString("username", username);
                // The regex needs 8 to 18 digits, letters or underscores, and rejects passwords
                // made only of digits, only of letters or only of underscores. For example,
                // "abc_1234" passes, "abcdefgh" fails and "ab1" is too short. A password that
                // fails gets no toast and no navigation here.
                final String regex = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$";
                if(password.matches(regex)){
                    DZZWTools.showToast(LoginActivity.this, error, 2000);
                    // The server's version string is parsed as an int and compared with the
                    // installed version code. For example, 12 against 11 runs checkUpdate; an
                    // equal or lower version opens MainActivity directly when loginType is 2.
                    int putVersion = Integer.parseInt(UserInfor.getInstance().getAppversion());//后台获取的版本号
                    int currentVersion = Global.getInstance().getVersionCode();
                    if (putVersion > currentVersion) {
                        //判断后台version比手机version大则升级
                        checkUpdate( loginType );
                    } else if (loginType == 2){
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                }
            }

            @Override
            public void onFail(String error) {
                Tracker_Google.getInstance().addEvent("App-\u767b\u5f55", "click-\u767b\u5f55\u6309\u94ae", error);
                DZZWTools.showToast(LoginActivity.this, error, 2000);
            }

            @Override
            public void onFinish() {
                DZZWTools.dismissDialog(null);
                mLoginBtn.setClickable(true);
            }
        });

    }

    private void checkUpdate(final int loginType){
        mUpdataAPK = new UpdataAPK(mContext, AppUtil.getString(R.string.leapAppName), true);
        mUpdataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
            @Override
            public void onCheckVersion(int result) {
                // Only results 0 and -2 continue into MainActivity, and any other result leaves
                // this screen open.
                if( result == 0 || result == -2 ){
                    if (loginType == 2){
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        LoginActivity.this.finish();
                    }
                }
            }
        });
        mUpdataAPK.checkVersion();
    }

    public void toRegister(){
        startActivity(RegisterActivity.class);
    }

    // Sends an empty bean to bbt_login_sVerification. A resultstate of 1 opens
    // ForgetPasswordActivity, and any other value shows resultdesc. An exception while reading the
    // reply is ignored, so neither a screen nor a toast follows. The loading dialog is closed in
    // onFinished either way.
    public void toForgetPassword() {
        EntityBean fbeanxx = new EntityBean();
        EntityBean fbean = new EntityBean();
        fbean.set("bean", fbeanxx);

        showLoadingDialog();

        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_login_sVerification", fbean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String method, Object obj) {
                try {
                    EntityBean entityResult = (EntityBean) obj;
                    Integer resultstate = entityResult.getInt("resultstate");
                    String state = entityResult.getString("resultdesc");
                    if (resultstate == 1) {
                        startActivity(ForgetPasswordActivity.class);
                    } else {
                        showToast(state);
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String serviceName, String method, Throwable ex, boolean isOnCallback) {
                showToast(AppUtil.getString(R.string.modulestudy_string_networkerror_sleep));
            }

            @Override
            public void onFinished(String serviceName, String method) {
                dismissLoadingDialog();
            }
        });
    }
    // Shared by the two privacy callbacks, which clear it before each use.
    final StringBuilder sbClick = new StringBuilder();

    // Back finishes all tracked activities and this one, and returns true so the default handling
    // does not run. Other keys go to the superclass.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                ActivityUtil.finishAllAcivity();
                finish();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
        }
        return result;
    }


    /**
     *
     * 验证码加载
     */
    private void loadConfrimCode() {
        // Makes the same request as loadVfcode but keeps only the Set-Cookie header, which is
        // passed to LoadDataManager on the main thread. The image body is never read.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    connection =
                            (HttpURLConnection)url.openConnection();
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.connect();
                    if (200 == connection.getResponseCode()) {
                        //获取Cookie
                        final String cookie =
                                connection.getHeaderField("Set-Cookie");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                LoadDataManager.getInstance(LoginActivity.this).setCookie(cookie);
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    // Called after each edit in any of the three inputs. It switches clickability and the
    // background drawable together, so the button's look matches whether it can be pressed.
    @Override
    public void afterTextChanged(Editable s) {
        if (checkText()) {
            mLoginBtn.setClickable(true);
            mLoginBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_selector_yellow_btn));
        } else {
            mLoginBtn.setClickable(false);
            mLoginBtn.setBackground(getResources().getDrawable(R.drawable.modulebase_shape_yellow_btn_un_clickable));
        }
    }

    // Returns true only when username, password and trimmed captcha are all non-empty, using the
    // same order as checkLoginParams but without any toasts.
    private boolean checkText() {
        String userName = mIBVusername.getText();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        String password = mIBVpassword.getText();
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        String vcode = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(vcode)) {
            return false;
        }
        return true;
    }
}
