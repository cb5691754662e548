/*
 * Shows a payment confirmation screen for an exam entry, lets the user pick one of two payment
 * options and accept a protocol, then starts payment and acts on its result. getContentViewId
 * restores the pay id, paid flag and countdown from saved state or the launch intent, and initView
 * builds the toolbar and loading view and asks for exam data. The presenter answers through
 * setShowView, which either leaves for the exam detail screen when already paid or fills in the
 * unpaid view. The pay result comes back through onActivityResult with request code 1000, and the
 * hardware back key and the toolbar back both end in onKeyDown.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Wpnr;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.activity.ExamDetailActivity;
import com.quarador.android.ouc.moduletestonline.event.RefreshEvent;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.AssistThhpView;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.CheckInstallAlibb;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ExamInfor;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.SelectPayView;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ThhpHelper;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter.ThhpDetailPresenter;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpDetailView;
import com.quarador.android.ouc.widget.view.LoadingView;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/app/ThhpPayDetailActivity")
public class ThhpPayDetailActivity extends BaseActivity<ThhpDetailPresenter> implements ThhpDetailView, LoadingView.ReloadListener, View.OnClickListener {
    private static final String TAG = "ThhpPayDetailActivity";

    private LinearLayout mContentView;
    private Toolbar mTitle;
    /**
     * Pay id returned to the presenter by getId and passed as "id" to ExamDetailActivity once
     * payment is done.
     */
    private String mPayId;
    /**
     * Countdown text handed to dispatchExamState; the launch intent or saved bundle overwrites the
     * constructor default, and it becomes null when that key is absent.
     */
    private String mCountDown;
    /**
     * Saved across recreation; picks the toolbar title (finished or confirm).
     */
    private boolean mPaySuccess;
    private boolean mSettingMargined;
    private EntityBean mBean;
    private CheckBox mChbox;
    private View mBottomPayView;
    private TextView mTvPay;
    private SelectPayView mWechatPay;
    private SelectPayView mAlibabaPay;
    private View mRootView;
    private LoadingView mLoadView;
    private TextView mTvProtocol;

    /**
     * A pay type of -1 means no payment option is selected yet, and "0" is the countdown used when
     * nothing overrides it.
     */
    public ThhpPayDetailActivity() {
        mCurrentPayType = -1;
        mCountDown = "0";
    }

    /**
     * -1 is none, 0 is the mWechatPay option and 1 is the mAlibabaPay option; toDispatchPay treats
     * any other value like -1.
     */
    private int mCurrentPayType;

    /**
     * Fills the id, paid flag and countdown fields before the layout id is returned, preferring
     * the saved bundle so a recreated screen keeps its state instead of rereading the intent.
     */
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.activity_phhpdetail;
    }

    @Override
    public void initView() {
        initTitle();
        mRootView = findViewById(R.id.rl_rootview_phhpdetail);
        mContentView = findViewById(R.id.ll_content_phhpdetail);
        mLoadView = findViewById(R.id.lv_paydetail);
        mLoadView.addReloadListener(this);
        // Starts empty; the presenter's setShowView callback fills it.
        mContentView.removeAllViews();
        mBottomPayView = findViewById(R.id.rl_payview_phhpdetail);
        findBestRequest();
    }

    /**
     * Uses an exam bean already held by the ExamInfor singleton when there is one, and only
     * otherwise asks the presenter to fetch exam data; after use it calls parse(null) on that
     * holder.
     */
    private void findBestRequest() {
        EntityBean exam = ExamInfor.getExam().getExamBean();
        if (exam == null) {
            mPresenter.requestExamInforData();
        } else {
            mPresenter.parseDetail(exam);
            ExamInfor.getExam().parse(null);
        }
    }

    /**
     * Paid leads straight to payFinish2, which opens the exam detail screen and finishes this one.
     * Unpaid sets a gray background, shows the bottom pay bar and inflates the unpaid view into
     * mContentView. Either way the flag, title and tracker screen name are updated afterwards.
     */
    private void attchToContentView(boolean payStatus, EntityBean bean) {
        if (mContentView != null) {
            mContentView.removeAllViews();
        }
        if (payStatus) {
            payFinish2();
        } else {
            setRootViewBackground(getResources().getColor(R.color.thhp_gray_f5));
            mBottomPayView.setVisibility(View.VISIBLE);
            View unpayedView = AssistThhpView.getView().createUnPayView(this, bean, mContentView);
            initUnPayViewOptions(unpayedView, bean);
        }
        mPaySuccess = payStatus;
        setTitle(mPaySuccess);
        String msg = payStatus ? "缴费完成" : "缴费确认";
        Tracker_Google.getInstance().addGoogleScreenName(msg);
    }

    private void setRootViewBackground(Drawable drawable) {
        mRootView.setBackground(drawable);
    }

    private void setRootViewBackground(int color) {
        mRootView.setBackgroundColor(color);
    }

    /**
     * The fee label and pay button belong to the activity layout, so they are found on the
     * activity, while the remaining widgets are looked up on the inflated view v.
     */
    private void initUnPayViewOptions(View v, EntityBean bean) {
        TextView tv_money = findViewById(R.id.tv_money_phhpdetail);
        tv_money.setText("¥" + bean.getString("fee"));

        mTvPay = findViewById(R.id.tv_paybtn_phhpdetail);

        TextView tv1 = v.findViewById(R.id.tv_time_phhpdetailact);
        TextView warning = v.findViewById(R.id.modulethhp_tv_warn_hint);
        View lock_tv = v.findViewById(R.id.ll_warning);
        ImageView iv_lock = v.findViewById(R.id.iv_lock);
        TextView tv_condenture_time = v.findViewById(R.id.tv_seat_lock);

        LinearLayout ll_countdown_layout = v.findViewById(R.id.ll_countdown_layout);
        TextView tv_surpu = v.findViewById(R.id.tv_surplus_thhpdetailact);

        mWechatPay = v.findViewById(R.id.ll_wechart_phhpdetail);
        mAlibabaPay = v.findViewById(R.id.ll_alibaba_phhpdetail);


        mTvProtocol = v.findViewById(R.id.tv_thhpbuy_protocol);
        mChbox = v.findViewById(R.id.thhpbuy_protocol_checkbox);


        // Must run after the fields above are assigned, because regEvent skips any view that is
        // still null.
        regEvent(true);

        String timestmp = bean.getString("timestmp");
        // The presenter fills the countdown, warning and lock widgets from the countdown and the
        // bean's timestamp.
        mPresenter.dispatchExamState(mCountDown, timestmp, tv1, warning, lock_tv, iv_lock, tv_condenture_time, tv_surpu, ll_countdown_layout, bean);
    }

    /**
     * true makes this activity the click listener of the pay button, both options and the protocol
     * link; false clears them, as onDestroy does.
     */
    private void regEvent(boolean state) {
        if (mTvPay != null) mTvPay.setOnClickListener(state ? this : null);
        if (mWechatPay != null) mWechatPay.setOnClickListener(state ? this : null);
        if (mAlibabaPay != null) mAlibabaPay.setOnClickListener(state ? this : null);
        if (mTvProtocol != null) mTvProtocol.setOnClickListener(state ? this : null);

    }

    private void setTitle(boolean payStatus) {
        if (mTitle != null) {
            mTitle.setTitle(payStatus ? getString(R.string.thhp_pay_finish) : getString(R.string.thhp_pay_confirm));
        }
    }

    /**
     * The title starts empty and is set through setTitle, which uses the restored paid flag.
     * Toolbar navigation goes through onKeyDown so it gets the same back handling as the hardware
     * key.
     */
    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle("");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onKeyDown(KeyEvent.KEYCODE_BACK, null);
            }
        });
        setTitle(mPaySuccess);
    }

    /**
     * Uses the same keys as onSaveInstanceState, so the intent and the saved bundle are read
     * alike.
     */
    private void getExtraData() {
        Intent intent = getIntent();
        mPayId = intent.getStringExtra("thhp_detail_pay_id");
        mPaySuccess = intent.getBooleanExtra("thhp_alibb_pay_state", false);
        mCountDown = intent.getStringExtra("thhp_detail_countdown");

    }

    private void onRestoreState(Bundle savedInstanceState) {
        mPayId = savedInstanceState.getString("thhp_detail_pay_id");
        mPaySuccess = savedInstanceState.getBoolean("thhp_alibb_pay_state", false);
        mCountDown = savedInstanceState.getString("thhp_detail_countdown");

    }

    /**
     * Ignores presenter callbacks once the screen is finishing. The pay type goes back to -1
     * because the rebuilt view has no option selected, and any exception while building the view
     * is only printed.
     */
    @Override
    public void setShowView(boolean alreadyPay, EntityBean bean) {
        if (isFinishing()) return;
        try {
            mBean = bean;
            mCurrentPayType = -1;
            attchToContentView(alreadyPay, bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadView != null) mLoadView.loadingStart();
    }

    @Override
    public void showLoadingError() {
        if (mLoadView != null) mLoadView.loadFiled();
    }

    /**
     * Turns the pay button and both payment options on or off together.
     */
    @Override
    public void changePayBtnClickState(boolean enable) {
        setCurrentPayBtnState(enable);
        setSelectPayTypeClickState(enable, enable);

    }

    @Override
    public void payBtnText(String text) {
        if (mTvPay != null) mTvPay.setText(text);
    }

    /**
     * Clears both check marks only; mCurrentPayType keeps its value.
     */
    @Override
    public void setSelectUnPay() {
        setSelectPayTypeCheckedState(false, false);
    }

    @Override
    public String getId() {
        return mPayId;
    }

    @Override
    public void finishActivity() {
        close();
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadView != null) mLoadView.loadFinish();
    }

    /**
     * Returns true, blocking payment with a toast, only when the protocol checkbox exists and is
     * unchecked; with no checkbox, payment goes on.
     */
    private boolean noSelectedServerProtocol() {
        if (mChbox == null) return false;
        if (mChbox.isChecked()) return false;
        String content = getString(R.string.modulestudy_string_course_study_thhp_buy_user_procotol);
        AlertUtil.showToast(content);
        return true;
    }

    /**
     * With type -1 or any unknown value, a toast asks the user to pick a payment type. Type 0
     * checks the protocol, then asks the presenter to pay. Type 1 checks the protocol and also
     * whether the needed payment app is installed, showing a dialog and stopping if it is not.
     */
    private void toDispatchPay() {
        switch (mCurrentPayType) {
            default:
                showToast(getString(R.string.thhp_selecter_pay_type));
                break;
            case 0:
                if (noSelectedServerProtocol()) return;
                mPresenter.requestWechatPay();
                Tracker_Google.getInstance().addEvent("缴费确认", "微信缴费", "");
                break;
            case 1:
                if (noSelectedServerProtocol()) return;
                if (!CheckInstallAlibb.checkAliPayInstalled(this)) {
                    CheckInstallAlibb.showUnInstalledAlibbDialog(this, null);
                    return;
                }
                mPresenter.requestAlibbPay();
                Tracker_Google.getInstance().addEvent("缴费确认", "支付宝缴费", "");
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_paybtn_phhpdetail:
                // Payment is dispatched only when checkNetWorkEnable reports a usable network.
                if (checkNetWorkEnable()) toDispatchPay();
                break;
            case R.id.ll_wechart_phhpdetail:
                selectWechatPay();
                break;
            case R.id.ll_alibaba_phhpdetail:
                selectAlibabaPay();
                break;
            case R.id.tv_thhpbuy_protocol:
                mPresenter.toThhpPayUserProtocol();
                break;
        }
    }

    private boolean isNull() {
        return mWechatPay == null || mAlibabaPay == null;
    }

    /**
     * Toggles this option: if it is already checked, both are cleared and the type becomes -1.
     * Otherwise only this one is checked, so at most one option is ever selected. For example,
     * with mAlibabaPay checked, tapping this gives (true, false) and type 0.
     */
    private void selectWechatPay() {
        if (isNull()) return;
        if (mWechatPay.isChecked()) {
            setSelectPayTypeCheckedState(false, false);
            setCurrentPayType(-1);
        } else {
            setSelectPayTypeCheckedState(true, false);
            setCurrentPayType(0);
        }
    }

    /**
     * Mirrors selectWechatPay: checking this clears the other and sets type 1.
     */
    private void selectAlibabaPay() {
        if (isNull()) return;
        if (mAlibabaPay.isChecked()) {
            setSelectPayTypeCheckedState(false, false);
            setCurrentPayType(-1);
        } else {
            setSelectPayTypeCheckedState(false, true);
            setCurrentPayType(1);
        }
    }

    private void setSelectPayTypeCheckedState(boolean wechatPay, boolean alibbPay) {
        if (mWechatPay != null) mWechatPay.setChecked(wechatPay);
        if (mAlibabaPay != null) mAlibabaPay.setChecked(alibbPay);
    }

    private void setSelectPayTypeClickState(boolean wechatPay, boolean alibbPay) {
        if (mWechatPay != null) mWechatPay.setClickable(wechatPay);
        if (mAlibabaPay != null) mAlibabaPay.setClickable(alibbPay);
    }

    private void setCurrentPayType(int payType) {
        mCurrentPayType = payType;
    }

    /**
     * The background drawable swaps along with clickability, so a disabled button also looks
     * disabled.
     */
    private void setCurrentPayBtnState(boolean enable) {
        if (mTvPay != null) {
            mTvPay.setClickable(enable);
            mTvPay.setBackground(enable ? getResources().getDrawable(R.drawable.shape_tv_thhp_pay) : getResources().getDrawable(R.drawable.shape_tv_thhp_unpay));
        }
    }

    /**
     * Saves the three values that onRestoreState reads back under the same keys.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("thhp_detail_pay_id", mPayId);
        outState.putBoolean("thhp_alibb_pay_state", mPaySuccess);
        outState.putString("thhp_detail_countdown", mCountDown);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Only request code 1000 with result data is handled; a result without the key reads as 0 and
     * is dispatched like state 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000 && data != null) {
            int result = data.getIntExtra("thhp_pay_result_key", 0);
            dispatchPayResultState(result);
            PrintLog.e(TAG, "onActivityResult: " + result);
        }
    }

    // 0: paid, 1: payment failed, 3: payment abandoned
    private void dispatchPayResultState(int state) {
        switch (state) {
            case 0:
                payFinish2();
                PrintLog.e(TAG, "支付成功");
                break;
            case 1:
                close();
                PrintLog.e(TAG, "支付失败");
                break;
            case 3:
                removeAssistThhpView();
                mPresenter.requestExamInforData();
                PrintLog.e(TAG, "放弃支付");
                break;
        }
    }

    /**
     * Empties the content area and hides the bottom pay bar without leaving the screen.
     */
    private void removeAssistThhpView() {

        if (mContentView != null) mContentView.removeAllViews();
        if (mBottomPayView != null) mBottomPayView.setVisibility(View.GONE);
    }

    private void payFinish() {
        removeAssistThhpView();
        mPaySuccess = true;
        setTitle(mPaySuccess);
        mPresenter.requestExamInforData();
    }

    /**
     * Passes the pay id and isBj=true to ExamDetailActivity, then finishes through
     * finishActivity2.
     */
    private void payFinish2() {
        Intent intent = new Intent(this, ExamDetailActivity.class);
        intent.putExtra("id", mPayId);
        intent.putExtra("isBj", true);
        startActivity(intent);
        finishActivity2();
    }

    /**
     * Posts a RefreshEvent on the default EventBus before finishing so subscribers can reload.
     */
    private void finishActivity2() {
        EventBus.getDefault().post(new RefreshEvent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Retry from the loading view always fetches exam data again instead of reusing a cached bean.
     */
    @Override
    public void reload() {
        mPresenter.requestExamInforData();
    }

    /**
     * Sends the presenter's current mExamstate through Event, addressed to "ThhpPayListActivity"
     * under "compress_result_state", then finishes.
     */
    private void close() {

        Event.getDefault().preformEvent(new Wpnr("ThhpPayListActivity",
                "compress_result_state", Integer.valueOf(mPresenter.mExamstate)));
        finish();
    }

    /**
     * Cancel only logs a tracker event. Confirm sets mExamstate to 2 before close, so 2 is the
     * state sent by close.
     */
    private void confirmPayDialog() {
        ThhpHelper.ThhpParams params = new ThhpHelper.ThhpParams();
        params.mTitle = AppUtil.getString(R.string.thhp_dialog_paytitle);
        params.mContent = AppUtil.getString(R.string.thhp_paydetail_dialog_conent);
        params.mLeftText = AppUtil.getString(R.string.thhp_paydetail_dialog_cancle_btn);
        params.mRightText = AppUtil.getString(R.string.thhp_paydetail_dialog_confirm_btn);
        ThhpHelper.createPayDialog(this, params, new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                Tracker_Google.getInstance().addEvent("缴费确认返回", "否", "");
            }

            @Override
            public void confrim() {
                mPresenter.mExamstate = 2;
                close();
                Tracker_Google.getInstance().addEvent("缴费确认返回", "是", "");
            }
        });
    }

    /**
     * Back is always consumed: exam state 8 closes at once, any other state shows the confirm
     * dialog. Other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPresenter.mExamstate == 8) {
                close();
                return true;
            }
            confirmPayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dismisses the shared DialogUtil dialog when the screen stops; any exception from that is
     * ignored.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            DialogUtil.getInstance().dismiss();
        } catch (Exception e) {

        }

    }

    /**
     * Detaches the click listeners and tells the presenter the view is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        regEvent(false);
        mPresenter.setFinished();

    }
}
