/*
 * Runs the order confirmation and payment screen. It reads session, price and countdown data from
 * the launching Intent, fills the views, and enables the pay button only when the user's details
 * are complete, a payment option is chosen and the agreement is checked. Tapping pay asks the
 * presenter to create an order (getData, flag "0") or to pay an existing one (goPay, flag "1").
 * The presenter answers through showData, which stores the trade number and id and opens a payment
 * screen with request code 1002 or 1003. A result code of 100 from that screen leads to
 * queryPayState, whose answer in queryPayStateResult switches the page to the success layout or
 * back to the payment layout.
 */
package com.quarador.moduletrainreport.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogCancleListener;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback.BbDialogClickListener;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.presenter.ConfirmPayPresenter;
import com.quarador.moduletrainreport.utils.ToolUtils;
import com.quarador.moduletrainreport.view.ConfirmPayView;

/**
 * Acts as the presenter's view, the click handler for every tappable row, and the listener for the
 * agreement checkbox.
 */
public class ConfirmPayActivity extends BaseActivity<ConfirmPayPresenter> implements
        ConfirmPayView, View.OnClickListener,CompoundButton.OnCheckedChangeListener{


    private TextView bb_toolbar_middle_title;
    private Toolbar mTitles;
    private TextView tv_name_details;
    private TextView tv_time_details;
    private TextView tv_price_details;
    private TextView tv_user_details;
    private TextView tv_cardno_details;
    private TextView tv_confirm;
    private TextView tv_text;
    private TextView tv_second;
    private TextView tv_content;
    private TextView tv_hour;
    private TextView tv_min;
    private TextView tv_point;
    private TextView tv_point1;
    private RelativeLayout rl_wx;
    private RelativeLayout rl_ali;
    private RelativeLayout rl_pay;
    private RelativeLayout rl_time_count;
    private RelativeLayout rl_content;
    private RelativeLayout rl_success;
    private ImageView iv_wx_click;
    private ImageView iv_ali_click;
    private CheckBox cb_content;
    private View loading;
    private TextView tv_view;
    private TextView tv_xy;
    private RelativeLayout rl_xy;
    private TextView tv_click;
    private TextView tv_exam_name;
    private String pageFrom;
    /**
     * Row shown instead of the session details while the ID number, real-name flag, name or phone
     * is missing; tapping it opens the profile editor with request code 1001.
     */
    private RelativeLayout rl_userinfo;//完善用户信息
    private ScrollView sv_view;


    /**
     * Tested against null in showData before a countdown starts, and in onDestroy before isRun is
     * cleared.
     */
    private Thread thread;
    /**
     * Cleared when payment succeeds in setState, or in onDestroy when thread is non-null.
     */
    private boolean isRun = true;
    /**
     * Set by startRun and cleared by timeFinish; setScorllViewState scrolls only while it is true.
     */
    private boolean isCounting = false;
    /**
     * Remaining time in milliseconds. It is seeded from the "timestmp" extra, replaced by the
     * server value in showData, and lowered by 1000 on each computeTime call.
     */
    private long timestmp = 0;
    /**
     * timestmp split into display fields by computeTime. mDay is reset to 0 on each call and drops
     * below zero only when the hours wrap.
     */
    private long mHour,mDay,mMin,mSecond;
    /**
     * Last state passed to queryPayStateResult; setState treats 0 as paid.
     */
    private int mPayState;

    /**
     * "0" means a session with a fixed time, whose name and payment deadline are shown; any other
     * value shows the open-time text and a plain "pay soon" prompt.
     */
    private String mOnline;
    /**
     * "0" turns off the running countdown, so a deadline or prompt text is shown instead; it also
     * suppresses the expiry dialog in getIntentData and timeHandler.
     */
    private String mCountdown;
    private String examroomid;
    private String examroom;
    private String examtimename;
    private String papername;
    private String examtypeid;
    private String examsubjectid;
    private String examsubject;
    private String areaid;
    private String examtimeend;
    private String examtime;
    private String examstate;
    /**
     * out_trade_no and id_2 are filled only by showData and are sent back in queryPayState and to
     * the payment and enrollment screens.
     */
    private String out_trade_no;
    private String id_2;
    /**
     * "0" means no order exists yet, so pay calls getData; "1" means an unpaid order exists, so
     * pay calls goPay and the timer row is shown. showData sets "1" so that a later tap pays the
     * same order.
     */
    private String examstateflag;
    /**
     * Defaults to 0 when the extra is absent. It is printed with Java's double formatting, so a
     * fee of 100 displays as "¥100.0元".
     */
    private double fee;
    /**
     * -1 means no option is chosen, and pay then stops with a toast. 0 is the rl_wx row and 1 is
     * the rl_ali row; the value goes to the presenter and picks the payment route in showData.
     */
    private int isWXClick = -1;
    /**
     * Mirrors cb_content through onCheckedChanged; pay is refused while it is false.
     */
    private boolean isChecked = false;

    /**
     * For a message with what == 1, moves the countdown on by one second and writes zero-padded
     * fields, so 5 minutes shows as "05". When all three fields reach zero with the countdown
     * enabled, the timer row is hidden and the closing dialog appears.
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1){
               computeTime();
               if (mHour<10){
                   tv_hour.setText("0" + mHour);
               }else {
                   tv_hour.setText("" + mHour);
               }
               if (mMin<10){
                   tv_min.setText("0" + mMin);
               }else {
                   tv_min.setText("" + mMin);
               }
                if (mSecond<10){
                    tv_second.setText("0" + mSecond);
                }else {
                    tv_second.setText("" + mSecond);
                }
                if (mHour==0&&mMin==0&&mSecond==0&&!"0".equals(mCountdown)){
                    rl_time_count.setVisibility(View.GONE);
                    showBbDialog(mContext, getResources().getString(R.string.dialog_text));
                }
            }
        }
    };

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletrainreport_activity_confirm_pay;
    }

    @Override
    public void initView() {
        // Must run first, because setMessage and the click handlers read the fields it fills from
        // the Intent.
        getIntentData();
        mTitles = findViewById(R.id.bb_toolbar);
        bb_toolbar_middle_title = findViewById(R.id.bb_toolbar_middle_title);
        bb_toolbar_middle_title.setVisibility(View.VISIBLE);
        mTitles.setTitle("");
        bb_toolbar_middle_title.setText("确认支付");
        mTitles.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        setSupportActionBar(mTitles);
        // Navigating up reports 1001 to the caller, the same as the back key in onKeyDown.
        mTitles.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(1001);
                finish();
            }
        });

        // init must come before setMessage, which writes into the views that init looks up.
        init();
        setMessage();

        Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情-场次选择-确认支付");
    }

    /**
     * Fills the details from the Intent fields and decides how the timer row starts: hidden for
     * flag "0"; for flag "1" it shows either a static deadline or prompt (countdown "0") or a live
     * countdown through startRun.
     */
    private void setMessage() {
        setUserMessageState();
        // Falls back to papername when the subject name is null or empty.
        if (examsubject!=null&&!("".equals(examsubject))){
            tv_exam_name.setText(examsubject);
        }else {
            tv_exam_name.setText(papername);
        }
        tv_name_details.setText(examroom);
        if ("0".equals(mOnline)){
            tv_time_details.setText(examtimename);
        }else {
            tv_time_details.setText("时间不限");
        }
        tv_price_details.setText("¥"+fee+"元");
        tv_confirm.setText("确认支付 （¥"+fee+"）");
        if (!TextUtils.isEmpty(examstateflag)){
            if(examstateflag.equals("0")){
                rl_time_count.setVisibility(View.GONE);
            }else if(examstateflag.equals("1")){
                rl_time_count.setVisibility(View.VISIBLE);
                if ("0".equals(mCountdown)){
                    if ("0".equals(mOnline)){
                        String time = examtime;
                        // Keeps the part before the first dot and cuts at the last colon; for
                        // example, "08:30:00.0" becomes "08:30:00" and then "08:30". examtime must
                        // contain a colon for the substring to work. The length check covers input
                        // made only of dots, which splits to an empty array.
                        if (examtime.split("\\.").length!=0){
                            time = examtime.split("\\.")[0];
                        }
                        tv_text.setText("支付截止时间" + time.substring(0,time.lastIndexOf(":")));
                    }else {
                        tv_text.setText("请尽快完成支付");
                    }
                }else {
                    startRun();
                }
            }
        }

    }

    //更新用户信息
    private void setUserMessageState() {
        //用户信息
        if (!TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) && UserInfor.getInstance().getIsRealCardNo().equals("1")
                && !TextUtils.isEmpty(UserInfor.getInstance().getPersonname())
                && !TextUtils.isEmpty(UserInfor.getInstance().getUserphone())){
                tv_content.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.VISIBLE);
                rl_userinfo.setVisibility(View.GONE);
                //满足条件才可点击确认支付按钮
                rl_pay.setClickable(true);
                rl_pay.setBackgroundResource(R.drawable.bg_pay);
        }else {
            //改变确认支付按钮背景颜色
            rl_pay.setClickable(false);
            rl_pay.setBackgroundResource(R.color.color_bg);

            //隐藏我们的考场信息页面，显示完善用户信息部分
            rl_content.setVisibility(View.GONE);
            tv_content.setVisibility(View.GONE);
            rl_userinfo.setVisibility(View.VISIBLE);
        }

        //身份证
        if (!TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) && UserInfor.getInstance().getIsRealCardNo().equals("1")){
            tv_cardno_details.setText(UserInfor.getInstance().getUsersfzh());
        }else {
            tv_cardno_details.setText("无");
        }
        //姓名
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())){
            tv_user_details.setText(UserInfor.getInstance().getPersonname());
        }else {
            tv_user_details.setText("无");
        }
    }

    /**
     * Looks up every view and attaches this activity as the listener. setOnClickListener makes
     * rl_pay clickable again, so setUserMessageState must run after this to apply the real enabled
     * state.
     */
    private void init() {
        tv_view = findViewById(R.id.tv_view);
        tv_view.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线
        tv_view.getPaint().setAntiAlias(true);//抗锯齿
        tv_view.setText(Html.fromHtml("《培训服务协议》"));
        tv_xy = findViewById(R.id.tv_xy);
        rl_xy = findViewById(R.id.rl_xy);
        tv_click = findViewById(R.id.tv_click);
        tv_click.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG); //下划线
        tv_click.getPaint().setAntiAlias(true);//抗锯齿
        tv_click.setText(Html.fromHtml("点击查看报名详情"));
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_name_details = findViewById(R.id.tv_name_details);
        tv_time_details = findViewById(R.id.tv_time_details);
        tv_price_details = findViewById(R.id.tv_price_details);
        tv_user_details = findViewById(R.id.tv_user_details);
        tv_cardno_details = findViewById(R.id.tv_cardno_details);
        tv_confirm = findViewById(R.id.tv_confirm);
        tv_content = findViewById(R.id.tv_content);
        tv_text = findViewById(R.id.tv_text);
        tv_second = findViewById(R.id.tv_second);
        tv_hour = findViewById(R.id.tv_hour);
        tv_point = findViewById(R.id.tv_point);
        tv_point1 = findViewById(R.id.tv_point1);
        sv_view = findViewById(R.id.sv_view);
        tv_min = findViewById(R.id.tv_min);
        rl_wx = findViewById(R.id.rl_wx);
        rl_content = findViewById(R.id.rl_content);
        rl_ali = findViewById(R.id.rl_ali);
        rl_pay = findViewById(R.id.rl_pay);
        rl_success = findViewById(R.id.rl_success);
        rl_time_count = findViewById(R.id.rl_time_count);
        rl_userinfo = findViewById(R.id.rl_userinfo);
        iv_wx_click = findViewById(R.id.iv_wx_click);
        iv_ali_click = findViewById(R.id.iv_ali_click);
        cb_content = findViewById(R.id.cb_content);
        // Starts in the payment layout: the success panel and loading view are hidden until a pay
        // query runs.
        rl_success.setVisibility(View.GONE);
        sv_view.setVisibility(View.VISIBLE);
        rl_pay.setVisibility(View.VISIBLE);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        //checkbox 监听事件
        cb_content.setOnCheckedChangeListener(this);
        //完善用户信息监听事件
        rl_userinfo.setOnClickListener(this);
        cb_content.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        rl_wx.setOnClickListener(this);
        rl_ali.setOnClickListener(this);
        tv_click.setOnClickListener(this);
        rl_xy.setOnClickListener(this);
        // Both option icons start unselected, which matches isWXClick == -1.
        iv_wx_click.setImageResource(R.drawable.iv_icon_inclick);
        iv_ali_click.setImageResource(R.drawable.iv_icon_inclick);
    }

    /**
     * Copies the extras into fields; missing strings stay null, and missing numbers become 0.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mOnline = intent.getStringExtra("online");
        mCountdown = intent.getStringExtra("countdown");
        examroomid = intent.getStringExtra("examroomid");
        examroom = intent.getStringExtra("examroom");
        examtimename = intent.getStringExtra("examtimename");
        papername = intent.getStringExtra("papername");
        examtypeid = intent.getStringExtra("examtypeid");
        examsubjectid = intent.getStringExtra("examsubjectid");
        examsubject = intent.getStringExtra("examsubject");
        areaid = intent.getStringExtra("areaid");
        examtimeend = intent.getStringExtra("examtimeend");
        examtime = intent.getStringExtra("examtime");
        timestmp = intent.getLongExtra("timestmp",0);
        examstateflag = intent.getStringExtra("examstateflag");
        fee = intent.getDoubleExtra("fee",0);
        pageFrom = intent.getStringExtra("pagefrom");
        // When opened from "my_exam" with no time left and the countdown enabled, the session has
        // already expired, so the closing dialog is shown at once.
        if (!TextUtils.isEmpty(pageFrom)){
            if (pageFrom.equals("my_exam")){
                if (timestmp == 0 && !"0".equals(mCountdown)){
                    showBbDialog(mContext, getResources().getString(R.string.dialog_text));
                }
            }
        }
    }

    /**
     * Presenter callback after an order request. It runs only when both examstate and timestmp are
     * non-empty, and Long.parseLong needs timestmp to be numeric. examstate "0" opens the chosen
     * payment screen; "1" goes to the enrollment screen; any other value shows msg in the closing
     * dialog.
     */
    @Override
    public void showData(String examstate, String timestmp, String url, String tradeno,
                         String id, String msg,String examTime,String countdown) {
        // Hides loading first, so the spinner clears even when the response is ignored.
        loading.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(examstate) && !TextUtils.isEmpty(timestmp)){
            long startTime = Long.parseLong(timestmp);
            this.id_2 = id;
            this.timestmp = startTime;
            this.out_trade_no = tradeno;
            this.examstate = examstate;
            this.mCountdown = countdown;
            this.examstateflag = "1";
            // Starts the countdown only if none has been started, time remains and the countdown
            // is enabled; otherwise the static deadline or prompt text is shown, as in setMessage.
            if (thread == null && this.timestmp > 0 && !"0".equals(mCountdown)){
                startRun();
            }else {
                if ("0".equals(mOnline)){
                    String time = examtime;
                    if (examtime.split("\\.").length!=0){
                        time = examtime.split("\\.")[0];
                    }
                    tv_text.setText("支付截止时间" + time.substring(0,time.lastIndexOf(":")));
                }else {
                    tv_text.setText("请尽快完成支付");
                }
            }
            if (examstate.equals("0")){
                if (this.isWXClick == 0){
                    addGoogleEvent("homepage-线下培训详情-场次选择-确认支付", "click-微信支付", "");
                    Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情-场次选择-确认支付-微信支付");
                    // Request code 1002 marks a return from this payment screen; onActivityResult
                    // then queries with type 0.
                    ARouter.getInstance().build("/app/ThhpWechatPayActivity")
                            .withString("thhhp_wechat_pay_params_qrcode",url)
                            .withString("page_flag","page_flag_pay")
                            .withString("thhp_detail_pay_id",id)
                            .withString("thhp_wechat_pay_params_id",tradeno)
                            .withString("thhp_wechat_pay_params_time",timestmp+"")
                            .withString("thhp_detail_countdown",countdown+"")
                            .withString("thhp_wechat_pay_time",examtime)
                            .navigation(this,1002);
                }else if (this.isWXClick == 1){
                    // When no app handles the URI, a notice is shown and no navigation or tracking
                    // happens; the user can pick the other option and tap pay again.
                    boolean checkAliPayInstalled = checkAliPayInstalled(this);
                    if (!checkAliPayInstalled){
                        showUnInstalledAlibbDialog(this, null);
                        return;
                    }
                    addGoogleEvent("homepage-线下培训详情-场次选择-确认支付", "click-支付宝支付", "");
                    Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情-场次选择-确认支付-支付宝支付");
                    // Request code 1003 leads to a pay-state query with type 1 in
                    // onActivityResult.
                    ARouter.getInstance().build("/app/ThhpAlibbPayActivity")
                            .withString("thhp_alibb_pay_url",url)
                            .withString("page_flag","page_flag_pay")
                            .withString("thhp_detail_pay_id",id)
                            .withString("thhp_wechat_pay_params_id",tradeno).navigation(this,1003);
                }

            }else if (examstate.equals("1")){
                    //进入准备考试页面
                    goEnterExamActivity();
            }else if (examstate.equals("2")){
                showBbDialog(mContext,msg);
                return;
            }else {
                showBbDialog(mContext,msg);
                return;
            }
        }
    }

    /**
     * Starts the enrollment screen on top of this one without finishing it. id_2 is set only by
     * showData, so before an order response it is passed as null.
     */
    private void goEnterExamActivity() {
        Intent intent = new Intent(ConfirmPayActivity.this,EnterExamActivity.class);
        intent.putExtra("online",mOnline);
        intent.putExtra("countdown",mCountdown);
        intent.putExtra("examstate",examstate);
        intent.putExtra("id",id_2);
        startActivity(intent);
    }

    @Override
    public void showFail() {
        // Guards the case where the presenter fails before init has looked up the loading view.
        if (loading == null){
            return;
        }
        loading.setVisibility(View.GONE);
    }

    /**
     * Shows msg in the closing dialog when the examstate field is "2" or "3"; any other value does
     * nothing.
     */
    @Override
    public void setExamState(String state, String msg) {
        switch (examstate){
            case "2":
                showBbDialog(mContext,msg);
                break;
            case "3":
                showBbDialog(mContext,msg);
                break;
            default:
                break;
        }
    }

    /**
     * One-button notice that ends the screen. Confirm reports 1001 before finishing, and cancel
     * finishes without setting a result.
     */
    public void showBbDialog(Context context, String msg){
        new BbBuild().makeClickListener(new BbDialogClickListener() {
            @Override
            public void cancle() {
                finish();
            }

            @Override
            public void confrim() {
                setResult(1001);
                finish();
            }
        }).makeTitle("提示").makeTitleIcon(0).makeContent(msg).makeRightBtnText("我知道了")
            .makeVisibleLeftBtn(false).makeVisibleRightBtn(true).build(context).show();
    }

    /**
     * The two option rows update the icons and isWXClick; the agreement row opens the web page;
     * the profile row and the details link open their screens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_ali){
            iv_wx_click.setImageResource(R.drawable.iv_icon_inclick);
            iv_ali_click.setImageResource(R.drawable.iv_icon_click);
            isWXClick = 1;
            setScorllViewState();
        }else if(v.getId() == R.id.rl_xy){
            String url = UrlConstants.BB_BASE + "/LEAP/html/payAgreement.html";
            ARouter.getInstance().build("/app/PublicWebActivity")
                    .withString("distext", "服务协议")
                    .withString("address", url)
                    .navigation();
        }else if(v.getId() == R.id.rl_wx){
            isWXClick = 0;
            iv_wx_click.setImageResource(R.drawable.iv_icon_click);
            iv_ali_click.setImageResource(R.drawable.iv_icon_inclick);
            setScorllViewState();

        }else if (v.getId() == R.id.rl_pay){
            addGoogleEvent("homepage-线下培训详情-场次选择-确认支付", "click-确认支付", "");
            // Drops repeated taps that come within ToolUtils' window, so a quick double tap cannot
            // send two order requests.
            if (ToolUtils.isFastDoubleClick()){
                return;
            }
            //没有用户信息（身份证号、真实姓名、手机号）
            if (TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) ||
                    TextUtils.isEmpty(UserInfor.getInstance().getPersonname()) ||
                    TextUtils.isEmpty(UserInfor.getInstance().getUserphone())){
                return;
            }
            if (isWXClick == -1){
                showToast("请选择支付方式");
                return;
            }
            if (!isChecked){
                showToast("您还没有阅读并同意《培训服务协议》");
                return;
            }
            // Fixed-time sessions ("0") also need a session time name. With flag "0" the loading
            // view stays up until showData or showFail; with flag "1" loading is hidden.
            if ("0".equals(mOnline)){
                if (!TextUtils.isEmpty(examroom) && !TextUtils.isEmpty(examtimename) && !TextUtils.isEmpty(examstateflag)){
                    if(examstateflag.equals("0")){
                        loading.setVisibility(View.VISIBLE);
                        mPresenter.getData(examtypeid, examsubjectid, examroomid, isWXClick,areaid,examtime,examtimeend,
                                mOnline);
                    }else if(examstateflag.equals("1")){
                        loading.setVisibility(View.GONE);
                        mPresenter.goPay(examtypeid, examsubjectid, examroomid, isWXClick,areaid,examtime,examtimeend,
                                mOnline);
                    }
                }
            }else {
                if (!TextUtils.isEmpty(examroom) && !TextUtils.isEmpty(examstateflag)){
                    if(examstateflag.equals("0")){
                        loading.setVisibility(View.VISIBLE);
                        mPresenter.getData(examtypeid, examsubjectid, examroomid, isWXClick,areaid,examtime,examtimeend,
                                mOnline);
                    }else if(examstateflag.equals("1")){
                        loading.setVisibility(View.GONE);
                        mPresenter.goPay(examtypeid, examsubjectid, examroomid, isWXClick,areaid,examtime,examtimeend,
                                mOnline);
                    }
                }
            }
        }
        else if (v.getId() == R.id.rl_userinfo){
            //点击完善用户信息
            if(rl_userinfo.getVisibility() == View.VISIBLE){
                addGoogleEvent("homepage-线下培训详情-场次选择-确认支付", "click-去完善", "");
                ARouter.getInstance().build("/app/InputPersonActivity")
                        .navigation(ConfirmPayActivity.this,1001);
            }
        }else if (v.getId() == R.id.tv_click){
            //点击查看报名详情
            goEnterExamActivity();
            addGoogleEvent("homepage-线下培训详情-场次选择-支付完成", "click-查看报名详情", "");
        }
    }

    public void setScorllViewState(){
        // Scrolls to the bottom only while the countdown runs and the agreement is
        // unchecked. Posting defers the scroll until after the pending layout.
        if (isCounting){
            if (!isChecked){
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        sv_view.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
    }


    /**
     * 1001 refreshes the user-detail state. 1002 and 1003 with result code 100 hide the content,
     * show loading and ask the presenter for the pay state of out_trade_no. Without a network, or
     * with any other result code, the page stays as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PrintLog.e("onActivityResult", "onActivityResult timestmp = " + timestmp);
        if (requestCode == 1001){
            setUserMessageState();
        }else if(requestCode == 1002){
            if(resultCode == 100){
                if(checkNetWorkEnable()){
                    loading.setVisibility(View.VISIBLE);
                    sv_view.setVisibility(View.GONE);
                    rl_pay.setVisibility(View.GONE);
                    rl_success.setVisibility(View.GONE);
                    mPresenter.queryPayState(out_trade_no,id_2,0);
                }
            }
        }else if(requestCode == 1003){
            if(resultCode == 100){
                if(checkNetWorkEnable()){
                    loading.setVisibility(View.VISIBLE);
                    sv_view.setVisibility(View.GONE);
                    rl_pay.setVisibility(View.GONE);
                    rl_success.setVisibility(View.GONE);
                    mPresenter.queryPayState(out_trade_no,id_2,1);
                }
            }
        }
    }

    /**
     * Ignores answers that arrive after the screen has started finishing or before the loading
     * view exists; otherwise it applies the state through setState.
     */
    @Override
    public void queryPayStateResult(int payState,int code) {
        if (isFinishing()){
            return;
        }
        if (loading ==null){
            return;
        }
        loading.setVisibility(View.GONE);
        this.mPayState = payState;
        setState(mPayState);
    }

    /**
     * Presenter callback when the countdown started by startRun reaches zero: stops the scroll
     * behaviour, hides the timer and shows the closing dialog.
     */
    @Override
    public void timeFinish() {
        isCounting = false;
        rl_time_count.setVisibility(View.GONE);
        showBbDialog(mContext, getResources().getString(R.string.dialog_text));
    }

    /**
     * 进入支付完成页面或确认支付页面
     */
    private void setState(int state){
        // 0 means paid: shows the success panel and retitles the toolbar. Any other value restores
        // the payment layout and timer row so the user can retry.
        if (0==state){
            isRun = false;
            rl_success.setVisibility(View.VISIBLE);
            sv_view.setVisibility(View.GONE);
            rl_pay.setVisibility(View.GONE);
            bb_toolbar_middle_title.setText("支付完成");
            Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情-场次选择-支付完成");
        }else {
            rl_time_count.setVisibility(View.VISIBLE);
            rl_success.setVisibility(View.GONE);
            sv_view.setVisibility(View.VISIBLE);
            rl_pay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back reports 1001 and consumes the key, the same as toolbar navigation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            setResult(1001);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Recolours the agreement text to show whether it is accepted; the pay check reads
        // isChecked.
        isChecked = b;
        if (isChecked){
            tv_xy.setTextColor(getResources().getColor(R.color.color_xy));
            tv_view.setTextColor(getResources().getColor(R.color.color_xy));
        }else {
            tv_xy.setTextColor(getResources().getColor(R.color.color_tv));
            tv_view.setTextColor(getResources().getColor(R.color.color_tv));
        }
    }

    /**
     * Hands the remaining milliseconds and the label to the presenter, which calls timeFinish at
     * zero.
     */
    private void startRun() {
        isCounting = true;
        mPresenter.startCountDownTime(timestmp, tv_text);
    }



    @Override
    protected void onStop() {
        super.onStop();
        // Tells the presenter to stop only when the activity is really leaving, not when a payment
        // or profile screen covers it.
        if (isFinishing()){
            mPresenter.setFinish();
        }
    }


    /**
     * Converts timestmp to h/m/s and counts down one second with borrowing. For example, 3,725,000
     * ms gives 1h 2m 5s, shown as 1h 2m 4s, and timestmp becomes 3,724,000. At exactly 3,600,000
     * ms, the seconds become -1, which borrows down to 0h 59m 59s.
     */
    private void computeTime(){
        mHour = timestmp / 3600000L;
        mDay = 0;
        mMin = (timestmp % 3600000L) / 60000L;
        mSecond = (timestmp % 60000L) / 1000L;
        mSecond -= 1;
        timestmp -= 1000L;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour--;
                if (mHour < 0) {
                    mHour = 23;
                    mDay--;
                }
            }
        }
    }

    /**
     * Resolves an ACTION_VIEW intent for the URI against the package manager; returns true when
     * some installed activity can handle it.
     */
    public static boolean checkAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * 支付宝没有安装的确认支付弹窗
     */
    public static void showUnInstalledAlibbDialog(Context context, BbDialogCancleListener cancleListener){
        new BbBuild()
                .makeTitle("温馨提示")
                .makeContent("您未安装“支付宝”")
                .makeLeftBtnText("我知道了")
                .makeVisibleRightBtn(false)
                .makeCancleListener(cancleListener)
                .build(context)
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread!=null){
            isRun = false;
        }
    }

    /**
     * Sends one analytics event through the shared tracker instance.
     */
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }
}
