/*
 * Drives the WeChat pay screen for a ThhpWechatView: it shows a running countdown or a fixed
 * deadline, queries the "bbt_exam_getExamPayState" service and maps the answer to view callbacks
 * or the pay exception page, saves screenshots, and can open a pay URI in WeChat. setFinish raises
 * mFinished, which makes late network callbacks return without touching the view, and cancels the
 * timer. mFormatBuilder is shared by the deadline text and countdown formatting, so each clears it
 * before writing.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppInstalledUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.screenshot.GlobalScreenShot;

import java.io.File;
import java.util.Formatter;
import java.util.Locale;

public class ThhpWechatPresenter extends BasePresenter<ThhpWechatView> {

    public static final String TAG = "ThhpWechatPresenter";

    /**
     * Set once by setFinish and never cleared; every network callback checks it.
     */
    private boolean mFinished;

    public static final int REQUEST_REAL_PAY = 100;

    public void setFinish() {
        mFinished = true;
        stopCountTime();
    }

    @Override
    protected void init() {
    }

    public void toRealWechatPay(String mPayOrder) {
        // An empty order does nothing, and so does a missing WeChat package as reported by
        // AppInstalledUtil.
        if (TextUtils.isEmpty(mPayOrder)) {
            return;
        }
        PrintLog.e(TAG,"order: " +  mPayOrder);
        if (AppInstalledUtil.isInstalledApp("com.tencent.mm")){
            Intent mIntent = new Intent("android.intent.action.VIEW", Uri.parse(mPayOrder));
            // mContext must be an Activity, since this cast sits outside the try; only a failure
            // to start the intent is caught.
            Activity activity = ((Activity) mContext);
            try {
                activity.startActivityForResult(mIntent, REQUEST_REAL_PAY);
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
        }
    }

    public void queryPayState(String payid, String id,String pageFrom) {
        // The button is disabled with the querying text first; onFinished enables it again with
        // the label pageFrom selects.
        mView.queryBtnState(false, mContext.getString(R.string.thhp_wechat_querying_text));
        EntityBean cevbean = new EntityBean();
        cevbean.set("out_trade_no", payid);
        cevbean.set("id", id);
        cevbean.set("paytype", "WX");
        cevbean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean request = new EntityBean();
        // The service expects the fields nested under "bean"; the ID-card number comes from the
        // stored user.
        request.set("bean", cevbean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_exam_getExamPayState", request, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onFinished(String s, String s1) {
                if (mFinished) {
                    return;
                }
                if (TextUtils.equals("page_flag_pay",pageFrom)){
                    mView.queryBtnState(true,"已付款，查看报名信息");
                } else {
                    mView.queryBtnState(true, mContext.getString(R.string.thhp_wechat_query_text));
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished) {
                    mView.showToast("查询失败");
                }
            }

            @Override
            public void onSuccess(String url, String msg, Object object) {
                if (mFinished){
                    return;
                }
                // A non-EntityBean reply gives a generic error toast; resultstate 1 goes to parse,
                // any other value shows the server's resultdesc.
                if (object instanceof EntityBean) {
                    EntityBean bean = (EntityBean) object;
                    Integer resultsuccess = bean.getInt("resultstate");
                    if (resultsuccess.intValue() == 1) {
                        try {
                            // An exception while reading the result is printed and dropped, so no
                            // view callback follows.
                            parse(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mView.showToast(bean.getString("resultdesc"));
                    }
                } else {
                    mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                }
            }
        });
    }

    // Maps the returned examstate to a hint, a pay result or the pay exception page.
    private void parse(EntityBean bean){
        EntityBean resultBean = bean.getBean("result");
        String s = resultBean.getString("examstate", "");
        // Example: examstate "3" opens the exception page with key 1, then queryPayResultState(1)
        // closes the screen; "1", "4" and "5" close with 0; "0" only toasts; unknown values are
        // just logged.
        switch (s){
            case "0":
                mView.showToast(mContext.getString(R.string.thhp_unpay_hint));
                break;
            case "1":
                mView.queryPayResultState(0);
                break;
            case "2":
                toPayExceptionActivity(0);
                break;
            case "3":
                toPayExceptionActivity(1);
                break;
            case "4":
                mView.queryPayResultState(0);
                break;
            case "5":
                mView.queryPayResultState(0);
                break;
            case "6":
                toPayExceptionActivity(0);
                break;
            case "7":
                toPayExceptionActivity(1);
                break;
            default:
                PrintLog.e(TAG,"...");
                break;
        }
    }

    public void toPayExceptionActivity(int pay_type) {
        Intent intent = new Intent(mContext, ThhpPayExceptionActivity.class);
        intent.putExtra("thhp_pay_exception_key", pay_type);
        mContext.startActivity(intent);
        // The exception page is started before the pay screen is told to close with 1.
        mView.queryPayResultState(1);
    }

    public void startCountDownTime(int countime, TextView countTextView, TextView countDownText,String countDown,String mExamTime) {
       // "0" hides the countdown label; an empty exam time gives a generic reminder instead of a
       // formatted date.
       if ("0".equals(countDown)){
           countDownText.setVisibility(View.GONE);

           if (TextUtils.isEmpty(mExamTime)){
               countTextView.setText("请在测评开始前尽快完成缴费，以免耽误考试");
           } else {
               // Cleared first because stringForTime writes into the same builder.
               mFormatBuilder.setLength(0);
               StringBuilder buffer = mFormatBuilder.append("请于").append(DateUtil.FormatDate(mExamTime, "yyyy-MM-dd HH:mm")).append("之前完成缴费");
               countTextView.setText(buffer.toString());
           }
       } else{
           countDownText.setVisibility(View.VISIBLE);
           startCountTime(countime, countTextView);
       }
    }

    /**
     * Ticks once per countDownInterval, writing the remaining time into mTime; on running out it
     * tells the view the QR code has expired.
     */
    private class MCountDownTime extends CountDownTimer {

        private TextView mTime;

        public MCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTv(TextView tv) {
            this.mTime = tv;
        }

        @Override
        public void onTick(long l) {
            if (mTime != null) {
                mTime.setText(stringForTime((int) l));
            }
        }

        @Override
        public void onFinish() {
            mView.qrcodeStateOutTime();
        }
    }

    public void stopCountTime() {
        if (mCountTime != null) {
            // The field is cleared after cancel, so a second call does nothing.
            mCountTime.cancel();
            mCountTime = null;
        }
    }

    private String mShotName = "wechat_pay.jpeg";

    public void screenshot(Activity activity) {
        // A timestamped name gives each save its own file.
        mShotName = "wechat_pay_" + System.currentTimeMillis() + ".jpeg";
        File photoDir = new File(FolderConstants.SAVE_PHOTO);
        if (!photoDir.exists()) {
            // File.mkdir creates only the last directory level, and its result is not checked.
            photoDir.mkdir();//建立文件夹
        }
        GlobalScreenShot screenShot = new GlobalScreenShot(activity);
        screenShot.takeScreenshot(activity.getWindow().getDecorView(), new Runnable() {
            @Override
            public void run() {
                PrintLog.e(TAG, "截屏出错");
            }
        }, new File(photoDir, mShotName), mShotName);
    }

    private final StringBuilder mFormatBuilder = new StringBuilder();
    /**
     * mFormatter writes into mFormatBuilder, so format(...).toString() returns the whole builder,
     * which must be emptied before each use.
     */
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    private MCountDownTime mCountTime;

    private void startCountTime(int ms, TextView tv) {
        // Any earlier timer is cancelled first so only one updates the text.
        stopCountTime();
        mCountTime = new MCountDownTime(ms, 1000);
        mCountTime.setTv(tv);
        mCountTime.start();
    }

    private String stringForTime(int timeMs) {
        // Example: 90,061,000 ms is 90,061 s, giving day 1, hours 1, minutes 1, seconds 1, shown
        // as "1天1小时01分钟01秒"; 86,399,000 ms shows "23小时59分钟59秒".
        int totalSeconds = timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 3600) % 24;
        int day = (totalSeconds / 3600) / 24;
        mFormatBuilder.setLength(0);
        // Days appear only when positive and hours only when positive, so times under an hour show
        // just minutes and seconds.
        if (day > 0) {
            return mFormatter.format("%d天%d小时%02d分钟%02d秒", day, hours, minutes, seconds).toString();
        }
        if (hours > 0) {
            return mFormatter.format("%d小时%02d分钟%02d秒", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d分钟%02d秒", minutes, seconds).toString();
        }
    }
}
