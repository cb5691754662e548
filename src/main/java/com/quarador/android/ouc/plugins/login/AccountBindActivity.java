/*
 * Account appeal screen that collects a name, ID card number, phone, reason, email and one
 * uploaded image, then submits them through `AccountBindPresenter`. Edits to any field re-run
 * `checkData(0)`, which checks only that every field is filled and an image is chosen, and enables
 * the commit button to match. Pressing commit runs `checkData(1)`, which adds format checks with
 * toasts, and then calls `commit`. The presenter reports back through `setHeadUri` when an image
 * is picked, `finishCommit` after a submission, and `setFinish`. Losing focus on the card field
 * also asks the server whether that card number is registered.
 */
package com.quarador.android.ouc.plugins.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.dialog.dialogsheet.ActionSheetDialog;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.caculate.BitmapCaculate;
import com.quarador.android.ouc.plugins.login.presenter.AccountBindPresenter;
import com.quarador.android.ouc.plugins.login.view.AccountBindView;
import com.quarador.android.ouc.utils.CheckCard;
import com.quarador.android.ouc.utils.StringUtils;

import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountBindActivity extends BaseActivity<AccountBindPresenter> implements View.OnFocusChangeListener, AccountBindView, View.OnClickListener, TextWatcher {

    private Button button_back, button_commit;
    private Toolbar mToolbar;

    private ImageView iv_choose_image, iv_del, iv_image;
    private LinearLayout ll_account_bind, ll_notice;
    private TextView tv_commit;

    private EditText et_name, et_card, et_phone, et_reason, et_email;

    /**
     * `byteStr` holds the encoded image supplied by the presenter in `setHeadUri` and is sent with
     * the appeal. `mCardno` is the card number passed in by the launching intent.
     */
    private String byteStr, mCardno;

    /**
     * True only after `setHeadUri` receives a non-null image; the delete icon resets it.
     * `checkData` fails while it is false.
     */
    private boolean isImg = false;

    public static final int ACCBINREQUEST = 12;
    /**
     * Result code set when the user leaves without completing the appeal (back key, toolbar
     * navigation or back button).
     */
    public static final int ACCBINRESULT = 21;
    /**
     * Result code set by `setFinish` when the presenter ends the flow.
     */
    public static final int ACCBINFINISHRESULT = 22;

    /**
     * Holds the last result of `checkData(0)`, as computed in `setButtonStatus`.
     */
    private boolean isText;
    /**
     * Failure dialog built in `finishCommit`; the `tv_commit` click dismisses it before
     * resubmitting.
     */
    private Dialog dialog;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_account_bind;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("账号申诉");
        setSupportActionBar(mToolbar);

        ll_account_bind = (LinearLayout) findViewById(R.id.ll_account_bind);
        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);

        et_name = (EditText) findViewById(R.id.et_name);
        et_card = (EditText) findViewById(R.id.et_card);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_reason = (EditText) findViewById(R.id.et_reason);
        et_email = (EditText) findViewById(R.id.et_email);

        button_commit = (Button) findViewById(R.id.button_commit);
        button_back = (Button) findViewById(R.id.button_back);
        // Commit starts disabled, and `setButtonStatus` only enables it once every field is filled
        // and an image is set.
        button_commit.setClickable(false);
        button_commit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);

        iv_choose_image = (ImageView) findViewById(R.id.iv_choose_image);
        iv_choose_image.setClickable(true);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        // Raised above the chosen image so it stays tappable once visible; it stays hidden until
        // an image exists.
        iv_del.bringToFront();
        iv_del.setVisibility(View.GONE);
        // Runs before `initEvent`, so the prefilled card number is set before the card watcher and
        // focus listener are attached. It is therefore neither filtered nor used to update the
        // button at this point.
        getExtra();
        initEvent();
        // Shown on every open; the listener below closes the screen if the user cancels it.
        showPrivacyDialog(AppUtil.getString(R.string.string_privacy_account_tips));

        Tracker_Google.getInstance().addGoogleScreenName("App-忘记密码-账号申诉");
    }

    /**
     * Builds a dialog that cannot be dismissed by touching outside it. The cancel callback
     * finishes the activity, and the confirm callback does nothing.
     */
    private void showPrivacyDialog(String content) {
        new BbBuild().makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
            }

            @Override
            public void cancle() {
                finish();
            }
        }).makeTitle("安全提示")
                .makeContent(content)
                .makeLeftBtnText("不同意")
                .makeRightBtnText("同意")
                .makeVisibleLeftBtn(true)
                .makeContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER)
                .makeCanceledOnTouchOutside(false)
                .build(this)
                .show();
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mCardno = intent.getStringExtra("cardno");
            // The card field is filled only when the intent carries a `cardno` extra; otherwise it
            // starts empty.
            if (mCardno != null) {
                et_card.setText(mCardno);
            }
        }
    }

    private void initEvent() {
        button_back.setOnClickListener(this);
        button_commit.setOnClickListener(this);
        iv_choose_image.setOnClickListener(this);
        iv_del.setOnClickListener(this);

        // `et_card` does not use this shared watcher; it gets its own filtering watcher below and
        // a focus listener that triggers the server lookup.
        et_name.addTextChangedListener(this);
        et_reason.addTextChangedListener(this);
        et_card.setOnFocusChangeListener(this);
        et_phone.addTextChangedListener(this);
        et_email.addTextChangedListener(this);

        // Toolbar navigation ends with the same result code as the back button and the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(ACCBINRESULT);
                finish();
            }
        });

        // Caps the card number at 18 characters. Plain text input is used so the letter X can be
        // typed, which a numeric keyboard would block.
        et_card.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        et_card.setInputType(InputType.TYPE_CLASS_TEXT);
        et_card.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = et_card.getText().toString();
                // Removes every character other than digits, x and X: typing "1101a5" leaves
                // "11015" with the cursor moved to the end.
                Pattern pt = Pattern.compile("[^xX0-9]");
                Matcher matcher = pt.matcher(string);
                String nubmer = matcher.replaceAll("").trim();
                // Only rewrites the text when something was removed. `setText` fires this watcher
                // again, but the second pass finds nothing to strip, so it does not loop.
                if (!string.equals(nubmer)) {
                    et_card.setText(nubmer);
                    et_card.setSelection(nubmer.length());
                }
                setButtonStatus();
            }
        });

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_back:
                this.setResult(ACCBINRESULT);
                finish();
                break;
            case R.id.button_commit:
                Tracker_Google.getInstance().addEvent("App-忘记密码-账号申诉", "click-提交", "提交申诉");
                // `checkData(1)` adds the format checks and shows a toast for the first failure;
                // nothing is submitted unless it passes.
                if (checkData(1)) {
                    commit();
                }
                break;
            case R.id.iv_choose_image:
                getCameraPermission();
                break;
            case R.id.iv_del:
                // Clears the image state and puts back the upload placeholder. Because the image
                // is now missing, commit is disabled directly, without going through
                // `setButtonStatus`.
                byteStr = "";
                isImg = false;
                iv_choose_image.setClickable(true);
                button_commit.setClickable(false);
                button_commit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
                iv_del.setVisibility(View.GONE);
                iv_choose_image.setImageResource(R.drawable.bg_upload_idcard);
                break;
            // The retry button in the failure dialog resubmits the current field values without
            // running `checkData` again.
            case R.id.tv_commit:
                if (dialog != null) {
                    dialog.dismiss();
                }
                commit();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.setResult(ACCBINRESULT);
        finish();
    }

    /**
     * Only the email is trimmed; the other values are sent exactly as typed.
     */
    private void commit() {
        String name = et_name.getText().toString();
        String cardno = et_card.getText().toString();
        String phone = et_phone.getText().toString();
        String reason = et_reason.getText().toString();
        String email = et_email.getText().toString().trim();
        mPresenter.accountBind(name, cardno, phone, byteStr, reason, email);
    }

    private void getCameraPermission() {
        // The image picker opens only after camera permission is granted; a denial does nothing.
        PermissionUtil.getInstance().requestPermission(this, PermissionUtil.Permission.CAMERA, getString(R.string.camera_permission),
                getString(R.string.camera_permission_hint_camera), new PermissionUtil.PermissionCallBack() {

                    @Override
                    public void onSuccess() {
                        uploadImage();
                    }

                    @Override
                    public void onDenied() {

                    }
                });
    }

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Offers camera or gallery. Both hand off to the presenter, which later reports the picked
        // image through `setHeadUri`.
        new ActionSheetDialog(AccountBindActivity.this).builder()
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.takecamera), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        mPresenter.toCamera(AccountBindActivity.this);
                    }
                })
                .addSheetItem(getString(R.string.picture_options_selceter), ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        mPresenter.toGallery(AccountBindActivity.this);
                    }
                }).setCancelColor(ActionSheetDialog.SheetItemColor.Black).setOnCancelListener(new ActionSheetDialog.OncancelListener() {

            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * 自定义 判断数据方法
     *
     * @param type 1:校验前的判断  0:编辑中的判断
     */
    private boolean checkData(int type) {
        // Checks run in a fixed order: name, card, image, phone, reason, email. The first failure
        // returns false. For example, with a name and card filled in but no image, `checkData(0)`
        // stops at the image check, so commit stays disabled.
        try {
            if (TextUtils.isEmpty(et_name.getText().toString())) {
                if (type == 1) {
                    showToast("请输入您的姓名");
                }
                return false;
            }
            String cardno = et_card.getText().toString();
            // An empty card, phone or email fails silently, even when `type` is 1; only the name,
            // image and reason checks show a toast for missing input.
            if (TextUtils.isEmpty(cardno)) {
                return false;
            } else {
                // Format validation runs only when `type` is 1, so typing in a malformed number
                // still enables the button.
                if (type == 1) {
                    boolean isCardOK = CheckCard.IDCardValidate(cardno);
                    if (!isCardOK) {
                        showToast("身份证号格式错误");
                        return false;
                    }
                }
            }
            if (!isImg) {
                if (type == 1) {
                    showToast("请上传图片");
                }
                return false;
            }
            String phone = et_phone.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                return false;
            } else {
                if (type == 1) {
                    boolean isPhoneOK = StringUtils.isPhone(phone);
                    if (!isPhoneOK) {
                        showToast("手机号码格式错误");
                        return false;
                    }
                }
            }
            if (TextUtils.isEmpty(et_reason.getText().toString())) {
                if (type == 1) {
                    showToast("请输入您的申诉理由");
                }
                return false;
            }
            String email = et_email.getText().toString().trim();
            if (TextUtils.isEmpty(email)) {
                return false;
            } else {
                if (type == 1) {
                    boolean emailOK = StringUtils.isEmail(email);
                    if (!emailOK) {
                        showToast("邮箱格式错误");
                        return false;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startActivityForR(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setHeadUri(Uri uri, String byteStr) {
        // Stored even when `uri` is null, but the image only counts as chosen for a non-null
        // `uri`.
        this.byteStr = byteStr;

        if (uri != null) {
            isImg = true;
            // Decoded to the current size of the image view, and the picker is locked until the
            // delete icon is tapped.
            Bitmap bitmap = BitmapCaculate.decodeBitmapFromLocalPath(uri.getPath(), iv_choose_image.getWidth(), iv_choose_image.getHeight());
            iv_choose_image.setImageBitmap(bitmap);
            iv_del.setVisibility(View.VISIBLE);
            iv_choose_image.setClickable(false);
            setButtonStatus();
        }
    }

    @Override
    public void finishCommit(boolean flag) {
        // Re-enables commit after any submission result, whether it succeeded or failed.
        button_commit.setClickable(true);
        button_commit.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        if (flag) {
            Tracker_Google.getInstance().addGoogleScreenName("App-忘记密码-账号申诉-申诉成功");
            Tracker_Google.getInstance().addEvent("App-忘记密码-账号申诉", "click-提交", "提交成功");
            ll_account_bind.setVisibility(View.GONE);
            ll_notice.setVisibility(View.VISIBLE);
        } else {
            // Avoids building a dialog for an activity that is already closing.
            if (isFinishing()) {
                return;
            }
            ll_account_bind.setVisibility(View.VISIBLE);
            ll_notice.setVisibility(View.GONE);
            LayoutInflater inflater = LayoutInflater.from(AccountBindActivity.this);
            View view = inflater.inflate(R.layout.commit_dialog, null);
            tv_commit = (TextView) view.findViewById(R.id.tv_commit);
            // This activity handles the retry click; see the `tv_commit` case in `onClick`.
            tv_commit.setOnClickListener(this);
            dialog = DialogUtil.getInstance().creatAlertDialog(AccountBindActivity.this, view, 266, 159);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The first back press dismisses the dialog, and key repeats are ignored.
                    // Returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void setFinish() {
        // Signals completion to the caller, unlike the `ACCBINRESULT` exits.
        this.setResult(ACCBINFINISHRESULT);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result so the presenter can pick up the camera or gallery image.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Shared by name, reason, phone and email: any change re-runs the silent check.
        setButtonStatus();
    }

    private void setButtonStatus() {
        // Runs the silent check, which shows no toasts, and sets the button's clickability and
        // background to match.
        isText = checkData(0);
        if (isText) {
            button_commit.setClickable(true);
            button_commit.setBackgroundResource(R.drawable.modulebase_selector_yellow_btn);
        } else {
            button_commit.setClickable(false);
            button_commit.setBackgroundResource(R.drawable.modulebase_shape_yellow_btn_un_clickable);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Validates and looks up the card number only when the field loses focus, not while the
        // user is typing.
        if (!hasFocus) {
            String cardNo = et_card.getText().toString();
            toCheckCard(cardNo);
        }
    }

    private void toCheckCard(String cardNo) {
        // An empty or badly formed number is reported locally and no request is sent.
        if (TextUtils.isEmpty(cardNo)) {
            DZZWTools.showToast(this, "证件号码不能为空", 0);
            return;
        }
        try {
            boolean isCardOK = CheckCard.IDCardValidate(cardNo);
            if (!isCardOK) {
                DZZWTools.showToast(this, "证件号码格式错误", 0);
                return;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The server expects the card number inside a nested `bean` entry.
        EntityBean bean = new EntityBean();
        bean.set("usersfzh", cardNo);// 证件号码
        EntityBean beanPara = new EntityBean();
        beanPara.set("bean", bean);
        LoadDataManager.getInstance(AccountBindActivity.this).callService("", UrlConstants.BaseUrl, "bbt_login_isUserCardExit", beanPara, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String arg0, String arg1, Object arg2) {
                try {
                    EntityBean result = (EntityBean) arg2;
                    String msg = (String) result.get("resultdesc");
                    int flag = ((Integer) result.get("resultstate")).intValue();
                    // Only `resultstate` 2 is treated as "already registered"; any other value
                    // warns that the card is not registered. Failures and errors are silent.
                    if (flag != 2) {
                        showToast("该身份证号未注册，请先注册");
                    }
                } catch (Exception e) {
                    // A missing field or a response of the wrong type is caught here and simply
                    // logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String arg0, String arg1) {

            }

            @Override
            public void onError(String arg0, String arg1, Throwable arg2, boolean arg3) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to `PermissionUtil`, which made the request in
        // `getCameraPermission`.
        PermissionUtil.getInstance().onRequestPermissionsResult(AccountBindActivity.this, requestCode, permissions, grantResults, null);
    }
}
