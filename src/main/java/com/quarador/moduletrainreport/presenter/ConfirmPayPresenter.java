/*
 * Drives a payment confirmation screen. getData asks the server to open the exam and, on success,
 * chains to goPay, which sends the WX or AliPay order request chosen by isWXClick and passes the
 * returned order fields to the view. queryPayState later fetches the order's payment state, and
 * parse maps it to a 0/1 result for the view. A separate CountDownTimer writes the remaining pay
 * time into a TextView and calls timeFinish when it runs out. Every request body is nested under a
 * "bean" key, and an exception while reading a success reply is only logged.
 */
package com.quarador.moduletrainreport.presenter;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.moduletrainreport.view.ConfirmPayView;

import java.util.Formatter;
import java.util.Locale;

public class ConfirmPayPresenter extends BasePresenter<ConfirmPayView> {
    /**
     * Created once by startCountDownTime and never set back to null, so the timer can be started
     * only once per presenter.
     */
    private MCountDownTime mCountTime;
    private boolean mFinished;
    /**
     * One shared buffer serves all calls to stringForTime. mFormatter appends into it, so it has
     * to be emptied before each format.
     */
    private final StringBuilder mFormatBuilder = new StringBuilder();
    private final Formatter mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());

    /**
     * Marks the screen finished and cancels any running countdown.
     */
    public void setFinish() {
        mFinished = true;
        stopCountTime();
    }

    /**
     * 开启支付倒计时
     */
    public void startCountDownTime(long time, TextView tv_pay_time) {
        // While mCountTime exists, later calls are ignored, even after stopCountTime, because
        // cancel leaves the field set. time is the total in milliseconds, and ticks arrive every
        // 1000 ms.
        if (mCountTime == null) {
            mCountTime = new MCountDownTime(time, 1000);
            mCountTime.setTv(tv_pay_time);
            mCountTime.start();
        }
    }

    public void stopCountTime() {
        // Does nothing if the timer was never started.
        if (mCountTime != null) {
            mCountTime.cancel();
        }
    }

    /**
     * Rewrites the bound TextView on each tick and hands expiry to the view.
     */
    private class MCountDownTime extends CountDownTimer {
        private TextView mTime;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public MCountDownTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public void setTv(TextView tv) {
            mTime = tv;
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // In the shown code only startCountDownTime creates this timer, and it calls setTv
            // before start.
            if (mTime != null) {
                // The long remainder is cast to int for stringForTime. For example, 125000 ms left
                // shows "支付剩余时间 00小时02分钟05秒".
                mTime.setText(new StringBuilder().append("支付剩余时间 ").append(stringForTime((int) millisUntilFinished)));
            }
        }

        @Override
        public void onFinish() {
            // Runs only when the full time elapses without cancel; the view decides what expiry
            // does.
            mView.timeFinish();
        }
    }

    /**
     * 格式化时间
     */
    private String stringForTime(int timeMs) {
        // Integer division drops the sub-second part, so 1999 ms shows as 1 second.
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = (totalSeconds / 3600) % 24;
        // Worked example: 90061000 ms gives 90061 s. That is seconds 1, minutes 1501 % 60 = 1,
        // hours 25 % 24 = 1 and days 1, formatted as "1天1小时01分钟01秒".
        int days = totalSeconds / (3600 * 24);

        // Formatter appends to mFormatBuilder, so without this reset each result would also
        // contain every earlier one.
        mFormatBuilder.setLength(0);
        // Days, and then hours, are left out of the text when they are zero, but the shortest form
        // still prints a literal "00小时" prefix.
        if (days > 0) {
            return mFormatter.format("%d天%d小时%02d分钟%02d秒", days, hours, minutes, seconds).toString();
        } else {
            if (hours > 0) {
                return mFormatter.format("%d小时%02d分钟%02d秒", hours, minutes, seconds).toString();
            } else {
                return mFormatter.format("00小时%02d分钟%02d秒", minutes, seconds).toString();
            }
        }
    }


    @Override
    protected void init() {

    }

    /**
     * Opens the exam through "bbt_offlineExam_openExam". Only when resultstate is 1 does it call
     * goPay with the same arguments; any other state toasts resultdesc and calls showFail.
     */
    public void getData(final String examtypeid, final String examsubjectid, final String examroomid, final int isWXClick, final String areaid, final String examtime, final String examtimeend, final String online) {

        EntityBean bean = new EntityBean();
        bean.set("examroomid", examroomid);
        bean.set("examtypeid", examtypeid);
        bean.set("examsubjectid", examsubjectid);
        bean.set("areaid", areaid);
        // When online is "1", the open request sends empty examtime and examtimeend, but goPay
        // still receives the original examtime.
        if ("1".equals(online)) {
            bean.set("examtime", "");
            bean.set("examtimeend", "");
        } else {
            bean.set("examtime", examtime);
            bean.set("examtimeend", examtimeend);
        }
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_openExam", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    // A missing resultstate makes this unboxing throw into the catch, which only
                    // logs it, so neither showFail nor goPay follows.
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        goPay(examtypeid, examsubjectid, examroomid, isWXClick, areaid, examtime, examtimeend, online);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.showFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.showFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });


    }

    /**
     * Sends the order fields under other keys than getData used (examtype, examsubject) and adds
     * online. isWXClick 0 goes to getWXData, 1 goes to getAliData, and any other value sends
     * nothing.
     */
    public void goPay(String examtypeid, String examsubjectid, String examroomid, int isWXClick, String areaid, String examtime, String examtimeend, String online) {
        EntityBean bean = new EntityBean();
        bean.set("examtype", examtypeid);
        bean.set("examsubject", examsubjectid);
        bean.set("examtime", examtime);
        bean.set("examroomid", examroomid);
        bean.set("online", online);
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        if (isWXClick == 0) {//微信
            getWXData(bean);
        } else if (isWXClick == 1) {//支付宝
            getAliData(bean);
        }
    }

    /**
     * 支付宝支付
     */
    private void getAliData(EntityBean bean) {
        // The body is nested twice, as {"bean": {"signupeb": order}}. getWXData sends the same
        // shape.
        EntityBean bean3 = new EntityBean();
        bean3.set("signupeb", bean);
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean3);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_exam_goAliPay", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        EntityBean result = eb.getBean("result");
                        String examState = result.getString("examstate");
                        String url = result.getString("payurl");
                        String out = result.getString("out_trade_no");
                        String id = result.getString("id");
                        String timestmp = result.getString("timestmp");
                        String online = result.getString("online");
                        String countdown = result.getString("countdown");
                        // Passes the "result" fields to showData in the same argument order that
                        // getWXData uses, so one view method handles both channels.
                        mView.showData(examState, timestmp, url, out, id, resultDesc, online, countdown);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.showFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.showFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }

    /**
     * 微信支付
     */
    public void getWXData(EntityBean bean) {
        // Same request shape and result handling as getAliData; only the service name
        // "bbt_exam_goWxPay" differs.
        EntityBean bean3 = new EntityBean();
        bean3.set("signupeb", bean);
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean3);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_exam_goWxPay", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        EntityBean result = eb.getBean("result");
                        String examState = result.getString("examstate");
                        String url = result.getString("payurl");
                        String timestmp = result.getString("timestmp");
                        String online = result.getString("online");
                        String countdown = result.getString("countdown");
                        String out = result.getString("out_trade_no");
                        String id = result.getString("id");
                        mView.showData(examState, timestmp, url, out, id, resultDesc, online, countdown);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.showFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.showFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }

    /**
     * type chooses the paytype string: 0 sends "WX" and any other value sends "AliPay". The same
     * type is passed through parse back to the view.
     */
    public void queryPayState(String out, String id,final int  type) {//0微信 1支付宝
        EntityBean bean = new EntityBean();
        bean.set("out_trade_no", out);
        if(type==0){
            bean.set("paytype", "WX");//paytype(AliPay 或者 WX)
        }else{
            bean.set("paytype", "AliPay");
        }

        bean.set("id", id);
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_exam_getExamPayState", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                // A reply that is not an EntityBean toasts and calls showFail at once. An
                // exception inside parse is only logged.
                if (data instanceof EntityBean) {
                    EntityBean eb = (EntityBean) data;
                    try {
                        parse(eb, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mView.showToast("数据结构异常");
                    mView.showFail();
                }
            }

            // onError does nothing here; this request's showFail call sits in onFinished below.
            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished(String tag, String method) {
                mView.showFail();
            }
        });
    }

    /**
     * 解析支付状态查询结果
     */
    private void parse(EntityBean eb, final int type) {

        // Unlike the pay calls, this reads resultstate through getInt. Any value other than 1
        // toasts resultdesc, calls showFail and returns.
        int state = eb.getInt("resultstate");
        if (state != 1) {
            String resultdesc = eb.getString("resultdesc");
            mView.showToast(resultdesc);
            mView.showFail();
            return;
        }
        EntityBean bean = eb.getBean("result");
        // Defaults to "" when examstate is absent, so the switch never sees null. "" and any value
        // outside "0" to "7" match no case, and the view gets no callback.
        String examState = bean.getString("examstate", "");
        // "1", "4" and "5" report 0 to queryPayStateResult. "0", "2", "3", "6" and "7" report 1,
        // and "0" also toasts that no payment was found yet.
        switch (examState) {
            case "0":
                mView.showToast("付款信息没有查询到，请支付完成后再试");
                mView.queryPayStateResult(1, type);
                break;
            case "1":
                mView.queryPayStateResult(0, type);
                break;
            case "2":
                mView.queryPayStateResult(1, type);
                break;
            case "3":
                mView.queryPayStateResult(1, type);
                break;
            case "4":
                mView.queryPayStateResult(0, type);
                break;
            case "5":
                mView.queryPayStateResult(0, type);
                break;
            case "6":
                mView.queryPayStateResult(1, type);
                break;
            case "7":
                mView.queryPayStateResult(1, type);
                break;
        }
    }
}
