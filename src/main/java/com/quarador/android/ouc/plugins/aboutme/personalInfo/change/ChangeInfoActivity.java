/*
 * Lets the user edit one item of their profile per screen: nickname, person name, card number,
 * mobile number, the six certificate fields, or profile text. The item is chosen by the integer
 * type from the launching intent or from saved state. initData shapes the screen for that type.
 * switchQuery fills it from the UserInfor cache, except type 5, which fetches its fields from the
 * server. save checks the input and calls commit, whose ChangeInforResult callback updates the
 * cache, handles points feedback and may close the screen. mCurrentOption tells that callback
 * whether a response answers a save or the type 5 lookup, and close always hands mIsChange back to
 * the caller.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.base.web.BBWebHelper;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.utils.xss.XssEncodeUtils;
import com.quarador.android.ouc.modulebase.widget.view.BaseFrameView;
import com.quarador.android.ouc.plugins.request.AppBaseResult;
import com.quarador.android.ouc.plugins.request.ChangeInforRequest;
import com.quarador.android.ouc.plugins.request.RequestThread;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;
import com.quarador.android.ouc.utils.CheckCard;
import com.quarador.android.ouc.utils.InputMethodUtil;
import com.quarador.android.ouc.utils.PhoneUtils;
import com.quarador.android.ouc.widget.view.FalterTextWatcher;

import java.util.regex.Pattern;

/**
 * A single activity serves all six edit types. Most methods switch on mType, so any new type needs
 * a case in initData, switchQuery, save, isEmpty_Toast and switchClose to behave consistently.
 */
public class ChangeInfoActivity extends BaseActivity implements View.OnClickListener, BaseFrameView.ReloadListener
{
    private static final String TAG = "ChangeInfoActivity";
    /**
     * Endpoint used by the saves for types 1, 2, 3, 4 and 6. Type 5 saves to and queries its own
     * endpoints, given inline in save and reqeustZHXX.
     */
    private final String CHANGE_INFOR_API = "bbt_user_uPersonInfo";// 修改接口
    /**
     * Keys under which onSaveInstanceState stores the state that onRestoreState reads back. Each
     * key is written and read in exactly one place, so renaming one side alone silently loses that
     * value.
     */
    private final String SAVEINSTANCE_TYPE = "ChangeInfoActivity_TYPE";
    private final String SAVEINSTANCE_IS_CHANGE_OPTION = "SAVE_IS_CHANGE_OPTION";
    private final String SAVEINSTANCE_IS_INTEGRA = "SAVEINSTANCE_IS_INTEGRA";
    private EditText mEt1, mEt2, mEditZYZ, mEditZZZS, mEditSSGS, mEditYWFW, mEditZYQY, mEditCYNX;
    /**
     * Selects the screen variant from 1 to 6. Any other value, such as the intent default 0,
     * matches no case, so the screen shows only its bare layout.
     */
    private int mType;
    private Toolbar mTitle;
    private TextView mTextXZ;
    private LinearLayout mLlzyxx;
    private View mLoading;
    private RelativeLayout mRelaRight;
    /**
     * True only from a save's setCurrentOption(true) until the request's onFinish. A response seen
     * while it is false is treated as the type 5 lookup rather than as a save.
     */
    private boolean mCurrentOption = false;
    /**
     * Whether something was saved or loaded during this visit. It is returned to the caller under
     * the extra "key" by close and parseIntegral, and it survives recreation through the saved
     * state.
     */
    private boolean mIsChange = false;
    /**
     * True when the intent's FROM_PAGE extra equals BBWebHelper.PAGE_NAME. It is passed on to the
     * points dialog in parseIntegral.
     */
    private boolean mIntegralFrom;

    @Override
    public int getContentViewId(Bundle bundle)
    {
        // A non-null bundle means the activity is being recreated, so the saved values take
        // precedence over the intent extras. Either path must set mType before initView runs
        // initData and switchQuery.
        if (bundle != null)
            onRestoreState(bundle);
        else
            getExtraData();
        return R.layout.activity_changeinfo;
    }

    private void getExtraData()
    {
        Intent intent = getIntent();
        // Missing "type" gives 0, which no switch handles.
        mType = intent.getIntExtra("type", 0);

        // 被跳转 BBWeb
        String from = intent.getStringExtra(BBWebHelper.FROM_PAGE);
        // Comparing on the constant's side is not needed because from is checked for null first.
        // Any other or missing page name leaves the flag false.
        if (from != null && from.equals(BBWebHelper.PAGE_NAME))
        {
            mIntegralFrom = true;
        }
        else
            mIntegralFrom = false;

    }

    private void onRestoreState(Bundle bundle)
    {
        if (bundle != null)
        {
            mType = bundle.getInt(SAVEINSTANCE_TYPE);
            mIntegralFrom = bundle.getBoolean(SAVEINSTANCE_IS_INTEGRA);
            mIsChange = bundle.getBoolean(SAVEINSTANCE_IS_CHANGE_OPTION);
        }
    }

    @Override
    public void initView()
    {
        mEt1 = (EditText) findViewById(R.id.changeinfo_et);
        mEt2 = (EditText) findViewById(R.id.changeinfo_et2);
        mTextXZ = (TextView) findViewById(R.id.text_profile_xz);
        mLlzyxx = (LinearLayout) findViewById(R.id.changeinfo_zyxx_ll);
        // The loading view is found first so that showLoading can be called right away.
        // showLoading is also reached from commit.
        mLoading = findViewById(R.id.bb_loading_view);
        showLoading(false);
        // The order matters. initTitle sets mTitle and mRelaRight, which setEdit1or2Status and the
        // type 5 branch of initData use. initData runs initZYXX for type 5 before switchQuery
        // starts the lookup that fills those fields.
        initTitle();
        regEvent();
        initData();
        switchQuery();
    }

    private void initTitle()
    {
        mTitle = (Toolbar) findViewById(R.id.bb_toolbar);
        mTitle.setTitle("");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                close();
            }
        });
        // The right-hand toolbar area acts as the save button. Clicks reach onClick, which calls
        // save. Later code hides it for read-only or finished states.
        mRelaRight = (RelativeLayout) mTitle.findViewById(R.id.bb_toolbar_right_rl_tv);
        mRelaRight.setVisibility(View.VISIBLE);
        mRelaRight.setOnClickListener(this);
        TextView textView = (TextView) mTitle.findViewById(R.id.iv_toolbar_right_tv);
        textView.setText(getString(R.string.modulestudy_string_save));
    }

    private void initZYXX()
    {
        mEditZYZ = (EditText) findViewById(R.id.changeinfo_et_zyz);
        mEditZZZS = (EditText) findViewById(R.id.changeinfo_et_zzzs);
        mEditSSGS = (EditText) findViewById(R.id.changeinfo_et_shgs);
        mEditYWFW = (EditText) findViewById(R.id.changeinfo_et_ywfw);
        mEditZYQY = (EditText) findViewById(R.id.changeinfo_et_zyqy);
        mEditCYNX = (EditText) findViewById(R.id.changeinfo_et_cynx);
    }

    /**
     * The watcher only updates the remaining-characters label for the profile text. For example,
     * 30 characters show 120 - 30 = 90. No length limit is enforced here.
     */
    private void regEvent()
    {
        mEt2.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                String content = mEt2.getText().toString();
                // The count goes negative if more than 120 characters are present, since nothing
                // caps mEt2 in this code.
                mTextXZ.setText(getString(R.string.text_xz) + (120 - content.length()) + getString(R.string.text_char));
            }
        });
    }

    private void initData()
    {
        // Configures visibility, title, hints and the remark text per type. Only mEt1 is used for
        // types 1 to 4, only mEt2 for type 6, and type 5 swaps both for the six-field block.
        switch (mType)
        {
            case 1:
                setEdit1or2Status(View.VISIBLE, View.GONE, getString(R.string.change_nick));
                mEt1.setHint(getString(R.string.save_nikename_hint));
                mLlzyxx.setVisibility(View.GONE);
                mTextXZ.setVisibility(View.GONE);
                setRemarkInfo(getString(R.string.nickinput_type));
                addGoogleScreen("昵称");
                break;
            case 2:
                setEdit1or2Status(View.VISIBLE, View.GONE, getString(R.string.change_zsxm));
                mEt1.setHint(getString(R.string.save_truename_hint));
                setRemarkInfo(getString(R.string.truename_remark));
                mLlzyxx.setVisibility(View.GONE);
                mTextXZ.setVisibility(View.GONE);
                addGoogleScreen("真实姓名");
                break;
            case 3:
                setEdit1or2Status(View.VISIBLE, View.GONE, getString(R.string.change_sfzh));
                // 最长18位
                mEt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
                mEt1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                mEt1.addTextChangedListener(new TextWatcher()
                {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        String isRealCardNo = UserInfor.getInstance().getIsRealCardNo(); // 1代表实名认证
                        String usersfzh = UserInfor.getInstance().getUsersfzh(); // 身份证号

                        // Once the cached status is "1" and a number is stored, the field holds
                        // the verified number and is left untouched. The watcher only cleans input
                        // for unverified users.
                        if (isRealCardNo.equals("1") && !TextUtils.isEmpty(usersfzh))
                            return;

                        String editable = mEt1.getText().toString();
                        // Everything except digits and x or X is removed. For example, "11a0X "
                        // becomes "110X".
                        String str = Pattern.compile("[^xX0-9]").matcher(editable).replaceAll("").trim();
                        // Calling setText fires afterTextChanged again. On that second pass the
                        // text already equals the cleaned string, so this check ends the
                        // recursion.
                        if (!editable.equals(str))
                        {
                            mEt1.setText(str);
                            mEt1.setSelection(str.length());
                        }
                    }
                });
                // 显示
                mEt1.setHint(getString(R.string.save_sfzh_hint));
                // 备注信息
                setRemarkInfo(getString(R.string.sfzh_remark));
                mLlzyxx.setVisibility(View.GONE);
                mTextXZ.setVisibility(View.GONE);
                addGoogleScreen("身份证号");
                break;
            case 4:
                setEdit1or2Status(View.VISIBLE, View.GONE, getString(R.string.change_phone));
                mEt1.setHint(getString(R.string.save_phonenum_hint));
                setRemarkInfo("");
                mLlzyxx.setVisibility(View.GONE);
                mTextXZ.setVisibility(View.GONE);
                break;
            case 5:
                // Type 5 hides both single-line fields and the save button and disables all six
                // inputs. The screen is effectively read-only until the server lookup in
                // switchQuery fills it.
                setEdit1or2Status(View.GONE, View.GONE, getString(R.string.change_zyxx));
                initZYXX();
                mLlzyxx.setVisibility(View.VISIBLE);
                mTextXZ.setVisibility(View.GONE);
                if (mRelaRight != null)
                {
                    mRelaRight.setVisibility(View.GONE);
                }
                setZYXXBtn(false);
                addGoogleScreen("执业信息");
                break;
            case 6:
                setEdit1or2Status(View.GONE, View.VISIBLE, getString(R.string.change_grjj));
                mLlzyxx.setVisibility(View.GONE);
                mEt2.setHint(getString(R.string.save_profile_hint));
                mTextXZ.setVisibility(View.VISIBLE);
                setRemarkInfo(getString(R.string.save_profile_remark));
                addGoogleScreen("个人简介");
                break;
        }
    }

    /**
     * Sets the six certificate hints. It needs initZYXX to have run, which only type 5 does, and
     * it is called from switchResult whether or not the lookup succeeded.
     */
    private void setZYXHint()
    {
        mEditZYZ.setHint(getString(R.string.zyzhint));
        mEditZZZS.setHint(getString(R.string.zzzhint));
        mEditSSGS.setHint(getString(R.string.ssgshint));
        mEditYWFW.setHint(getString(R.string.ywfwhint));
        mEditZYQY.setHint(getString(R.string.zyqyhint));
        mEditCYNX.setHint(getString(R.string.cynxhint));
    }

    /**
     * The visibility arguments take View constants such as View.VISIBLE or View.GONE, and the
     * title replaces the empty one set in initTitle.
     */
    private void setEdit1or2Status(int chooseEt1, int chooseEt2, String title)
    {
        mTitle.setTitle(title);
        mEt1.setVisibility(chooseEt1);
        mEt2.setVisibility(chooseEt2);
    }

    /**
     * Always makes the remark line visible. Type 4 passes an empty string, so the line shows no
     * text.
     */
    private void setRemarkInfo(String str)
    {
        TextView remarkInfo = (TextView) findViewById(R.id.textview_save_bz);
        remarkInfo.setVisibility(View.VISIBLE);
        remarkInfo.setText(str);
    }

    /**
     * 不为空时返回 true
     */
    private boolean isEmpty(String obj1)
    {
        return !TextUtils.isEmpty(obj1);
    }

    // 根据对应的类型给予提示对应内容
    private boolean isEmpty_Toast(String obj1)
    {
        boolean isBool = false;
        // The assignment inside the condition stores the emptiness result so it can be inverted
        // for the return value.
        if (isBool = TextUtils.isEmpty(obj1))
        {
            {
                switch (mType)
                {
                    case 1:
                        showToast(getString(R.string.nikename_toast));
                        break;
                    case 2:
                        showToast(getString(R.string.truename_toast));
                        break;
                    case 3:
                        showToast(getString(R.string.sfzhname_toast));
                        break;
                    case 4:
                        showToast(getString(R.string.phonenum_toast));
                        break;
                    case 6:
                        showToast(getString(R.string.profile_toast));
                        break;
                }
            }
            ;
        }
        return !isBool;
    }

    /* 每个界面获取不同内容 **/
    private void switchQuery()
    {
        // Fills the visible field from the cached user data and decides whether editing is
        // allowed. Types 2 and 3 lock once a value is recorded, while types 1, 4 and 6 always stay
        // editable.
        switch (mType)
        {
            case 1:
                String usernickname = UserInfor.getInstance().getUserNickName();
                mEt1.setText(usernickname);
                if (!TextUtils.isEmpty(usernickname))
                    mEt1.setSelection(usernickname.length());
                softKey(mEt1);
                break;
            case 2:
                String personname = UserInfor.getInstance().getPersonname();
                mEt1.setText(personname);
                if (!TextUtils.isEmpty(personname))
                    mEt1.setSelection(personname.length());
                else
                {
                    softKey(mEt1);
                    // These restrictions are added only when no name is stored yet, because
                    // otherwise setWeightOption(false) below disables the field. The limit is 15
                    // characters.
                    mEt1.addTextChangedListener(new FalterTextWatcher(mEt1));
                    mEt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                }

                // An existing name hides save and disables input, while an empty one enables both
                // and raises the privacy dialog.
                setWeightOption(TextUtils.isEmpty(personname));

                break;
            case 3:
                String usersfzh = "";
                try
                {
                    String isRealCardNo = UserInfor.getInstance().getIsRealCardNo(); // 1代表实名认证
                    usersfzh = UserInfor.getInstance().getUsersfzh(); // 身份证号

                    // A stored number is shown only when the status is "1". If the status is "1"
                    // but the number is empty, the field is blank and gets focus, yet stays locked
                    // by the setWeightOption call below.
                    mEt1.setText(isRealCardNo.equals("1") ? usersfzh : "");
                    if (isRealCardNo.equals("1") && !TextUtils.isEmpty(usersfzh))
                    {
                        mEt1.setSelection(usersfzh.length());
                    }
                    else
                    {
                        softKey(mEt1);
                    }

                    // Editing is allowed only when the cached status is not "1", whatever the
                    // stored number.
                    setWeightOption(!isRealCardNo.equals("1"));

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            case 4:
                String userphone = UserInfor.getInstance().getUserphone();
                mEt1.setText(userphone);
                mEt1.setInputType(InputType.TYPE_CLASS_NUMBER);
                // 最长11位
                mEt1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                if (!TextUtils.isEmpty(userphone))
                    mEt1.setSelection(userphone.length());
                else softKey(mEt1);

                // The phone number is always editable, and setWeightOption shows no privacy dialog
                // for type 4.
                setWeightOption(true);
                break;
            case 5:
                // Without a network only a toast appears. onReload can retry this query later.
                if (checkNetwork())
                {
                    showLoading(true);
                    reqeustZHXX();
                }
                break;
            case 6:
                String userProfile = UserInfor.getInstance().getUserProfile();
                mEt2.setText(userProfile);
                if (!TextUtils.isEmpty(userProfile))
                    mEt2.setSelection(userProfile.length());
                softKey(mEt2);
                break;
        }
    }

    /**
     * Shows or hides the save button and enables or disables mEt1 together. When enabling for
     * types 2 and 3, it also asks for privacy consent before the user can type.
     */
    private void setWeightOption(boolean bool)
    {
        mRelaRight.setVisibility(bool ? View.VISIBLE : View.GONE);
        mEt1.setEnabled(bool);

        if (bool)
        {
            switch (mType)
            {
                case 2:
                    showPrivacyDialog(AppUtil.getString(R.string.string_privacy_true_name_tips));
                    break;
                case 3:
                    showPrivacyDialog(AppUtil.getString(R.string.string_privacy_id_card_tips));
                    break;
            }
        }
    }

    /**
     * The dialog cannot be dismissed by an outside touch. Declining closes the activity through
     * close, while accepting does nothing and leaves the field editable.
     */
    private void showPrivacyDialog(String text)
    {
        //安全提示
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener()
        {
            @Override
            public void cancle()
            {
                close();
            }
            @Override
            public void confrim()
            {

            }
        })
                .makeTitle("安全提示")
                .makeContent(text)
                .makeLeftBtnText("不同意")
                .makeRightBtnText("同意")
                .makeVisibleLeftBtn(true)
                .makeContentGravity(Gravity.CENTER)
                .makeCanceledOnTouchOutside(false)
                .build(this)
                .show();
    }
    // 结果
    private void switchResult(EntityBean result, int resultstate)
    {
        // Handles responses that were not saves, which in this activity come only from the type 5
        // lookup.
        switch (mType)
        {
            case 5:// 执业信息设置
                // Fields are filled only for resultstate 1 with a result bean. Otherwise they stay
                // empty and only the hints from setZYXHint appear.
                if (resultstate == 1 && result != null)
                {
                    int certfrom = result.getInt("certfrom");
                    String certtype = result.getString("certtype");
                    mEditZYZ.setText(certtype);
                    mEditZZZS.setText(result.getString("qualificationtype"));
                    mEditSSGS.setText(result.getString("orgname"));
                    mEditYWFW.setText(result.getString("scopecodename"));
                    mEditZYQY.setText(result.getString("scopeareaname"));
                    mEditCYNX.setText(result.getString("workingyears"));
                    // Loading the certificate data counts as a change, so the caller is told to
                    // refresh.
                    mIsChange = true;
                    UserInfor.getInstance().setUserZYXX(result.getString("certdesc"));
                    if (!TextUtils.isEmpty(certtype))
                        mEditZYZ.setSelection(certtype.length());
                    setRemarkInfo(getString(R.string.certfrom_1));
                }
                setZYXHint();
                break;
        }
    }

    /**
     * Enables or disables all six certificate inputs together. It is called only from the type 5
     * branch of initData, with false.
     */
    private void setZYXXBtn(boolean bool)
    {
        mEditZYZ.setEnabled(bool);
        mEditZZZS.setEnabled(bool);
        mEditSSGS.setEnabled(bool);
        mEditYWFW.setEnabled(bool);
        mEditZYQY.setEnabled(bool);
        mEditCYNX.setEnabled(bool);
    }

    // 保存
    private void save()
    {
        switch (mType)
        {
            case 1:
                String obj1 = mEt1.getText().toString().trim();
                // For type 1 the format check runs before the emptiness check, using the pattern
                // from the string resources.
                if (!obj1.matches(getString(R.string.regusername)))
                {
                    showToast(getString(R.string.nickinput_type));
                    return;
                }

                if (isEmpty_Toast(obj1))
                {
                    setCurrentOption(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("nickname", obj1);
                    commit(CHANGE_INFOR_API, 1, bundle);
                }
                break;
            case 2:
                String obj2 = mEt1.getText().toString().trim();
                if (isEmpty_Toast(obj2))
                {

                    // A non-empty name must consist only of characters in this pattern's range,
                    // one or more. Anything else shows a toast and no request is sent.
                    if (!obj2.matches("[\u4e00-\u9fa5\u00B7]+"))
                    {
                        DZZWTools.showToast(this, getString(R.string.inputtype_zw), Toast.LENGTH_SHORT);
                        return;
                    }

                    setCurrentOption(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("personname", obj2);
                    commit(CHANGE_INFOR_API, 2, bundle);
                }

                break;
            case 3:
                String obj3 = mEt1.getText().toString().trim();
                if (isEmpty_Toast(obj3))
                {
                    // An exception from the card validator is only printed, so the save is
                    // silently skipped.
                    try
                    {
                        if (CheckCard.IDCardValidate(obj3))
                        {
                            setCurrentOption(true);
                            Bundle bundle = new Bundle();
                            bundle.putString("cardno", obj3);
                            commit(CHANGE_INFOR_API, 3, bundle);
                        }
                        else
                        {
                            showToast(getString(R.string.cardno_type_error));
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
            case 4:
                String obj4 = mEt1.getText().toString().trim();
                if (isEmpty_Toast(obj4))
                {
                    if (!PhoneUtils.isPhoneNumber(obj4))
                    {
                        DZZWTools.showToast(this, getString(R.string.phonenum_type_error), Toast.LENGTH_SHORT);
                        return;
                    }

                    setCurrentOption(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", obj4);
                    commit(CHANGE_INFOR_API, 4, bundle);
                }
                break;
            case 5:
                String certtype = mEditZYZ.getText().toString().trim();
                String qualificationtype = mEditZZZS.getText().toString().trim();
                String orgname = mEditSSGS.getText().toString().trim();
                String scopecodename = mEditYWFW.getText().toString().trim();
                String scopeareaname = mEditZYQY.getText().toString().trim();
                String workingyears = mEditCYNX.getText().toString().trim();
                // Each term is true when that field is blank, so the toast blocks submission only
                // when all six are blank. Any single filled field lets the request go.
                if (!isEmpty(certtype) && !isEmpty(qualificationtype) && !isEmpty(orgname) && !isEmpty(scopecodename) && !isEmpty(scopeareaname) && !isEmpty(workingyears))
                {
                    showToast(getString(R.string.zyxxtoast));
                    return;
                }
                setCurrentOption(true);
                Bundle bundle = new Bundle();
                bundle.putString("certtype", certtype);
                bundle.putString("qualificationtype", qualificationtype);
                bundle.putString("orgname", orgname);
                bundle.putString("scopecodename", scopecodename);
                bundle.putString("scopeareaname", scopeareaname);
                bundle.putString("workingyears", workingyears);
                commit("bbt_user_uLocalDevCert", 5, bundle);
                break;
            case 6:
                String obj6 = mEt2.getText().toString().trim();
                if (isEmpty_Toast(obj6))
                {
                    setCurrentOption(true);
                    Bundle bundle1 = new Bundle();
                    // Only the profile text is passed through the XSS encoder before sending. The
                    // other types send the trimmed input as is.
                    bundle1.putString("profile", XssEncodeUtils.xssEncode2(obj6));
                    commit(CHANGE_INFOR_API, 6, bundle1);
                }
                break;

        }
    }

    // 查找执业信息
    private void reqeustZHXX()
    {
        // A null bundle and optionType -10 mark the lookup. mCurrentOption stays false, so the
        // callback routes the response to switchResult.
        commit("bbt_user_sDevCertInfo", -10, null);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.bb_toolbar_right_rl_tv:
                save();
                break;
        }
    }

    private void setCurrentOption(boolean bool)
    {
        mCurrentOption = bool;
    }

    /**
     * Shows the loading view and sends the request on a RequestThread with a fresh
     * ChangeInforResult callback. The loading view is hidden again only in onFinish.
     */
    private void commit(String api, int optionType, Bundle bundle)
    {
        showLoading(true);
        ChangeInforRequest changeInforRequest = new ChangeInforRequest(new ChangeInforResult());
        changeInforRequest.setApi(api);
        new RequestThread(changeInforRequest).request(this, optionType, bundle);
    }

    // 请求结果回调
    private class ChangeInforResult implements AppBaseResult
    {

        @Override
        public void onSuccess(Object result)
        {
            // Responses that arrive while the activity is finishing are dropped.
            if (isFinishing())
                return;

            EntityBean bean = (EntityBean) result;
            if (bean == null)
                return;
            int resultstate = bean.getInt("resultstate");
            // Any non-1 state shows the server's resultdesc. State 2 also goes through toVerify,
            // which may show points feedback or close the screen.
            if (resultstate != 1)
            {
                showToast(bean.getString("resultdesc"));

                if (resultstate == 2)
                {
                    EntityBean result1 = bean.getBean("result");
                    toVerify(result1);
                }
                return;
            }

            // Distinguishes a save response from the type 5 lookup, using the flag set in save.
            if (mCurrentOption)
            {
                mIsChange = true;
                EntityBean result1 = bean.getBean("result");
                switchClose(result1);

                // A phone change closes immediately. Other types stay open so the save button can
                // be hidden and points feedback shown. The toast below is still issued after
                // close.
                if (mType == 4/*Phone修改*/)
                    close();
                else
                {
                    hedeSaveBtn();
                    parseIntegral(result1);
                }

                showToast(bean.getString("resultdesc"));
            }
            else
            {
                EntityBean result1 = bean.getBean("result");
                switchResult(result1, resultstate);
            }
        }

        @Override
        public void onFailed(String errDesc)
        {
            showToast(getString(R.string.modulebase_string_network_error_text));
        }

        @Override
        public void onFinish()
        {
            // Resets the save flag and hides loading once the request ends, so a later lookup
            // through onReload is not mistaken for a save.
            setCurrentOption(false);
            showLoading(false);
        }

    }

    /**
     * Used only for resultstate 2. It acts only if the failed response came from a save: it marks
     * the visit as changed, closes when the result bean is null, and otherwise goes through
     * parseIntegral.
     */
    private void toVerify(EntityBean result)
    {
        if (mCurrentOption)
        {
            mIsChange = true;
            if (result == null)
            {
                close();
                return;
            }

            parseIntegral(result);
        }
    }

    /**
     * 真实姓名和身份证号保存后隐藏保存按钮
     */
    private void hedeSaveBtn()
    {
        // Only types 2 and 3 lose the save button, matching the lock-once rule in switchQuery.
        // Types 1 and 6 can be saved again.
        switch (mType)
        {
            case 2:
            case 3:
                if (mRelaRight != null)
                    mRelaRight.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Chooses the follow-up from infostate. "1" shows the points dialog with the score and message
     * and sets the activity result. "0" shows only the message and stays open. A null or any other
     * value closes the screen.
     */
    private void parseIntegral(EntityBean result)
    {
        String infostate = result.getString("infostate");
        String acquiredscore = result.getString("acquiredscore");
        String remindwords = result.getString("remindwords");

        if (infostate != null && infostate.equals("1"))
        {
            MyIntegralDialogUtil.showIntegralDailog(this, acquiredscore, remindwords, mIntegralFrom);
            // The result is set here as well because the screen stays open behind the dialog, so
            // the caller still learns of the change if the activity ends without close.
            setResult(-10, new Intent().putExtra("key", mIsChange));
        }
        else if (infostate != null && infostate.equals("0"))
        {
            showToast(remindwords);
        }
        else
        {
            // 其他情况直接关闭
            close();
        }

    }

    @Override
    public void onReload(View v)
    {
        // Re-runs the type's loading. For type 5 that repeats the server query, and for the other
        // types it refills the fields from the cache.
        if (checkNetwork())
            switchQuery();
    }

    /* 检测网络 **/
    private boolean checkNetwork()
    {
        if (!NetUtil.isNetWorkEnable(this))
        {
            DZZWTools.showToast(this, getString(R.string.modulebase_string_network_error_text), Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    // 保存完毕更新本地数据
    private void switchClose(EntityBean result)
    {
        switch (mType)
        {
            case 1:
                UserInfor.getInstance().setUserNickName(result.getString("nickname"));
                break;
            case 2:
                UserInfor.getInstance().setPersonname(result.getString("personname"));
                updateBtnState();
                break;
            case 3:
                String cardNo = result.getString("cardno");
                UserInfor.getInstance().setUsersfzh(cardNo);

                // Only a non-empty returned number marks the user as verified with status "1" and
                // card type "0". This makes the type 3 watcher and switchQuery treat the number as
                // fixed from then on.
                if (!TextUtils.isEmpty(cardNo))
                {
                    UserInfor.getInstance().setIsRealCardNo("1");
                    UserInfor.getInstance().setCardtype("0");
                }
                updateBtnState();
                break;
            case 4:
                UserInfor.getInstance().setUserphone(result.getString("mobile"));

                Tracker_Google.getInstance().addEvent("Phone-binding", "Binding-success-phone", "绑定成功");

                break;
            case 5:
                // Type 5 caches certtype here, while the lookup in switchResult caches certdesc.
                UserInfor.getInstance().setUserZYXX(result.getString("certtype"));
                break;
            case 6:
                UserInfor.getInstance().setUserProfile(result.getString("profile"));
                break;
        }

    }

    // 禁用输入框
    private void updateBtnState()
    {
        mEt1.setEnabled(false);
    }

    /**
     * Focuses the field and asks the window to show the soft keyboard and resize for it. Any
     * exception is only printed.
     */
    private void softKey(EditText EditText)
    {

        try
        {
            EditText.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // 关闭
    private void close()
    {
        setResult(-10, new Intent().putExtra("key", mIsChange));
        InputMethodUtil.hideInputMethod(this);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Back is consumed so that the screen always leaves through close and the caller
            // always receives the result.
            case KeyEvent.KEYCODE_BACK:
                close();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 添加模块名称 **/
    private void addGoogleScreen(String screenName)
    {
        Tracker_Google.getInstance().addGoogleScreenName(screenName);
    }
    /**
     * 提交数据时显示加载框,或取消加载框
     */
    private void showLoading(boolean bool)
    {
        mLoading.setVisibility(bool ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(SAVEINSTANCE_TYPE, mType);
        outState.putBoolean(SAVEINSTANCE_IS_CHANGE_OPTION, mIsChange);
        outState.putBoolean(SAVEINSTANCE_IS_INTEGRA, mIntegralFrom);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the save flag when the activity is destroyed.
        setCurrentOption(false);
    }
}
