/*
 * Turns a navigation request held in an EntityBean into the start of an Android screen. The public
 * jump(Context, EntityBean) reads "towheretype" and hands the bean to one of three handlers:
 * native screens chosen by a "towhere" code, in-app web and partner-module screens chosen by a
 * second set of codes, or an external web page built from "address" and "name". Each handler reads
 * its extra fields from the same bean, such as address, name, distext, titleid and
 * extra_params_location. It then starts an Activity through the shared jump helpers or calls the
 * enter/entry helpers of other modules. No state is kept between calls; TAG is the only field.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.thirdpartweb.ThirdWebActivity;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;
import com.quarador.android.ouc.modulestudy.mycousre.CourseListActivity2;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainListActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.moduletestonline.activity.ExamListActivity;
import com.quarador.android.ouc.moduletestonline.activity.ExamSelectActivity;
import com.quarador.android.ouc.moduletestonline.activity.MyExamListActivity;
import com.quarador.android.ouc.plugins.aboutme.ConsumListActivity;
import com.quarador.android.ouc.plugins.aboutme.FollowingActivity;
import com.quarador.android.ouc.plugins.aboutme.ShareAPPActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.IdentityInfoActivity;
import com.quarador.android.ouc.plugins.dealsituation.cachecourse.DownloadedManageActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.ThhpPayListActivity;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;
import com.quarador.android.ouc.plugins.publicWeb.PubActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralActivity;
import com.quarador.android.tab.exercises.exercise.ExercisesTabActivity;
import com.quarador.android.tab.home.allfunction2.AllFunction2Activity;
import com.quarador.android.tab.home.news.bridge.NewsJump;
import com.quarador.android.tab.home.poster.PosterListActivity;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.XQPCActivity;
import com.quarador.android.thirdparty.kckp.AssistKckpJump;
import com.quarador.android.thirdparty.livetrain.LiveActivity;
import com.quarador.moduletrainreport.assistjump.AssistReportJump;

public final class StudyJumpMap {

    private static final String TAG = "StudyJumpMap";

    /**
     * Entry point for all bean-driven navigation. It returns quietly when either argument is null,
     * and shows a toast when the type is empty or is not "1", "2" or "3". For example, towheretype
     * "3" with an empty address reaches toJumpThirdWeb, which shows its own toast and starts
     * nothing.
     */
    public static void jump(final Context context, EntityBean entityBean) {
        if (entityBean == null || context == null) return;
        final String towheretype = entityBean.getString("towheretype", "");
        PrintLog.e(TAG, "towheretype: " + towheretype);
        // TextUtils.isEmpty is true for both null and "", so either form counts as a missing type.
        if (TextUtils.isEmpty(towheretype)) {
            AlertUtil.showToast("参数异常：towheretype == null");
            return;
        }
        switch (towheretype) {
            case "1":
                inSideToJump(context, entityBean); break;
            case "2":
                inSideWebToJump(context, entityBean); break;
            case "3":
                toJumpThirdWeb(context, entityBean); break;
            default:
                AlertUtil.showToast("参数异常：towheretype未知：" + towheretype);
        }
    }

    /**
     * Handles towheretype "1": each four-digit code, plus the two "o"-prefixed codes, maps to one
     * native screen or helper. An empty code shows a toast. A code with no matching case falls
     * into the empty default and does nothing.
     */
    private static void inSideToJump(Context context, EntityBean entityBean) {
        String towhere = entityBean.getString("towhere", "");
        PrintLog.e(TAG, "towhere: " + towhere);
        if (TextUtils.isEmpty(towhere)) {
            AlertUtil.showToast("参数异常：towhere == null");
            return;
        }
        switch (towhere) {
            case "1001": toJumpMyCourse(context); break;
            case "1002": toJumpReport(context); break;
            case "1003": toJumpVipCenter(context); break;
            case "1004": toJumpSignIn(context); break;
            case "1005": toJumpMyIntegral(context); break;
            case "1006": toJumpIntegralExchange(context); break;
            case "1007": toJumpCacheManager(context); break;
            case "1008": toJumpConsumeRecord(context); break;
            // The screen location comes from the bean, with -1 passed as the fallback. Code 1018
            // opens the same screen with the location fixed at 0.
            case "1009": toJumpAllFunction(context, entityBean.getInt("extra_params_location", -1)); break;
            case "1010": toJumpPoster(context); break;
            case "1011": toJumpBBAnswer(context); break;
            case "1012": toJumpNews(context); break;
            case "1013": toJumpInviteFriend(context); break;
            case "1014": AlertUtil.showToast("功能正在完善中，敬请期待"); break;
            // The bean's address string is passed through unchanged as the course detail's
            // "address" extra.
            case "1015": toJumpCourseDetail(context, entityBean.getString("address")); break;
            case "1016": toJumapThhpPayList(context); break;
            case "1017": AssistReportJump.toJumpReport(context); break;
            case "1018": toJumpAllFunction(context, 0); break;
            case "1030": toJumpKckp(context); break;
            // Codes 1032 and 1034 open the same live screen with the bean's name and differ only
            // in the boolean flag.
            case "1032": LiveActivity.enter(context, entityBean.getString("name"), false); break;
            case "1034": LiveActivity.enter(context, entityBean.getString("name"), true); break;
            case "1035": ExamSelectActivity.enter(context); break;
            // Builds TrainParams from the bean: address becomes the type id, with "" as the
            // fallback, and distext becomes the title.
            case "1036":
                String typeId = entityBean.getString("address", "");
                String title = entityBean.getString("distext");
                TrainParams params = TrainParams.newInstance();
                params.mTypeId = typeId;
                params.mTitle = title;
                TrainListActivity.entry(context, params); break;
            case "1037": MyExamListActivity.enter(context, false); break;
            case "1038": ExamListActivity.enter(context, entityBean.getString("titleid", "")); break;
            case "1039": IdentityInfoActivity.enter(context); break;
            case "o1001": toJumpNewsList(context); break;
            case "o1002": toJumpAnswerList(context); break;
            default:
        }
    }

    /**
     * Handles towheretype "2". Unlike inSideToJump, an empty code returns without a toast, and an
     * unmatched code falls out of the switch silently. Several codes share a target: 2007 to 2009
     * all open the follow list with the bean's address, 2006 and 2010 both open BYWebActivity with
     * type 6, and 2013 falls through to 2014.
     */
    private static void inSideWebToJump(Context context, EntityBean entityBean) {
        String towhere = entityBean.getString("towhere", "");
        PrintLog.e(TAG, "towhere: " + towhere);
        if (TextUtils.isEmpty(towhere)) return;
        switch (towhere) {
            //个人展览
            case "2001": toJumpExhibition(context); break;
            case "2002": toJumpXQCP(context); break;
            //客户管理
            case "2003": toJumpKHGL(context); break;
            case "2004": toJumpCPDP(context); break;
            case "2005": toJumpMRYL(context, entityBean.getString("address"), entityBean.getString("distext")); break;
            case "2006": toJumpJHDB(context); break;
            case "2007": toJumpMyFollow(context, entityBean.getString("address"));   break;
            case "2008": toJumpMyFollow(context, entityBean.getString("address")); break;
            case "2009": toJumpMyFollow(context, entityBean.getString("address")); break;
            case "2010": toJumpJHDB(context);break;
            case "2011": toJumpCopyrightComment(context); break;
            case "2012": toJumpBXAJ(context); break;
            //公共方法 name  跳转标题  address  跳转地址
            case "2013":
            case "2014": tuJumpPublicWeb(context, entityBean.getString("name"), entityBean.getString("address")); break;
            // Code 2016 only has an effect when the caller passed an Activity; see toJumpZQJF.
            case "2016":
                toJumpZQJF(context); break;
            case "2017": NewsJump.toNewsDetail(context, entityBean.getString("address")); break;
            case "2018": NewsJump.toAnswerDetail(context, entityBean.getString("address")); break;
        }
    }

    /**
     * Handles towheretype "3". An address is required, and the page title is the bean's name, or
     * distext when name is empty. AutoAddGroup.addGroup runs only after the web screen has been
     * started, and it receives the towhere code, with "" as the fallback. An early return for a
     * missing address therefore skips it as well.
     */
    private static void toJumpThirdWeb(final Context context, EntityBean entityBean) {
        if (entityBean == null) return;
        final String address = entityBean.getString("address");
        if (TextUtils.isEmpty(address)) {
            AlertUtil.showToast("参数异常 address == null");
            return;
        }
        String name = entityBean.getString("name");
        if (TextUtils.isEmpty(name)) {
            name = entityBean.getString("distext");
        }
        final String title = name;
        toJumpThirdWeb(context, title, address);
        AutoAddGroup.addGroup(context, entityBean.getString("towhere", ""));
    }

    /**
     * Packs the URL and title into a WebParams and passes it to ThirdWebActivity under the extra
     * key "to_extra_params".
     */
    private static void toJumpThirdWeb(Context context, String title, String webUrl) {
        WebParams mWebParams = new WebParams();
        mWebParams.mWebUrl = webUrl;
        mWebParams.mTitle = title;

        Intent intent = new Intent(context, ThirdWebActivity.class);
        intent.putExtra("to_extra_params", mWebParams);
        context.startActivity(intent);
    }

    /**
     * Only an isReport value of exactly "1" adds the ISREPORT extra and opens PubActivity. Any
     * other value, null included, opens PublicWebActivity. BACK_TYPE is set to BACK_FORK on both
     * paths.
     */
    private static void toJumpPublicWeb(Context context, String title, String url, String isReport) {
        Bundle bundle = new Bundle();
        bundle.putString(PublicWebActivity.TITLE, title);
        bundle.putString(PublicWebActivity.URL, url);
        bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_FORK);

        // The isEmpty check runs first, so equals is never called on a null isReport.
        if (!TextUtils.isEmpty(isReport)&&isReport.equals("1")) {
            bundle.putString(PublicWebActivity.ISREPORT, isReport);
            jump(context, PubActivity.class, bundle);
        } else {
            jump(context, PublicWebActivity.class, bundle);
        }
    }

    /**
     * toIntegralTask needs an Activity. With an application or other non-Activity context, the
     * call is skipped without any message.
     */
    private static void toJumpZQJF(Context context) {
        if (!(context instanceof Activity)) return;
        IntegralTaskUtil.toIntegralTask((Activity) context);
    }

    private static void toJumpEucation(Context context) {

    }

    public static void toJumpTrainReport(Context context) {

    }

    /**
     * Shows a fixed toast; the context argument is not read.
     */
    private static void tojumpAwait(Context context) {
        AlertUtil.showToast("敬请期待");
    }

    /**
     * Used by codes 2013 and 2014. Unlike toJumpPublicWeb, it sets no BACK_TYPE and always opens
     * PublicWebActivity, whatever the URL.
     */
    private static void tuJumpPublicWeb(Context context, String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString(PublicWebActivity.TITLE, title);
        bundle.putString(PublicWebActivity.URL, url);
        jump(context, PublicWebActivity.class, bundle);
    }

    /**
     * BYWebActivity picks its content from the int extra "EXTRA_PARAMS_TYPE". The values used in
     * this file are 3 (code 2004), 4 (2011), 5 (2012) and 6 (2006 and 2010), so a new case should
     * use a value that is not already taken.
     */
    private static void toJumpBXAJ(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 5);
        jump(context, BYWebActivity.class, bundle);
    }

    private static void toJumpCopyrightComment(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 4);
        jump(context, BYWebActivity.class, bundle);
    }

    /**
     * Forwards the bean's address under the same key "address" to FollowingActivity. The three
     * codes that land here differ only by the address each bean carries.
     */
    private static void toJumpMyFollow(Context context, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        jump(context, FollowingActivity.class, bundle);
    }

    private static void toJumpJHDB(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 6);
        jump(context, BYWebActivity.class, bundle);
    }

    /**
     * The bean's address and distext are renamed to extra_params_url and extra_params_name for
     * ExercisesTabActivity.
     */
    private static void toJumpMRYL(Context context, String address, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("extra_params_url", address);
        bundle.putString("extra_params_name", name);
        jump(context, ExercisesTabActivity.class, bundle);
    }

    private static void toJumpCPDP(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 3);
        jump(context, BYWebActivity.class, bundle);
    }

    private static void toJumpKHGL(Context context) {
        jump(context, ClientManagerActivity.class);
    }

    private static void toJumpXQCP(Context context) {
        jump(context, XQPCActivity.class);
    }

    private static void toJumpExhibition(Context context){
        jump(context, PersonalExhibitionActivity.class);
    }

    private static void toJumpMyCourse(Context context) {
        jump(context, CourseListActivity2.class);
    }

    private static void toJumpReport(Context context) {
        TrainReportActivity.entry(context);
    }

    private static void toJumpVipCenter(Context context) {
        jump(context, VipCenterActivity.class);
    }

    private static void toJumpSignIn(Context context) {
        jump(context, DailySignActivity.class);
    }

    private static void toJumpMyIntegral(Context context) {
        jump(context, MyIntegralActivity.class);
    }

    private static void toJumpIntegralExchange(Context context) {
        jump(context, IntegralExchange2Activity.class);
    }

    private static void toJumpCacheManager(Context context) {
        jump(context, DownloadedManageActivity.class);
    }

    private static void toJumpConsumeRecord(Context context) {
        jump(context, ConsumListActivity.class);
    }

    /**
     * Uses the same key, extra_params_location, that inSideToJump reads from the bean, so the
     * value reaches AllFunction2Activity unchanged. For example, -1 stays -1.
     */
    private static void toJumpAllFunction(Context context, int location) {
        Bundle bundle = new Bundle();
        bundle.putInt("extra_params_location", location);
        jump(context, AllFunction2Activity.class, bundle);
    }

    private static void toJumpPoster(Context context) {
        jump(context, PosterListActivity.class);
    }

    private static void toJumpBBAnswer(Context context) {
        jump(context, QuestionsActivity.class);
    }

    private static void toJumpNews(Context context) {
        jump(context, ConsultationActivity.class);
    }

    private static void toJumpInviteFriend(Context context) {
        jump(context, ShareAPPActivity.class);
    }

    /**
     * The course detail screen receives the bean's address string under "address".
     */
    private static void toJumpCourseDetail(Context context, String address) {
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        jump(context, CourseDetailActivity3.class, bundle);
    }

    /**
     * Builds the Intent directly instead of calling the jump helper; no extras are attached.
     */
    private static void toJumapThhpPayList(Context context) {
        context.startActivity(new Intent(context, ThhpPayListActivity.class));
    }

    private static void toJumpKckp(Context context) {
        AssistKckpJump.beforeToJumpKckp(context);
    }

    /**
     * Opens the same screen as code 1012 and attaches no extras.
     */
    private static void toJumpNewsList(Context context) {
        context.startActivity(new Intent(context, ConsultationActivity.class));
    }

    /**
     * Opens the same screen as code 1011 and attaches no extras.
     */
    private static void toJumpAnswerList(Context context) {
        context.startActivity(new Intent(context, QuestionsActivity.class));
    }

    /**
     * Public overload with no extras, used by most of the handlers above. It shares the name jump
     * with the EntityBean entry point, and Java picks between them by the type of the second
     * argument.
     */
    public static void jump(Context context, Class activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * Copies every entry of the bundle into the Intent's extras before starting the screen, so
     * each handler only has to fill the bundle.
     */
    private static void jump(Context context, Class activity, Bundle bundle) {
        Intent intent = new Intent(context, activity);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
