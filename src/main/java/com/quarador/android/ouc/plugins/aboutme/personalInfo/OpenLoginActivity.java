/*
 * Runs the screen where a logged-in user turns on phone-number login: depending on a flag stored
 * in UserInfor, it shows either a message that the login is already open or a form with a phone
 * number, an SMS code and an image code. initView finds the views, reads the Intent extras and
 * builds the presenter, then downloads the image code on a background thread. After that, the
 * presenter drives the screen through the OpenLoginView callbacks: hints, button states, the
 * countdown and the loading view. mJump, mIntegralFrom and mRunLogin are saved in
 * onSaveInstanceState and read back in getContentViewId. close uses mRunLogin and mFromPage to
 * pick where the user goes next.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.widget.view.ImputBoxView;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 快捷登录开通界面
 */
public class OpenLoginActivity extends BaseActivity implements View.OnClickListener, PersonalInfoContract.OpenLoginView, TextWatcher {
    /**
     * 获取验证码的view
     */
    private TextView     mGetCode;
    /**
     * 确认按钮
     */
    private Button       mConfirm;
    /**
     * 输入code的view
     */
    private ImputBoxView mCode;
    /**
     * 输入手机号码view
     */
    private EditText     mPhone;
    /**
     * 标题栏
     */
    private Toolbar      mTitle;
    /**
     * 显示提醒的view
     */
    private TextView     mTvTips;
    /**
     * 图片验证码
     */
    private ImageView    mIvVfcode;
    /**
     * 图片验证码输入框
     */
    private EditText     mEtvfcode;
    /**
     * 定时器
     */
    private CountDownTimer timer;
    /**
     * 是否是默认跳转
     */
    private boolean mJump;
    /**
     * 右上方跳过按钮的容器
     */
    private RelativeLayout mRight;
    /**
     * P层的接口实现
     */
    private PersonalInfoContract.OpenPresenters mPersenter;
    /**
     * 不是从主界面进来,直接finish掉,是从主界面来,会有其他的操作
     */
    private static int	mFromPage			= 2;

    /**
     * Intent and saved-state key for the flag that shows the skip button and is returned by
     * getIsJump.
     */
    public static final String EXTRA_PARAMS         = "EXTRA_PARAMS";
    /**
     * Intent key for the int read into mFromPage. close compares that value with NON_AUTO_LOGIN
     * and AUTO_LOIN.
     */
    public static final String LOGIN_PAGE_FROM		= "login_page_from";
    public static final int NON_AUTO_LOGIN = 1;//从登录界面过来，不主动执行
    public static final int AUTO_LOIN      = 2; //主动执行登录


    /**
     * Saved-state key for mIntegralFrom.
     */
    private final String SAVEINSTANCE_IS_INTEGRAL = "SAVEINSTANCE_IS_INTEGRAL";
    /**
     * 登录成功输入相应的手机号码后，直接运行快捷登录
     */
    private final String SAVEINSTANCE_RUN_LOGIN = "SAVEINSTANCE_RUN_LOGIN";
    /**
     * Form shown while phone login is not yet opened. updateContentState hides it.
     */
    private LinearLayout mNoneLogin;
    /**
     * 判断是否已经开通快捷登录
     */
    private boolean mRunLogin;
    /**
     * Loading view. It starts hidden and is toggled by isLoading.
     */
    private View    mLoading;
    /**
     * 判断从快捷登录点到个人首界面，是不是从积分界面跳过来的
     */
    private boolean mIntegralFrom;
    /**
     * Message shown once phone login is open. loginPhone fills it through setLoginPhone.
     */
    private TextView                   mOpenLogin;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Saved-state values are read here, before initView runs. initLoginLayout later sets
        // mRunLogin again from UserInfor.
        if (savedInstanceState != null) {
            mJump = savedInstanceState.getBoolean(EXTRA_PARAMS);
            mIntegralFrom = savedInstanceState.getBoolean(SAVEINSTANCE_IS_INTEGRAL);
            mRunLogin = savedInstanceState.getBoolean(SAVEINSTANCE_RUN_LOGIN);
        }
        return R.layout.activity_openlogin;
    }

    public void initPresenter() {
        mPersenter = new OpenLoginPresenter(this, this);
        mPersenter.init();
        if (mRunLogin) {//用户已经开通快捷登录功能
            mPersenter.loginPhone();
        }

    }

    /**
     * The order matters. initTitle must come before getExtraData, which uses mRight, and before
     * initPresenter, whose init call sets the toolbar title and right text. initLoginLayout must
     * come before initTips and onEvent, because they use the views it finds. initPresenter reads
     * the mRunLogin that initLoginLayout has just set.
     */
    @Override
    public void initView() {
        initTitle();
        //获取是否开通快捷登录，有登录功能提示语，无登录功能链接
        initLoginLayout();

        initTips();

        onEvent();

        getExtraData();

        initPresenter();

        loadVfcode();
    }

    /**
     * 初始化快捷登录的功能页面
     */
    private void initLoginLayout(){
        //判断用户是否开通快捷登录，没有开通，给出引导提示，开通快捷登录
        String mIsopenmobilelogin = UserInfor.getInstance().getIsopenmobilelogin();
        // Only the exact string "1" counts as open. null or any other value shows the form.
        mRunLogin = (mIsopenmobilelogin != null && mIsopenmobilelogin.equals("1"));
        mOpenLogin = (TextView) findViewById(R.id.tv_isopenlogin);//开通快捷登录
        mOpenLogin.setVisibility(mRunLogin?View.VISIBLE:View.GONE);

        mNoneLogin = (LinearLayout) findViewById(R.id.linear_noneopenlogin);//未开通快捷登录
        mNoneLogin.setVisibility(mRunLogin?View.GONE:View.VISIBLE);

        mPhone = (EditText) findViewById(R.id.forgetpasword_text);
        mGetCode = (TextView) findViewById(R.id.forgetpasword_pic2);
        mCode = (ImputBoxView) findViewById(R.id.iv_cp_confrimcode);
        mConfirm = (Button) findViewById(R.id.btn_cp_confrim);
        // The confirm button starts with the disabled look. afterTextChanged switches it once all
        // three fields have text.
        mConfirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        mTvTips = (TextView) findViewById(R.id.tv_cp_phone);
        mIvVfcode = (ImageView) findViewById(R.id.vfcode_pic2);
        mIvVfcode.setScaleType(ImageView.ScaleType.FIT_XY);
        mEtvfcode = (EditText) findViewById(R.id.vfcode_text);

        mLoading = findViewById(R.id.bb_loading_view);
        mLoading.setVisibility(View.GONE);
    }

    /**
     * 初始化标题栏
     */
    private void initTitle(){
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle("");
        setSupportActionBar(mTitle);

        mRight = (RelativeLayout) mTitle.findViewById(R.id.bb_toolbar_right_rl_tv);
        mRight.setOnClickListener(this);
    }

    private void initTips() {
        // The account label prefers the usersfzh value and falls back to the user name when that
        // value is empty.
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String username = UserInfor.getInstance().getUserName();
        String tips = "当前账号：";
        tips = TextUtils.isEmpty(usersfzh) ? tips + username : tips + usersfzh;
        mTvTips.setText(tips);
    }

    /**
     * 获取传过来的数据
     */
    private void getExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_PARAMS)) {
                mJump = intent.getBooleanExtra(EXTRA_PARAMS, false);
            }
        }
        mRight.setVisibility(mJump ? View.VISIBLE : View.GONE);
        // mFromPage is static, so the value is shared by every instance of this screen. When the
        // extra is missing, it becomes 0. 0 matches neither constant, so close then returns a
        // result to the caller.
        mFromPage = getIntent().getIntExtra(LOGIN_PAGE_FROM,0);

        if (intent != null) {
            //判断用户是否从积分页面点击进来的
            if (intent.hasExtra(BBWebHelper.FROM_PAGE)) {
                String from_page_name = intent.getStringExtra(BBWebHelper.FROM_PAGE);
                if (from_page_name != null && from_page_name.equals(BBWebHelper.PAGE_NAME)) {
                    mIntegralFrom = true;
                } else {
                    mIntegralFrom = false;
                }
            }
        }
    }

    /**
     * 绑定点击事件
     */
    private void onEvent() {
        if (mGetCode != null) {
            mGetCode.setOnClickListener(this);
        }
        if (mConfirm != null) {
            mConfirm.setOnClickListener(this);
            // The confirm button starts out not clickable. afterTextChanged enables it only when
            // checkText passes.
            mConfirm.setClickable(false);
        }
        if (mTitle != null) {
            mTitle.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close(mRunLogin);
                }
            });
        }

        if (mIvVfcode != null) {
            mIvVfcode.setOnClickListener(this);
        }
        // One watcher covers all three inputs, so a change in any field re-checks the whole form.
        mEtvfcode.addTextChangedListener(this);
        mPhone.addTextChangedListener(this);
        mCode.getEditText().addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bb_toolbar_right_rl_tv://跳过
                toSkip();
                break;
            case R.id.forgetpasword_pic2: //获取
                // The phone and image code are trimmed before the presenter checks them. The
                // presenter shows its own toasts for empty or badly formed input.
                mPersenter.toGetCode(mPhone.getText().toString().trim(), mEtvfcode.getText().toString().trim());
                break;
            case R.id.btn_cp_confrim: //确定
                mPersenter.confirm(mPhone.getText().toString().trim(), mCode.getText().toString().trim(),
                        mEtvfcode.getText().toString().trim());
                break;
            case R.id.vfcode_pic2:
                // Tapping the image fetches a new image code.
                loadVfcode();
                break;
        }
    }

    /**
     * 将获取到验证码的按钮状态置为初始状态
     */
    private void resetVftoNorm() {
        // Back to the clickable "get code" label in orange. This runs when the countdown ends and
        // whenever the presenter's request fails.
        codeBtnStatus(true, getString(R.string.getmoblieconfrimcode), "#FF9900");
    }

    /**
     * 设置获取验证码的按钮状态
     *
     * @param status
     * @param label
     * @param color
     */
    private void codeBtnStatus(boolean status, String label, String color) {
        mGetCode.setClickable(status);
        mGetCode.setText(label);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers pass "#RRGGBB" strings such as "#FF9900".
        mGetCode.setTextColor(Color.parseColor(color));
    }

    /**
     * 设置确定按钮的状态
     *
     * @param state
     */
    private void setBtnStatus(boolean state) {
        mConfirm.setClickable(state);
    }

    @Override
    public void setPhoneHint(String hint) {
        mPhone.setHint(hint);
    }

    @Override
    public void setCodeHint(String hint) {
        mCode.getEditText().setHint(hint);
    }

    @Override
    public void setTitle(String title) {
        mTitle.setTitle(title);
    }

    @Override
    public void setVftoNorm() {
        resetVftoNorm();
    }

    /**
     * 开启定时器
     *
     * @param time
     */
    @Override
    public void timerStart(int time) {
        // Counts down from time ms, ticking once per second. The label shows the whole seconds
        // left, truncated: 59500 ms shows 59s. The button stays unclickable because the presenter
        // disabled it before the request, and it is re-enabled in onFinish.
        timer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCode.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                resetVftoNorm();
            }
        }.start();
    }

    @Override
    public void setCodeBtnStatus(boolean clickable, String text, String textcolor) {
        codeBtnStatus(clickable, text, textcolor);
    }

    @Override
    public void setConfrimBtnState(boolean clickable) {
        setBtnStatus(clickable);
    }

    /**
     * 关闭页面
     */
    @Override
    public void close(boolean isrunLogin) {
        // Routing when closing. If login is open and the page came from 1 or 2, MainActivity
        // starts. If it is not open, 2 starts LoginActivity2 and 1 simply finishes the screen. Any
        // other page value, 0 included, goes to activityResult with the flag.
        if (isrunLogin) {//用户界面的快捷登录功能已经开启，点击跳回到原首界面
            if (mFromPage == AUTO_LOIN || mFromPage == NON_AUTO_LOGIN) {
                startActivity(MainActivity.class);
            } else {
                activityResult(isrunLogin);
            }
        } else {
            if (mFromPage == AUTO_LOIN) {
                startActivity(LoginActivity2.class);
            } else if (mFromPage == NON_AUTO_LOGIN) {
                finish();
            } else {
                activityResult(isrunLogin);
            }
        }
    }

    /**
     * Returns result code 10 with the boolean under "key", then finishes the screen.
     */
    private void activityResult(boolean state) {
        Intent intent = new Intent();
        intent.putExtra("key", state);
        setResult(10, intent);
        finish();
    }


    /**
     * 加载验证码的图片
     */
    private void loadVfcode() {
        // Network I/O runs on a separate thread. The bitmap and cookie are handed back to the main
        // thread through mHandler, because views may only be changed there.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(UrlConstants.VFCODE_URL);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.connect();
                    // Only a 200 reply updates the image. Other status codes and exceptions leave
                    // the previous image in place.
                    if (200 == conn.getResponseCode()) {
                        // The Set-Cookie header of the image reply is stored in LoadDataManager,
                        // the same manager that sends the code and confirm requests.
                        final String cookie = conn.getHeaderField("Set-Cookie");
                        final Bitmap bmp = BitmapFactory.decodeStream(conn.getInputStream());
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                LoadDataManager.getInstance(OpenLoginActivity.this).setCookie(cookie);
                                mIvVfcode.setImageBitmap(bmp);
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
     * Created when the activity is constructed, on the main thread, so posted Runnables run on the
     * main looper.
     */
    private Handler mHandler = new Handler();

    /**
     * 跳过
     */
    private void toSkip(){
        // VIP type 1 opens VipCenterActivity with mode 1. Every other type opens MainActivity.
        // This screen is not finished.
        if (UserInfor.getInstance().getViptype() == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("mode",1);
            startActivity(VipCenterActivity.class,bundle);
        }else {
            startActivity(MainActivity.class);
        }
    }

    /**
     * 获取到快捷登录的手机号码之后，修改页面的显示
     *
     * @param spanned
     */
    @Override
    public void setLoginPhone(CharSequence spanned) {
        mOpenLogin.setText(spanned);
    }

    @Override
    public void setRightText(String text) {
        TextView rightText = (TextView) mTitle.findViewById(R.id.iv_toolbar_right_tv);
        rightText.setText(text);
    }

    @Override
    public void isLoading(boolean isloading) {
        // true shows the loading view, false hides it.
        mLoading.setVisibility(isloading == true?View.VISIBLE:View.GONE);
    }

    /**
     * 重新加载图片验证码
     */
    @Override
    public void loadImgCode() {
        loadVfcode();
    }

    /**
     * 判断用户是否是引导跳转过来的
     *
     * @return
     */
    @Override
    public boolean getIsJump() {
        return mJump;
    }

    /**
     * 判断从快捷登录点到个人首界面，是不是从积分界面跳过来的
     *
     * @return
     */
    @Override
    public boolean getFrom() {
        return mIntegralFrom;
    }

    /**
     * 更新界面,用户登录成功,快捷登录功能已经开通，修改界面
     */
    @Override
    public void updateContentState() {
        // The presenter calls this after the server confirms the login. Setting mRunLogin means
        // back and navigation now use the "opened" branch of close.
        mRunLogin = true;
        mNoneLogin.setVisibility(View.GONE);
        mOpenLogin.setVisibility(View.VISIBLE);
        mPersenter.loginPhone();
    }

    /**
     * 监听返回键,退出
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent through close, just like the toolbar's navigation icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close(mRunLogin);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three flags are read back in getContentViewId when the screen is re-created.
        outState.putBoolean(EXTRA_PARAMS, mJump);
        outState.putBoolean(SAVEINSTANCE_IS_INTEGRAL, mIntegralFrom);
        outState.putBoolean(SAVEINSTANCE_RUN_LOGIN, mRunLogin);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Runs after each edit in any of the three inputs. It toggles clickability and the
        // background together.
        if (checkText()) {//符合条件
            mConfirm.setClickable(true);
            mConfirm.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mConfirm.setClickable(false);
            mConfirm.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    /**
     * 验证,如果均满足条件，返回true
     *
     * @return
     */
    private boolean checkText() {
        // Phone and image code are trimmed before the empty check. The SMS code box's text is
        // checked as it is, so a text made only of spaces passes here.
        String phone = mPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        CharSequence text = mCode.getText();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String vf = mEtvfcode.getText().toString().trim();
        if (TextUtils.isEmpty(vf)) {
            return false;
        }
        return true;
    }

    private void addGoogleTrace(){
        if(mRunLogin){
            Tracker_Google.getInstance().addGoogleScreenName("开通快捷登录-已开通");
        }else{
            Tracker_Google.getInstance().addGoogleScreenName("开通快捷登录-未开通");
        }
        if(mJump){
            Tracker_Google.getInstance().addGoogleScreenName("开通快捷登录提示");
        }
    }
}
