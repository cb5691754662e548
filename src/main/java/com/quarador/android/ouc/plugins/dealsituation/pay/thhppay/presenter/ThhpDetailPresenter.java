/*
 * Drives the exam sign-up payment detail screen: it loads the sign-up details, shows a payment
 * countdown, and starts Alipay or WeChat payment. The presenter is the one listener for three
 * services, and mCurrent_Request_Type, set just before each call, tells onSuccess, onError and
 * onFinished which reply they are handling. A detail reply stores examstate and the sign-up bean
 * mSignupeb, which both pay requests later send. A pay reply opens a confirm dialog that leads to
 * the Alipay or WeChat pay screen, reloads the details, or moves to the exception screen. init
 * must run before the countdown formats text, and setFinished stops the timer and makes onSuccess
 * and the dialog step return early.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ThhpHelper;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.ThhpPayDetailActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpAlibbPayActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpPayExceptionActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpWechatPayActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpDetailView;
import com.quarador.android.ouc.plugins.dealsituation.protocol.UserProtocol;

import java.util.Formatter;
import java.util.Locale;

public class ThhpDetailPresenter extends BasePresenter<ThhpDetailView>
        implements LoadDataManager.OnRequestCallListener {

    private static final String TAG = "ThhpDetailPresenter";

    /**
     * These request kinds are stored in mCurrent_Request_Type. The callbacks treat any value other
     * than REQUEST_DETAIL as a pay request.
     */
    private final int REQUEST_DETAIL = 0;
    private final int REQUEST_ALIBABA_PAY = 1;
    private final int REQUEST_WECHAT_APY = 2;

    private boolean mFinished;

    /**
     * This holds the kind of the most recent call. Because one field serves all three services,
     * only one request should be outstanding at a time, or a reply is parsed as the later
     * request's kind.
     */
    private int mCurrent_Request_Type = REQUEST_DETAIL;

    /**
     * A reused buffer and formatter for the countdown text, created in init.
     */
    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;

    /**
     * The sign-up bean from the last detail reply. Both pay requests send it as JSON, so a detail
     * load should come before them.
     */
    private EntityBean mSignupeb;

    //保存考试日期
    private String mExamDate;
    /**
     * Both this and mExamDate are set only when the seat's countdown is "0". Both are then passed
     * on to the WeChat pay screen.
     */
    private String mCountDown;

    private MyDownTime mDownTime;

    //考试状态
    public int mExamstate;

    /**
     * Cancelling the timer here stops onTick and onFinish from updating views after the screen
     * closes.
     */
    public void setFinished() {
        this.mFinished = true;
        stopCountDownTime();
    }

    public void toThhpPayUserProtocol() {
        //进入报名须知
        UserProtocol.bbBuyUserProtocol(mContext, 1);
    }

    @Override
    protected void init() {
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    /**
     * The countdown color thresholds: 16 hours is 57,600,000 ms and 8 hours is 28,800,000 ms, and
     * both fit in an int.
     */
    private static final int MS_16 = 16 * 60 * 60 * 1000;
    private static final int MS_8 = 8 * 60 * 60 * 1000;

    /**
     * 根据考试对应状态进行处理
     */
    public void dispatchExamState(String unused, String countDown, TextView tvTime,
                                  TextView ll_timer, View llTime,
                                  ImageView llOnline, TextView tvContent, TextView tv_state,
                                  LinearLayout llSign, EntityBean seatbean) {

        // This reads mExamstate, so a parseDetail or parsePay call must have set it first. Unpaid
        // state 0 shows either a fixed deadline or a live timer. States 2 and 3 hide the timer row
        // and relabel the pay button. Other states leave the layout alone, but the button is still
        // disabled below.
        switch (mExamstate) {
            case 0:
                //未支付
                String online = seatbean.getString("online");
                String countdown = seatbean.getString("countdown");
                // A countdown of "0" means no timer, so a deadline text is shown instead. When
                // online is "1", a fixed reminder replaces the date and the sign block moves to
                // the left edge with 18dp and 10dp margins. Otherwise the block is placed to the
                // right of tv_seat_lock with a 30dp left margin.
                if("0".equals(countdown)) {
                    mCountDown=countdown;
                    mExamDate = seatbean.getString("examtime");
                    ll_timer.setVisibility(View.GONE);
                    tv_state.setVisibility(View.GONE);
                    if("1".equals(online)) {
                        llOnline.setVisibility(View.GONE);
                        tvContent.setVisibility(View.GONE);
                        tvTime.setText("请在测评开始前尽快完成缴费，以免耽误考试");
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSign.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.setMargins(ScreenUnit.dip2px(18), ScreenUnit.dip2px(10), 0, 0);
                        llSign.setLayoutParams(layoutParams);
                    }
                    else {
                        tvTime.setText(
                                DateUtil.FormatDate(mExamDate,"yyyy-MM-dd HH:mm")+"之前请完成缴费");
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llSign.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.tv_seat_lock);
                        layoutParams.setMargins(ScreenUnit.dip2px(30), 0, 0, 0);

                    }
                }else {
                    ll_timer.setVisibility(View.VISIBLE);
                    llOnline.setVisibility(View.VISIBLE);
                    tvContent.setVisibility(View.VISIBLE);
                    if("1".equals(online)) {
                        tvContent.setVisibility(View.GONE);
                    }
                    // The timer starts from the countDown argument, not from the seat bean's
                    // "countdown" value that chose this branch.
                    startCountDownTime(countDown, tvTime, llTime);
                }

                break;
            case 2:
                //超时未支付
                if (llTime != null) {
                    llTime.setVisibility(View.GONE);
                }
                mView.payBtnText(
                        mContext.getString(R.string.thhp_paybtn_text_state_outtime));
                break;
            case 3:
                //支付已取消
                if (llTime != null) {
                    llTime.setVisibility(View.GONE);
                }
                mView.payBtnText(mContext.getString(R.string.thhp_pay_text_state_cancle));
                break;
            default:
                break;

        }

        //根据考试状态设置按钮不可点击
        if (mExamstate != 0) {
            // Only unpaid state 0 keeps the pay button clickable.
            mView.changePayBtnClickState(false);
        }
    }

    /**
     * countDown is read as milliseconds. If it is not a valid int, the 24-hour default of
     * 86,400,000 ms is kept. Any running timer is cancelled first, so only one ever ticks. For
     * example, "7200000" gives a two-hour countdown that ticks every 1000 ms.
     */
    private void startCountDownTime(String countDown, TextView tvTime, View llTime) {
        int time = 24 * 60 * 60 * 1000;
        try {
            time = Integer.parseInt(countDown);
        } catch (Exception e) {
            e.printStackTrace();
        }
        stopCountDownTime();
        mDownTime = new MyDownTime(time, 1000);
        mDownTime.setTv(tvTime, llTime);
        mDownTime.start();
    }

    /**
     * The timer ticks each second, writes the remaining time into mTvTime and recolors mWarinView.
     * When it expires it hides the warning view, disables paying and sets mExamstate to 2, so the
     * screen is then handled as timed out.
     */
    private class MyDownTime extends CountDownTimer {
        private View mWarinView;

        private TextView mTvTime;

        public MyDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTv(TextView tv, View llBg) {
            this.mTvTime = tv;
            this.mWarinView = llBg;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //有剩余支付时间
            if (mTvTime != null) {
                // The int cast holds because the timer was started from an int millisecond count.
                int ms = (int) millisUntilFinished;
                updateWarnLevel(ms);
                try {
                    //设置倒计时时间
                    mTvTime.setText(stringForTime(ms));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        //根据不同的剩余时间显示不同颜色的报名背景
        private void updateWarnLevel(int millisUntilFinished) {
            if (mWarinView == null) {
                return;
            }
            // For example, 10 hours (36,000,000 ms) is below 16 hours and at least 8 hours, so the
            // card turns orange; below 8 hours it turns red.
            if (millisUntilFinished >= MS_16) {
                mWarinView.setBackgroundResource(R.drawable.bg_pay_card_green);
            } else if (millisUntilFinished >= MS_8) {
                mWarinView.setBackgroundResource(R.drawable.bg_pay_cardorange);
            } else {
                mWarinView.setBackgroundResource(R.drawable.bg_pay_cardrad);
            }
        }

        @Override
        public void onFinish() {
            //时间结束，无法进行支付
            if (mWarinView != null) {
                mWarinView.setVisibility(View.GONE);
            }

            // The view may already be detached when the timer expires, hence this null check.
            if (mView != null) {
                mView.changePayBtnClickState(false);
                mView.setSelectUnPay();
                mView.payBtnText(
                        mContext.getString(R.string.thhp_outtime_text));

            }
            //设为超时不可支付
            mExamstate = 2;
        }

    }

    /**
     * 支付宝请求支付
     */
    public void requestAlibbPay() {
        //设置当前请求为阿里巴巴支付请求
        mCurrent_Request_Type = REQUEST_ALIBABA_PAY;
        //设置支付按钮不可点击
        mView.changePayBtnClickState(false);
        //正在呼起支付宝的提示
        mView.showLoadingDialog();

        // The sign-up bean goes as JSON under "signupeb", wrapped in "bean". Because the request
        // type is not REQUEST_DETAIL, the reply goes through parsePay. The pay button stays
        // disabled until onFinished re-enables it.
        EntityBean eb = new EntityBean();
        //传报名表
        eb.set("signupeb", JSON.toJSON(mSignupeb));

        EntityBean paramsEntityBean = new EntityBean();
        paramsEntityBean.set("bean", eb);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl,
                        "bbt_exam_goAliPay",
                        paramsEntityBean,
                        ThhpDetailPresenter.this);
    }

    /**
     * 请求微信支付
     */
    public void requestWechatPay() {
        //设置当前请求为微信支付请求
        mCurrent_Request_Type = REQUEST_WECHAT_APY;
        //设置支付按钮不可点击
        mView.changePayBtnClickState(false);
        //显示加载提示
        mView.showLoadingDialog();

        // The body is the same as the Alipay request. Only the service name and the request type
        // differ, and the type later picks the WeChat dialog branch.
        EntityBean eb = new EntityBean();
        eb.set("signupeb", JSON.toJSON(mSignupeb));

        EntityBean paramsEntityBean = new EntityBean();
        paramsEntityBean.set("bean", eb);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl,
                        "bbt_exam_goWxPay",
                        paramsEntityBean,
                        ThhpDetailPresenter.this);
    }

    /**
     * 重新请求当前报名考试信息数据
     */
    public void requestExamInforData() {
        //正在报名的提示
        mView.showLoadingDialog();
        //设置当前为报名请求
        mCurrent_Request_Type = REQUEST_DETAIL;

        //请求当前的报名考试信息
        EntityBean cardNoEB = new EntityBean();
        // Details are looked up by the user's card number and the view's id. The loading dialog is
        // dismissed in onSuccess, because onFinished skips detail requests.
        cardNoEB.set("cardno", UserInfor.getInstance().getUsersfzh());
        cardNoEB.set("id", mView.getId());
        EntityBean eb = new EntityBean();
        eb.set("bean", cardNoEB);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl,
                        "bbt_exam_getBJExamInfo",
                        eb,
                        ThhpDetailPresenter.this);

    }

    @Override
    public void onSuccess(String tag, String out, Object in) {
        // After finishing, the reply is dropped, including the loading-dialog dismissal.
        if (mFinished) {
            return;
        }
        //取消提示
        mView.dismissLoadingDialog();

        // All three request kinds share these checks: a non-EntityBean reply, or a resultstate
        // other than 1, shows a toast and stops. Only after that does the request type pick the
        // parser.
        if (!(in instanceof EntityBean)) {
            //数据请求异常
            mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
            return;
        }
        EntityBean eb = (EntityBean) in;
        int resultstate = eb.getInt("resultstate");
        if (resultstate != 1) {
            //显示错误信息
            mView.showToast(eb.getString("resultdesc"));
            return;
        }
        if (mCurrent_Request_Type == REQUEST_DETAIL) {
            //解析报名详情
            parseDetail(eb);
        } else {
            //解析支付
            parsePay(eb);
        }
    }

    @Override
    public void onError(String tag, String out, Throwable t, boolean isOnCallback) {
        // A failed detail load shows a retry error view. A failed pay request only shows a toast,
        // and onFinished then re-enables the button.
        if (mCurrent_Request_Type == REQUEST_DETAIL) {
            //网络异常，以图片显示，点击重新请求
            mView.showLoadingError();
        } else {
            //提示一个网络异常
            mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
        }
    }

    @Override
    public void onFinished(String tag, String out) {
        //取消提示
        if (mCurrent_Request_Type != REQUEST_DETAIL) {
            mView.dismissLoadingDialog();
            //设置按钮可点击
            mView.changePayBtnClickState(true);
        }
    }

    /**
     * 解析报名信息详情
     *
     * @param eb
     */
    public void parseDetail(EntityBean eb) {
        // The result bean's examstate and signupeb are stored. State 8 calls setShowView(true,
        // ...) and any other state calls setShowView(false, ...).
        EntityBean detaileb = eb.getBean("result");
        if (detaileb == null) {
            mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
            return;
        }

        //记录报名表
        mExamstate = detaileb.getInt("examstate");
        mSignupeb = detaileb.getBean("signupeb");
        if (mExamstate == 8) {

            mView.setShowView(true, detaileb);
            return;
        }

        mView.setShowView(false, detaileb);
    }

    private void parsePay(EntityBean eb) {
        if (mFinished) {
            return;
        }
        /********** 解析支付获取支付的URL  ***********/
        EntityBean payeb = eb.getBean("result");
        if (payeb == null) {
            mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
            return;
        }

        // This order number is passed to whichever pay screen the dialog opens.
        final String payid = payeb.getString("out_trade_no");
        mExamstate = payeb.getInt("examstate");

        // State 0 needs a non-empty payurl. WeChat also takes "timestmp" and "wxPayUrl". State 8
        // disables the button and reloads the details. State 2 (timed out) opens the exception
        // screen with 0 and state 3 (cancelled) opens it with 1. Other states do nothing.
        switch (mExamstate) {
            case 0:
                //未支付,继续进行支付
                String payurl = payeb.getString("payurl");
                if (TextUtils.isEmpty(payurl)) {
                    mView.showToast(mContext.getString(R.string.thhp_payurl_isnull));
                    return;
                }

                if (mCurrent_Request_Type == REQUEST_WECHAT_APY) {
                    String downtime = payeb.getString("timestmp");
                    String wechatPayOrder = payeb.getString("wxPayUrl");
                    //显示二级确认对话框
                    paySecondaryDialog(2, payurl, downtime, payid, wechatPayOrder);
                } else {
                    //显示二级确认对话框
                    paySecondaryDialog(1, payurl, null, payid, null);
                }

                break;
            case 8:
                //不可报名，重新请求报名信息
                mView.changePayBtnClickState(false);
                // This switches mCurrent_Request_Type back to REQUEST_DETAIL, so the next reply
                // goes through parseDetail.
                requestExamInforData();
                break;
            case 2:
                //支付超时
                toPayExceptionActivity(0);
                break;
            case 3:
                //支付已取消
                toPayExceptionActivity(1);
                break;
            default:
                break;
        }

    }

    /**
     * 支付宝支付
     *
     * @param payUrl 支付请求地址
     */
    private void toAlibbPayActivity(String payUrl, String payid) {
        Intent toAlibb = new Intent(mContext, ThhpAlibbPayActivity.class);
        toAlibb.putExtra("thhp_alibb_pay_url", payUrl);
        toAlibb.putExtra("thhp_wechat_pay_params_id", payid);
        toAlibb.putExtra("thhp_detail_pay_id", mView.getId());

        // The result comes back to the host activity with request code 1000. mContext must be a
        // ThhpPayDetailActivity, or this cast throws ClassCastException.
        ThhpPayDetailActivity tpda = (ThhpPayDetailActivity) mContext;
        tpda.startActivityForResult(toAlibb, 1000);
    }

    /**
     * 微信支付
     *
     * @param payUrl      支付请求地址
     * @param downtime    倒计时时间
     * @param payid       支付订单号
     * @param examPayUrl  微信支付链接
     */
    private void toWechatPayActivity(String payUrl, String downtime, String payid,
                                     String examPayUrl) {
        // Besides the QR payurl, countdown, order id and detail id, this passes mExamDate and
        // mCountDown, which are null unless the countdown "0" branch ran. It uses the same request
        // code 1000 and the same host cast.
        Intent toAlibb = new Intent(mContext, ThhpWechatPayActivity.class);
        toAlibb.putExtra("thhhp_wechat_pay_params_qrcode", payUrl);
        toAlibb.putExtra("thhp_wechat_pay_params_time", downtime);
        toAlibb.putExtra("thhp_wechat_pay_params_id", payid);
        toAlibb.putExtra("thhp_detail_pay_id", mView.getId());
        toAlibb.putExtra("thhp_wechat_pay_time", mExamDate);
        toAlibb.putExtra("thhp_detail_countdown", mCountDown);
        toAlibb.putExtra("thhp_wechat_pay_order_for", examPayUrl);

        ThhpPayDetailActivity tpda = (ThhpPayDetailActivity) mContext;
        tpda.startActivityForResult(toAlibb, 1000);
    }

    /**
     * 跳转异常处理界面
     *
     * @param execptionState 异常类型
     */
    private void toPayExceptionActivity(int execptionState) {
        Intent toEx = new Intent(mContext, ThhpPayExceptionActivity.class);
        toEx.putExtra("thhp_pay_exception_key", execptionState);
        // Unlike the version in ThhpAlibbPresenter, this one also closes the current screen after
        // starting the exception screen.
        mContext.startActivity(toEx);
        //退出当前Activity
        mView.finishActivity();
    }

    /**
     * 进入支付二级对话框
     */
    private void paySecondaryDialog(final int type, final String payUrl,
                                    final String downtime, final String id, final String payUrl_thhp) {
        // Confirming with type 2 opens the WeChat screen, and any other type opens Alipay.
        // Cancelling does nothing and leaves the user on this screen.
        if (mFinished) {
            return;
        }
        ThhpHelper.ThhpParams params = new ThhpHelper.ThhpParams();
        params.mTitle = mContext.getString(R.string.thhp_dialog_paytitle);
        params.mContent = mContext.getString(R.string.thhp_dialog_centent);
        params.mLeftText = mContext.getString(R.string.thhp_dialog_back_btn);
        params.mRightText = mContext.getString(R.string.thhp_dialog_confirm_btn);
        ThhpHelper.createPayDialog(mContext, params, new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                if (type == 2) {
                    //微信支付
                    toWechatPayActivity(payUrl, downtime, id, payUrl_thhp);
                } else {
                    //进入支付宝页面
                    toAlibbPayActivity(payUrl, id);
                }
            }

            @Override
            public void cancle() {

            }
        });
    }

    private void stopCountDownTime() {
        // Setting the field to null after cancelling lets startCountDownTime and setFinished call
        // this any number of times.
        if (mDownTime != null) {
            mDownTime.cancel();
        }
        mDownTime = null;
    }

    /**
     * Converts millis to a string representation.
     */
    private String stringForTime(int timeMs) {

        // Integer division drops the leftover milliseconds. For example, 90,061,000 ms is 90,061
        // s, which is 1 day, 1 hour, 1 minute and 1 second, shown as "1天1小时01分钟01秒".
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 3600) % 24;
        int day = totalSeconds / 86400;

        // The Formatter appends to the shared builder. Without this reset, each tick's text would
        // be added after the previous tick's text.
        mFormatBuilder.setLength(0);

        if (day > 0) {
            return mFormatter.format("%d天%d小时%02d分钟%02d秒", day, hours, minutes, seconds).toString();
        }

        // Under a day, leading zero units are dropped. For example, 3,599,000 ms gives "59分钟59秒".
        if (hours > 0) {

            return mFormatter.format("%d小时%02d分钟%02d秒", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d分钟%02d秒", minutes, seconds).toString();
        }
    }

}
