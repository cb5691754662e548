/*
 * Drives the settings screen through the SettingView. init sets the title, fetches the app version
 * description, and fetches the WeChat union id and nickname into WxSpCache only when no union id
 * is cached; SecurityPresenter later reads that cache. exit shows a confirm dialog, and confirming
 * it stops background audio if it was playing, then tears down the session and opens the login
 * screen. requestHelperCenter asks the server for the help-center URL and opens it in a web page.
 * The mFinished flag, set by setFinished, stops those help-center callbacks from acting after the
 * screen is destroyed.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;
import com.quarador.android.ouc.common.CloseModeConstants;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.ActivityUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.utils.RongSpCache;
import com.quarador.android.ouc.modulemedia.audio.weight.AudioFloatManager;
import com.quarador.android.ouc.plugins.aboutme.SettingActivity;
import com.quarador.android.ouc.plugins.aboutme.cache.WxSpCache;
import com.quarador.android.ouc.plugins.login2.LoginActivity2;
import com.quarador.filedownloader.DownloadManager;
import com.quarador.filedownloader.DownloadService;

@SuppressWarnings({"FieldCanBeLocal"})
public class SettingPresenter implements PersonalInfoContract.SettingPresenters{

    private static final String TAG = "SettingPresenter";

    // Receives the title, the version text, the close request and the removal from activity
    // tracking.
    private PersonalInfoContract.SettingView mSetView;

    // Holds the SettingActivity; it is used for service calls, dialogs, toasts and starting the
    // login screen.
    private Context mCxt;


    //当前销毁标示
    private boolean mFinished;
    // Once set, the flag is never cleared; only the help-center callbacks check it, so the version
    // and WeChat callbacks still run after it is set.
    @Override
    public void setFinished() {
        mFinished = true;
    }

    public SettingPresenter(PersonalInfoContract.SettingView settingView, SettingActivity setting) {
        mSetView=settingView;
        mCxt=setting;
    }

    @Override
    public void init() {
        mSetView.setTitle("设置");
        // The version description is requested again on every init.
        firstCheckUpdate();
        //判断是否绑定
        String unionId = WxSpCache.getUnionId();
        // The WeChat query runs only while the cached union id is empty; once checkWx stores a
        // non-empty id, later inits skip it, and an empty stored id causes another query next
        // time.
        if (TextUtils.isEmpty(unionId))
            checkWx();
    }

    @Override
    public void jumpCheckUpdate() {
        checkUpdate();
    }

    @Override
    public void firstCheckUpdate() {
        // The app name from resources is sent as "appname" inside the nested "bean" parameter.
        String mUserAppName = AppUtil.getString(R.string.leapAppName);
        EntityBean parameterBean = new EntityBean();
        parameterBean.set("appname", mUserAppName);
        EntityBean firBean = new EntityBean();
        firBean.set("bean",parameterBean);
        LoadDataManager.getInstance(mCxt).callService(null, UrlConstants.BaseUrl, "bbt_getAppVersion"
                , firBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        // When resultstate is 1, the result's description is shown as the version
                        // text; any other state changes nothing.
                        EntityBean bean = (EntityBean) result;
                        if (bean.getInt("resultstate") == 1) {
                            EntityBean subBean = bean.getBean("result");
                            String description = subBean.getString("description");
                            mSetView.setVersionCode(description);
                        }
                    }

                    // Errors are ignored, so the version text stays as it was.
                    @Override
                    public void onError(String serviceName, String methodName, Throwable tr, boolean isNetWorkError) {

                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });
    }
    @Override
    public void exit() {
        exitAppDialog();
    }

    @Override
    public void colse() {
        mSetView.close();
    }

    /**
     * 检测常规版本更新
     */
    private void checkUpdate() {
        // 执行检测版本
        final UpdataAPK updataAPK = new UpdataAPK(mCxt, AppUtil.getString(R.string.leapAppName), true);
        // Only versionInfo 0 gives the "already latest" toast; other values are left to UpdataAPK.
        updataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
            @Override
            public void onCheckVersion(int versionInfo) {
                if (versionInfo == 0) {
                    DZZWTools.showToast(mCxt, "当前已是最新版本", Toast.LENGTH_SHORT);
                }
            }
        });

        // The check starts after the listener is attached, so its result reaches the listener.
        updataAPK.checkVersion();
    }

    private void exitAppDialog() {
        // Audio state is read once, when the dialog is built; that value picks both the dialog
        // message and whether confirm quits the audio.
        boolean audioPlaying = AudioFloatManager.currentBackgroungAudioPlayer();
        BbBuild bb = new BbBuild();
        bb.makeTitle(R.string.dialog_exit_title);
        bb.makeContent(audioPlaying ? R.string.dialog_exit_content_studying : R.string.dialog_exit_content);
        bb.makeLeftBtnText(R.string.dialog_exit_cancle);
        bb.makeRightBtnText(R.string.dialog_exit_confrim);
        bb.build(mCxt).show();
        // Confirm quits the background audio only if it was playing when the dialog was built,
        // then releases resources; cancel does nothing.
        bb.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                if (audioPlaying) AudioFloatManager.quitBackgroundAudioManager();
                releaseAppResource();
            }
            @Override
            public void cancle() {

            }
        });
    }

    /**挂起APP的同时，清空所用资源*/
    private void releaseAppResource(){
        try {
            // The download manager can be null, for example when the download service has not
            // created one; it is destroyed only if present.
            DownloadManager downloadManager = DownloadService.getDownloadManager();
            if (downloadManager != null) {
                downloadManager.onDestory();
            }
            // Before navigating, the login flag is set and the cookie cleared; this view is
            // dropped from ActivityUtil tracking before all tracked activities finish, so
            // mSetView.close ends it separately after the login screen starts.
            CloseModeConstants.setWillToLogin(true);
            Control.setCookieBean(null);
            mSetView.removeFromActivityUtils();
            ActivityUtil.finishAllAcivity();
            Intent intent = new Intent(mCxt,LoginActivity2.class);
            mCxt.startActivity(intent);
            mSetView.close();
            // User certification and organization fields are reset after the navigation steps.
            UserInfor.getInstance().setReqCertType(false);
            UserInfor.getInstance().setCertType(false);
            UserInfor.getInstance().setOrgName("");
            UserInfor.getInstance().setOrgNo("");
            //移除RY的token
            RongSpCache.setIMToken("");
            //移除IM 系统身份
            RongSpCache.setIMSysUser(false);
            //清空weixin缓存
            WxSpCache.getWxSpCache().clear().apply();
        } catch (Exception e) {
            // Any exception is logged, and the steps after the one that threw are skipped, so a
            // failure partway leaves the later caches uncleared.
            PrintLog.printStackTrace(e);
        }
    }
    /*
    根据用户自动判断是否绑定微信号
     */
    @Override
    public void checkWx() {
        EntityBean firstBean = new EntityBean();
        // Unlike the wxStatus query in SecurityPresenter, only the user id is sent, with no union
        // id.
        firstBean.set("userid", UserInfor.getInstance().getUserid());
        EntityBean parameterBean = new EntityBean();
        parameterBean.set("bean",firstBean);
        LoadDataManager.getInstance(mCxt).callService(null, UrlConstants.BaseUrl, "bbt_user_sWxBind"
                , parameterBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        if (!(result instanceof EntityBean)) {
                            return;
                        }
                        EntityBean bean = (EntityBean) result;

                        // A result that is not a bean, or a resultstate other than 1, is ignored
                        // and the cache is left untouched.
                        if (bean.getInt("resultstate").intValue() != 1) {
                            return;
                        }
                        EntityBean subBean = bean.getBean("result");
                        String unionid = subBean.getString("unionid");
                        String weixinnickname = subBean.getString("weixinnickname");
                        // The values are stored as returned; an empty union id from the server
                        // makes init query again next time.
                        WxSpCache.setUnionId(unionid);
                        WxSpCache.setWxName(weixinnickname);



                    }

                    @Override
                    public void onError(String serviceName, String methodName, Throwable tr, boolean isNetWorkError) {
                        DZZWTools.showToast(mCxt, AppUtil.getString(R.string.modulestudy_string_networkerror_sleep), 0);
                    }

                    @Override
                    public void onFinished(String serviceName, String methodName) {

                    }
                });
    }


    // Activity results are ignored on this screen.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    /**
     * 用户帮助中心
     */
    @Override
    public void requestHelperCenter() {
        // The wait dialog is shown before the request and dismissed in onFinished whatever the
        // outcome, even after setFinished.
        DZZWTools.showWaitDialog(mCxt);
        // CacheBean builds the request envelope; the device type and the URL type are added to its
        // inner arguments.
        EntityBean args = CacheBean.paramsBean();
        args.set("devicetype","android");
        args.set("urltype","xszn");
        EntityBean params = CacheBean.requestParams(args);
        LoadDataManager.getInstance(mCxt).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath"
                , params, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceName, String methodName, Object result) {
                        // After setFinished, both callbacks return early, so no toast or
                        // navigation happens for a destroyed screen.
                        if (mFinished) return;
                        String requestErrorMsg = AppUtil.getString(R.string.modulebase_string_result_data_exception);
                        if (!(result instanceof EntityBean)) {
                            AlertUtil.showToast(requestErrorMsg);
                            return;
                        }
                        EntityBean bean = (EntityBean) result;
                        int resultState = bean.getInt("resultstate");
                        // A state other than 1 shows the server's resultdesc as the toast text in
                        // place of the generic message.
                        if (resultState != 1) {
                            requestErrorMsg = bean.getString("resultdesc");
                            AlertUtil.showToast(requestErrorMsg);
                            return;
                        }
                        EntityBean resultBean = bean.getBean("result");
                        // Parse failures are only logged, with no toast.
                        try {
                            parseHelperCenter(resultBean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if(mFinished) return;
                        AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        DZZWTools.dismissDialog();
                    }
                });
    }

    /**
     * 解析帮助中心信息
     */
    private void parseHelperCenter(EntityBean result) {
        String webUrl = result.getString("pageurl");
        // An empty or missing pageurl shows the data-exception toast and does not navigate.
        if (TextUtils.isEmpty(webUrl)) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
            return;
        }
        // The WebParams come from CachePools, get the title and URL, and are passed to JumpRouter2
        // to open the web page.
        WebParams webParams = CachePools.getParcelable(WebParams.class);
        webParams.mTitle = "帮助中心";
        webParams.mWebUrl = webUrl;
        JumpRouter2.jumpBbWeb(mCxt, webParams);
    }


    // jumpCache, jumpPersion, jumpSharebb, jumpSuggest, jumpZH and jupmAboutbb have empty bodies
    // here, so calling them does nothing.
    @Override
    public void jumpCache() {
    }

    @Override
    public void jumpPersion() {
    }

    @Override
    public void jumpSharebb() {

    }

    @Override
    public void jumpSuggest() {

    }

    @Override
    public void jumpZH() {
    }






    @Override
    public void jupmAboutbb() {
    }
}
