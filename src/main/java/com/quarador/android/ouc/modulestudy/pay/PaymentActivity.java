/*
 * Runs the screen where a user pays for a pending course order by balance, WeChat or Alipay, or by
 * balance combined with one of the last two. On start it loads the order through clientRequest and
 * setData, then the account balance through getbbAccount and parseAccountResult, which sets
 * mMoneyStatus and the default selection that onCheck and toConfirmPay later read. Each pay route
 * asks the server for an order number kept in out_trade_no. The Alipay result comes back through
 * mHandler, while WeChat and balance results arrive as broadcasts caught by the inner receivers. A
 * reported payment is then checked with the server up to four times, three seconds apart, with
 * mHandler, sleep() and the static PAY_STATUS steering retries until parseResult shows the success
 * or failure view.
 */
package com.quarador.android.ouc.modulestudy.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.BBAppLike;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.widget.view.PayItemView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONArray;

/**
 * 支付
 * <p>
 * 提交订单---->选择支付方式---->支付宝支付---->
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener, OnPayItemListener
{

    /**
     * Log tag used by every PrintLog call in this screen.
     */
    private static final String TAG = "PaymentActivity";

    /**
     * Message code mHandler receives with the raw result string that PayTask.pay returns on the
     * Alipay worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    //显示提示框
    private static final int SHOW_WAIT_DIALOG = 3;
    /**
     * App-wide WeChat API taken from BBAppLike in initView; toWxpay uses it to check that WeChat
     * is installed and to send the PayReq.
     */
    private IWXAPI mWxapi;
    /**
     * Amount passed to InputPasswordActivity as the "money" extra; parseAccountResult sets it to
     * the course price only when the balance covers the price, so it stays 0 otherwise.
     */
    private double mYEmoney;


    //支付宝支付成功
    private static final int ALIAPY_SUCCESS = 4;

    //微信支付成功
    private static final int WXPAY_SUCCESS = 5;

    /**
     * Static, so the value is shared by every instance of this screen and outlives it. It is set
     * by the handler's success cases and by the balance payment, and read by sleep() to choose
     * which confirm service a retry calls.
     */
    private static int PAY_STATUS = ALIAPY_SUCCESS;

    /**
     * Order number from the latest Alipay, WeChat or balance request; toConfirmAlipayresult and
     * toConfirmwxresult send it back to ask whether that order went through, and each new request
     * replaces it.
     */
    private String out_trade_no;

    private ImageView mImage_Icon, mImage_Falg;
    private TextView mText_TitleTextView, mText_TeachTextView, mText_Pirce, mTvtips;

    //账户余额支付
    private PayItemView mPvyezf;

    //微信支付
    private PayItemView mPvwxzf;
    //支付宝支付
    private PayItemView mPvalizf;

    /**
     * Pay-method section; hidden once the course is paid or free.
     */
    private LinearLayout mLlzf;
    /**
     * Panel shown in place of mLlzf when the course is paid or free.
     */
    private LinearLayout mLlksxx;

    private Button mBtksxx;
    private Button mBtconfirm;

    private ScrollView mSv;

    //页面跳转的对象
    public static final String COURSE_BEAN = "course_bean";
    /**
     * Pending order id from the intent or the saved bundle; clientRequest sends it as pendingid.
     */
    private String mCourseid;

    /**
     * 报名数据信息的键
     */
    public static final String SIGNUP_BEAN = "signup_bean";
    /**
     * 报名数据信息
     */
    private JSONObject mSignupBean;

    /**
     * Epoch milliseconds taken when initView runs.
     */
    private long mTime;
    private String mName;
    /**
     * Course id from the order details; it keys the stored payment time that accessible() reads
     * and saveSuccessResult() writes.
     */
    private String mScoreIdString;


    /**
     * Number of FAIL confirm replies already retried; sleep() raises it before each retry and
     * parseResult sets it back to 0 on the final success or failure.
     */
    private int mOnError;//数据查询错误 3次
    /**
     * Delay in milliseconds before each confirm call, both after a pay SDK reports success and
     * between retries.
     */
    private int mSleepTime = 3000;
    private Toolbar mToolbar;
    /**
     * Becomes true once parseResult shows the paid-but-not-opened view; onDestroy then sends
     * PAY_FAIL.
     */
    private boolean mIsPayFail = false;

    private View mDivide;


    private RelativeLayout mRlwxpay, mRlalipay;
    private RelativeLayout mRl1;
    private RelativeLayout mRldetail;
    private RelativeLayout mRlfail;
    /**
     * Receivers are created and registered on demand and set back to null when unregistered, so a
     * non-null field means the receiver is registered.
     */
    private WXpaySuccessBroadCast mBroadcast;

    private YEpaySuccessBroadCast mYeBroadcast;
    /**
     * True until the user confirms the give-up-balance dialog or the balance turns out to be
     * empty; while true, onCheck asks through that dialog instead of switching methods directly.
     */
    private boolean isFirstUnselectyue = true;
    /**
     * Written only by noMoney, lessMoney and enoughMoney after the balance call; it stays
     * MONEY_NONE if that call fails or its reply cannot be read.
     */
    private int mMoneyStatus = MONEY_NONE;//余额情况 0：没有余额 1：余额不足 2：余额够用
    private static final int MONEY_NONE = 0;
    private static final int MONEY_LESS = 1;
    private static final int MONEY_ENOUGH = 2;
    private TextView mTvname;
    private TextView mTvzjhm;
    private TextView mTvfail;

    //协议文件
    private CheckBox mCbProtocol;
    private LinearLayout mLLProtocol;
    private TextView mTvProtocol;
    /**
     * Boxed price filled by setData; it is null until the order loads.
     */
    private Double mRealprice;

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        // A recreated screen takes the order id and sign-up data from the saved bundle, a fresh
        // one from the launching intent, so both paths fill mCourseid and mSignupBean the same way
        // before the layout id is returned.
        if (savedInstanceState != null)
        {
            //恢复Activity状态
            onRestoreState(savedInstanceState);
        } else
        {
            getExtraData();
        }
        return R.layout.modulestudy_activity_payment;
    }


    @Override
    public void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("支付");
        setSupportActionBar(mToolbar);

        mImage_Icon = (ImageView) findViewById(R.id.ifview_payment_iv);
        mImage_Falg = (ImageView) findViewById(R.id.ifview_payment_iv_success);
        mText_TitleTextView = (TextView) findViewById(R.id.ifview_payment_tv1);
        mText_TeachTextView = (TextView) findViewById(R.id.ifview_payment_tv2);
        mText_Pirce = (TextView) findViewById(R.id.ifview_payment_tv4);
        mLlzf = (LinearLayout) findViewById(R.id.ifview_payment_ll1);
        mLlksxx = (LinearLayout) findViewById(R.id.ifview_payment_ll2);
        mBtksxx = (Button) findViewById(R.id.ifview_payment_bt);
        mRl1 = (RelativeLayout) findViewById(R.id.ifview_payment_rl1);

        mRldetail = (RelativeLayout) findViewById(R.id.lfview_payment_Rldetail);

        mRlfail = (RelativeLayout) findViewById(R.id.lfview_payment_rlfail);
        mTvfail = (TextView) findViewById(R.id.ifview_payment_tvfail);

        mPvyezf = (PayItemView) findViewById(R.id.ifview_payment_111111);
        mPvwxzf = (PayItemView) findViewById(R.id.ifview_payment_wx);
        mPvalizf = (PayItemView) findViewById(R.id.ifview_payment_zfb);

        mBtconfirm = (Button) findViewById(R.id.ifview_payment_btbt);

        mTvtips = (TextView) findViewById(R.id.ifview_payment_tips);

        mTvname = (TextView) findViewById(R.id.bb_pay_name);
        mTvzjhm = (TextView) findViewById(R.id.bb_pay_zjhm);

        mSv = (ScrollView) findViewById(R.id.ifview_payment_scrollv);

        //初始化协议相关布局
        initServerProtocol();

        mWxapi = BBAppLike.sIWXAPI;

        mTime = Calendar.getInstance().getTime().getTime();

        // Order matters: initData and regEvent use the views found above, and clientRequest starts
        // the order load whose success then fetches the balance.
        initData();

        regEvent(true);

        clientRequest();

        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-支付");
    }

    /**
     * 初始化协议相关布局
     */
    private void initServerProtocol()
    {
        // Only looks the views up; the checkbox is read in noSelectedServerProtocol and the link
        // is wired in regEvent.
        mLLProtocol = (LinearLayout) findViewById(R.id.ll_protocol);
        mCbProtocol = (CheckBox) findViewById(R.id.buy_protocol_checkbox);
        mTvProtocol = (TextView) findViewById(R.id.tv_buy_protocol);

    }

    /**
     * 获取页面跳转的数据信息
     */
    private void getExtraData()
    {
        Intent intent = getIntent();
        mCourseid = intent.getStringExtra(COURSE_BEAN);
        String jsonString = intent.getStringExtra(SIGNUP_BEAN);
        // JSON.parse yields a fastjson value that is cast to a JSON object; the extra must hold an
        // object string, and the result is placed in every pay request as trainsignup.
        mSignupBean = (JSONObject) JSON.parse(jsonString);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved under the same two keys that onRestoreState reads, so a recreated screen reloads
        // the same order.
        outState.putString(COURSE_BEAN, mCourseid);
        String jsonString = JSON.toJSONString(mSignupBean);
        outState.putString(SIGNUP_BEAN, jsonString);
    }


    /**
     * 恢复Activity状态
     */
    private void onRestoreState(Bundle savedInstanceState)
    {
        if (savedInstanceState != null)
        {
            mCourseid = savedInstanceState.getString(COURSE_BEAN);
            String jsonString = savedInstanceState.getString(SIGNUP_BEAN);
            mSignupBean = (JSONObject) JSON.parse(jsonString);
        }
    }

    public void initData()
    {
        mPvyezf.setImage(R.drawable.modulebase_src_bb_logo);
        mPvyezf.setName(mContext.getString(R.string.modulestudy_string_balance_pay));
        mPvwxzf.setImage(R.drawable.modulestudy_icon_wechatpay);
        mPvwxzf.setName(mContext.getString(R.string.modulestudy_string_wechat_pay));
        mPvalizf.setImage(R.drawable.modulestudy_icon_alipay);
        mPvalizf.setName(mContext.getString(R.string.modulestudy_string_alipay));

        String personname = UserInfor.getInstance().getPersonname();
        // A user with no name gets a fixed placeholder instead of an empty field.
        mTvname.setText(TextUtils.isEmpty(personname) ? "无" : personname);
        mTvzjhm.setText(UserInfor.getInstance().getUsersfzh());

        // The resource string is split at the full-width exclamation mark and only the text after
        // the first one is kept behind a bold orange prefix; for "A！B" the view shows the prefix
        // followed by "B", and a string with no such mark leaves the view untouched.
        String string = mContext.getString(R.string.modulestudy_string_payed_exception);
        String[] split = string.split("！");
        if (split.length > 1)
        {
            String str = "<font color = #ff9900 ><B>您已支付成功！</B></font>" + split[1];
            mTvfail.setText(Html.fromHtml(str));
        }
        mIsPayFail = false;
    }

    public void regEvent(boolean isReg)
    {
        // The back arrow always closes the screen, whatever isReg is.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // Each listener is set only when its view exists, and isReg false clears it; buttons route
        // to this activity's onClick and the pay items to onCheck.
        if (mRlwxpay != null)
            mRlwxpay.setOnClickListener(isReg ? this : null);
        if (mRlalipay != null)
            mRlalipay.setOnClickListener(isReg ? this : null);
        if (mBtksxx != null)
            mBtksxx.setOnClickListener(isReg ? this : null);
        if (mBtconfirm != null)
            mBtconfirm.setOnClickListener(isReg ? this : null);
        if (mPvwxzf != null)
            mPvwxzf.setOnPayItemListener(isReg ? this : null);
        if (mPvalizf != null)
            mPvalizf.setOnPayItemListener(isReg ? this : null);
        if (mPvyezf != null)
            mPvyezf.setOnPayItemListener(isReg ? this : null);
        if (mTvProtocol != null)
            mTvProtocol.setOnClickListener(isReg ? this : null);
    }

    /**
     * Values of resultstate that parseResult compares the confirm replies against.
     */
    private static final int SUCCESS = 1;
    private static final int FAIL = 0;


    private void toConfirmAlipayresult()
    {
        // The confirm service expects the order number nested under a "bean" key, the same
        // wrapping every request in this screen uses.
        EntityBean bean = new EntityBean();
        bean.set("out_trade_no", out_trade_no);//唯一订单号
        PrintLog.d(TAG, "out_trade_no_阿里回调:" + out_trade_no);
        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_pay_getAliPayResult", bean1, new LoadDataManager.OnRequestCallListener()
        {
            // Set in onSuccess so that onFinished leaves the wait dialog to parseResult.
            // parseResult keeps the dialog open during FAIL retries and closes it on the final
            // outcome. A network error is handled like FAIL, so it sets the flag as well.
            private boolean alicsuccess = false;

            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                alicsuccess = true;
                parseResult(object);
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                if (!alicsuccess)
                    DZZWTools.dismissNotBackDialog();
            }

            // An error is handled like a FAIL result: it is retried and ends in the failure view.
            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                alicsuccess = true;
                parseConfirmError();
            }
        });
    }

    private void toConfirmwxresult()
    {
        // Same request and flag handling as the Alipay confirm, but against the WeChat result
        // service; parseResult treats both replies alike.
        EntityBean bean = new EntityBean();
        bean.set("out_trade_no", out_trade_no);//唯一订单号
        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_pay_getWechatPayResult", bean1, new LoadDataManager.OnRequestCallListener()
        {

            private boolean wxcsuccess = false;

            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                wxcsuccess = true;
                parseResult(object);
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                if (!wxcsuccess)
                    //防止在自定义数据解析过程中关闭
                    DZZWTools.dismissNotBackDialog();
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                wxcsuccess = true;
                parseConfirmError();
            }
        });
    }

    /**
     * Feeds parseResult a bean whose resultstate is FAIL, so a network error takes the same retry
     * path and counts toward the same limit as a FAIL reply.
     */
    private void parseConfirmError()
    {
        EntityBean bean = new EntityBean();
        bean.set("resultstate", FAIL);
        parseResult(bean);
    }

    /**
     * Handles one confirm reply. Trace for an order the server keeps reporting as FAIL: with
     * mOnError at 0, 1 and 2 each reply calls sleep(), which raises the count and re-sends
     * PAY_STATUS after three seconds; the fourth FAIL, seen with mOnError at 3, shows the failure
     * view. So a payment is confirmed at most four times before the screen gives up.
     */
    private void parseResult(Object object)
    {
        try
        {
            EntityBean bean = (EntityBean) object;
            PrintLog.d(TAG, "bean3:" + bean);
            // Any value other than FAIL or SUCCESS matches neither branch and leaves the screen
            // and the wait dialog as they are.
            Integer resultstate = bean.getInt("resultstate");
            if (resultstate == FAIL)
            {
                if (mOnError < 3)
                {
                    sleep();
                } else
                {
                    //提示支付失败
                    DZZWTools.dismissNotBackDialog();
                    mOnError = 0;
                    // Final failure: the scrolling pay form is replaced by the paid-but-not-opened
                    // notice, the counter is reset, and mIsPayFail makes onDestroy broadcast
                    // PAY_FAIL.
                    mSv.setVisibility(View.GONE);
                    mRlfail.setVisibility(View.VISIBLE);
                    mBtconfirm.setVisibility(View.GONE);
                    mLLProtocol.setVisibility(View.GONE);
                    mIsPayFail = true;
                    mToolbar.setTitle("支付完成");
                    Tracker_Google.getInstance().addGoogleScreenName("支付完成延时");
                    Tracker_Google.getInstance().addEvent("Pay-course", "Faild-open", "已支付，开通失败");
                }
            } else if (resultstate == SUCCESS)
            {
                //支付成功
                mLlksxx.setVisibility(View.VISIBLE);
                mLlzf.setVisibility(View.INVISIBLE);
                mBtconfirm.setVisibility(View.GONE);
                mLLProtocol.setVisibility(View.GONE);
                mImage_Falg.setVisibility(View.VISIBLE);
                //通知刷新页面
                Intent intent = new Intent("PAY_SUCCESS");
                intent.putExtra("receiver_type", 102);
                mContext.sendBroadcast(intent);
                mOnError = 0;
                mToolbar.setTitle("支付完成");
                DZZWTools.dismissNotBackDialog();
                Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-支付-支付完成");
            }
        } catch (Exception e)
        {
            // A reply that is not an EntityBean, or whose resultstate cannot be read, only closes
            // the dialog, with no retry and no failure view.
            DZZWTools.dismissNotBackDialog();
        }
    }


    @Override
    public void onClick(View v)
    {
        // Handles the close button of the done panel, the OK button of the info dialogs built in
        // this class, the confirm button and the agreement link.
        int id = v.getId();
        if (id == R.id.ifview_payment_bt)
        {
            finish();
        } else if (id == R.id.dialog_courses_evaluate_bt)
        {
            //飘窗按钮
            DialogUtil.getInstance().dismiss();
        } else if (id == R.id.ifview_payment_btbt)
        {
            //点击确认支付
            toConfirmPay();

        } else if (id == R.id.tv_buy_protocol)
        {
            //点击协议
            userBuyProtocol();
        }
    }


    private void userBuyProtocol()
    {
        WebParams webParams = new WebParams();
        webParams.mTitle = "服务协议";
        // The agreement page address is the base host plus a fixed path, shown in BbWebActivity2
        // through the to_extra_params extra.
        webParams.mWebUrl = new StringBuilder(UrlConstants.BB_BASE).append("/LEAP/html/").append("serverAgreement.html").toString();
        Intent intent = new Intent(this, BbWebActivity2.class);
        intent.putExtra("to_extra_params", webParams);
        startActivity(intent);
    }


    /**
     * //获取余额
     */
    private void getbbAccount()
    {
        // Balance lookup for the current user; errors and the finish callback do nothing, so on
        // failure the views parseAccountResult would show stay as the layout and setData left
        // them.
        EntityBean bean = new EntityBean();

        bean.set("userid", UserInfor.getInstance().getUserid());

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_fee_sAccountBalance", entityBean, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                parseAccountResult(object);
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {

            }

            @Override
            public void onFinished(String serviceName, String url)
            {

            }
        });
    }

    /**
     * //解析余额数据 0：没有余额 1：余额不足 2：余额够用
     */
    private void parseAccountResult(Object object)
    {
        // Runs after setData. Worked cases with a price of 99.0: an empty result or a balance of 0
        // gives MONEY_NONE; a balance of 50 gives MONEY_LESS; a balance of 120 gives MONEY_ENOUGH
        // and sets mYEmoney to 99.0. Any exception is swallowed, keeping the earlier status.
        try
        {
            mBtconfirm.setVisibility(View.VISIBLE);
            mLLProtocol.setVisibility(View.VISIBLE);
            mLlzf.setVisibility(View.VISIBLE);
            EntityBean bean = (EntityBean) object;
            String result = bean.getString("result");
            if (TextUtils.isEmpty(result))
            {
                //无余额
                noMoney();
            } else
            {
                Double yuemoney = bean.getDouble("result");
                if (yuemoney == 0)
                {
                    noMoney();
                } else
                {
                    // mRealprice is unboxed here, so if setData never set it this comparison
                    // throws and the catch leaves mMoneyStatus unchanged.
                    if (mRealprice > yuemoney)
                    {
                        lessMoney(yuemoney);
                    } else
                    {
                        //余额够
                        mYEmoney = mRealprice;
                        enoughMoney(yuemoney);
                    }
                }
            }
        } catch (Exception e)
        {

        }
    }


    /**
     * 如果没有余额
     */
    private void noMoney()
    {
        // Clearing isFirstUnselectyue here stops onCheck from asking the give-up-balance question
        // when there is no balance to give up.
        mMoneyStatus = MONEY_NONE;
        mPvyezf.setUnChecked();
        mPvyezf.setRightText("可用余额0.00元");
        isFirstUnselectyue = false;
    }

    /**
     * 如果余额不足
     */
    private void lessMoney(double yuemoney)
    {
        // The balance stays selected so it can be combined with WeChat or Alipay; toConfirmPay
        // refuses balance alone in this state.
        mMoneyStatus = MONEY_LESS;
        //余额不足默认选中余额
        mPvyezf.setChecked(true);
        // new BigDecimal(double) keeps the exact binary value and then rounds half up to two
        // places; a balance of 12.5 shows as 12.50.
        BigDecimal bigDecimal = new BigDecimal(yuemoney).setScale(2, BigDecimal.ROUND_HALF_UP);
        //当前余额
        mPvyezf.setRightText("可用余额" + bigDecimal + "元");
        //提示
        mTvtips.setText("注：建议您使用余额+微信或支付宝合并支付");
    }

    /**
     * 如果余额足够
     */
    private void enoughMoney(double yuemoney)
    {
        // Balance alone covers the price, so it is preselected and toConfirmPay will route it to
        // the password screen.
        mMoneyStatus = MONEY_ENOUGH;
        mPvyezf.setChecked(true);
        BigDecimal bigDecimal = new BigDecimal(yuemoney).setScale(2, BigDecimal.ROUND_HALF_UP);
        //当前余额
        mPvyezf.setRightText("可用余额" + bigDecimal + "元");
        //提示
        mTvtips.setText("注：建议您使用余额支付");
    }

    //发送网络
    private void clientRequest()
    {
        // The wait dialog is closed in both onSuccess and onFinished, so it closes whichever
        // callback runs.
        DZZWTools.showWaitDialog(mContext);
        EntityBean bean = new EntityBean();

        bean.set("pendingid", mCourseid);

        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_fee_sPendingPayCourseBean", entityBean, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                DZZWTools.dismissDialog(null);
                EntityBean bean1 = (EntityBean) object;
                String resultstate = bean1.getString("resultstate");
                // Only resultstate "1" counts as success for this service, unlike the pay services
                // that use 200; the balance request starts only after setData has filled
                // mRealprice.
                if (resultstate.equals("1"))
                {
                    EntityBean bean = bean1.getBean("result");
                    //解析数据
                    setData(bean);
                    //查询余额
                    getbbAccount();
                } else
                {
                    DZZWTools.showToast(mContext, bean1.getString("resultdesc"), 2000);
                }
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                DZZWTools.showToast(mContext, mContext.getString(R.string.modulestudy_string_networkerror_sleep), 2000);
                // A failed order load closes the screen, since nothing can be paid without the
                // order.
                finish();
            }
        });
    }


    /**
     * 解析数据
     */
    private void setData(EntityBean bean)
    {
        // A null result bean leaves every field of the screen as the layout defines it.
        if (bean == null)
            return;
        try
        {
            // get(...).toString() throws on an absent field; the catch then skips every step
            // below, including the price-based panel switch.
            mScoreIdString = bean.get("courseid").toString();
            mName = bean.get("name").toString();
            String realpic = bean.getString("realpic");
            mRealprice = bean.getDouble("price");

            // grouptime is divided by 60 and printed with one decimal and an h suffix: 90 becomes
            // 1.5 and shows as 课时:1.5h.
            String string = bean.get("grouptime").toString();
            double doublestr = Double.parseDouble(string);
            doublestr = doublestr / 60;

            // The course image loads through Glide; on failure the default course icon is set
            // after the default failure handling runs.
            if (realpic != null)
            {
                Glide.with(mContext).load(realpic).into(new GlideDrawableImageViewTarget(mImage_Icon)
                {
                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable)
                    {
                        super.onLoadFailed(e, errorDrawable);
                        mImage_Icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.modulestudy_course_detail_top_default_icon));
                    }
                });
            }

            mText_Pirce.setText("￥" + mRealprice);//显示实际的钱数
            mText_TitleTextView.setText(mName);

            String teachstr = "讲师： 保博士　";

            // teacher holds a JSON array string; a non-empty treachername from its first entry
            // replaces the default lecturer text, and an array whose first slot is null gets a
            // default without the full-width space; either way 课时: and the hours follow.
            if (!bean.isNull("teacher"))
            {
                String string1 = bean.getString("teacher");
                JSONArray jsonArray = new JSONArray(string1);
                if (!jsonArray.isNull(0))
                {
                    org.json.JSONObject jsonObject = jsonArray.getJSONObject(0);
                    if (!jsonObject.isNull("treachername"))
                    {
                        String name = jsonObject.getString("treachername");
                        if (!name.equals(""))
                            teachstr = name;
                    }
                } else
                {
                    teachstr = "讲师:保博士　";
                }
            }
            teachstr += "课时:";
            String teacher = teachstr + String.format("%.1f", doublestr);
            mText_TeachTextView.setText((teacher) + "h");//课程老师

            // A course priced 0 or less goes straight to the done state: the done panel and badge
            // show and the pay controls hide.
            if (mRealprice > 0)
            {
                mLlzf.setVisibility(View.VISIBLE);
                mLlksxx.setVisibility(View.INVISIBLE);
                mImage_Falg.setVisibility(View.INVISIBLE);
            } else
            {
                mLlksxx.setVisibility(View.VISIBLE);
                mLlzf.setVisibility(View.INVISIBLE);
                mBtconfirm.setVisibility(View.GONE);
                mLLProtocol.setVisibility(View.GONE);
                mImage_Falg.setVisibility(View.VISIBLE);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field while the activity is built on the main thread, so every message it
     * handles, including those posted from the worker threads in this class, runs on the UI
     * thread.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case SDK_PAY_FLAG:
                    // PayResult parses the string returned by PayTask.pay; only its status decides
                    // the branch below.
                    PayResult result = new PayResult((String) msg.obj);
                    PrintLog.d(TAG, "resultInfo:" + result.getResult());
                    String resultStatus = result.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    PrintLog.d(TAG, "resultStatus:" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000"))
                    {
                        //等待确认支付结果
                        new Thread()
                        {
                            @Override
                            public void run()
                            {
                                // The waiting thread first asks for the non-cancellable wait
                                // dialog, sleeps mSleepTime, then in finally posts the success
                                // step, so the confirm call is made even if the sleep is
                                // interrupted.
                                Message message = mHandler.obtainMessage();
                                message.what = SHOW_WAIT_DIALOG;
                                mHandler.sendMessage(message);
                                try
                                {
                                    Thread.sleep(mSleepTime);
                                } catch (InterruptedException e)
                                {
                                    e.printStackTrace();
                                } finally
                                {
                                    //显示成功
                                    Message message1 = mHandler.obtainMessage();
                                    message1.what = ALIAPY_SUCCESS;
                                    mHandler.sendMessage(message1);
                                }
                            }
                        }.start();

                    } else
                    {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_courses_comment, null);
                        TextView titleview = (TextView) inflate.findViewById(R.id.dialog_courses_title);
                        ImageView success = (ImageView) inflate.findViewById(R.id.dialog_share_success_iv);
                        TextView contentview = (TextView) inflate.findViewById(R.id.dialog_courses_content);
                        TextView evaluatview = (TextView) inflate.findViewById(R.id.dialog_courses_evaluate_bt);

                        titleview.setText("支付宝支付");
                        success.setImageResource(R.drawable.modulestudy_icon_tips);
                        contentview.setText("支付失败");
                        evaluatview.setOnClickListener(PaymentActivity.this);

                        // For any status other than 9000 an info dialog opens, its button wired to
                        // onClick, which dismisses it; the pay form stays so the user can try
                        // again.
                        DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 195);
                    }
                    break;
                case SHOW_WAIT_DIALOG:
                    //显示等待页面
                    DZZWTools.showNotBackWaitDialog(mContext);
                    break;

                case ALIAPY_SUCCESS:
                    //支付宝支付成功
                    PAY_STATUS = ALIAPY_SUCCESS;
                    // This case is reached both from the first success and from each sleep()
                    // retry, so the payment time is stamped again and the confirm service called
                    // again on every attempt; PAY_STATUS records the route that sleep() will
                    // repeat.
                    saveSuccessResult();
                    toConfirmAlipayresult();
                    Tracker_Google.getInstance().addEvent("Pay-course", "Success-paid", "支付成功");
                    break;

                case WXPAY_SUCCESS:
                    // Same steps as the Alipay case; setting PAY_STATUS here makes later retries
                    // call the WeChat confirm service.
                    PAY_STATUS = WXPAY_SUCCESS;
                    saveSuccessResult();
                    toConfirmwxresult();
                    Tracker_Google.getInstance().addEvent("Pay-course", "Success-paid", "支付成功");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts an Alipay order. yue is 1 when the balance item is checked, asking the server for a
     * combined balance plus Alipay payment, and 0 otherwise.
     */
    private void toAlipay()
    {
        String userid = UserInfor.getInstance().getUserid();
        String username = UserInfor.getInstance().getPersonname();

        double yue = 0;
        if (mPvyezf.isChecked())
        {
            yue = 1;
        }

        //数据
        EntityBean bean = new EntityBean();
        bean.set("trainsignup", mSignupBean);
        bean.set("userid", userid);//会员id
        bean.set("username", username);
        bean.set("yue", yue);//是否使用余额抵消 1/0是/否 是：合并支付，否：单独支付
        bean.set("os_type", "ANDROID");//操作系统
        bean.set("IOS_edition", 1);
        //最外层
        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);

        DZZWTools.showWaitDialog(mContext);


        // The order request runs under the wait dialog that onFinished closes; resultstate 200
        // yields out_trade_no and the pay string for the SDK.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_pay_getAlipayPayUrl2", bean1, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                try
                {
                    EntityBean bean2 = (EntityBean) object;
                    PrintLog.d(TAG, "bean2:" + bean2.toString());
                    // Casting get() straight to int needs an integer field; anything else throws
                    // into the catch, which shows a failure toast.
                    int resultstate = (int) bean2.get("resultstate");
                    String resultdesc = bean2.getString("resultdesc");

                    if (resultstate == 200)
                    {
                        //获取数据
                        EntityBean bean = bean2.getBean("result");

                        // Kept for the later confirm call; a new request replaces any earlier
                        // number.
                        out_trade_no = bean.getString("out_trade_no");
                        final String payInfo = bean.getString("url");

                        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own
                        // thread and hands its result string to mHandler as SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                PayTask alipay = new PayTask((Activity) mContext);
                                String result = alipay.pay(payInfo, true);

                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                //接口回调到这里
                                mHandler.sendMessage(msg);
                            }
                        };

                        Thread payThread = new Thread(payRunnable);
                        payThread.start();


                    } else
                    {
                        // The server's already-bought message is reported to other screens as
                        // success: PAY_SUCCESS is broadcast and the title changes, but the pay
                        // panels are not switched.
                        if ("您已购买该培训计划".equals(resultdesc))
                        {
                            //通知刷新页面
                            Intent intent = new Intent("PAY_SUCCESS");
                            intent.putExtra("receiver_type", 102);
                            mContext.sendBroadcast(intent);
                            mToolbar.setTitle("支付完成");
                            DZZWTools.showToast(mContext, resultdesc, Toast.LENGTH_SHORT);
                        } else
                        {
                            View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_courses_comment, null);
                            TextView titleview = (TextView) inflate.findViewById(R.id.dialog_courses_title);
                            ImageView success = (ImageView) inflate.findViewById(R.id.dialog_share_success_iv);
                            TextView contentview = (TextView) inflate.findViewById(R.id.dialog_courses_content);
                            TextView evaluatview = (TextView) inflate.findViewById(R.id.dialog_courses_evaluate_bt);
                            titleview.setText("支付宝支付");
                            success.setImageResource(R.drawable.modulestudy_icon_tips);
                            contentview.setText("支付失败");
                            evaluatview.setOnClickListener(PaymentActivity.this);
                            DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 195);
                        }
                    }
                } catch (Exception e)
                {
                    DZZWTools.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                DZZWTools.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Starts a WeChat order with the same request body as toAlipay, including the yue
     * combined-payment flag.
     */
    private void toWxpay()
    {
        String userid = UserInfor.getInstance().getUserid();
        String username = UserInfor.getInstance().getPersonname();

        double yue = 0;
        if (mPvyezf.isChecked())
        {
            yue = 1;
        }

        //数据
        EntityBean bean = new EntityBean();
        bean.set("trainsignup", mSignupBean);
        bean.set("userid", userid);//会员id
        bean.set("username", username);
        bean.set("yue", yue);//是否使用余额抵消 1/0是/否 是：合并支付，否：单独支付
        bean.set("os_type", "ANDROID");//操作系统
        bean.set("IOS_edition", 1);
        //最外层
        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);

        DZZWTools.showWaitDialog(mContext);

        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl, "bbt_pay_WChatPay2", bean1, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                try
                {
                    DZZWTools.dismissDialog(null);
                    EntityBean bean = (EntityBean) object;
                    PrintLog.d(TAG, "bean:" + bean.toString());
                    int resultstate = (int) bean.get("resultstate");
                    String resultdesc = bean.getString("resultdesc");
                    if (resultstate == 200)
                    {
                        EntityBean bean1 = bean.getBean("result");

                        out_trade_no = bean1.getString("out_trade_no");

                        PayReq request = new PayReq();


                        // The PayReq fields are copied one to one from the server result;
                        // timestamp is read as a long and sent as its decimal string.
                        request.appId = (String) bean1.get("appid");
                        request.nonceStr = (String) bean1.get("noncestr");
                        request.packageValue = (String) bean1.get("package");
                        request.partnerId = (String) bean1.get("partnerid");
                        request.prepayId = (String) bean1.get("prepayid");
                        request.sign = (String) bean1.get("sign");
                        request.timeStamp = String.valueOf(bean1.getLong("timestamp"));

                        // The request is sent and the receiver registered only when WeChat is
                        // installed; the outcome returns later as a WXPAY_SUCCESS broadcast, not
                        // through this callback.
                        boolean b = mWxapi.isWXAppInstalled();
                        PrintLog.d(TAG, "wxAppInstalled:" + b);
                        if (b)
                        {
                            boolean b1 = mWxapi.sendReq(request);
                            PrintLog.d(TAG, "sendReq:" + b1);
                            //注册广播
                            registerBroadcast();
                        } else
                        {
                            DZZWTools.showToast(mContext, mContext.getResources().getString(R.string.modulestudy_string_wx_not_installed), Toast.LENGTH_SHORT);
                        }
                    } else
                    {
                        if ("您已购买该培训计划".equals(resultdesc))
                        {
                            //通知刷新页面
                            Intent intent = new Intent("PAY_SUCCESS");
                            intent.putExtra("receiver_type", 102);
                            mContext.sendBroadcast(intent);
                            mToolbar.setTitle("支付完成");
                            DZZWTools.showToast(mContext, resultdesc, Toast.LENGTH_SHORT);
                        } else
                        {
                            View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_courses_comment, null);
                            TextView titleview = (TextView) inflate.findViewById(R.id.dialog_courses_title);
                            ImageView success = (ImageView) inflate.findViewById(R.id.dialog_share_success_iv);
                            TextView contentview = (TextView) inflate.findViewById(R.id.dialog_courses_content);
                            TextView evaluatview = (TextView) inflate.findViewById(R.id.dialog_courses_evaluate_bt);
                            titleview.setText("微信支付");
                            success.setImageResource(R.drawable.modulestudy_icon_tips);
                            contentview.setText("支付失败");
                            evaluatview.setOnClickListener(PaymentActivity.this);
                            DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 195);
                        }
                    }
                } catch (Exception e)
                {
                    DZZWTools.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                DZZWTools.dismissDialog(null);
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                DZZWTools.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Called only from YEpaySuccessBroadCast when a YEPAY_SUCCESS broadcast arrives; unlike the
     * other two routes the request carries no yue flag.
     */
    private void toYEpay()
    {
        String userid = UserInfor.getInstance().getUserid();
        String username = UserInfor.getInstance().getPersonname();
        //数据
        EntityBean bean = new EntityBean();
        bean.set("trainsignup", mSignupBean);
        bean.set("userid", userid);//会员id
        bean.set("username", username);
        bean.set("os_type", "ANDROID");//操作系统
        bean.set("IOS_edition", 1);

        //最外层
        EntityBean bean1 = new EntityBean();
        bean1.set("bean", bean);

        DZZWTools.showWaitDialog(mContext);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_pay_yuEPay", bean1, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String serviceName, String url, Object object)
            {
                try
                {
                    EntityBean bean = (EntityBean) object;
                    int resultstate = bean.getInt("resultstate");
                    EntityBean bean1 = bean.getBean("result");
                    // resultstate 1 is success for this service. With an empty out_trade_no, snum
                    // 1 means the payment is already done and the done view shows with no confirm
                    // call, while any other snum is a failure. A non-empty number is confirmed
                    // through the Alipay result service and retried on the Alipay route.
                    if (resultstate == 1)
                    {
                        // The empty-string default means a reply without an order number takes the
                        // snum branch.
                        out_trade_no = bean1.getString("out_trade_no", "");
                        if (TextUtils.isEmpty(out_trade_no))
                        {
                            int snum = bean1.getInteger("snum", 0);
                            if (snum == 1)
                            {
                                showYEsuccessDialog();
                                payYEsuccess();
                            } else
                            {
                                showYEfail();
                            }
                        } else
                        {
                            showYEsuccessDialog();
                            saveSuccessResult();
                            PAY_STATUS = ALIAPY_SUCCESS;
                            toConfirmAlipayresult();
                        }
                    } else
                    {
                        showYEfail();
                    }

                } catch (Exception e)
                {
                    showYEfail();
                }
            }

            @Override
            public void onError(String serviceName, String url, Throwable ex, boolean isOnCallback)
            {
                DZZWTools.showToast(mContext, "支付失败", Toast.LENGTH_SHORT);
            }

            @Override
            public void onFinished(String serviceName, String url)
            {
                DZZWTools.dismissDialog(null);
            }
        });
    }

    //支付成功显示相应的界面
    private void payYEsuccess()
    {
        // Same end state as a confirmed SUCCESS in parseResult, without the wait dialog or the
        // tracker call.
        mLlksxx.setVisibility(View.VISIBLE);
        mLlzf.setVisibility(View.INVISIBLE);
        mBtconfirm.setVisibility(View.GONE);
        mLLProtocol.setVisibility(View.GONE);
        mImage_Falg.setVisibility(View.VISIBLE);

        Intent intent = new Intent("PAY_SUCCESS");
        intent.putExtra("receiver_type", 102);
        mContext.sendBroadcast(intent);

        mOnError = 0;
        mToolbar.setTitle("支付完成");
    }

    //显示余额成功的dialog
    private void showYEsuccessDialog()
    {

        View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_courses_comment, null);
        TextView titleview = (TextView) inflate.findViewById(R.id.dialog_courses_title);
        ImageView success = (ImageView) inflate.findViewById(R.id.dialog_share_success_iv);
        TextView contentview = (TextView) inflate.findViewById(R.id.dialog_courses_content);
        TextView evaluatview = (TextView) inflate.findViewById(R.id.dialog_courses_evaluate_bt);
        // The success dialog keeps the layout's default icon, while the failure dialogs set the
        // tips icon.
        titleview.setText("余额支付");
        contentview.setText("支付成功");
        evaluatview.setOnClickListener(PaymentActivity.this);
        DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 195);
    }

    //显示相应的失败dialog
    private void showYEfail()
    {
        View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_courses_comment, null);
        TextView titleview = (TextView) inflate.findViewById(R.id.dialog_courses_title);
        ImageView success = (ImageView) inflate.findViewById(R.id.dialog_share_success_iv);
        TextView contentview = (TextView) inflate.findViewById(R.id.dialog_courses_content);
        TextView evaluatview = (TextView) inflate.findViewById(R.id.dialog_courses_evaluate_bt);
        titleview.setText("余额支付");
        success.setImageResource(R.drawable.modulestudy_icon_tips);
        contentview.setText("支付失败");
        evaluatview.setOnClickListener(PaymentActivity.this);
        DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 195);
    }


    /**
     * 确认支付
     */
    private void toConfirmPay()
    {
        // Checks run in order WeChat, Alipay, then balance, and the first checked method wins, so
        // a checked WeChat item together with a checked balance item becomes a combined payment
        // inside toWxpay. Every paying route first passes the five-minute repeat guard and then
        // the agreement check.
        if (mPvwxzf.isChecked())
        {
            //微信支付
            if (accessible())
            {
                if (noSelectedServerProtocol())
                    return;
                toWxpay();
                Tracker_Google.getInstance().addEvent("Pay-course", "Wechat-pay", "微信支付");
            }
        } else if (mPvalizf.isChecked())
        {
            //阿里支付
            if (accessible())
            {
                if (noSelectedServerProtocol())
                    return;
                toAlipay();
                Tracker_Google.getInstance().addEvent("Pay-course", "Alipay ", "支付宝支付");
            }
        } else if (mMoneyStatus == MONEY_ENOUGH && mPvyezf.isChecked())
        {
            //如果余额足够
            if (accessible())
            {
                if (noSelectedServerProtocol())
                    return;
                registerYEBroadcast();//保证在输入密码时能注册
                // The password screen receives mYEmoney as money; the balance charge request
                // itself is sent by toYEpay once YEPAY_SUCCESS arrives.
                Intent intent = new Intent(mContext, InputPasswordActivity.class);
                intent.putExtra("money", mYEmoney);
                mContext.startActivity(intent);
            }


        } else if (mMoneyStatus == MONEY_LESS && mPvyezf.isChecked())
        {
            //如果余额不足
            DZZWTools.showToast(mContext, "您当前余额不足", Toast.LENGTH_LONG);
        } else
        {
            // Reached when nothing is checked, or when only the balance is checked and there is no
            // balance.
            DZZWTools.showToast(mContext, "请选择支付方式", Toast.LENGTH_LONG);
        }
    }

    /**
     * 是否选择了服务器协议
     *
     * @return false 选择了协议 否则没有
     */
    private boolean noSelectedServerProtocol()
    {
        // A layout without the checkbox lets payment proceed.
        if (mCbProtocol == null)
            return false;
        if (!mCbProtocol.isChecked())
        {
            //如果点击确认支付 为选择用户协议
            DZZWTools.showToast(getString(R.string.modulestudy_string_course_study_user_protocol), Toast.LENGTH_SHORT);
            // true makes the caller return without paying.
            return true;
        }
        return false;
    }


    private void registerYEBroadcast()
    {
        // Registered at most once per screen; unRegisterBroadcast clears the field, so a later
        // call can register it again.
        if (mYeBroadcast == null)
        {
            mYeBroadcast = new YEpaySuccessBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("YEPAY_SUCCESS");
            // androidx.core 1.6.0 has no ContextCompat.registerReceiver: the flag goes to the platform call (API 33+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                mContext.registerReceiver(mYeBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                mContext.registerReceiver(mYeBroadcast, filter);
        }
    }


    private void registerBroadcast()
    {
        if (mBroadcast == null)
        {
            // Registered after the WeChat request is sent; repeat WeChat payments reuse the
            // receiver already registered.
            mBroadcast = new WXpaySuccessBroadCast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("WXPAY_SUCCESS");
            // androidx.core 1.6.0 has no ContextCompat.registerReceiver: the flag goes to the platform call (API 33+)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                mContext.registerReceiver(mBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                mContext.registerReceiver(mBroadcast, filter);
        }
    }

    /**
     * Called from onDestroy; each receiver is unregistered only while its field is set, and the
     * field is cleared afterwards, so a second call does nothing.
     */
    private void unRegisterBroadcast()
    {
        if (mBroadcast != null)
        {
            mContext.unregisterReceiver(mBroadcast);
            mBroadcast = null;
        }
        if (mYeBroadcast != null)
        {
            mContext.unregisterReceiver(mYeBroadcast);
            mYeBroadcast = null;
        }
    }

    /**
     * Turns a WXPAY_SUCCESS broadcast into the WeChat confirm sequence: wait dialog, a mSleepTime
     * pause, then WXPAY_SUCCESS on mHandler.
     */
    class WXpaySuccessBroadCast extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            //等待确认支付结果
            new Thread()
            {
                @Override
                public void run()
                {
                    // Sets the shared UserInfor WeChat confirm flag to false before the wait
                    // starts.
                    UserInfor.getInstance().setToConfirm_wx(false);
                    Message message = mHandler.obtainMessage();
                    message.what = SHOW_WAIT_DIALOG;
                    mHandler.sendMessage(message);
                    try
                    {
                        Thread.sleep(mSleepTime);
                    } catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    } finally
                    {
                        //显示成功
                        Message message1 = mHandler.obtainMessage();
                        message1.what = WXPAY_SUCCESS;
                        mHandler.sendMessage(message1);
                    }
                }
            }.start();

        }
    }

    /**
     * 余额支付成功广播
     */
    class YEpaySuccessBroadCast extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Each YEPAY_SUCCESS broadcast triggers one balance charge request.
            PrintLog.d(TAG, "余额支付");
            toYEpay();
        }
    }


    /**
     * Keeps the three pay items consistent after a PayItemView reports a change. While
     * isFirstUnselectyue is true and some balance exists, moving away from the preselected balance
     * asks for confirmation first. Afterwards, with enough or no balance any one item excludes the
     * other two, and with too little balance WeChat and Alipay exclude each other while either may
     * join the balance.
     */
    @Override
    public void onCheck(View view, Boolean isCheckOut)
    {
        int id = view.getId();
        if (id == R.id.ifview_payment_111111)
        {
            //余额选择情况
            if (isFirstUnselectyue)
            {
                //如果是第一次打开界面就弹框
                if (mMoneyStatus == MONEY_ENOUGH)
                {
                    // The balance tap is undone by checking it again, and the dialog for button 1
                    // decides whether it really goes.
                    mPvyezf.setChecked(true);
                    showConfrimDialog(true, 1);
                } else if (mMoneyStatus == MONEY_LESS)
                {
                    mPvyezf.setChecked(true);
                    // Too little balance: the same prompt, with isEnough false.
                    showConfrimDialog(false, 1);
                }
            } else
            {
                if (mMoneyStatus != MONEY_LESS)
                {
                    mPvalizf.setChecked(false);
                    mPvwxzf.setChecked(false);
                }
            }

        } else if (id == R.id.ifview_payment_wx)
        {
            //微信支付的选中情况
            if (isFirstUnselectyue)
            {
                if (mMoneyStatus == MONEY_ENOUGH)
                {
                    //如果余额足够
                    mPvwxzf.setChecked(false);
                    // With enough balance the WeChat tap is undone; only the dialog's confirm
                    // checks WeChat and drops the balance, as button 2.
                    showConfrimDialog(true, 2);
                } else if (mMoneyStatus == MONEY_LESS)
                {
                    // With too little balance WeChat joins the balance and Alipay is dropped, with
                    // no prompt.
                    mPvalizf.setChecked(false);
                }
            } else
            {
                if (mMoneyStatus == MONEY_LESS)
                {
                    mPvalizf.setChecked(false);
                } else
                {
                    mPvyezf.setChecked(false);
                    mPvalizf.setChecked(false);
                }
            }
        } else if (id == R.id.ifview_payment_zfb)
        {
            //支付宝支付的选中情况
            if (isFirstUnselectyue)
            {
                if (mMoneyStatus == MONEY_ENOUGH)
                {
                    //如果余额足够
                    mPvalizf.setChecked(false);
                    showConfrimDialog(true, 3);
                } else if (mMoneyStatus == MONEY_LESS)
                {
                    // With too little balance Alipay joins the balance and WeChat is dropped, with
                    // no prompt.
                    mPvwxzf.setChecked(false);
                }
            } else
            {
                if (mMoneyStatus == MONEY_LESS)
                {
                    mPvwxzf.setChecked(false);
                } else
                {
                    mPvyezf.setChecked(false);
                    mPvwxzf.setChecked(false);
                }
            }
        }

    }


    /**
     * @param isEnough 当前余额是否足够 false:不够 true:够
     * @param btn      取消选中的按钮
     */
    private void showConfrimDialog(boolean isEnough, int btn)
    {
        // Cancel only closes the dialog, leaving the state onCheck restored. Confirm clears
        // isFirstUnselectyue so later taps switch directly, then applies btn: 1 unchecks the
        // balance, 2 and 3 check WeChat or Alipay and uncheck the balance only when it was enough,
        // so a short balance stays in a combined payment.
        View inflate = View.inflate(mContext, R.layout.modulestudy_dialog_yuepay, null);
        TextView cancle = ((TextView) inflate.findViewById(R.id.text_yue_cancle));
        TextView confirm = ((TextView) inflate.findViewById(R.id.text_yue_confirm));
        TextView contentView = ((TextView) inflate.findViewById(R.id.text_content));
        if (isEnough)
        {
            contentView.setText("您要放弃保险学院余额支付吗？");
        } else
        {
            contentView.setText("您要放弃保险学院余额支付吗？");
        }
        cancle.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtil.getInstance().dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                DialogUtil.getInstance().dismiss();
                //当用户行为操作后修改为false
                isFirstUnselectyue = false;
                switch (btn)
                {
                    case 1:
                        //点击余额的Ok
                        mPvyezf.setChecked(false);
                        break;
                    case 2:
                        //点击微信对余额的操作
                        if (isEnough)
                        {
                            mPvyezf.setChecked(false);
                        }
                        mPvwxzf.setChecked(true);
                        break;
                    case 3:
                        //点击阿里对余额的操作
                        if (isEnough)
                        {
                            mPvyezf.setChecked(false);
                        }
                        mPvalizf.setChecked(true);
                        break;
                }
            }
        });
        DialogUtil.getInstance().creatAlertDialog(mContext, inflate, 266, 171);
    }


    /**
     * Schedules one confirm retry: mOnError goes up now, and after mSleepTime the message code
     * PAY_STATUS re-enters the matching success case in mHandler, which stamps the time and calls
     * the confirm service again.
     */
    private void sleep()
    {
        PrintLog.d(TAG, "PAY_STATUS::" + PAY_STATUS);
        mOnError++;
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    Thread.sleep(mSleepTime);
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                } finally
                {
                    Message message = new Message();
                    // PAY_STATUS is static and read only when the delay ends, so the retry follows
                    // whichever route set it last.
                    message.what = PAY_STATUS;
                    mHandler.sendMessage(message);
                }
            }
        }.start();
    }


    /**
     * 重复提交时判断是否可以访问
     */
    private boolean accessible()
    {

        // Refuses a new payment for the same course within five minutes (300000 ms) of a stored
        // payment time, and a stored 0 never refuses: a payment stamped four minutes ago blocks
        // the tap, one stamped six minutes ago does not.
        long time = Control.getPaymentTime(mScoreIdString);
        boolean accessible = true;
        if (System.currentTimeMillis() - time <= 1000 * 60 * 5 && time != 0)
        {
            //在5分钟内，不可以访问
            DZZWTools.dismissNotBackDialog();
            DZZWTools.showToast(mContext, "您已购买该培训计划", Toast.LENGTH_LONG);
            Tracker_Google.getInstance().addGoogleScreenName("abnormal_paid");
            Tracker_Google.getInstance().addEvent("Pay-course", "Faild-open", "已支付，开通失败");
            accessible = false;

        }
        return accessible;
    }


    /**
     * 如果支付过，保存支付时间
     */
    private void saveSuccessResult()
    {
        // Stamped on every success or retry step, keyed by the course id, giving the time
        // accessible() measures from.
        Control.setPaymentTime(mScoreIdString, System.currentTimeMillis());
    }


    @Override
    protected void onDestroy()
    {
        // Receivers were registered on mContext and are released here; PAY_FAIL goes out only if
        // the failure view was reached.
        super.onDestroy();
        unRegisterBroadcast();
        if (mIsPayFail)
        {
            Intent intent = new Intent("PAY_FAIL");
            intent.putExtra("receiver_type", 102);
            mContext.sendBroadcast(intent);
        }
    }


}
