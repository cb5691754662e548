/*
 * Gates entry into the study platform. It shows a loading dialog, asks SplatUserAuth to check the
 * service and authorize the current user, and navigates only once both the auth success callback
 * and the short delay message have arrived, in either order. The mStudyLogin and mSplashResult
 * flags record which of the two came first, so the second one performs the navigation: to the
 * course detail screen in catalog mode, otherwise to a Weex page through SplatLauncher. A longer
 * timeout on the same Handler marks the attempt as expired, after which late auth callbacks are
 * ignored. Both that timeout and an auth error open a retry dialog whose confirm button runs
 * checkServerPermission again.
 */
package com.quarador.android.splatweex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbDialog;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.splatweex.app.SPlatCheckUpUser;
import com.quarador.android.splatweex.auth.SplatUserAuth;
import com.quarador.android.splatweex.mode.SPlatUserInfor;
import com.quarador.android.util.PrefUtils;

/**
 * 进入
 */

public final class EntrySplatBefore implements Handler.Callback {

    private static final String TAG = EntrySplatBefore.class.getSimpleName();
    /**
     * Message codes for the two delayed events, equal to 0 and 1; handleMessage switches on them.
     */
    private static final int MSG_SPLASH_TIME_OUT = 0x000000;
    private static final int MSG_MAX_TIME_OUT = 0x000001;
    /* ===================================================================
     * 最大超时时间设置为30秒
     * 如果到达这个时间还未完成余额检测及用户状态检测的话就会关闭Loading
     * 同时弹出网络请求出错
     * ===================================================================
     */
    private static final int SPLASH_MAX_TIME_OUT = 0x7530;
    //由于余额检测及用户状态检测请求非常快,为了checkServerPermission提早到达
    //如果请求接口在800毫秒内检测返回接口
    private static final int SPLASH_DELAY_TIME_OUT = 0x320;
    /**
     * Used for dialogs, preferences and navigation; toCataDetail and SplatLauncher cast it to
     * Activity, so it must be an Activity.
     */
    private final Context context;
    //跳转至H5的路由地址/LEAP/STUDYWeb/WEEX/dist/views/index.js
    private String mJumpUrl = "views/index.js";
    //iscat--一体机章节学习
    private boolean isCatalog;
    //服务器地址
    private String mServerUrl;
    //课程ID
    private String mCourseId;
    //H5传递过来的数据字符串
    private String mData;
    /**
     * Created on the first check and kept, so a retry reuses it. It binds to the Looper of the
     * thread that first calls checkServerPermission, so that thread needs a Looper.
     */
    private Handler mDelayHandler;
    //得到最大结果的回调
    private boolean mMaxTimeOut;
    private Bundle mParams;
    //如果在800毫秒内有回调SplatUserAuth.onNext就直接跳转
    private boolean mStudyLogin;
    //是否已经过了800毫秒的延时
    private boolean mSplashResult;
    //重新请求弹框
    private BbDialog mRetryDialog;
    /* ============================
     * 构造函数
     * ============================
     */
    public EntrySplatBefore(Context context, String serverUrl,
                            String jumpUrl) {
        // Leaves isCatalog false, so a successful check launches the Weex page jumpUrl, here
        // without extra data.
        this.context = context;
        mJumpUrl = jumpUrl;
        mServerUrl = serverUrl;
    }
    public EntrySplatBefore(Context context, String serverUrl,
                            String jumpUrl, String data) {
        this.context = context;
        mJumpUrl = jumpUrl;
        mServerUrl = serverUrl;
        mData = data;
    }
    public EntrySplatBefore(Context context,
                            String serverUrl,
                            boolean isCatalog, String courseId) {
        // Catalog mode: success opens the course detail screen for courseId, and mJumpUrl keeps
        // its default.
        this.context = context;
        this.isCatalog = isCatalog;
        mServerUrl = serverUrl;
        mCourseId = courseId;
    }
    /* ===============================
     * 检测服务端的权限
     * ===============================
     */
    public void checkServerPermission() {
        // The loading dialog stays up until navigation or until the retry dialog's cancel button
        // dismisses it.
        AlertUtil.showLoadingDialog(context);
        // The timers start before the auth request, so both delays are measured from the request.
        initSplatTimeOut();
        SplatUserAuth.prepare(new SplatUserAuth.UserAuthListener() {
            @Override
            public void onUserParams(SplatUserAuth.UserParams userParams) {
                // Filled from the cached user: the person name is preferred, with the user name
                // used when it is empty, and a null or empty exam picture is sent as an empty
                // string.
                userParams.userId(UserInfor.getInstance().getUserid());
                userParams.cardNo(UserInfor.getInstance().getUsersfzh());
                userParams.userName(TextUtils.isEmpty(UserInfor.getInstance().getPersonname())
                        ? UserInfor.getInstance().getUserName() : UserInfor.getInstance().getPersonname());
                userParams.userExamPic(!TextUtils.isEmpty(UserInfor.getInstance().getUserExamPic())
                        ? UserInfor.getInstance().getUserExamPic() : "");
            }

            @Override
            public void onNext() {
                //如果已经过了最大超时时间，则不需要再进行业务反馈
                if (mMaxTimeOut) {
                    return;
                }
                // If the short delay has already fired, navigate now; otherwise record success and
                // let handleMessage navigate when it fires.
                if (mSplashResult) {
                    registerTimer();//不管如何都要的
                    if (isCatalog) {
                        toCataDetail();
                    } else {
                        standardLink();
                    }
                } else {
                    mStudyLogin = true;
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (mMaxTimeOut) {
                    return;
                }
                // Only the long timeout is cancelled here, so the short delay message may still
                // fire later and just sets mSplashResult.
                if (mDelayHandler != null) {
                    mDelayHandler.removeMessages(MSG_MAX_TIME_OUT);
                }
                retryCheckUpDialog(errorMsg);
            }
        }).checkService(mServerUrl).auth(context);
    }
    /* ======================================
     * 注册学习环境,服务器定时请求用户状态
     * ======================================
     */
    private void registerTimer() {
        //开启定时器请求
        SPlatCheckUpUser.startCheckUser();
    }

    /* ======================================
     * 初始化基础库超时工具
     * ======================================
     */
    private void initSplatTimeOut() {
        // Resets the handshake flags so a retry starts a fresh race; mMaxTimeOut is reset by the
        // retry dialog instead.
        mStudyLogin = false;
        mSplashResult = false;
        if (mDelayHandler == null) {
            mDelayHandler = new Handler(this);
        }
        // Example: if auth succeeds at 300 ms, onNext sets mStudyLogin and navigation happens at
        // 800 ms; if it succeeds at 2000 ms, the 800 ms message sets mSplashResult and onNext
        // navigates at once.
        mDelayHandler.sendEmptyMessageDelayed(MSG_SPLASH_TIME_OUT, SPLASH_DELAY_TIME_OUT);
        mDelayHandler.sendEmptyMessageDelayed(MSG_MAX_TIME_OUT, SPLASH_MAX_TIME_OUT);
    }

    /* =======================================
     * 课程详情
     * =======================================
     */
    private void toCataDetail() {
        if (mDelayHandler != null) {
            // Clears both pending timeouts, so the long timeout cannot open the retry dialog after
            // navigation.
            mDelayHandler.removeCallbacksAndMessages(null);
        }
        AlertUtil.dismissLoadingDialog();
        Bundle bundle = CachePools.getBundle();
        bundle.putString("address", mCourseId);
        bundle.putBoolean("course_detail_comform", true);
        // Started for result with request code 103 on the calling Activity.
        ARouter.getInstance().build("/modulemedia/CourseDetailActivity4")
                .with(bundle).navigation((Activity) context, 103);
    }
    /* ===========================
     * 标准做法
     * ===========================
     */
    public void standardLink() {
        //移除所有的消息
        if (mDelayHandler != null) {
            // Also clears both timeouts here, so no retry dialog appears over the launched page.
            mDelayHandler.removeCallbacksAndMessages(null);
        }
        SPlatUserInfor.getInstance().cacheUserSign();
        AlertUtil.dismissLoadingDialog();

        // Written on every standard launch, overwriting any earlier values for these keys.
        PrefUtils.setString(context, "weexFileProviderNameKey", "com.quarador.android.ouc.FileProvider");
        PrefUtils.setBoolean(context, "isDebugModeKey", false);
        PrefUtils.setInt(context, "loadUrlTypeKey", 1);

        // Launched online, so the page URL is built from mServerUrl, the fixed dist path and
        // mJumpUrl; mData is null when the three-argument constructor was used.
        SplatLauncher.prepare()
                .serviceUrl(mServerUrl)
                .weexData(mData)
                .logout(false)
                .themeColor("#FFA200")
                .online()
                .page(mJumpUrl)
                .launcher(context);

    }
    /* ==========================
     * 重新请求确认放开
     * ==========================
     */
    private void retryCheckUpDialog(String errorMsg) {
        // A new dialog is built only when none is showing, so an auth error and the long timeout
        // arriving together open it once.
        if (mRetryDialog == null || !mRetryDialog.isShowing()) {
            mRetryDialog = new BbBuild()
                    .makeContent(TextUtils.isEmpty(errorMsg)? AppUtil.getString(R.string.app_string_dialog_retry_check_user):errorMsg)
                    .makeLeftBtnText(R.string.app_string_dialog_retry_cancle_text)
                    .makeRightBtnText(R.string.app_string_dialog_retry_confrim_text)
                    .makeClickListener(new Callback.BbDialogClickListener() {
                        @Override
                        public void cancle() {
                            // Cancel only hides the loading dialog and keeps mRetryDialog, so a
                            // later error can still reuse or replace it.
                            AlertUtil.dismissLoadingDialog();
                        }
                        @Override
                        public void confrim() {
                            // mMaxTimeOut must be cleared before the new check; otherwise all of
                            // its callbacks would return early.
                            mMaxTimeOut = false;
                            checkServerPermission();
                            mRetryDialog = null;
                        }
                    }).build(context);
            mRetryDialog.show();
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SPLASH_TIME_OUT:
                // The short delay has passed: navigate if auth has already succeeded, otherwise
                // set a flag so that onNext navigates.
                if (mStudyLogin) {
                    registerTimer();//不管如何都要的
                    if (isCatalog) {
                        toCataDetail();
                    } else {
                        standardLink();
                    }
                } else {
                    mSplashResult = true;
                }
                break;
            case MSG_MAX_TIME_OUT://走了30秒提示网络出错
                // Set before the dialog opens, so any auth callback arriving later returns early;
                // the empty message makes the dialog show its default text.
                mMaxTimeOut = true;
                retryCheckUpDialog("");
                break;
        }
        // Returning true marks every message as handled, including unknown codes.
        return true;
    }
}
