/*
 * Displays the status of an eligibility review held in an EntityBean and lets the user reopen the
 * assessment form. The view callback getEliInfo reads orgauditstate and maps it to a display
 * state. For that state it sets the icon, headline, colored status text, notice and bottom button.
 * The bottom button starts EligibilityAssessmentActivity for a result under ELISTATUSREQUEST, and
 * onActivityResult closes this page when that activity answers with ELIASSRESULT. On destroy the
 * presenter is told the view has finished.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.presenter.EligibilityStatusPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.eligibilityassessment.view.IEligibilityStatusView;

/**
 * describe:资质审核状态页面
 */

public class EligibilityStatusActivity extends BaseActivity<EligibilityStatusPresenter> implements IEligibilityStatusView, View.OnClickListener {
    /**
     * Request code shared by the startActivityForResult call in onClick and the check in
     * onActivityResult; the two must match for this page to close after the assessment returns.
     */
    public static final int ELISTATUSREQUEST = 10;
    private static final String TAG = "EligibilityStatusActivity";
    private Toolbar mToolbar;
    private ImageView mIvStatus;
    private TextView mTvStatusTop;
    private TextView mTvStatus;
    private TextView mTvStatusNotice;
    private RelativeLayout mBtnBackFix;
    private TextView mTvBackFix;
    private boolean isPass;

    @Override
    public void initView() {
        // Every view is looked up before initListener runs, because the listener setup
        // dereferences mToolbar and mBtnBackFix.
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("岗前资格审核");
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mTvStatusTop = (TextView) findViewById(R.id.tv_status_top);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvStatusNotice = (TextView) findViewById(R.id.tv_status_notice);
        mTvBackFix = (TextView) findViewById(R.id.tv_back_fix);
        mBtnBackFix = (RelativeLayout) findViewById(R.id.btn_back_fix);

        initListener();
    }

    private void initListener() {
        // The toolbar navigation icon closes this page without setting a result.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnBackFix.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the bottom button is handled. It is visible in both failure states and the pass
        // state, and in each it opens the same assessment page; only its label differs.
        switch (v.getId()) {
            case R.id.btn_back_fix: {
                startActivityForResult(new Intent(mContext, EligibilityAssessmentActivity.class), ELISTATUSREQUEST);
                break;
            }
        }
    }
    @Override
    public void getEliInfo(EntityBean entityBean) {
        if (entityBean != null) {
            // A new builder is made on each call and at most one branch appends to it, so the
            // notice never carries text from an earlier state.
            StringBuilder sb = new StringBuilder();
            String orgauditstate = entityBean.getString("orgauditstate");
            //将审核状态映射为页面显示状态
            int state = -1;
            // Trace of the mapping: "1" and "2" become 0 and 1, which share the in-review layout;
            // "3" becomes 2 (organization reason); "5" becomes 3 (association reason); "4" becomes
            // 4 (passed). Any other code keeps -1, reaches the default branch below and leaves
            // every view unchanged.
            switch (orgauditstate) {
                case "1": {
                    state = 0;
                    break;
                }
                case "2": {
                    state = 1;
                    break;
                }
                case "3": {
                    state = 2;
                    break;
                }
                case "4": {
                    state = 4;
                    break;
                }
                case "5": {
                    state = 3;
                    break;
                }
                default:
                    break;
            }
            switch (state) {
                case 0:
                case 1: {
                    //审核中
                    mIvStatus.setImageResource(R.drawable.im_hgzp_audit);
                    mTvStatusTop.setText(AppUtil.getString(R.string.string_eli_info_submit_success));
                    mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_ing));
                    mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_used));
                    mTvStatusNotice.setText(AppUtil.getString(R.string.string_eli_info_submit_notice));
                    mBtnBackFix.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    //审核失败，显示机构原因
                    mIvStatus.setImageResource(R.drawable.im_hgzp_lose);
                    mTvStatusTop.setText(AppUtil.getString(R.string.string_eli_info_submit));
                    mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_fail));
                    mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_fail));
                    // The notice is the fail-reason prefix followed directly by the orgreason
                    // field, with no separator added here.
                    mTvStatusNotice.setText(sb.append(AppUtil.getString(R.string.string_eli_info_fail_reason)).append(entityBean.getString("orgreason")));
                    mBtnBackFix.setVisibility(View.VISIBLE);
                    mTvBackFix.setText(AppUtil.getString(R.string.string_eli_info_back_fix));
                    isPass = false;
                    break;
                }
                case 3: {
                    //审核失败，显示协会原因
                    mIvStatus.setImageResource(R.drawable.im_hgzp_lose);
                    mTvStatusTop.setText(AppUtil.getString(R.string.string_eli_info_submit));
                    mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_fail));
                    mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_fail));
                    // Same layout as state 2, except that the reason text is read from the
                    // associationreason field.
                    mTvStatusNotice.setText(sb.append(AppUtil.getString(R.string.string_eli_info_fail_reason)).append(entityBean.getString("associationreason")));
                    mBtnBackFix.setVisibility(View.VISIBLE);
                    mTvBackFix.setText(AppUtil.getString(R.string.string_eli_info_back_fix));
                    isPass = false;
                    break;
                }
                case 4: {
                    //审核通过
                    mIvStatus.setImageResource(R.drawable.im_hgzp_pass);
                    mTvStatusTop.setText(AppUtil.getString(R.string.string_eli_info_submit));
                    mTvStatus.setText(AppUtil.getString(R.string.string_eli_info_check_pass));
                    mTvStatus.setTextColor(AppUtil.getColor(R.color.ticket_pass));
                    // A pass hides the notice and switches the button label to the back_watch
                    // string, while the button still leads to the assessment page.
                    mTvStatusNotice.setVisibility(View.GONE);
                    mBtnBackFix.setVisibility(View.VISIBLE);
                    mTvBackFix.setText(AppUtil.getString(R.string.string_eli_info_back_watch));
                    isPass = true;
                    break;
                }
                default:
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ELIASSRESULT from the assessment page closes this status page as well.
        if (requestCode == ELISTATUSREQUEST && resultCode == EligibilityAssessmentActivity.ELIASSRESULT) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The base class teardown runs first, and setFinished is called only when a presenter
        // exists.
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_eligibility_status;
    }
}
