/*
 * Shows why a payment failed, choosing a hint text and a tracked screen name from an int flag. The
 * flag comes from the intent extra "thhp_pay_exception_key", or from the saved bundle when the
 * activity is recreated. Each time the activity is destroyed, including on recreation, it posts an
 * event that asks "ThhpPayListActivity" to refresh its list.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;

/**
 * 实现功能：缴费异常页面
 */
public class ThhpPayExceptionActivity extends BaseActivity {
    private static final String TAG = "ThhpPayExceptionActivity";
    private Toolbar mTitle;
    private TextView mTvHint;

    /**
     * Method name carried by the Npnr event that performRefrushPayList sends to the pay list
     * screen.
     */
    public static final String REFRESH_PAY_LIAT = "refresh_pay_list";

    /**
     * Defaults to 0 (OUT_TIME) when the extra is missing, so a bare launch shows the timeout text.
     */
    private int mFlag;
    /**
     * Values expected in the exception flag: 0 means the payment expired and 1 means it was
     * cancelled.
     */
    public interface ExceptionFlag {
        int OUT_TIME = 0;
        int CANCLE = 1;
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (savedInstanceState == null) getExtraData();
        else onRestoreState(savedInstanceState);
        return R.layout.activity_thhppayexception;
    }

    private void getExtraData() {
        mFlag = getIntent().getIntExtra("thhp_pay_exception_key", 0);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mFlag = savedInstanceState.getInt("thhp_pay_exception_key", 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("thhp_pay_exception_key", mFlag);
    }

    @Override
    public void initView() {
        initTitle();
        mTvHint = findViewById(R.id.tv_exception_hint);
        switchHintText();
    }

    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle(getString(R.string.thhp_pay_field));
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void switchHintText() {
        // Any flag other than 0 or 1 leaves the hint unchanged and logs no screen name.
        switch (mFlag) {
            case ExceptionFlag.OUT_TIME: {
                setText(getString(R.string.thhp_exception_act_outtime_text));
                Tracker_Google.getInstance().addGoogleScreenName("缴费失败-失效");
            }
            break;

            case ExceptionFlag.CANCLE: {
                setText(getString(R.string.thhp_exception_act_cancle_text));
                Tracker_Google.getInstance().addGoogleScreenName("缴费失败-取消");
            }
            break;
        }
    }

    private void setText(String text) {
        if (mTvHint != null) {
            mTvHint.setText(text);
        }
    }

    private void performRefrushPayList() {
        // The event names the target screen and the method to run there, and it goes through the
        // shared Event dispatcher.
        Npnr methodRequest = new Npnr("ThhpPayListActivity", REFRESH_PAY_LIAT);
        Event.getDefault().preformEvent(methodRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This runs after every destroy, so the pay list is asked to refresh whenever this screen
        // goes away.
        performRefrushPayList();
    }
}
