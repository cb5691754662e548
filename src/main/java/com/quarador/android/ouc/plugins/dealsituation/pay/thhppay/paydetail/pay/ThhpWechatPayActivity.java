/*
 * Shows a WeChat payment QR code handed in by intent, lets the user save a screenshot and asks
 * ThhpWechatPresenter for the payment state. Fields come from the intent on a fresh start and from
 * the saved bundle after recreation, under the keys onSaveInstanceState writes. The presenter runs
 * the countdown or deadline text and calls back through ThhpWechatView to relabel the query
 * button, mark the code expired or report a result. A reported result, or either button of the
 * back-press dialog, ends in close(), which returns result code 100 carrying mPayState.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ThhpHelper;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImageUtil;

@Route(path = "/app/ThhpWechatPayActivity")
public class ThhpWechatPayActivity extends BaseActivity<ThhpWechatPresenter> implements View.OnClickListener, ThhpWechatView {

    private static final String TAG = "ThhpWechatPayActivity";

    private ImageView mIvQrcode;
    private View mRightSave;
    private TextView mTvQuery;
    private Toolbar mTitle;
    private View mTitleBottomLine;

    private TextView mTvCountTime;
    private TextView mTvQrCodeDown;

    private String mPayQrcode;//网络数据---后台的微信支付二维码信息
    /**
     * The presenter compares this with "0": "0" shows a fixed pay-before sentence built from
     * mExamTime, and any other value, null included, starts the running countdown.
     */
    private String mCountDown;//时间是否过期
    private String mExamTime;//考试时间
    /**
     * Countdown length in milliseconds, one day (86,400,000) by default; the default stays when
     * the intent value is missing or not a number.
     */
    private int mCountTime = 24 * 60 * 60 * 1000;
    private String mPayId;
    /**
     * Holds the presenter's 0 or 1, or 3 when the back dialog closes the screen; returned to the
     * caller under "thhp_pay_result_key".
     */
    private int mPayState;//是否支付完成
    private String mId;

    /**
     * "page_flag_pay" switches labels, dialog text and tracking events to the sign-up wording; any
     * other value, null included, uses the exam wording.
     */
    private String pageFrom;//页面来源标识

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // initView reads these fields, so they are filled here: from the bundle when the activity
        // is recreated, from the launching intent otherwise.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.activity_wechatpay;
    }

    private void getExtraData() {
        Intent extras = getIntent();
        // Keys must match the caller exactly, including the "thhhp" spelling, which the save and
        // restore methods also use.
        mPayQrcode = extras.getStringExtra("thhhp_wechat_pay_params_qrcode");
        mPayId = extras.getStringExtra("thhp_wechat_pay_params_id");
        mId = extras.getStringExtra("thhp_detail_pay_id");
        pageFrom = extras.getStringExtra("page_flag");
        mCountDown = extras.getStringExtra("thhp_detail_countdown");
        mExamTime = extras.getStringExtra("thhp_wechat_pay_time");
        String countime = extras.getStringExtra("thhp_wechat_pay_params_time");
        // Integer.parseInt throws on null or non-numeric text, so a missing time keeps the one-day
        // default; "90000" gives a 90-second countdown.
        try {
            mCountTime = Integer.parseInt(countime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PrintLog.e(TAG, "mPayid: " + mPayId);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mPayQrcode = savedInstanceState.getString("thhhp_wechat_pay_params_qrcode");
        // Unlike the intent path, a missing saved time falls back to 0, not one day.
        mCountTime = savedInstanceState.getInt("thhp_wechat_pay_params_time", 0);
        mPayId = savedInstanceState.getString("thhp_wechat_pay_params_id");
        mPayState = savedInstanceState.getInt("thhp_wechat_pay_state");
        mId = savedInstanceState.getString("thhp_detail_pay_id");
        pageFrom = savedInstanceState.getString("page_flag");

        mCountDown = savedInstanceState.getString("thhp_detail_countdown");
        mExamTime = savedInstanceState.getString("thhp_wechat_pay_time");

    }

    @Override
    public void initView() {
        // initTitle runs first because it finds mRightSave; regEvent, called after the lookups
        // below, skips any view still null.
        initTitle();
        mIvQrcode = findViewById(R.id.iv_wechat_pay_qrcode);
        mTvQuery = findViewById(R.id.tv_query_payed_infor);
        mTvCountTime = findViewById(R.id.tv_wechat_count_down_time);
        mTvQrCodeDown = findViewById(R.id.tv_count_time_);

        setQrcodeImageView();

        regEvent(true);

        if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
            mTvQuery.setText("已付款，查看报名信息");
        } else {
            mTvQuery.setText("已缴费，查看考试信息");
        }

        // The presenter writes straight into these two text views, either ticking the remaining
        // time or showing a deadline sentence.
        mPresenter.startCountDownTime(mCountTime, mTvCountTime, mTvQrCodeDown, mCountDown, mExamTime);

        Tracker_Google.getInstance().addGoogleScreenName("测评微信支付");
    }

    /**
     * Left empty, so a query shows no loading dialog; the query button's disabled "querying" label
     * is the only feedback.
     */
    @Override
    public void showLoadingDialog() {
    }

    @Override
    public void dismissLoadingDialog() {
    }

    @Override
    public void resetStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.thhp_blue_wechatpay));
        }
    }

    private void setQrcodeImageView() {
        Bitmap decodebitmap = base64ToBitmap();
        // A string that does not decode to a bitmap leaves the image view as laid out.
        if (decodebitmap != null) {
            if (mIvQrcode != null) {
                mIvQrcode.setImageBitmap(decodebitmap);
            }
        }
        if (decodebitmap != null) {
            PrintLog.e(TAG, "width: " + decodebitmap.getWidth() + " height: " + decodebitmap.getHeight());
        }
    }

    private Bitmap base64ToBitmap() {
        return ImageUtil.stringtoBitmap(mPayQrcode);
    }


    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle("微信支付");
        mTitleBottomLine = findViewById(R.id.bb_toolbar_bottom_line);
        TextView rightTv = findViewById(R.id.iv_toolbar_right_tv);
        rightTv.setText("保存到手机");
        rightTv.setTextColor(Color.parseColor("#FFFFFF"));
        mRightSave = findViewById(R.id.bb_toolbar_right_rl_tv);
        mRightSave.setBackgroundColor(Color.parseColor("#3D8E51"));
        setTitlebarColor(false);
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending a back key through onKeyDown gives the toolbar arrow the same
                // confirmation dialog; the null event is never read on that path.
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
                Tracker_Google.getInstance().addEvent("测评微信支付", "返回", "");
            }
        });
    }

    /**
     * true gives the primary title colours and hides the save button; false, the only value passed
     * here, gives the WeChat pay colour and shows it.
     */
    private void setTitlebarColor(boolean isFirst) {
        mTitle.setBackgroundColor(isFirst ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.thhp_blue_wechatpay));
        mTitleBottomLine.setBackgroundColor(isFirst ? getResources().getColor(R.color.title_bottom_line) : getResources().getColor(R.color.thhp_blue_wechatpay));
        mTitle.setTitleTextColor(getResources().getColor(isFirst ? R.color.toolbar_title : R.color.home_rcv_bg));
        mTitle.setNavigationIcon(isFirst ? R.drawable.modulebase_bb_titlebar_ic_back : R.drawable.modulebase_ic_back_second);
        mRightSave.setVisibility(isFirst ? View.GONE : View.VISIBLE);
    }

    private void regEvent(boolean regist) {
        if (mTvQuery != null) {
            // Both views share this activity as listener and onClick tells them apart by id; false
            // clears the listeners.
            mTvQuery.setOnClickListener(regist ? this : null);
        }
        if (mRightSave != null) {
            mRightSave.setOnClickListener(regist ? this : null);
        }
    }

    @Override
    public void queryPayResultState(int result) {
        // The presenter passes 0 for states it treats as done and 1 after opening the exception
        // page; either way the screen closes with that value.
        mPayState = result;
        close();
    }

    @Override
    public void queryBtnState(boolean isable, String msg) {
        // A response arriving while the activity is finishing is not written to the closing
        // screen.
        if (isFinishing()) {
            return;
        }
        if (mTvQuery != null) {
            mTvQuery.setText(msg);
            // The presenter passes false while a query runs, so taps cannot start a second request
            // until it passes true.
            mTvQuery.setClickable(isable);
        }
    }

    @Override
    public void qrcodeStateOutTime() {
        if (mTvCountTime != null) {
            mTvCountTime.setText(getString(R.string.thhp_wechat_qrcode_outtime));
        }
        if (mTvQrCodeDown != null) {
            mTvQrCodeDown.setTextColor(getResources().getColor(R.color.thhp_gray_f5));
        }
        if (mTvQuery != null) {
            // Once the code has expired the query button no longer takes clicks.
            mTvQuery.setClickable(false);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bb_toolbar_right_rl_tv://截屏
                // A screenshot failure is caught so the tracking event below is still sent.
                try {
                    mPresenter.screenshot(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Tracker_Google.getInstance().addEvent("测评微信支付","保存到手机","");

                break;
            case R.id.tv_query_payed_infor:
                // The query starts only when checkNetWorkEnable returns true, but the tracking
                // event is logged either way.
                if (checkNetWorkEnable()) {
                    mPresenter.queryPayState(mPayId, mId,pageFrom);
                }

                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                    Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-微信支付","click-已缴费，查看报名信息","");
                } else {
                    Tracker_Google.getInstance().addEvent("测评微信支付","已缴费","");
                }

                break;

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keys must mirror onRestoreState; mCountTime is stored as the starting duration.
        outState.putString("thhhp_wechat_pay_params_qrcode", mPayQrcode);
        outState.putInt("thhp_wechat_pay_params_time", mCountTime);
        outState.putString("thhp_wechat_pay_params_id", mPayId);
        outState.putInt("thhp_wechat_pay_state", mPayState);
        outState.putString("thhp_detail_pay_id", mId);
        outState.putString("page_flag", pageFrom);

        outState.putString("thhp_detail_countdown",mCountDown);
        outState.putString("thhp_wechat_pay_time",mExamTime);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void close() {
        // The caller gets the presenter's 0 or 1, or the 3 set by dialogBack.
        setResult(100, new Intent()
        .putExtra("thhp_pay_result_key", mPayState));
        finish();
    }

    private void confirmPayDialog() {
        ThhpHelper.ThhpParams params = new ThhpHelper.ThhpParams();
        params.mTitle = getString(R.string.thhp_dialog_paytitle);
        // Exam text unless pageFrom is "page_flag_pay", matching the label choice in initView.
        params.mContent = getString(TextUtils.isEmpty(pageFrom) || !pageFrom.equals("page_flag_pay") ? R.string.thhp_pay_dialog_content : R.string.xxpx_pay_dialog_content);
        params.mLeftText = getString(R.string.thhp_pay_dialog_cancle_btn);
        params.mRightText = getString(R.string.thhp_pay_dialog_confirm_btn);
        // Both buttons close through dialogBack with the same state; they differ only in the
        // tracking label "是" or "否".
        ThhpHelper.createPayDialog(this, params, new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                dialogBack();
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                    Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-微信支付","click-是否已完成缴费","否");
                } else {
                Tracker_Google.getInstance().addEvent("微信支付返回弹窗", "否", "");}
            }

            @Override
            public void confrim() {
                dialogBack();
                if (!TextUtils.isEmpty(pageFrom) && pageFrom.equals("page_flag_pay")){
                    Tracker_Google.getInstance().addEvent("homepage-线下培训详情-场次选择-确认支付-微信支付","click-是否已完成缴费","是");
                } else {
                    Tracker_Google.getInstance().addEvent("微信支付返回弹窗", "是", "");
                }
            }
        });
    }

    private void dialogBack() {
        // The dialog held by DialogUtil is dismissed first; the state becomes 3 whichever button
        // was pressed.
        DialogUtil.getInstance().dismiss();
        mPayState = 3;
        close();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and replaced by the dialog, so the key never finishes the activity
        // directly; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmPayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing stop cancels the presenter's timer and silences late network callbacks;
        // a backgrounded screen keeps counting.
        if (isFinishing()) {
            mPresenter.setFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 100 is ThhpWechatPresenter.REQUEST_REAL_PAY, used when WeChat is opened; coming back
            // shows the confirmation dialog, and resultCode and data are not read.
            case 100:
                confirmPayDialog();
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
