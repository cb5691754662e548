/*
 * Drives the bottom action bar of a course detail screen from one course result: setData stores
 * it, dispatchCourseInfor decides which of five buttons show, and the outcome is reported to a
 * single listener as a tab index and a visibility flag. Clicks lead to one of three things. The
 * status button shows a toast saying why study is blocked. The certificate and record buttons open
 * CertActivity. The buy buttons check the profile, may ask the user to confirm the unit, then run
 * ToBuy.toBuy under a loading dialog and act on the reply. Shared state is the stored result, the
 * visibility flag and a static unit-confirmed flag that every new instance resets.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.moduleview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CardVerify;
import com.quarador.android.ouc.modulebase.utils.StringUtils;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.assist.ToBuy;
import com.quarador.android.ouc.modulestudy.eduattainment.cert.CertActivity;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * 课程详情 底部 view
 */

public class CourseDetail3BottomView extends LinearLayout implements View.OnClickListener {

    private final static String TAG = "CourseDetail3BottomView";

    private LayoutInflater mInflater;

    private TextView mBtnTotalState; // 状态显示
    private TextView mTvRecordTab; // 培训记录表
    private TextView mTvCert; // 培训证书
    private TextView mTvReBuy; // 重新开通
    private TextView mTvBuy; // 立即购买

    /**
     * Single listener for tab switches, visibility, purchase success and profile requests; it may
     * be null, and every call on it is guarded.
     */
    private BottomViewListener mIndicator;

    /**
     * Null until setData; the status and buy click paths read it without a null check, so they
     * rely on setData having run first.
     */
    private CourseTrainDirBean2.Result mResult; // 课程基本信息

    /**
     * Set outright by setCertInfor and only OR-ed by setBuyInfor, then sent to bottomVisiable at
     * the end of dispatchCourseInfor.
     */
    private boolean mIsVisiable; // 标记底部view是否显示

    /**
     * Static, so it is shared by all instances and reset to false by init whenever a view is
     * built; while false, buying a grouptype "2" course first shows the unit confirmation dialog.
     */
    public static boolean isUpdateOrg = false; // 是否更新过机构信息

    /**
     * init must run before regEvent, because regEvent attaches listeners to the views that init
     * finds.
     */
    public CourseDetail3BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
        regEvent();
    }


    /**
     * 设置数据
     *
     * @param info
     */
    public void setData(CourseTrainDirBean2.Result info) {
        mResult = info;
        // Every call recomputes all button states from scratch for the new result.
        dispatchCourseInfor();
    }

    public void addBottomListener(BottomViewListener listener) {
        mIndicator = listener;
    }

    /**
     * Certificate buttons are set before buy buttons because setCertInfor overwrites mIsVisiable
     * while setBuyInfor only adds to it. Example: ispass true with the record button shown gives
     * mIsVisiable true, and setBuyInfor(false,…,false,…) keeps it true.
     */
    private void dispatchCourseInfor() {

        if (mResult == null) return;
        dispatchCertInfor(); // 分发培训证等信息
        if (mResult.ispass) {//是否已经完成课程(已经完成课程或考试)

            setBuyInfor(false, "", false, "");
            // Repeats the tab 1 switch that setBuyInfor already made with isShowBuy false.
            tabIndicator(1);
        } else {
            dispatchBuyinfor();
        }

        if (mIndicator != null) {
            mIndicator.bottomVisiable(mIsVisiable);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modulestudytv_course_detail3_total_state) { // 返回学习信息
            dispatchStudyMsg();
        } else if (id == R.id.modulestudy_tv_course_detail3_tablist) { // 培训记录表
            toCertActivity(1);
        } else if (id == R.id.modulestudy_tv_course_detail3_cert) { // 课程证书
            toCertActivity(0);
        } else if (id == R.id.modulestudy_tv_course_detail3_buy) { // 购买课程
            // Profile codes match the listener contract: both incomplete gives 0, only the person
            // incomplete gives 2, only the unit incomplete gives 1.
            if(!checkPerson()){
                if(!checkOrg()){
                    if(mIndicator != null){
                        mIndicator.completeProfile(0);
                    }
                    return;
                }

                if(mIndicator != null){
                    mIndicator.completeProfile(2);
                }
                return;
            }

            if(!checkOrg()){
                if(mIndicator != null){
                    mIndicator.completeProfile(1);
                }
                return;
            }

            // For a grouptype "2" course, the current unit name is shown for confirmation until
            // isUpdateOrg is true; the dialog then decides whether the purchase goes ahead.
            String orgName = UserInfor.getInstance().getOrgName();
            // grouptype  2 单位
            if("2".equals(mResult.grouptype) && !isUpdateOrg){
                // 更新单位信息
                showGqSureTips(orgName);
                return;
            }


            // A direct purchase passes false, so an "already opened" reply from the server brings
            // no toast.
            requestBuy(false);
        } else if (id == R.id.modulestudy_tv_course_detail3_re_buy) { // 重新购买课程
            showReBuyNotice();
        }
    }

    /**
     * 个人信息是否完善
     * @return
     */
    private boolean  checkPerson(){
        // All three must hold: a non-empty name, an ID number valid for its card type, and a valid
        // phone number.
        String personname = UserInfor.getInstance().getPersonname();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String cardtype = UserInfor.getInstance().getCardtype();
        String userphone = UserInfor.getInstance().getUserphone();


        return ! TextUtils.isEmpty(personname) && CardVerify.isVaildIDno(usersfzh, cardtype) && StringUtils.isPhoneNumber(userphone);
    }

    /**
     * 单位信息是否完善
     * @return
     */
    private boolean checkOrg(){
           // Only grouptype "2" needs a unit name; every other value, including null, passes.
           if(!"2".equals(mResult.grouptype)) return true;// 非单位

            return ! TextUtils.isEmpty(UserInfor.getInstance().getOrgName());
    }


    /**
     * Builds the message view for the re-open dialog.
     */
    private TextView getContent(){
        TextView tvContent = new TextView(getContext());
        tvContent.setTextSize(14f);
        tvContent.setGravity(Gravity.CENTER);
        tvContent.setPadding(30, 30, 30, 30);

        SpannableString spanTxt = new SpannableString(AppUtil.getString(R.string.modulestudy_string_re_buy_notice));
        // Colors characters 12 up to (not including) 18 red; the string resource must be at least
        // 18 characters long or setSpan throws.
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.modulebase_color_red_ff001f)), 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvContent.setText(spanTxt);

        return tvContent;
    }

    /**
     * 展示重新开通提示框
     */
    private void showReBuyNotice(){
        // 显示开通提示
        BbBuild builder = new BbBuild();
        // Confirming re-buys with isReBuy true, so parseBuy toasts if the server reports the
        // course already open.
        builder.makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                requestBuy(true);
            }
        });
        builder.makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title));
        builder.makeBtnTextSize(16).makeTitleTextSize(16);
        builder.makeContentView(getContent());
        builder.makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_left_dialog));
        builder.makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_right_buy_dialog));
        builder.build(getContext()).show();
    }

    /**
     * 显示学习信息
     */
    private void dispatchStudyMsg() {
        // Checks run in order: withdrawn, then enrollment closed for the year, then not yet signed
        // up (with a free or paid wording), else the expired message.
        if (mResult.isclose) { // 课程是否已经下架
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_drop));
        } else {
            if (!mResult.isablesignup) {//年度是否关闭报名
                AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_close));
            } else {
                if (!mResult.issinguptrain) {
                    if (mResult.isfree) {
                        AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_open));
                    } else {
                        AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_releqse_buy));
                    }
                } else {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_expried));
                }
            }
        }
    }

    /**
     * 设置证书等信息
     */
    private void setCertInfor(boolean isShowCert, boolean isShowRecord, boolean isShowReBuy) {
        // Null checks let this run even when the layout lacks one of the buttons.
        if (mTvCert != null) {
            mTvCert.setVisibility(isShowCert ? View.VISIBLE : View.GONE);
        }

        if (mTvRecordTab != null) {
            mTvRecordTab.setVisibility(isShowRecord ? View.VISIBLE : View.GONE);
        }

        if (mTvReBuy != null) {
            mTvReBuy.setVisibility(isShowReBuy ? View.VISIBLE : View.GONE);
        }

        // Assigns rather than ORs, so it discards any earlier visibility.
        mIsVisiable = isShowCert || isShowRecord || isShowReBuy ? true : false;
    }

    /**
     * @param isShowBuy   是否显示按钮 购买
     * @param buyStateStr 按钮状态
     * @param isShowState 是否显示状态
     * @param stateStr    显示状态
     */
    private void setBuyInfor(boolean isShowBuy, String buyStateStr, boolean isShowState, String stateStr) {
        // The buy text is set even while hidden, so an empty string clears any earlier label.
        if (mTvBuy != null) {
            mTvBuy.setVisibility(isShowBuy ? View.VISIBLE : View.GONE);
            mTvBuy.setText(buyStateStr);
        }

        if (mBtnTotalState != null) {
            mBtnTotalState.setVisibility(isShowState ? View.VISIBLE : View.GONE);
            mBtnTotalState.setText(stateStr);
        }

        // The listener gets tab 0 when the buy button shows and 1 otherwise.
        if (isShowBuy) {
            tabIndicator(0);// 切换tab
        } else {
            tabIndicator(1);// 切换tab
        }

        // Showing buy or status hides all three certificate buttons, which also sets mIsVisiable
        // to false; the next statement sets it back to true.
        if(isShowBuy || isShowState){
            setCertInfor(false, false, false);
        }

        // Example: certificates were visible (true) and isShowState is true; setCertInfor sets the
        // flag to false and this line restores it to true.
        mIsVisiable = mIsVisiable || isShowBuy || isShowState ? true : false;


    }

    /**
     * 初始化证书等信息
     */
    private void dispatchCertInfor() {

        // A withdrawn, unfinished course leaves the certificate buttons and mIsVisiable as they
        // were.
        if (mResult.isclose && !mResult.ispass) return; // 已下架 课程未完成

        boolean isPassState = mResult.ispass; // 是否完成课程

        // Empty or unparseable grouptype stays 0, which always takes the unfinished branch below.
        int groupType = 0; // 1、2、3、4
        try {
            if (!TextUtils.isEmpty(mResult.grouptype)) {
                groupType = Integer.parseInt(mResult.grouptype);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

        // Despite its name, true here shows the certificate button.
        boolean isOutOfDate = mResult.isabletoprintcer;// 是否可以打印证书
        boolean isAgainOpen = mResult.isagainopen; // 是否能再开通课程

        // Reads mTvReBuy without the null check that setCertInfor uses.
        mTvReBuy.setText(mResult.isfree ? "重新开通" : "重新购买");// 重新购买按钮文案

        // Finished with a known group: the record is always shown and the certificate only if
        // printable; the re-open button follows isagainopen in every branch.
        if (isPassState && groupType != 0) { // 完成某项课程后
            if (!isOutOfDate) {
                setCertInfor(false, true, isAgainOpen);
            } else {
                setCertInfor(true, true, isAgainOpen);
            }
        } else {// 未完成某项课程或groupType==0
            // Example: overtime "2.5" parses to 2.5, which is above 0, so the record button shows;
            // empty or bad text stays 0 and hides it.
            double actualdays = 0; // 是否超时
            try {
                if (!TextUtils.isEmpty(mResult.overtime)) {
                    actualdays = Double.parseDouble(mResult.overtime);
                }
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }

            if (actualdays > 0) { // 超时
                setCertInfor(false, true, isAgainOpen);
            } else { // 未超时
                setCertInfor(false, false, isAgainOpen);
            }
        }

    }

    /**
     * 分发购买逻辑
     */
    private void dispatchBuyinfor() {

        // First match wins: withdrawn, then quitstatus "1", then able to study, then enrollment
        // closed, then valid training, then the signed-up flag.
        if (mResult.isclose) { // 已下架
            setBuyInfor(false, "", true, "已下架");
            return;
        }

        if ("1".equals(mResult.quitstatus)) {
            setBuyInfor(false, "", false, "");
            return;
        }

        if (mResult.isablestudy) { // 能否学习
            setBuyInfor(false, "", false, "");
            return;
        }

        // With enrollment closed, a passed course may offer a re-buy label only when isAblePassPay
        // is set; otherwise the status reads closed.
        if (!mResult.isablesignup) { // 年度关闭报名

            if (mResult.ispass) {

                if(mResult.isAblePassPay){ // 是否能购买完成课程
                    setBuyInfor(true, !mResult.isfree ? "重新购买" : "重新开通", false, "");
                }else {
                    setBuyInfor(false, "", false, "");
                }
            } else {
                setBuyInfor(false, "", true, "已关闭");
            }

            return;
        }

        if (mResult.isvalidtrain) {
            setBuyInfor(false, "", false, "");
            return;
        }

        // Not signed up gets the first-time open or buy label; signed up gets the re-open or
        // re-buy label, worded by isfree.
        if (!mResult.issinguptrain) {

            setBuyInfor(true, mResult.isfree ? "立即开通" : "立即购买", false, "");

        } else {
            setBuyInfor(true, !mResult.isfree ? "重新购买" : "重新开通", false, "");
        }
    }

    /**
     * 购买课程
     */
    private void requestBuy(final boolean isReBuy) {
        // The result is checked here as well as inside parseBuy.
        if (mResult == null) return;

        // Shown before the request; pressing back dismisses it and finishes the host, which casts
        // the context to Activity.
        showLoadingDialog();

        ToBuy.toBuy(getContext(), mResult.courseid, mResult.isagainopen,mResult.grouptype, new ToBuy.BuyRequestListener() {
            @Override
            public void onSucess(EntityBean bean) {

                // Each callback stops early when the window token is bad, leaving the dialog
                // undismissed and the reply unhandled.
                if(AlertUtil.isWindowBadToken(getContext())) return;
                AlertUtil.dismissLoadingDialog();

                parseBuy(bean, isReBuy);
            }

            @Override
            public void onCompleteProfile(int errorCode) {
                if(AlertUtil.isWindowBadToken(getContext())) return;
                AlertUtil.dismissLoadingDialog();

                if(mIndicator != null){
                    mIndicator.completeProfile(errorCode);
                }
            }

            @Override
            public void onError() {
                if(AlertUtil.isWindowBadToken(getContext())) return;
                AlertUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * Already opened goes straight to purchase success, with a toast only on re-buy; otherwise
     * isneedpay picks between the payment screen with signupBean and an immediate open-success
     * toast plus callback.
     */
    private void parseBuy(EntityBean bean, boolean isReBuy) {
        boolean isHasOpen = bean.getBoolean("ishadopen"); // 是否已经购买
        if (isHasOpen) { // 已经购买

            // The re-buy toast sits inside the listener check, so with no listener nothing is
            // shown.
            if (mIndicator != null) {
                if (isReBuy) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_has_opened)); // 点击重新开通的时候提示已经开通
                }

                mIndicator.onBuyCourseSuccess(); // 更新购买信息
            }

            return;
        }

        boolean isNeedPay = bean.getBoolean("isneedpay"); // 是否需要支付

        // Logs an analytics event for a buy or an open before acting on the same flag.
        if (isNeedPay) {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-立即购买", "");
        } else {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-立即开通", "");
        }

        if (isNeedPay) { // 需要支付
            EntityBean signupBean = bean.getBean("signupBean");

            if (mResult != null)
                ToBuy.toPaymentActivity(getContext(), signupBean, mResult.courseid);
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_course_open_on_success));
            if (mIndicator != null) {
                mIndicator.onBuyCourseSuccess();
            }
        }
    }

    /**
     * 跳转培训记录表/培训证书
     *
     * @param type 0:证书 1:培训记录表
     */
    private void toCertActivity(int type) {
        // Packs the course, student, signup id, pass flag and type into VideoParams for
        // CertActivity.
        if (mResult == null) return;

        Intent intent = new Intent(getContext(), CertActivity.class);
        VideoParams mParams = new VideoParams();
        mParams.mCourseId = mResult.courseid;
        mParams.mStudentNo = mResult.studentno;
        mParams.mTrainsiqnupid = mResult.trainsignupid;
        mParams.mFinish = mResult.ispass;
        mParams.mType = type;

        intent.putExtra("video_params_parcelable", mParams);

        getContext().startActivity(intent);

        // Type 0 logs a certificate click event; any other type logs a record-table event.
        if (type == 0) {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-培训证书", "");
        } else {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-培训记录表", "");
        }
    }

    /**
     * Uses the back-intercepting variant, so back closes the whole screen rather than leaving a
     * request in flight.
     */
    private void showLoadingDialog() {
        AlertUtil.showLoadingDialogInterceptBackEvent(getContext(), new LoadDialog.LoadInterceptBackListener() {
            @Override
            public void onInterceptBackEvent() {
                AlertUtil.dismissLoadingDialog();


                Activity activity = (Activity) getContext();
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 设置切换tab页
     */
    private void tabIndicator(int position) {
        // Passes the position only when a listener is set.
        if (mIndicator != null) {
            mIndicator.tabIndicator(position);
        }
    }


    /**
     * 显示是否更新单位信息提示框
     * @param name
     */
    private void showGqSureTips(String name){
        // The left button routes to the identity info screen to change the unit, and the right one
        // buys with isReBuy false; neither path sets isUpdateOrg.
        BbBuild builder = new BbBuild();
        builder.makeTitle(AppUtil.getString(R.string.modulestudy_string_checked_org));
        builder.makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_org_update));
        builder.makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_dialog_confrim_btn));
        builder.makeContent(name);
        builder.build(getContext()).show();
        // The click listener is attached after the dialog has been built and shown.
        builder.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                 // 去完善信息
                 ARouter.getInstance().build("/app/IdentityInfoActivity").navigation();
            }

            @Override
            public void confrim() {
                requestBuy(false);
            }
        });
    }


    private void init() {
        // Inflates into this LinearLayout as its parent, so the five buttons are found through
        // this view's own findViewById.
        mInflater.inflate(R.layout.modulestudy_bottomview_course_detail3, this, true);

        mBtnTotalState = (TextView) findViewById(R.id.modulestudytv_course_detail3_total_state);
        mTvRecordTab = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_tablist);
        mTvCert = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_cert);
        mTvReBuy = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_re_buy);
        mTvBuy = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_buy);

        // Resetting the static here means each new bottom view asks for unit confirmation again.
        isUpdateOrg = false;
    }

    private void regEvent() {
        mBtnTotalState.setOnClickListener(this);
        mTvRecordTab.setOnClickListener(this);
        mTvCert.setOnClickListener(this);
        mTvReBuy.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }


    /**
     * Callbacks the host implements; dispatchCourseInfor and the click flows are the only callers
     * shown.
     */
    public interface BottomViewListener {
        /**
         * Receives 0 when the buy button is shown and 1 otherwise.
         */
        public void tabIndicator(int position);

        // 底部view 显示/隐藏
        public void bottomVisiable(boolean isVisiable);

        // 购买成功
        public void onBuyCourseSuccess();

        // 去完善信息  0:  完善所有信息 1:完善单位信息  2:完善个人信息
        public void completeProfile(int type);
    }

}
