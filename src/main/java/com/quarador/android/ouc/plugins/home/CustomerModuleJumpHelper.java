/*
 * Routes home-screen module taps to screens, keyed by string codes. toJump is the entry point: a
 * non-empty loadMoreUrl goes to toLoadMorePage, link type "2003" opens a web page through
 * publicWebJump, and anything else is dispatched on the module code in customerModuleJump. Each
 * target method builds an optional Bundle and hands it to jump, which starts the activity from the
 * caller's Context. Some targets navigate only inside the onSuccess callback of
 * VipManager.checkVip, and two of them also require viptype 3 or else show the upgrade dialog. The
 * static mCurrentVipOption records which of the three page constants the last MP, BDYY or BDAP tap
 * selected.
 */
package com.quarador.android.ouc.plugins.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.ConsumListActivity;
import com.quarador.android.ouc.plugins.aboutme.FollowingActivity;
import com.quarador.android.ouc.plugins.aboutme.ShareAPPActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.dealsituation.cachecourse.DownloadedManageActivity;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;
import com.quarador.android.ouc.plugins.publicWeb.PubActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.VipManager;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskActivity;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralActivity;
import com.quarador.android.tab.home.poster.PosterListActivity;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.XQPCActivity;

public class CustomerModuleJumpHelper {
    /**
     * Module codes matched against ics_b_typetype in customerModuleJump; the switch alone fixes
     * which target each code reaches, so read the mapping there rather than inferring it from the
     * constant's name.
     */
    private static final String BSWT = "1003";
    private static final String VIP = "1004";
    private static final String MP = "1005";
    private static final String BDYY = "1006";
    private static final String BDAP = "1007";
    private static final String QBGN = "1008";
    private static final String CSDP = "1009";
    private static final String BXAL = "1011";
    private static final String CZJL = "1012";
    private static final String XFJL = "1013";
    private static final String BBTT = "1015";
    private static final String XZGL = "1016";
    private static final String FXBB = "1017";
    private static final String WD = "1018";
    private static final String BBWD_ = "1019";
    private static final String WVIP = "1020";
    private static final String GGLB = "1021";
    private static final String ZQJF = "1024";
    private static final String MRQD = "1025";
    private static final String WDJF = "1026";
    private static final String JHDB = "1027";
    private static final String JFDH = "1028";
    private static final String HBZS = "1029";

    /**
     * Process-wide mutable state written by toZyx, toByzp and toKhgl before any VIP check runs, so
     * it holds the requested page even when the check never succeeds; its default of 0 equals
     * ZYXPage.
     */
    public static int mCurrentVipOption;

    /**
     * Values stored into mCurrentVipOption; they are distinct ints 0 to 2.
     */
    public static final int ZYXPage = 0;
    public static final int BYZPPage = 1;
    public static final int KHGLPage = 2;

    /**
     * The branch order sets priority: a non-empty loadMoreUrl wins and ics_b_type and the code are
     * then ignored. TextUtils.isEmpty treats null and "" alike. For example, ics_b_type "2003"
     * with a null loadMoreUrl opens the web page for url, while ics_b_type "2001" with code "1025"
     * opens DailySignActivity.
     */
    public static void toJump(Context ctx, String ics_b_typetype, String ics_b_type, String title, String code, String url, String loadMoreUrl) {
        if (TextUtils.isEmpty(loadMoreUrl)) {
            if ("2003".equals(ics_b_type)) {
                publicWebJump(ctx, title, url);
            } else {
                customerModuleJump(ctx, ics_b_typetype, title, code, url);
            }
        } else {
            toLoadMorePage(ctx, loadMoreUrl);
        }
    }

    /**
     * The empty check must come first, because switching on a null String throws
     * NullPointerException. Codes that match no case fall to default and nothing opens.
     */
    public static void customerModuleJump(final Context ctx, String ics_b_typetype, String title, String code, String url) {
        if (TextUtils.isEmpty(ics_b_typetype)) {
            return;
        }
        switch (ics_b_typetype) {
            case BSWT:
                toBbwd(ctx);
                break;
            case VIP:
                toVipCenter(ctx);
                break;
            case MP:
                toZyx(ctx);
                break;
            case BDYY:
                toByzp(ctx);
                break;
            case BDAP:
                toKhgl(ctx);
                break;
            case QBGN:
                toJqqd(ctx);
                break;
            case CSDP:
                toCpdp(ctx);
                break;
            case BXAL:
                toBBTT(ctx);
                break;
            case CZJL:
                toXZGL(ctx);
                break;
            case XFJL:
                toXFJL(ctx);
                break;
            case BBTT:
                toGsdp(ctx);
                break;
            case XZGL:
                toBxal(ctx);
                break;
            case FXBB:
                toFXBB(ctx);
                break;
            case WD:
                toAllFunction(ctx);
                break;
            // These three codes share one target, passing url through as the "address" extra.
            case BBWD_:
            case WVIP:
            case GGLB:
                toWd(ctx, url);
                break;
            case ZQJF:
                toZQJF(ctx, url);
                break;
            case MRQD:
                toMRQD(ctx);
                break;
            case WDJF:
                toWDJF(ctx);
                break;
            case JHDB:
                toJHDB(ctx);
                break;
            case JFDH:
                toJFDH(ctx);
                break;
            case HBZS:
                toPoster(ctx);
                break;
            default:
                break;
        }
    }

    /**
     * 打开 PublicWebActivity
     */
    public static void publicWebJump(Context ctx, String title, String url) {
        // BACK_FORK selects the web page's back-button style. The keys are PublicWebActivity's own
        // constants, so the page reads exactly these entries.
        Bundle bundle = new Bundle();
        bundle.putString(PublicWebActivity.TITLE, title);
        bundle.putString(PublicWebActivity.URL, url);
        bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_FORK);
        jump(ctx, PublicWebActivity.class, bundle);
    }

    /**
     * Carries the report flag and the share title, picture and content along with the URL. It
     * starts PubActivity but uses PublicWebActivity's key constants, so both screens have to agree
     * on those keys.
     */
    public static void publicWebShareJump(Context ctx, String title, String url, String isReport, String shareTitle, String sharePic, String shareContent) {
        Bundle bundle = new Bundle();
        bundle.putString(PublicWebActivity.TITLE, "我的2017年度报告");
        bundle.putString(PublicWebActivity.URL, url);
        bundle.putString(PublicWebActivity.ISREPORT, isReport);
        bundle.putString(PublicWebActivity.SHARETITLE, shareTitle);
        bundle.putString(PublicWebActivity.SHARECONTENT, shareContent);
        bundle.putString(PublicWebActivity.SHAREPIC, sharePic);
        bundle.putString(PublicWebActivity.BACK_TYPE, PublicWebActivity.BACK_FORK);
        jump(ctx, PubActivity.class, bundle);
    }

    private static void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    /**
     * A null bundle means no extras. No FLAG_ACTIVITY_NEW_TASK is added, so ctx should normally be
     * an Activity, since Android expects that flag when an activity is started from a non-Activity
     * context.
     */
    private static void jump(Context ctx, Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(ctx, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ctx.startActivity(intent);
    }

    private static void toBbwd(Context ctx) {
        jump(ctx, QuestionsActivity.class, null);
    }

    /**
     * VIP会员中心
     */
    private static void toVipCenter(final Context ctx) {
        // Navigation happens only in onSuccess. No other listener method is overridden here, so
        // when the check does not succeed this class opens nothing.
        VipManager.checkVip(ctx, new VipManager.CheckResultListener() {
            @Override
            public void onSuccess() {
                jump(ctx, VipCenterActivity.class, null);
            }
        });
    }

    private static void toZyx(Context ctx) {
        mCurrentVipOption = ZYXPage;
        jump(ctx, PersonalExhibitionActivity.class, null);
    }

    private static void toByzp(final Context ctx) {
        // Set before the asynchronous check, so it already reads BYZPPage even if the check or the
        // viptype gate stops the navigation.
        mCurrentVipOption = BYZPPage;
        VipManager.checkVip(ctx, new VipManager.CheckResultListener() {
            @Override
            public void onSuccess() {
                // Only viptype 3 reaches the target. Any other value opens the upgrade dialog with
                // mode 3, which is later forwarded to VipCenterActivity.
                if (UserInfor.getInstance().getViptype() == 3)
                    jump(ctx, XQPCActivity.class, null);
                else {
                    showDialog(ctx, 3);
                }
            }
        });
    }

    private static void toKhgl(final Context ctx) {
        // Same flow as toByzp: record KHGLPage, check VIP, then gate on viptype 3.
        mCurrentVipOption = KHGLPage;
        VipManager.checkVip(ctx, new VipManager.CheckResultListener() {
            @Override
            public void onSuccess() {
                if (UserInfor.getInstance().getViptype() == 3)
                    jump(ctx, ClientManagerActivity.class, null);
                else {
                    showDialog(ctx, 3);
                }
            }
        });
    }

    /**
     * Only the right button gets a confirm listener here. It opens VipCenterActivity with an int
     * "mode" extra equal to the argument, so toByzp and toKhgl produce mode=3. The Context must be
     * one the dialog builder can show on.
     */
    public static void showDialog(final Context ctx, final int mode) {
        BbBuild bbBuild = new BbBuild();
        bbBuild.makeTitle("您还不是至尊会员");
        bbBuild.makeContent("需要升级至尊会员后才可享有该特权哦");
        bbBuild.makeLeftBtnText("我知道了");
        bbBuild.makeRightBtnText("去升级会员");
        bbBuild.makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                Intent intent = new Intent(ctx, VipCenterActivity.class);
                intent.putExtra("mode", mode);
                ctx.startActivity(intent);
            }
        });
        bbBuild.build(ctx).show();
    }

    private static void toJqqd(final Context ctx) {
        // No navigation; this code only shows a toast.
        DZZWTools.showToast(ctx, "新功能还在开发中哦", 0);
    }

    private static void toBYZP(final Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 2);
        jump(ctx, BYWebActivity.class, bundle);
    }

    private static void toClientManager(final Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 1);
        jump(ctx, BYWebActivity.class, bundle);
    }


    private static void toCpdp(final Context ctx) {
        // The BYWebActivity targets differ only in the EXTRA_PARAMS_TYPE int that screen reads:
        // CSDP gives 3, BBTT (via toGsdp) gives 4, XZGL (via toBxal) gives 5 and JHDB gives 6.
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 3);
        jump(ctx, BYWebActivity.class, bundle);
    }

    private static void toGsdp(final Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 4);
        jump(ctx, BYWebActivity.class, bundle);
    }

    private static void toJHDB(final Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 6);
        jump(ctx, BYWebActivity.class, bundle);
    }

    private static void toBxal(final Context ctx) {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_PARAMS_TYPE", 5);
        jump(ctx, BYWebActivity.class, bundle);
    }

    private static void toWd(final Context ctx, final String address) {
        // The address may be null, since btJump passes a null url down to here.
        Bundle bundle = new Bundle();
        bundle.putString("address", address);
        jump(ctx, FollowingActivity.class, bundle);
    }

    /**
     * 消费记录
     */
    private static void toXFJL(final Context ctx) {
        jump(ctx, ConsumListActivity.class, null);
    }

    private static void toFXBB(final Context ctx) {
        jump(ctx, ShareAPPActivity.class, null);
    }

    private static void toBBTT(final Context ctx) {
        jump(ctx, ConsultationActivity.class, null);
    }

    /**
     * 赚取积分
     */
    private static void toZQJF(final Context ctx, String baseUrl) {
        /*
        1是每日任务
        2是基本任务
         */
        int screenWidth = ScreenUnit.px2dip(ctx, ScreenUnit.getWidth(ctx));
        // The screen width in pixels is converted to dip and appended as query parameters that
        // begin with '&', so baseUrl is expected to already carry a query string. For example,
        // "base?a=1" at width 360 becomes "base?a=1&screenwidth=360&type=1". A null baseUrl
        // concatenates as the text "null".
        String mrrwurl = baseUrl + "&screenwidth=" + screenWidth + "&type=1";
        String jbrwurl = baseUrl + "&screenwidth=" + screenWidth + "&type=2";
        PrintLog.e("mrrwurl", "mrrwurl = " + mrrwurl);
        PrintLog.e("jbrwurl", "jbrwurl = " + jbrwurl);
        Bundle bundle = new Bundle();
        // The two URLs differ only in type, and each is stored under its own key so the task
        // screen gets both in one launch.
        bundle.putString(IntegralTaskActivity.BASIC_URL, jbrwurl);
        bundle.putString(IntegralTaskActivity.DAILY_URL, mrrwurl);
        jump(ctx, IntegralTaskActivity.class, bundle);
    }

    /**
     * 每日签到
     */
    private static void toMRQD(final Context ctx) {
        jump(ctx, DailySignActivity.class, null);
    }

    /**
     * 我的积分
     */
    private static void toWDJF(final Context ctx) {
        jump(ctx, MyIntegralActivity.class, null);
    }

    private static void toJFDH(final Context ctx) {
        jump(ctx, IntegralExchange2Activity.class, null);
    }

    private static void toXZGL(final Context ctx) {
        // Reached through the CZJL case of the switch.
        jump(ctx, DownloadedManageActivity.class, null);

    }

    private static void toPoster(final Context ctx) {
        // Reached through the HBZS case of the switch.
        jump(ctx, PosterListActivity.class, null);

    }

    private static void toLoadMorePage(final Context ctx, String url) {
    }

    private static void toAllFunction(final Context ctx) {
    }
}
