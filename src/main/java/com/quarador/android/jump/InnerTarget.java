/*
 * Routes an in-app jump code, read from JumpMeta.getToWhere(), to a screen, a helper call or a
 * web-based entry point. toTarget rejects a null Context or JumpMeta, then realToTarget switches
 * on the code: most cases open an Activity class, some with a Bundle made from the JumpMeta, and
 * sixteen codes go through perReqBefore instead. perReqBefore asks for storage permission and,
 * once it is granted, switches on the same code again to start the sign-in web screen, an exam
 * flow or a learning-platform entry. Several of those branches first overwrite the static
 * UrlConstants.BaseSplatWeexUrl or BaseExamUrl, so the base URL stays at the last value chosen for
 * every later reader.
 */
package com.quarador.android.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.weex.FirstDebugActivity;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;
import com.quarador.android.ouc.modulestudy.mycousre.CourseTotalListActivity;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.ouc.modulestudy.trainreport2.TemporaryEntry;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainListActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.moduletestonline.activity.ExamListActivity;
import com.quarador.android.ouc.moduletestonline.activity.MyExamListActivity;
import com.quarador.android.ouc.moduletestonline.assist.ExamEnterBefore;
import com.quarador.android.ouc.plugins.aboutme.ConsumListActivity;
import com.quarador.android.ouc.plugins.aboutme.ShareAPPActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.identity.IdentityInfoActivity;
import com.quarador.android.ouc.plugins.dealsituation.cachecourse.DownloadedManageActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.ThhpPayListActivity;
import com.quarador.android.ouc.plugins.home.revision.ConsultationActivity;
import com.quarador.android.ouc.plugins.home.revision.QuestionsActivity;
import com.quarador.android.ouc.plugins.vip.VipCenterActivity;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralExchange2Activity;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralActivity;
import com.quarador.android.splatweex.EntrySplatBefore;
import com.quarador.android.tab.home.allfunction2.AllFunction2Activity;
import com.quarador.android.tab.home.poster.PosterListActivity;
import com.quarador.android.util.PrefUtils;
import com.quarador.moduletrainreport.assistjump.AssistReportJump;
import com.briremex.R;
import com.solmera.app.FirstQuaradorWeexActivity;

/**
 * Each jump code handled here is a string compared by value, so a new destination needs a case in
 * realToTarget and, if it needs permission first, cases in both perReqBefore's caller list and its
 * onSuccess switch.
 */
public final class InnerTarget extends BaseTarget {
    /**
     * The constructor is private, so instances cannot be made with new outside this class.
     */
    private InnerTarget() {
        PrintLog.e("BaseTarget", "new InnerTarget");
    }

    @Override
    public void toTarget(Context context, JumpMeta jumpMeta) {
        // String concatenation prints a null argument as "null", so the toast shows which of the
        // two inputs was missing.
        if(context == null || jumpMeta == null){
            AlertUtil.showToast("Unable to complete jump: Context : " + context + " JumpMeta: " + jumpMeta);
            return;
        }

        realToTarget(context, jumpMeta);
    }

    /**
     * A switch on a String compares with equals and throws NullPointerException on null, so
     * getToWhere() must return a non-null code here.
     */
    private void realToTarget(Context context, JumpMeta jumpMeta){
        switch (jumpMeta.getToWhere()){
            case "1001":
                navigation(context, CourseTotalListActivity.class);
                break;
            case "1002":
                navigation(context, TrainReportActivity.class);
                break;
            case "1003":
                navigation(context, VipCenterActivity.class);
                break;
            case "1004":
                navigation(context, DailySignActivity.class);
                break;
            case "1005":
                navigation(context, MyIntegralActivity.class);
                break;
            case "1006":
                navigation(context, IntegralExchange2Activity.class);
                break;
            case "1007":
                navigation(context, DownloadedManageActivity.class);
                break;
            case "1008":
                navigation(context, ConsumListActivity.class);
                break;
            case "1009":
                navigation(context, AllFunction2Activity.class);
                break;
            case "1010":
                navigation(context, PosterListActivity.class);
                break;
            case "1011":
                navigation(context, QuestionsActivity.class);
                break;
            case "1012":
                navigation(context, ConsultationActivity.class);
                break;
            case "1013":
                navigation(context, ShareAPPActivity.class);
                break;
            // These four codes are accepted and do nothing, unlike an unknown code, which reaches
            // default and shows a toast.
            case "1014":
            case "1030":
            case "1032":
            case "1034":
                break;
            case "1015":
                // The detail screen gets its input from the Bundle that jumpMetaToBundle builds
                // from this JumpMeta, not from any field read here.
                navigation(context, CourseDetailActivity3.class,jumpMetaToBundle(jumpMeta));
                break;
            case "1016":
                navigation(context, ThhpPayListActivity.class);
                break;
            case "1017":
                AssistReportJump.toJumpReport(context);
                break;
            case "1018": {
                // The location extra is fixed at 0, so code 1018 opens the same screen as 1009 but
                // with this extra set.
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("extra_params_location", 0);
                navigation(context, AllFunction2Activity.class, bundle);
                break;
            }
            case "1033":
                // The parcelable is attached before jumpMetaToBundle runs, so the Bundle is built
                // from the JumpMeta that already carries TemporaryEntry.data().
                jumpMeta.withParcelable(TemporaryEntry.data());
                navigation(context, TrainListActivity.class,jumpMetaToBundle(jumpMeta));
                break;
            case "1035":
            case "1040":
            case "1042":
            case "1043":
            case "1045":
            case "1046":
            case "1047":
            case "1048":
            case "1049":
            case "1050":
            case "1051":
            case "1052":
            case "1055":
            case "1056":
            case "1057":
            case "1058":
                // Every code in this group needs the permission callback; nothing opens until
                // onSuccess runs, and a denial leaves the user where they are.
                perReqBefore(context, jumpMeta);
                break;
            case "1036": {
                // The JumpMeta address becomes the type id and its display text the title, and the
                // filled TrainParams is attached before the Bundle is built, as in case 1033.
                TrainParams trainParams = CachePools.getParcelable(TrainParams.class);
                trainParams.mTypeId = jumpMeta.getAddress();
                trainParams.mTitle = jumpMeta.getDistext();
                jumpMeta.withParcelable(trainParams);
                navigation(context, TrainListActivity.class,jumpMetaToBundle(jumpMeta));
                break;
            }
            case "1037":
                navigation(context, MyExamListActivity.class,jumpMetaToBundle(jumpMeta));
                break;
            case "1038":
                navigation(context, ExamListActivity.class,jumpMetaToBundle(jumpMeta));
                break;
            case "1039":
                navigation(context, IdentityInfoActivity.class);
                break;
            case "1041":
                navigation(context, FirstDebugActivity.class);
                break;
            case "1044": {
                // The address "hg" is fixed here rather than read from the JumpMeta, so code 1044
                // always opens the exam list with that one value.
                Bundle bundle = new Bundle();
                bundle.putString("address", "hg");
                navigation(context, MyExamListActivity.class, bundle);
                break;
            }
            case "1053":
                // Delegates to JumpRouter2 instead of navigating directly; the "1037" argument
                // matches the code this switch sends to MyExamListActivity.
                JumpRouter2.jump(context, "1", "1037", "ouc");
                break;
            default:
                // Codes not listed above reach this toast, which names the code so it can be
                // traced.
                AlertUtil.showToast("not found target towhere: " + jumpMeta.getToWhere());
        }
    }

    private void perReqBefore(Context context, JumpMeta jumpMeta){
        // The Context is cast to Activity, so a non-Activity Context throws ClassCastException for
        // any code in this group.
        PermissionUtil.getInstance().requestPermission((Activity) context,
                PermissionUtil.Permission.STORAGE,
                AppUtil.getString(R.string.location_permission),
                AppUtil.getString(R.string.location_permission_hint),
                new PermissionUtil.PermissionCallBack() {
            @Override
            public void onSuccess() {
                // The code is read again inside the callback because the grant can arrive later;
                // the JumpMeta captured by the anonymous class supplies it.
                switch (jumpMeta.getToWhere()) {
                    case "1042":
                        // The static base URL is set before EntrySplatBefore is built and stays
                        // set afterwards, so 1042 and 1046 differ only in which stored URL becomes
                        // the base.
                        UrlConstants.BaseSplatWeexUrl = UrlConstants.BxSplatWeexUrl;
                        new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, "views/index.js").checkServerPermission();
                        break;
                    case "1046":
                        UrlConstants.BaseSplatWeexUrl = UrlConstants.OucSplatWeexUrl;
                        new EntrySplatBefore(context, UrlConstants.BaseSplatWeexUrl, "views/index.js").checkServerPermission();
                        break;
                    case "1040":
                    case "1043":
                    case "1047":
                    case "1048":
                    case "1049":
                    case "1050":
                    case "1051":
                    case "1052":
                    case "1056":
                    case "1057":
                    case "1058":
                        toSignEdu(context, jumpMeta);
                        break;
                    case "1045":
                        // Code 1045 always passes "2", which toExamOnlineWeex2 maps to HgExamUrl;
                        // code 1035 passes the JumpMeta address, which may be a type digit or a
                        // full URL.
                        toExamOnlineWeex2(context, "2", jumpMeta.getDistext());
                        break;
                    case "1035":
                        toExamOnlineWeex2(context, jumpMeta.getAddress(), jumpMeta.getDistext());
                        break;
                    case "1055":
                        // ARouter looks up the object registered at this path; when none is found
                        // navigation() yields null and the toast below is shown instead.
                        IEnterSplatInit enterSplatInit = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
                        if (enterSplatInit == null) {
                            AlertUtil.showToast("进入学习平台异常");
                        } else {
                            enterSplatInit.enterSplatCata(context, jumpMeta.getAddress(), UrlConstants.BxSplatWeexUrl);
                        }

                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Opens FirstQuaradorWeexActivity with the JumpMeta address as bundleUrl, after storing loader
     * settings in preferences and adding update lookup extras to the Intent.
     */
    private void toSignEdu(Context context, JumpMeta jumpMeta) {
        Intent intent = new Intent(context, FirstQuaradorWeexActivity.class);
        intent.putExtra("bundleUrl", jumpMeta.getAddress());
        intent.putExtra("data", jumpMeta.getAddress());
        // These preference writes come before startActivity and are shared app state rather than
        // Intent extras, so they stay in place for later readers.
        PrefUtils.setString(context, "weexFileProviderNameKey", "com.quarador.android.ouc.FileProvider");
        PrefUtils.setInt(context, "loadUrlTypeKey", 2);
        PrefUtils.setBoolean(context, "isDebugModeKey", false);
        PrefUtils.setInt(context, "weexLoadThemeType", 1);

        intent.putExtra("weexBaseURLKey", UrlConstants.BaseWeexUpdataUrl);
        intent.putExtra("weexMethodNameKey", "restservices/StudioRest/studiov2_app_rest_searchLastVersion");
        intent.putExtra("weexParameterNameKey", "baobaoSignZip");
        intent.putExtra("weexAppNameKey", "SIGN");
        intent.putExtra("weexAssetZipVersionKey", 36);
        intent.putExtra("updateVersionOrder", 2);
        intent.putExtra("weexZIPUpdateVersionType", 1);
        // "data" is overwritten with the jump code
        JSONObject jsonObject = new JSONObject();
        // For code "1047" the extra becomes {"towhere":"1047"}, so the launched screen can tell
        // which of the eleven sign-in codes opened it.
        jsonObject.put("towhere", jumpMeta.getToWhere());
        intent.putExtra("data", jsonObject.toString());
        context.startActivity(intent);
    }

    /**
     * Picks BaseExamUrl from localType: empty or "0" gives BxExamUrl, "1" GkExamUrl, "2"
     * HgExamUrl, and any other text is used as the URL itself; for example "1" selects GkExamUrl
     * before the exam entry starts.
     */
    private static void toExamOnlineWeex2(Context context, String localType, String data) {
        if (TextUtils.isEmpty(localType)) {
            UrlConstants.BaseExamUrl = UrlConstants.BxExamUrl;
        } else {
            switch (localType) {
                case "0":
                    UrlConstants.BaseExamUrl = UrlConstants.BxExamUrl;
                    break;
                case "1":
                    UrlConstants.BaseExamUrl = UrlConstants.GkExamUrl;
                    break;
                case "2":
                    UrlConstants.BaseExamUrl = UrlConstants.HgExamUrl;
                    break;
                default:
                    // any other value is taken as the exam url itself
                    if (!TextUtils.isEmpty(localType)) {
                        UrlConstants.BaseExamUrl = localType;
                    }
            }
        }

        // Text that parses as a JSON object or array opens the ExamProcess script with the data
        // and the current user value; anything else, such as plain display text, opens ExamOnline
        // with no arguments.
        if (isJson(data)) {
            new ExamEnterBefore(context, data, "dist/exam/ExamProcess.js").showData(UserInfor.getInstance().getUsersfzh());
        } else {
            new ExamEnterBefore(context, "dist/exam/ExamOnline.js").enterExam(null, null);
        }

    }

    /**
     * Returns true only for a JSON object or array: an empty string gives false, text that
     * fastjson cannot parse gives false through the catch, and "123" parses to a number and also
     * gives false, while "{}" or "[1]" give true.
     */
    private static boolean isJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        } else {
            Object obj;
            try {
                obj = JSON.parse(data);
            } catch (Exception e) {
                return false;
            }

            return obj instanceof JSONObject || obj instanceof JSONArray;
        }
    }
}
