/*
 * Launches two companion apps and passes the signed-in user's details from UserInfor in the launch
 * Intent. toEntryLivePluginApk2 chooses an extras format by the installed live app's versionCode.
 * toEntryByjkPluginApk2 always sends a ByParams parcelable. Both hand off to wakeUpTargetApp,
 * which starts the target's launch activity only when its signing certificates match this app's.
 * The constants name the packages, activities and extra keys used in those intents.
 */
package com.quarador.android.thirdparty.livetrain;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppInstalledUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.thirdparty.livetrain.params.LiveParams;
import com.quarador.android.thirdparty.livetrain.params.byparams.ByParams;

public class ExtraConts {

    private static final String TAG = ExtraConts.class.getSimpleName();

    // 培训直播app的包名
    public static final String LIVE_APP_PACKAGE_NAME = "com.quarador.livetraining";
    // 培训直播app的启动页
    private static final String LIVE_APP_SPLASH_ACTIVITY = "com.quarador.livetraining.pro.splash.view.SplashActivity";
    // 广播的action
    public static final String LIVE_APP_BROADCAST_PACKAEG_NAME = "com.quarador.livetraining.processdata";
    public static final String LIVE_APP_RECEIVER_NAME = "com.quarador.livetraining.process.ProcessReceiver";

    // 培训直播app的参数 appphone 和 userid
    private static final String EXTRA_LIVE_USER_ID = "bbuserid";
    private static final String EXTRA_LIVE_PHONE = "appphone";

    // 保易健康参数username password
    public static final String BYJK_APP_PACKAGE_NAME = "com.quarador.android.byjk";
    private static final String BYJK_APP_SPLASH_ACTIVITY = "com.quarador.android.byjk.plugins.login.LaunchActivity";

    public static final String EXTRA_BYJK_USER_NAME = "userName";
    public static final String EXTRA_BYJK_PASSWORD = "passWord";

    public static void toEntryLivePluginApk2(Context context) {
        String userid = UserInfor.getInstance().getUserid();
        String userNickName = UserInfor.getInstance().getUserNickName();
        String userphone = UserInfor.getInstance().getUserphone();

        // A null PackageInfo leaves versionCode at -1, which falls into the legacy branch below.
        PackageInfo thirdAppInfor = AppInstalledUtil.getThirdAppInfor(LIVE_APP_PACKAGE_NAME);
        int versionCode = -1;
        if (thirdAppInfor != null) {
            versionCode = thirdAppInfor.versionCode;
        }
        PrintLog.e("ExtraConts", "live app versionCode : " + versionCode);
        Bundle bundle = new Bundle();
        // versionCode 3 and above receive one LiveParams parcelable under train_live_extra_params.
        // For example, versionCode 2 or -1 gets only the user id and phone, as two separate string
        // extras.
        if (versionCode >= 3) {
            // 培训直播模块
            String userName = UserInfor.getInstance().getUserName();
            String personname = UserInfor.getInstance().getPersonname();
            String usersfzh = UserInfor.getInstance().getUsersfzh();

            LiveParams params = new LiveParams();
            params.mUserId = userid;
            params.mNickName = userNickName;
            params.mPhoneNo = userphone;
            params.mLoginName = userName;
            params.mRealName = personname;
            params.mCardNo = usersfzh;
            params.mComfrom = 2;

            bundle.putParcelable("train_live_extra_params", params);
        } else {
            bundle.putString(ExtraConts.EXTRA_LIVE_USER_ID, userid);
            bundle.putString(ExtraConts.EXTRA_LIVE_PHONE, userphone);
        }
        wakeUpTargetApp(context, LIVE_APP_PACKAGE_NAME, LIVE_APP_SPLASH_ACTIVITY, bundle);
    }

    public static void toEntryByjkPluginApk2(Context context) {
        String userName = UserInfor.getInstance().getUserName();
        String pwd = UserInfor.getInstance().getRequestpassword();

        ByParams params = new ByParams();
        params.mUserId = UserInfor.getInstance().getUserid();
        params.mLoginName = UserInfor.getInstance().getUserName();
        params.mPwd = UserInfor.getInstance().getRequestpassword();

        Bundle bundle = new Bundle();
        bundle.putParcelable("by_extra_params", params);
        wakeUpTargetApp(context, BYJK_APP_PACKAGE_NAME, BYJK_APP_SPLASH_ACTIVITY, bundle);
    }

    public static void wakeUpTargetApp(Context context, String packageName,
                                         String activityName, Bundle bundle){
        // checkSignatures returns SIGNATURE_MATCH only when both packages share the same signing
        // certificates. Any other result, including a target that is not installed, returns
        // without launching.
        if (context.getPackageManager().checkSignatures(context.getPackageName(),
                packageName) != PackageManager.SIGNATURE_MATCH) {
            return;
        }
        PrintLog.e(TAG, bundle.toString());
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // NEW_TASK lets callers pass a non-Activity context such as AppContext.get().
        // RESET_TASK_IF_NEEDED applies when the target's task is brought to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // An explicit component targets the named launch activity directly, without resolving
        // through intent filters.
        intent.setComponent(new ComponentName(packageName, activityName));
        context.startActivity(intent);
    }
}
