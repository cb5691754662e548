/*
 * Bottom action bar of a course detail screen that shows the buy, state, certificate, record and
 * re-buy buttons according to the CourseTrainDirBean2.Result passed to setData.
 * dispatchCourseInfor sets the certificate buttons first, then either clears the buy buttons for a
 * passed course or picks the buy or state text. A visible buy or state button hides the
 * certificate buttons. mIsVisiable records whether anything shows and is reported through
 * BottomViewListener. A buy click checks the user's profile and group, may ask for a group
 * confirmation, and then calls ToBuy with a loading dialog shown.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.moduleview;

import android.app.Activity;
import android.content.Context;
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
import com.alibaba.fastjson.JSONObject;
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
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.assist.ToBuy;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;

public class CourseDetail4BottomView extends LinearLayout implements View.OnClickListener {

    private TextView mBtnTotalState;
    private LayoutInflater mInflater;
    private TextView mTvRecordTab, mTvCert, mTvReBuy, mTvBuy;
    private CourseTrainDirBean2.Result mResult;
    private BottomViewListener mIndicator;
    private static final String TAG = "CourseDetail4BottomView";

    /**
     * Static, so all instances share it. init resets it to false on each construction, and while
     * it is false a purchase with group type "2" asks the user to confirm the group name first.
     */
    public static boolean isUpdateOrg;

    /**
     * init must run before regEvent, because regEvent attaches click handlers to the views that
     * init looks up.
     */
    public CourseDetail4BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        init();
        regEvent();
    }

    /**
     * Each call recomputes button visibility from the new result. A null result leaves the views
     * as they are.
     */
    public void setData(CourseTrainDirBean2.Result result) {
        mResult = result;
        dispatchCourseInfor();
    }

    public void addBottomListener(BottomViewListener listener) {
        mIndicator = listener;
    }

    /**
     * True when any button in the bar is visible. setCertInfor overwrites this flag, while
     * setBuyInfor only ORs into it, so the certificate state must be dispatched before the buy
     * state.
     */
    private boolean mIsVisiable;

    private void dispatchCourseInfor() {
        if (mResult == null) return;
        // Runs first so that setBuyInfor can later hide the certificate buttons and add to
        // mIsVisiable.
        dispatchCertInfor();
        if (mResult.ispass) {
            // A passed course never shows buy or state. With both flags false, setBuyInfor leaves
            // the certificate buttons alone and selects tab 1.
            setBuyInfor(false, "", false, "");
            tabIndicator(1);
        } else {
            dispatchBuyinfor();
        }
        if (mIndicator != null) {
            mIndicator.bottomVisiable(mIsVisiable);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modulestudytv_course_detail3_total_state) {
            dispatchStudyMsg();
        } else if (id == R.id.modulestudy_tv_course_detail3_tablist) {
            toCertActivity(1);
        } else if (id == R.id.modulestudy_tv_course_detail3_cert) {
            toCertActivity(0);
        } else if (id == R.id.modulestudy_tv_course_detail3_buy) {

            // Profile codes passed to completeProfile are 0 when both the personal info and the
            // group fail, 2 when only the personal info fails, and 1 when only the group fails.
            // Each failing case stops the purchase.
            if (!checkPerson()) {
                if (!checkOrg()) {
                    //身份信息和团体都没有通过
                    if (mIndicator != null) {
                        mIndicator.completeProfile(0);
                    }
                } else {
                    //只有身份信息没有通过
                    if (mIndicator != null) {
                        mIndicator.completeProfile(2);
                    }
                }
                return;
            }

            if (!checkOrg()) {
                //只有团体没有通过
                if (mIndicator != null) {
                    mIndicator.completeProfile(1);
                }
                return;
            }

            // With group type "2" and the group not yet confirmed, the user first sees the group
            // name and can either confirm it or go update it. Otherwise the purchase starts at
            // once with reBuy false.
            String userOrgName = UserInfor.getInstance().getOrgName();
            //团体，团体校验通过但是没有认证
            if ("2".equals(mResult.grouptype) && !isUpdateOrg) {
                showGqSureTips(userOrgName);
            } else {
                requestBuy(false);
            }
        } else if (id == R.id.modulestudy_tv_course_detail3_re_buy) {

            showReBuyNotice();
        }
    }

    /**
     * All three checks must pass: a non-empty name, an ID number valid for the stored card type,
     * and a phone number accepted by StringUtils.
     */
    private boolean checkPerson() {
        String username = UserInfor.getInstance().getPersonname();
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        String voucherType = UserInfor.getInstance().getCardtype();
        String userphone = UserInfor.getInstance().getUserphone();

        boolean unCheckPersonInfor = TextUtils.isEmpty(username) ||
                !CardVerify.isVaildIDno(usersfzh, voucherType) ||
                !StringUtils.isPhoneNumber(userphone);

        return !unCheckPersonInfor;
    }

    /**
     * Only group type "2" requires an organisation name. Any other group type, including null,
     * passes.
     */
    private boolean checkOrg() {
        if ("2".equals(mResult.grouptype)) {
            return !TextUtils.isEmpty(UserInfor.getInstance().getOrgName());
        }
        return true;
    }

    private TextView getContent() {
        TextView contentView = new TextView(getContext());
        contentView.setTextSize(14);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(30, 30, 30, 30);

        SpannableString content = new SpannableString(AppUtil.getString(R.string.modulestudy_string_re_buy_notice));
        // Colours characters 12 to 17 of the notice red, since the end index 18 is exclusive. The
        // notice string must be at least 18 characters long, or setSpan throws
        // IndexOutOfBoundsException.
        content.setSpan(new ForegroundColorSpan(
                        getResources().getColor(R.color.modulebase_color_red_ff001f)),
                12, 18,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentView.setText(content);
        return contentView;
    }

    /**
     * Confirming the notice starts a purchase with reBuy true.
     */
    private void showReBuyNotice() {
        BbBuild build = new BbBuild();
        build.makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                requestBuy(true);
            }
        })
                .makeTitle(AppUtil.getString(R.string.modulestudy_string_notice_title))
                .makeBtnTextSize(16)
                .makeTitleTextSize(16)
                .makeContentView(getContent())
                .makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_left_dialog))
                .makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_right_buy_dialog))
                .build(getContext()).show();
    }

    /**
     * The checks run in priority order and only the first match shows a toast: closed, then
     * sign-up not allowed, then not signed up (open or buy wording, chosen by isfree), and
     * otherwise expired.
     */
    private void dispatchStudyMsg() {
        if (mResult.isclose) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_drop));
            return;
        }

        if (!mResult.isablesignup) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_close));
            return;
        }

        if (!mResult.issinguptrain) {
            AlertUtil.showToast(AppUtil.getString(
                    mResult.isfree ?
                            R.string.modulestudy_string_please_open :
                            R.string.modulestudy_string_releqse_buy)
            );
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_course_expried));
        }
    }

    private void setCertInfor(boolean cerVisiabl, boolean recVisiable, boolean reBuyVisiable) {
        if (mTvCert != null) {
            mTvCert.setVisibility(cerVisiabl ? VISIBLE : GONE);
        }
        if (mTvRecordTab != null) {
            mTvRecordTab.setVisibility(recVisiable ? VISIBLE : GONE);
        }
        if (mTvReBuy != null) {
            mTvReBuy.setVisibility(reBuyVisiable ? VISIBLE : GONE);
        }

        // This assigns rather than ORs, so the flag is reset from the certificate state alone.
        mIsVisiable = cerVisiabl || recVisiable || reBuyVisiable;
    }

    private void setBuyInfor(boolean buyVisiable, String buyInfor, boolean stateVisiable, String stateInfor) {
        if (mTvBuy != null) {
            mTvBuy.setVisibility(buyVisiable ? VISIBLE : GONE);
            mTvBuy.setText(buyInfor);
        }
        if (mBtnTotalState != null) {
            mBtnTotalState.setVisibility(stateVisiable ? VISIBLE : GONE);
            mBtnTotalState.setText(stateInfor);
        }

        // Tab 0 is selected whenever the buy button shows, and tab 1 otherwise.
        if (buyVisiable) {
            tabIndicator(0);
        } else {
            tabIndicator(1);
        }

        // A visible buy or state button takes over the bar, so the certificate buttons are hidden
        // and no longer count toward mIsVisiable.
        if (buyVisiable || stateVisiable) {
            setCertInfor(false, false, false);
        }
        mIsVisiable = mIsVisiable || buyVisiable || stateVisiable;
    }

    private void dispatchCertInfor() {
        // Returns early for a closed course that was not passed, which leaves the certificate
        // buttons and mIsVisiable as they were before this call.
        if (mResult.isclose && !mResult.ispass) return;

        double grade = 0;
        boolean isPass = mResult.ispass;

        boolean isabletoprintcer = mResult.isabletoprintcer;
        boolean isagainopen = mResult.isagainopen;
        // grouptype is parsed to an int. Empty or non-numeric text leaves type at 0, which sends
        // control to the overtime branch.
        int type = 0;
        try {
            if (!TextUtils.isEmpty(mResult.grouptype)) {
                type = Integer.parseInt(mResult.grouptype);
            }
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

        // The label follows isfree, using the re-open wording for free courses and the re-buy
        // wording for paid ones.
        mTvReBuy.setText(mResult.isfree ? "重新开通" : "重新购买");
        // Whichever branch runs, the certificate, record and re-buy buttons follow isshowprint,
        // isshowrecord and isagainopen.
        if (isPass && type != 0) {
            if (!isabletoprintcer) {
                setCertInfor(mResult.isshowprint, mResult.isshowrecord, isagainopen);
            } else {
                setCertInfor(mResult.isshowprint, mResult.isshowrecord, isagainopen);
            }
        } else {
            try {
                if (!TextUtils.isEmpty(mResult.overtime)) {
                    // overtime is parsed as a number. For example, "12.5" gives 12.5, while empty
                    // or unparsable text keeps grade at 0.
                    grade = Double.parseDouble(mResult.overtime);
                }
            } catch (Exception e) {
                PrintLog.printStackTrace(e);
            }
            if (grade > 0) {
                setCertInfor(mResult.isshowprint, mResult.isshowrecord, isagainopen);
            } else {
                setCertInfor(mResult.isshowprint, mResult.isshowrecord, isagainopen);
            }
        }
    }

    private void dispatchBuyinfor() {

        // The first matching case wins. A closed course shows a state label, and a pending quit
        // request (quitstatus "1") or an already studyable course shows nothing. A course open for
        // sign-up shows the buy button. Otherwise an unpassed course shows a closed label.
        if (mResult.isclose) {
            //已下架
            setBuyInfor(false, "", true, "已下架");
        } else if ("1".equals(mResult.quitstatus)) {
            //退课申请审核中
            setBuyInfor(false, "", false, "");
        } else if (mResult.isablestudy) {
            setBuyInfor(false, "", false, "");
        } else if (mResult.isablesignup) {
            boolean isFree = mResult.isfree;
            // studystate 6 switches the buy label to its repeat wording, and other states use the
            // first-time wording. In both cases isfree chooses between the study and buy words.
            if (mResult.studystate == 6) {
                setBuyInfor(true, isFree ? "重新学习" : "重新购买", false, "");
            } else {
                setBuyInfor(true, isFree ? "立即学习" : "立即购买", false, "");
            }
        } else {
            if (!mResult.ispass) {
                setBuyInfor(false, "", true, "已关闭");
            } else {
                setBuyInfor(false, "", false, "");
            }
        }
    }

    private void requestBuy(boolean reBuy) {
        if (mResult == null) return;
        // The loading dialog goes up before the request. onError dismisses it unless the window
        // token is no longer valid.
        showLoadingDialog();
        // discountfee wins when it is non-empty. For example, discountfee "" with groupfee "100"
        // sends "100", while discountfee "80" sends "80".
        String price = TextUtils.isEmpty(mResult.discountfee) ? mResult.groupfee : mResult.discountfee;

        ToBuy.toSplatBuy(getContext(), mResult.courseid, mResult.pathno, mResult.isfree, mResult.paytypes,
                price, new ToBuy.BuyRequestListener() {
                    @Override
                    public void onSucess(EntityBean bean) {
                        mIndicator.onBuyCourseSuccess();
                    }

                    @Override
                    public void onError() {
                        if (AlertUtil.isWindowBadToken(getContext())) return;
                        AlertUtil.dismissLoadingDialog();
                    }

                    @Override
                    public void onCompleteProfile(int type) {

                    }
                });
    }

    /**
     * Handles a purchase response. An already-open course just reports success, with a toast only
     * for a re-buy. Otherwise the click is tracked, and the method either opens payment with
     * signupBean or reports a free opening as success.
     */
    private void parseBuy(EntityBean result, boolean reBuy) {
        if (result.getBoolean("ishadopen")) {
            if (mIndicator != null) {
                if (reBuy) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_has_opened));
                }
                mIndicator.onBuyCourseSuccess();
            }
            return;
        }

        boolean isNeedPay = result.getBoolean("isneedpay");

        if (isNeedPay) {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-立即购买", "");
        } else {
            Tracker_Google.getInstance().addEvent("study-课程详情页", "click-立即开通", "");
        }

        if (isNeedPay) {
            EntityBean payBean = result.getBean("signupBean");
            if (mResult != null) {
                ToBuy.toPaymentActivity(getContext(), payBean, mResult.courseid);
            }
        } else {
            AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_course_open_on_success));
            if (mIndicator != null) {
                mIndicator.onBuyCourseSuccess();
            }
        }
    }

    /**
     * isRecord 0 opens the certificate view with isrecord false. Any other value opens the record
     * table with isrecord true.
     */
    private void toCertActivity(int isRecord) {
        IEnterSplatInit initService = (IEnterSplatInit) ARouter.getInstance()
                .build("/app/SplatJumpHelper")
                .navigation();

        JSONObject json = new JSONObject();

        try {
            json.put("courseid", mResult.courseid);
            json.put("studentno", mResult.studentno);

            if (isRecord == 0) {
                json.put("isrecord", false);
                Tracker_Google.getInstance().addEvent("study-课程详情页", "click-培训证书", "");
            } else {
                json.put("isrecord", true);
                Tracker_Google.getInstance().addEvent("study-课程详情页", "click-培训记录表", "");
            }

            // The analytics event is sent before this check, so it is recorded even when the
            // service is missing.
            if (initService == null) {
                AlertUtil.showToast("进入学习平台异常");
                return;
            }

            initService.enterSplatModule(getContext(), json.toString(), "views/traintype/TrainCer.js");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showLoadingDialog() {
        // A back press while loading dismisses the dialog and finishes the host. The cast requires
        // the view's context to be an Activity, or it throws ClassCastException.
        AlertUtil.showLoadingDialogInterceptBackEvent(getContext(),
                new LoadDialog.LoadInterceptBackListener() {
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

    private void tabIndicator(int index) {
        if (mIndicator != null) {
            mIndicator.tabIndicator(index);
        }
    }

    /**
     * Callbacks to the hosting screen: purchase done, bar visibility, the profile code from a buy
     * click, and which tab to select (0 while buy shows, 1 otherwise).
     */
    public interface BottomViewListener {
        void onBuyCourseSuccess();
        void bottomVisiable(boolean isVisiable);
        void completeProfile(int type);
        void tabIndicator(int selectIndex);
    }

    /**
     * The left button routes to the identity info screen so the group can be updated. The right
     * button starts a purchase with reBuy false.
     */
    private void showGqSureTips(String orgName) {
        BbBuild build = new BbBuild();
        build.makeTitle(AppUtil.getString(R.string.modulestudy_string_checked_org));
        build.makeLeftBtnText(AppUtil.getString(R.string.modulestudy_string_org_update));
        build.makeRightBtnText(AppUtil.getString(R.string.modulestudy_string_dialog_confrim_btn));
        build.makeContent(orgName);
        build.build(getContext()).show();
        build.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void cancle() {
                ARouter.getInstance()
                        .build("/app/IdentityInfoActivity")
                        .navigation();
            }

            @Override
            public void confrim() {
                requestBuy(false);
            }
        });
    }

    private void init() {
        // Inflates into this layout with attachToRoot true, so findViewById below searches the
        // inflated children.
        mInflater.inflate(R.layout.modulestudy_bottomview_course_detail3, this, true);

        mBtnTotalState = (TextView) findViewById(R.id.modulestudytv_course_detail3_total_state);
        mTvRecordTab = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_tablist);
        mTvCert = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_cert);
        mTvReBuy = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_re_buy);
        mTvBuy = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_buy);

        //每次打开都恢复初始
        isUpdateOrg = false;
    }

    /**
     * All five buttons share onClick, which dispatches on the view id.
     */
    private void regEvent() {
        mBtnTotalState.setOnClickListener(this);
        mTvRecordTab.setOnClickListener(this);
        mTvCert.setOnClickListener(this);
        mTvReBuy.setOnClickListener(this);
        mTvBuy.setOnClickListener(this);
    }
}
