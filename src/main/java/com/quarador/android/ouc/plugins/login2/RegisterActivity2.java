/*
 * Runs a registration screen where the user enters a username, a password and a confirmation, and
 * ticks an agreement box before the confirm button becomes active. Text watchers on the three
 * fields and the checkbox listener call setConfrimBtStatus, which only checks that the fields are
 * non-empty and the box is ticked. The length and pattern rules are checked in toRegist when the
 * button is pressed. The name field also updates isRuleCount through its own watcher, and when it
 * loses focus it asks the server through toCheckCard whether the name is taken. A valid form is
 * posted through UserController, and the button stays unclickable until the callback's onFinish.
 */
package com.quarador.android.ouc.plugins.login2;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.tab.main.MainActivity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.PrivacyHelper;
import com.quarador.android.ouc.plugins.login.UserCallback;
import com.quarador.android.ouc.plugins.login.UserController;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebJumpUtil;
import com.quarador.android.ouc.widget.view.ImputBoxView3;

import java.net.URLEncoder;

public class RegisterActivity2 extends BaseActivity
        implements View.OnClickListener,
        TextWatcher,
        CompoundButton.OnCheckedChangeListener,
        View.OnFocusChangeListener {

    private Button mBt;
    private ImputBoxView3 mBv_zjhm;
    private ImputBoxView3 mBv_dlmm;
    private ImputBoxView3 mBv_qrmm;
    /**
     * True while the username is 6 to 14 characters long. It is set in initNameEt, by the name
     * field's own watcher and by toCheckCard, and read by toRegist.
     */
    private boolean isRuleCount;
    /**
     * Set from the server's duplicate-name answer in toCheckCard; the shown code only writes it.
     */
    private boolean isRepeatCount;
    private String mUsersfzh;
    private UpdataAPK mUpdataAPK;
    protected final static String TAG = "RegisterActivity";
    private CheckBox mCheckBox;
    private String signpwd_qr;
    private TextView mTvprotocol;
    /**
     * Shared builder for the privacy-policy URL; clickPrivacy clears it before each use.
     */
    final StringBuilder sbClick = new StringBuilder();

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_register2;
    }

    @Override
    public void initView() {
        mBt = findViewById(R.id.register_bt);
        mBv_zjhm = findViewById(R.id.register_zjhm);
        // The hint text from its fourth character (index 3) to the end is drawn at 12dp, while the
        // first three characters keep the field's default size.
        SpannableString ss = new SpannableString(AppUtil.getString(R.string.user_count));
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(12, true);
        ss.setSpan(ass, 3, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBv_zjhm.getEditText().setHint(new SpannedString(ss));

        mBv_dlmm = findViewById(R.id.register_dlmm);
        SpannableString sms = new SpannableString(AppUtil.getString(R.string.string_register_password_hint));
        AbsoluteSizeSpan asms = new AbsoluteSizeSpan(12, true);
        // Same scheme as the name hint, but the small text starts at index 2, so only the first
        // two characters keep the default size.
        sms.setSpan(asms, 2, sms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mBv_dlmm.getEditText().setHint(new SpannedString(sms));
        mBv_qrmm = findViewById(R.id.register_qrmm);
        mCheckBox = findViewById(R.id.register_checkbox);
        mTvprotocol = findViewById(R.id.register_protocol_tv);
        initPrivacy();

        // Starts with the disabled look; setConfrimBtStatus switches it once every field is filled
        // and the box is ticked.
        mBt.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);

        Tracker_Google.getInstance().addGoogleScreenName("App-用户注册");
        initData();
        regEvent(true);
    }

    private void initPrivacy() {
        PrivacyHelper.getInstance().setPrivacy(AppUtil.getString(R.string.easyregist_wyyd),
                mTvprotocol,
                6,
                17,
                18,
                24,
                AppUtil.getColor(R.color.modulebase_color_647192), new PrivacyHelper.PrivacyCallback() {
                    @Override
                    public void clickAgreement() {
                        // Opens the agreement page through PublicWebJumpUtil, the same target
                        // onClick uses for the protocol text view.
                        PublicWebJumpUtil.jumpToPubWeb(RegisterActivity2.this, "zcxy");
                    }

                    @Override
                    public void clickPrivacy() {
                        //隐私政策
                        final WebParams webParams = CachePools.getParcelable(WebParams.class);
                        // Without clearing, a second tap would append the path again to the URL
                        // left from the first tap.
                        sbClick.setLength(0);
                        // The page URL is UrlConstants.BB_BASE followed by the fixed path, and it
                        // is passed to JumpRouter2 in the WebParams object.
                        webParams.mWebUrl = sbClick.append(UrlConstants.BB_BASE)
                                .append("/LEAP/H5/html/userPrivacyPolicy.html")
                                .toString();
                        JumpRouter2.jumpBbWeb(AppContext.get(), webParams);
                    }
                });
    }

    private void initData() {
        mBv_zjhm.getEditText();
        mBv_dlmm.setRightClickMode(1);
        mBv_dlmm.setTextMode(1);
        // Caps password typing at 18 characters, which matches the upper bound of the pattern
        // checked in toRegist.
        mBv_dlmm.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});

        mBv_qrmm.setRightClickMode(1);
        mBv_qrmm.setTextMode(1);
        mBv_qrmm.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
    }

    /**
     * With true the confirm button gets this activity as its click listener; with false (from
     * onDestroy) that listener is cleared. The back button, watchers and focus listener are
     * attached in both cases.
     */
    private void regEvent(boolean isRegEvent) {
        findViewById(R.id.register_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (mBt != null) {
            mBt.setOnClickListener(isRegEvent ? this : null);
            // setOnClickListener makes a view clickable, so the button is set back to unclickable
            // until setConfrimBtStatus finds the form complete.
            mBt.setClickable(false);
        }
        if (mBv_zjhm != null) {
            mBv_zjhm.setRightClickMode(4);

        }
        initNameEt(mBv_zjhm.getEditText());
        // The name field, the two password fields and the checkbox re-evaluate the button.
        mBv_zjhm.getEditText().addTextChangedListener(this);
        mBv_dlmm.getEditText().addTextChangedListener(this);
        mBv_qrmm.getEditText().addTextChangedListener(this);
        mCheckBox.setOnCheckedChangeListener(this);
        mBv_zjhm.getEditText().setOnFocusChangeListener(this);
    }

    private void initNameEt(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // The cached name is set before the watcher below is attached, so isRuleCount is set
        // here for it. Afterwards the flag is set when the text changes or the field loses focus.
        editText.setText(CacheUtils.getString("username", null));
        editText.setSelection(editText.getText().length());
        // Example: a cached name "abc1234" has 7 characters, so isRuleCount starts true; "abc"
        // gives false.
        isRuleCount = editText.getText().length() >= 6 && editText.getText().length() <= 14;
        // With this filter the name can never exceed 14 characters, so in practice the watcher
        // below only rejects names shorter than 6.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String trim = s != null ? s.toString() : "";
                if (trim.length() >= 6 && trim.length() <= 14) {
                    isRuleCount = true;
                } else {
                    isRuleCount = false;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The protocol case falls through to default, which only breaks.
        switch (v.getId()) {
            case R.id.register_bt:
                Tracker_Google.getInstance().addEvent("App-用户注册", "click-确定", "点击注册");
                toRegist();
                break;
            case R.id.register_protocol_tv:
                PublicWebJumpUtil.jumpToPubWeb(this, "zcxy");
            default:
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and shows a toast for the first one that fails: empty name,
     * name length (isRuleCount), empty password, password pattern, empty confirmation, mismatch.
     * Only when all pass is the request sent.
     */
    public void toRegist() {
        mUsersfzh = mBv_zjhm.getText();
        if (mUsersfzh != null && !mUsersfzh.equals("")) {
            if (!isRuleCount) {
                DZZWTools.showToast(this, AppUtil.getString(R.string.user_count_hint), Toast.LENGTH_SHORT);
            } else {
                String dlmm = mBv_dlmm.getText();
                if (dlmm != null && !dlmm.equals("")) {
                    //密码的逻辑判断
                    if (!dlmm.matches("^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$")) {
                        DZZWTools.showToast(this, AppUtil.getString(R.string.changeps_tips), Toast.LENGTH_SHORT);
                    } else {
                        signpwd_qr = mBv_qrmm.getText();
                        if (TextUtils.isEmpty(signpwd_qr)) {
                            DZZWTools.showToast(this, "请输入确认密码", Toast.LENGTH_SHORT);
                        } else if (!dlmm.equals(signpwd_qr)) {
                            DZZWTools.showToast(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
                        } else {
                            final EntityBean bean = new EntityBean();
                            bean.set("username", mUsersfzh);
                            // Only the password is URL-encoded before it goes into the bean; the
                            // username is sent as entered.
                            bean.set("password", URLEncoder.encode(dlmm));
                            bean.set("appname", "bb_android");
                            EntityBean postBean = new EntityBean();
                            // The request body nests the field bean under the key "bean", the same
                            // shape toCheckCard uses.
                            postBean.set("bean", bean);
                            DZZWTools.showWaitDialog(RegisterActivity2.this);
                            // Blocks repeated taps while the request runs; onFinish makes the
                            // button clickable again.
                            mBt.setClickable(false);
                            UserController.getInstance().regist(this, postBean, new UserCallback() {
                                @Override
                                public void onSuccess(int status, String msg) {
                                    Tracker_Google.getInstance().addEvent("App-用户注册", "click-确定", "注册成功");
                                    // Stores the name so that initNameEt fills it in the next time
                                    // this screen opens.
                                    CacheUtils.setString("username", mUsersfzh);
                                    DZZWTools.showToast(RegisterActivity2.this, msg, 2000);
                                    // Only status 2 leads on to WritePersonInfoActivity and closes
                                    // all activities; any other success status just shows the
                                    // message.
                                    if (status == 2) {
                                        startActivity(new Intent(RegisterActivity2.this, WritePersonInfoActivity.class));
                                        ActivityUtil.finishAllAcivity();
                                    }
                                }

                                @Override
                                public void onFail(String msg) {
                                    Tracker_Google.getInstance().addEvent("App-用户注册", "click-确定", "注册失败");
                                    DZZWTools.showToast(RegisterActivity2.this, msg, 2000);
                                }

                                @Override
                                public void onFinish() {
                                    DZZWTools.dismissDialog(null);
                                    // The activity may already be destroyed when the request ends,
                                    // and onDestroy sets mBt to null.
                                    if (mBt != null) {
                                        mBt.setClickable(true);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    DZZWTools.showToast(this, "密码不能为空", Toast.LENGTH_SHORT);
                }
            }
        } else {
            DZZWTools.showToast(this, "用户名不能为空", Toast.LENGTH_SHORT);
        }
    }

    /**
     * Checks the app version, and when the listener reports 0 or -2 while the given status is 2,
     * opens MainActivity and closes all activities. Other combinations do nothing.
     */
    private void checkUpdate(final int status) {
        mUpdataAPK = new UpdataAPK(mContext, AppUtil.getString(R.string.leapAppName), true);
        mUpdataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
            @Override
            public void onCheckVersion(int status4) {
                if (status4 == 0 || status4 == -2) {
                    if (status == 2) {
                        startActivity(new Intent(RegisterActivity2.this, MainActivity.class));
                        ActivityUtil.finishAllAcivity();
                    }
                }
            }
        });
        mUpdataAPK.checkVersion();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback in toRegist reads mBt after this point, which is why it checks it for null.
        regEvent(false);
        mBt = null;
        mBv_zjhm = null;
        mBv_dlmm = null;
        mBv_qrmm = null;
    }

    /**
     * An empty name shows a toast and stops without a request. A name outside 6 to 14 characters
     * shows the length hint but is still sent to the server.
     */
    private void toCheckCard(String cardId) {
        if (TextUtils.isEmpty(cardId)) {
            AlertUtil.showToast("用户名不能为空");
            return;
        }
        if (cardId.length() >= 6 && cardId.length() <= 14) {
            isRuleCount = true;
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.user_count_hint));
            isRuleCount = false;
        }
        EntityBean bean = new EntityBean();
        bean.set("username", cardId);
        EntityBean postBean = new EntityBean();
        postBean.set("bean", bean);
        // Asks the server whether the login name exists; onError and onFinished do nothing, so a
        // failed call leaves isRepeatCount unchanged.
        LoadDataManager
                .getInstance(this)
                .callService("",
                        UrlConstants.BaseUrl,
                        "bbt_isBBUserByLoginname",
                        postBean,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onError(String method, String err, Throwable throwable, boolean flag) {
                            }

                            @Override
                            public void onSuccess(String method, String newUrl, Object obj) {
                                // If the reply is not an EntityBean, or resultstate is missing or
                                // not an Integer, the exception is swallowed and isRepeatCount
                                // keeps its previous value.
                                try {

                                    EntityBean bean = (EntityBean) obj;
                                    String resultdesc = (String) bean.get("resultdesc");
                                    // 返回1代表重名，0没有重名
                                    int resultstate = (int) bean.get("resultstate");
                                    if (resultstate == 1) {
                                        isRepeatCount = true;
                                        showToast(AppUtil.getString(R.string.user_count_repeat_hint));
                                    } else {
                                        isRepeatCount = false;
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFinished(String method, String url) {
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
        // Shared by all three input fields, so a change in any of them re-evaluates the button.
        setConfrimBtStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setConfrimBtStatus();
    }

    /**
     * The button is enabled only when all three fields are non-empty and the checkbox is ticked.
     * Length, pattern and match rules are not applied here.
     */
    private void setConfrimBtStatus() {
        boolean isTextEnabled = checkText();
        boolean checked = mCheckBox.isChecked();
        if (isTextEnabled && checked) {
            mBt.setClickable(true);
            mBt.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            mBt.setClickable(false);
            mBt.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    private boolean checkText() {
        // Also refreshes mUsersfzh and signpwd_qr on every text change, so these fields hold the
        // latest input.
        mUsersfzh = mBv_zjhm.getText();
        if (TextUtils.isEmpty(mUsersfzh)) {
            return false;
        }
        String dlmm = mBv_dlmm.getText();
        if (TextUtils.isEmpty(dlmm)) {
            return false;
        }
        signpwd_qr = mBv_qrmm.getText();
        if (TextUtils.isEmpty(signpwd_qr)) {
            return false;
        }
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only losing focus triggers the server check, so typing alone never sends a request.
        if (!hasFocus && mBv_zjhm != null) {
            String s = mBv_zjhm.getText();
            toCheckCard(s);
        }
    }
}
