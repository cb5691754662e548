/*
 * Routes an in-app jump, described by a JumpMeta, to a screen or helper chosen by the string code
 * from getToWhere(). toTarget checks that the context and meta are non-null, then realToTarget
 * switches on the code. Some cases start an activity with no extras, some put an int type into a
 * pooled Bundle, and some wrap the meta address in a WebParams parcel under "to_extra_params".
 * Others hand the address to static helpers. Code "2025" first asks for storage permission and
 * opens the weex screen only from the permission callback.
 */
package com.quarador.android.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.cachepool.pool.BundlePool;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.core.BaseTarget;
import com.quarador.android.ouc.modulebase.jump.core.JumpMeta;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.pay.GKPayActivity;
import com.quarador.android.ouc.modulestudy.reward.RewardWebActivity;
import com.quarador.android.ouc.plugins.aboutme.FollowingActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.GkSignUpActivity;
import com.quarador.android.ouc.plugins.publicWeb.PublicWebActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.IntegralTaskUtil;
import com.quarador.android.ouc.web.OucWebActivity;
import com.quarador.android.tab.exercises.exercise.ExercisesTabActivity;
import com.quarador.android.tab.home.news.bridge.NewsJump;
import com.quarador.android.thirdparty.by.activity.BYWebActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.XQPCActivity;
import com.quarador.android.thirdparty.kckp.AssistKckpJump;
import com.quarador.android.thirdparty.livetrain.LiveActivity;
import com.quarador.android.util.PrefUtils;
import com.briremex.R;
import com.solmera.app.FirstQuaradorWeexActivity;

/**
 * Description ： 内 web view 跳转的界面
 */

public final class InnerWebTarget extends BaseTarget{

    /**
     * The constructor is private, so code in other classes cannot call it directly; each instance
     * logs its creation.
     */
    private InnerWebTarget(){
        PrintLog.e("BaseTarget", "new InnerWebTarget");
    }

    /**
     * A null context or meta never reaches the switch; instead a toast prints both values, for
     * example "Context : null".
     */
    @Override
    public void toTarget(Context mContext, JumpMeta meta) {
        if (mContext != null && meta != null) {
            realToTarget(mContext,meta);
        } else {
            AlertUtil.showToast("Unable to complete jump: Context : " + mContext + " JumpMeta: " + meta);
        }
    }

    private void realToTarget(Context mContext,JumpMeta meta){

        PrintLog.e("BaseTarget","meta: "+meta);

        // getToWhere() must be non-null, because a switch on a null String throws
        // NullPointerException. Codes with no case, such as "2019" or "2026", fall to default.
        switch (meta.getToWhere()){

            case "2001":
                navigation(mContext, PersonalExhibitionActivity.class);
                break;

            case "2002":
                navigation(mContext, XQPCActivity.class);
                break;

            case "2003":
                navigation(mContext, ClientManagerActivity.class);
                break;

            // The BYWebActivity cases differ only in the EXTRA_PARAMS_TYPE int: "2004" gives 3,
            // "2011" gives 4, "2012" gives 5, and both "2006" and "2010" give 6.
            case "2004": {
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("EXTRA_PARAMS_TYPE", 3);
                navigation(mContext, BYWebActivity.class,bundle);
                break;
            }

            case "2005": {
                Bundle bundle = CachePools.getBundle();
                // The exercises screen gets the meta address as its url and the display text as
                // its name.
                bundle.putString("extra_params_url",meta.getAddress());
                bundle.putString("extra_params_name",meta.getDistext());
                navigation(mContext, ExercisesTabActivity.class,bundle);
                break;
            }

            case "2006": {
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("EXTRA_PARAMS_TYPE", 6);
                navigation(mContext, BYWebActivity.class,bundle);
                break;
            }

            // These three codes open the same screen with a bundle built from the whole meta
            // rather than from chosen keys.
            case "2007":
            case "2008":
            case "2009":
                navigation(mContext, FollowingActivity.class,jumpMetaToBundle(meta));
                break;

            case "2010": {
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("EXTRA_PARAMS_TYPE", 6);
                navigation(mContext, BYWebActivity.class,bundle);
                break;
            }

            case "2011": {
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("EXTRA_PARAMS_TYPE", 4);
                navigation(mContext, BYWebActivity.class,bundle);
                break;
            }

            case "2012": {
                Bundle bundle = CachePools.getBundle();
                bundle.putInt("EXTRA_PARAMS_TYPE", 5);
                navigation(mContext, BYWebActivity.class,bundle);
                break;
            }

            // 公共web
            case "2013":
            case "2014":
                navigation(mContext, PublicWebActivity.class,jumpMetaToBundle(meta));
                break;

            // known target with no action
            case "2015":
                // Matching "2015" here keeps it out of default, so no "Not found" toast appears.
                break;

            case "2016":
                IntegralTaskUtil.toIntegralTask(mContext);
                break;

            case "2017":
                NewsJump.toNewsDetail(mContext,meta.getAddress());
                break;

            case "2018":
                NewsJump.toAnswerDetail(mContext,meta.getAddress());
                break;

            // "2020" and "2021" both enter the live screen with the address; they differ only in
            // the boolean passed (false vs true).
            case "2020":
                LiveActivity.enter(mContext,meta.getAddress(),false);
                break;

            case "2021":
                LiveActivity.enter(mContext,meta.getAddress(),true);
                break;

            case "2022":
                AssistKckpJump.beforeToJumpKckp(mContext);
                break;

            // Only mWebUrl is set on the parcel, and the Bundle comes from BundlePool rather than
            // CachePools.getBundle(). The same pattern recurs in the cases below.
            case "2023": {
                WebParams signUpParams = CachePools.getParcelable(WebParams.class);
                signUpParams.mWebUrl = meta.getAddress();
                Bundle signUpBundle = BundlePool.getBundle();
                signUpBundle.putParcelable("to_extra_params", signUpParams);
                navigation(mContext, GkSignUpActivity.class,signUpBundle);
                break;
            }

            case "2024": {
                WebParams payParams = CachePools.getParcelable(WebParams.class);
                payParams.mWebUrl = meta.getAddress();
                Bundle payBundle = BundlePool.getBundle();
                payBundle.putParcelable("to_extra_params", payParams);
                navigation(mContext, GKPayActivity.class,payBundle);
                break;
            }

            // This code does not navigate directly; it goes through the permission request, so any
            // navigation happens later in a callback.
            case "2025":
                perReqBefore(mContext,meta);
                break;

            // Four codes share RewardWebActivity, each passing only the meta address as mWebUrl.
            case "2027":
            case "2028":
            case "2030":
            case "2031": {
                WebParams sigWebParams = CachePools.getParcelable(WebParams.class);
                sigWebParams.mWebUrl = meta.getAddress();
                Bundle sigWebBundle = BundlePool.getBundle();
                sigWebBundle.putParcelable("to_extra_params", sigWebParams);
                navigation(mContext, RewardWebActivity.class, sigWebBundle);
                break;
            }

            // Four codes share BbWebActivity2 with the same url-only WebParams parcel.
            case "2029":
            case "2032":
            case "2033":
            case "2034": {
                WebParams bbWebParams = CachePools.getParcelable(WebParams.class);
                bbWebParams.mWebUrl = meta.getAddress();
                Bundle bbWebBundle = BundlePool.getBundle();
                bbWebBundle.putParcelable("to_extra_params", bbWebParams);
                navigation(mContext, BbWebActivity2.class, bbWebBundle);
                break;
            }

            case "2035": {
                WebParams oucWebParams = CachePools.getParcelable(WebParams.class);
                oucWebParams.mWebUrl = meta.getAddress();
                Bundle oucWebBundle = BundlePool.getBundle();
                oucWebBundle.putParcelable("to_extra_params", oucWebParams);
                navigation(mContext, OucWebActivity.class, oucWebBundle);
                break;
            }

            // For an unmatched code, the toast includes it, for example "Not found target towhere:
            // 2019".
            default:
                AlertUtil.showToast("Not found target towhere: "+meta.getToWhere());
                break;
        }
    }


    /**
     * The context is cast to Activity, so the caller must pass an Activity; any other Context
     * throws ClassCastException before a prompt is shown. The title and hint shown with the
     * request come from string resources.
     */
    private void perReqBefore(final Context context, final JumpMeta meta){
        PermissionUtil.getInstance().requestPermission((Activity) context, PermissionUtil.Permission.STORAGE,
                AppUtil.getString(R.string.location_permission),
                AppUtil.getString(R.string.location_permission_hint),
                new PermissionUtil.PermissionCallBack() {
                    @Override
                    public void onSuccess() {
                        // The code is checked again inside the callback. Because this private
                        // method is called only from case "2025", that is the only branch that
                        // acts.
                        switch (meta.getToWhere()){

                            case "2025":
                                Intent intent = new Intent(context, FirstQuaradorWeexActivity.class);
                                // The weex screen receives the meta address as "bundleUrl" and an
                                // empty "data" extra.
                                intent.putExtra("bundleUrl", meta.getAddress());
                                intent.putExtra("data", "");
                                // These three preferences are written before startActivity, so
                                // they are already stored when the new screen launches.
                                PrefUtils.setInt(context,"loadUrlTypeKey",1);
                                PrefUtils.setBoolean(context,"isDebugModeKey",false);
                                PrefUtils.setInt(context,"weexLoadThemeType",1);
                                context.startActivity(intent);
                                break;

                            default:
                                break;
                        }
                    }

                    // If permission is denied, no screen opens and no message is shown.
                    @Override
                    public void onDenied() {

                    }
                });
    }
}
