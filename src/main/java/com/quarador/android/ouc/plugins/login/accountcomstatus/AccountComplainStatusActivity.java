/*
 * Shows the progress of an account appeal for the ID card number received as the "cardno" extra,
 * or restored from saved state. Once the views exist, it asks the presenter to query the appeal.
 * showAccount maps the returned status to an icon, headline, coloured status text and notice. The
 * bottom button closes with ACCCOMSTARESULT when the appeal passed. Otherwise it opens
 * AccountBindActivity with the same number, and that screen's result decides whether this screen
 * and its caller close. Back navigation always reports ACCCOMSTARESULT.
 */
package com.quarador.android.ouc.plugins.login.accountcomstatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.login.AccountBindActivity;
import com.quarador.android.ouc.plugins.login.checkaccount.CheckAccountComplainPresenter;
import com.quarador.android.ouc.plugins.login.checkaccount.ICheckAccountComplainView;

public class AccountComplainStatusActivity extends BaseActivity2<CheckAccountComplainPresenter> implements ICheckAccountComplainView, View.OnClickListener {

    /**
     * Request code for the AccountBindActivity launch, which onActivityResult checks.
     */
    public static final int ACCCOMSTARREQUEST = 11;
    /**
     * Result code sent back to the caller. CheckAccountComplainActivity closes itself when it
     * receives this code.
     */
    public static final int ACCCOMSTARESULT = 20;

    private ImageView mIvStatus;
    private TextView mTvStatusTop, mTvStatus, mTvStatusNotice, mTvBackFix;
    private RelativeLayout mBtnBackFix;

    private String mCardno;
    /**
     * Set to true only by status "2" and back to false by status "3". It picks the button action
     * in onClick.
     */
    private boolean isPass;

    /**
     * When saved state exists, the number comes from that bundle. Otherwise it comes from the
     * launching intent.
     */
    @Override
    public int getContentViewId2(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtra();
        }

        return R.layout.activity_account_complain_status;
    }

    private void onRestoreState(Bundle bundle) {
        if (bundle != null) {
            mCardno = bundle.getString("cardno");
        }
    }

    @Override
    public void initView2() {
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatusTop = (TextView) findViewById(R.id.tv_status_top);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvStatusNotice = (TextView) findViewById(R.id.tv_status_notice);
        mTvBackFix = (TextView) findViewById(R.id.tv_back_fix);
        mBtnBackFix = (RelativeLayout) findViewById(R.id.btn_back_fix);
        mBtnBackFix.setOnClickListener(this);
        // The query runs only when both a number and a presenter are present. Otherwise the views
        // keep their layout defaults.
        if (null != mCardno && null != mPresenter) {
            mPresenter.checkAccount(mCardno);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the number under the same "cardno" key that onRestoreState reads.
        outState.putString("cardno", mCardno);
    }

    private void getExtra() {
        Intent intent = getIntent();
        if (intent != null) {
            mCardno = intent.getStringExtra("cardno");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back_fix:
                // Passed appeal: close and report ACCCOMSTARESULT. Pending or failed appeal: open
                // binding with the same cardno, using ACCCOMSTARREQUEST.
                if (isPass) {
                    setResult(ACCCOMSTARESULT);
                    finish();
                } else {
                    Intent intent = new Intent(mContext, AccountBindActivity.class);
                    intent.putExtra("cardno", mCardno);
                    startActivityForResult(intent, ACCCOMSTARREQUEST);
                }
                break;
        }
    }

    @Override
    protected String hasTitle() {
        return "查询账号申诉进度";
    }

    @Override
    public void onClickBack() {
        // The title-bar back action reports the same result as the system back key, so the caller
        // closes too.
        setResult(ACCCOMSTARESULT);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(ACCCOMSTARESULT);
        finish();
    }

    @Override
    public void showAccount(EntityBean entity) {
        String status = entity.getString("status");
        // Only statuses "0", "2" and "3" change the screen. Any other value, such as "1", leaves
        // the views and isPass as they were.
        switch (status) {
            // Status "0" is still pending. Its notice is fixed text, not server content.
            case "0":
                mIvStatus.setImageResource(R.drawable.im_hgzp_audit);
                mTvStatusTop.setText("您提交的账号申诉处理正在");
                mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_ing));
                mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_used));
                mTvStatusNotice.setText("温馨提示：信息提交成功后，客服人员将在24-48小时内完成账号申诉处理，可以在忘记密码页面点击【查询账号申诉进度】查询申诉进度。");
                break;
            case "2":
                mIvStatus.setImageResource(R.drawable.im_hgzp_pass);
                mTvStatusTop.setText("您提交的账号申诉处理结果为");
                mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_pass));
                mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_pass));
                // For a passed appeal, the notice is the server's "emailcontent" text.
                mTvStatusNotice.setText(entity.getString("emailcontent"));
                isPass = true;
                break;

            case "3":
                mIvStatus.setImageResource(R.drawable.im_hgzp_lose);
                mTvStatusTop.setText("您提交的账号申诉处理结果为");
                mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_fail));
                mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_fail));
                // A failed appeal also shows the server's "emailcontent" and clears isPass, so the
                // button leads to binding.
                mTvStatusNotice.setText(entity.getString("emailcontent"));
                isPass = false;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Binding result ACCBINRESULT closes only this screen. ACCBINFINISHRESULT also reports
        // ACCCOMSTARESULT, so the caller closes as well. Other codes keep this screen open.
        if (requestCode == ACCCOMSTARREQUEST) {
            if (resultCode == AccountBindActivity.ACCBINRESULT) {
                finish();
            } else if (resultCode == AccountBindActivity.ACCBINFINISHRESULT) {
                setResult(ACCCOMSTARESULT);
                finish();
            }
        }

    }
}
