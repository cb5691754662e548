/*
 * Sends login and registration requests to the backend through LoadDataManager and turns a
 * successful reply into app-wide state. Each public entry method records a password in mPassword
 * (empty for the phone flows) and hands the reply to parseLoginData. That method switches the
 * service base URL by person type, fills the UserInfor singleton, stores the app token and may
 * save a relogin request for session renewal. It then runs the update check or goes straight to
 * checkVip, which tests the password or phone fingerprint against PASSWORD_RULE and reports
 * CHANGE_PASSWORD, after opening SafetyTipsActivity, or HOME_PAGE. Each request's onFinished is
 * passed on as the callback's onFinish.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.RequsetInfo;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.UpdataAPK;
import com.quarador.android.ouc.advertisement.admanager.ADManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.utils.StringUtils;
import com.quarador.android.thirdparty.livetrain.params.LiveParams;

/**
 * @说明: 用户的相关的操作: 登录等
 * <p>
 * 唯一性: 后续的与用户相关的操作统一应该按照这个流程
 */
public class UserController {
    /**
     * Created on the first getInstance call and reused afterwards; the private constructor leaves
     * getInstance as the only way to get an instance.
     */
    private static UserController mInstance;
    /**
     * Shared between a request's success callback and the parsing that follows. It holds the
     * submitted password in the account flows and is empty in the phone flows until parseLoginData
     * puts the server fingerprint there; checkVip and the stored request password both read it.
     */
    private String mPassword;
    /**
     * Accepts 8 to 18 letters, digits or underscores, and its lookaheads reject strings made only
     * of digits, only of letters or only of underscores. For example, abc12345 matches, 12345678
     * and abcdefgh fail, and an empty string fails on length.
     */
    public static final String PASSWORD_RULE = "^(?![\\d]+$)(?![a-zA-Z]+$)(?![_]+$)[\\da-zA-Z_]{8,18}$";

    /**
     * 以下是与用户个性相关的类型
     */
    /* 注册 */
    public static final int REGIST = 1;
    public static final int LOGIN = 2;
    public static final int REGIST_BYPHONE = 3;
    public static final int LOGIN_BYPHONE = 4;
    public static final int LAUNCH = 5;
    public static final int GUIDE = 6;

    private static final String TAG = "UserController";

    private UserController() {

    }

    public static UserController getInstance() {
        if (mInstance == null) {
            mInstance = new UserController();
        }
        return mInstance;
    }

    /**
     * 登录
     *
     * @param type
     * @param context
     * @param parameter
     * @param callbacklistener
     */
    public void login(final int type, final Context context, final EntityBean parameter, final UserCallback callbacklistener) {
        // Expects parameter to hold a nested bean with a password field, which is read only after
        // the server answers. The caller's type is passed unchanged to parseLoginData, and a
        // network error reports the generic network message.
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl, "bbt_sUserLogin_v2", parameter, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String retdesc, String key, Object data) {
                EntityBean bean = parameter.getBean("bean");
                mPassword = bean.getString("password");
                parseLoginData(type, context, data, parameter, callbacklistener);
            }

            @Override
            public void onFinished(String retdesc, String key) {
                callbacklistener.onFinish();
            }

            @Override
            public void onError(String retdesc, String key, Throwable ex,
                                boolean isOnCallback) {
                callbacklistener.onFail(context.getString(R.string.modulebase_string_network_error_text));
            }
        });
    }

    /**
     * 注册
     *
     * @param context
     * @param parameter
     * @param callbacklistener
     */
    public void regist(final Context context, final EntityBean parameter, final UserCallback callbacklistener) {
        // Always parsed as REGIST, so on success registration copies username and password from
        // this same parameter to store the relogin request.
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl, "bbt_iUser_register", parameter, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String retdesc, String key, Object data) {
                EntityBean bean = parameter.getBean("bean");
                mPassword = bean.getString("password");
                parseLoginData(REGIST, context, data, parameter, callbacklistener);
            }

            @Override
            public void onError(String retdesc, String key, Throwable ex,
                                boolean isOnCallback) {
                callbacklistener.onFail(context.getString(R.string.modulestudy_string_networkerror_sleep));
            }

            @Override
            public void onFinished(String retdesc, String key) {
                callbacklistener.onFinish();
            }
        });
    }

    /**
     * 用来实现手机号码注册
     *
     * @param context
     * @param mobile
     * @param callbacklistener
     */
    public void mobileRegist(final Context context, final String mobile, final String mobilecode, final UserCallback callbacklistener) {
        final EntityBean bean = new EntityBean();
        bean.set("mobile", mobile);
        bean.set("mobilecode", mobilecode);
        final EntityBean parameter = new EntityBean();
        parameter.set("bean", bean);
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl, "bbt_login_iUserRegByMobile", parameter, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String retdesc, String key, Object data) {
                // A code login has no password; parseLoginData replaces this empty value with the
                // returned fingerprint.
                mPassword = "";
                // Only the inner bean, not the wrapping parameter, is passed on. On this path it
                // serves just the null check, because the relogin data is rebuilt from the
                // returned username and fingerprint.
                parseLoginData(REGIST_BYPHONE, context, data, bean, callbacklistener);
            }

            @Override
            public void onError(String retdesc, String key, Throwable ex,
                                boolean isOnCallback) {
                callbacklistener.onFail(context.getString(R.string.modulestudy_string_networkerror_sleep));
            }

            @Override
            public void onFinished(String retdesc, String key) {
                callbacklistener.onFinish();
            }
        });

    }

    /**
     * Adds the image code and a fixed app name to the mobile and SMS code fields, then follows the
     * same path as mobileRegist, parsed as LOGIN_BYPHONE.
     */
    public void mobileLogin(final Context context, final String mobile,final String mobilecode, final String imgcode, final UserCallback callbacklistener) {
        final EntityBean bean = new EntityBean();
        bean.set("mobile", mobile);
        bean.set("mobilecode", mobilecode);
        bean.set("imgcode", imgcode);
        bean.set("appname", "bb_android");
        final EntityBean parameter = new EntityBean();
        parameter.set("bean", bean);
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl, "bbt_sUserLoginByMobile_v2", parameter, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String retdesc, String key, Object data) {
                mPassword = "";
                parseLoginData(LOGIN_BYPHONE, context, data, bean, callbacklistener);
            }

            @Override
            public void onError(String retdesc, String key, Throwable ex,
                                boolean isOnCallback) {
                callbacklistener.onFail(context.getString(R.string.modulestudy_string_networkerror_sleep));
            }

            @Override
            public void onFinished(String retdesc, String key) {
                callbacklistener.onFinish();
            }
        });
    }

    /**
     * 对密码规则也统一一下
     *
     * @param context
     * @param username
     * @param password
     */
    private void setPhoneLoginMessage(Context context, String username, String password) {
        // Wraps the phone account's username and fingerprint in the username/password shape used
        // by account login, so every relogin goes through the one token service.
        EntityBean bean = new EntityBean();
        bean.set("username", username);
        bean.set("password", password);
        final EntityBean parameter = new EntityBean();
        parameter.set("bean", bean);
        setReLoginMessage(context, parameter);

    }

    /**
     * 用来实现注册成功后token的获取
     *
     * @param context
     * @param parameter
     */
    private void setRegistRelogin(Context context, EntityBean parameter) {
        // Copies only username and password out of the registration bean, so other registration
        // fields stay out of the stored relogin request. Any failure while reading them, such as a
        // missing bean, is swallowed and no relogin data is stored.
        try {
            EntityBean bean = parameter.getBean("bean");
            String username = bean.getString("username");
            String password = bean.getString("password");

            EntityBean requestbean = new EntityBean();
            requestbean.set("username", username);
            requestbean.set("password", password);
            final EntityBean parameters = new EntityBean();
            parameters.set("bean", requestbean);
            setReLoginMessage(context, parameters);
        } catch (Exception e) {
            //nothing to do
        }

    }

    /**
     * Stores one relogin request, aimed at the token service on the BaseUrl current at call time,
     * in three places: in LoadDataManager, in Control as serialized JSON, and in LoadDataManager4
     * as a bean keyed by the LoadDataManagerFather names. parseLoginData calls it only after
     * BaseUrl has been switched for the person type, so relogin targets the same server as the new
     * session.
     */
    private void setReLoginMessage(Context context, EntityBean parameter) {
        RequsetInfo requsetInfo = new RequsetInfo();
        requsetInfo.setBean(parameter);
        requsetInfo.setKey(null);
        requsetInfo.setServiceName("bbt_login_sUserToken");
        requsetInfo.setServiceUrl(UrlConstants.BaseUrl);
        requsetInfo.setTime(System.currentTimeMillis());
        // 保存重新登录用的请求信息
        LoadDataManager.getInstance(context).setRequsetInfo(requsetInfo);
        // 将登录的cookiejson传入control
        String jsonString = JSONSerializer.getInstance().Serialize(requsetInfo);
        Control.setCookieBean(jsonString);
        // 同一登录请求也交给 LoadDataManager4，session 超时时用它重新登录
        EntityBean loginInfo = new EntityBean();
        loginInfo.set(LoadDataManagerFather.PARAMBEAN_KEY_NAME, parameter);
        loginInfo.set(LoadDataManagerFather.IP_KEY_NAME, requsetInfo.getServiceUrl());
        loginInfo.set(LoadDataManagerFather.SERVICENAME_KEY_NAME, requsetInfo.getServiceName());
        LoadDataManager4.getInstance(context).setLoginInfoBean(loginInfo);
    }

    private void parseLoginData(final int type, final Context context, Object data, final EntityBean parameter, final UserCallback callbacklistener) {
        try {
            // The progress dialog is closed before any check, so it goes away even when the reply
            // is null or parsing fails. A null reply returns without calling onSuccess or onFail.
            DZZWTools.dismissDialog(null);
            if (data == null) {
                return;
            }
            EntityBean bean = (EntityBean) data;
            final String retDesc = bean.getString("resultdesc");
            Integer resultstate = bean.getInt("resultstate");
            // Any resultstate other than 1 reports the server's resultdesc through onFail.
            if (resultstate == 1) {//登录成功
                EntityBean result = bean.getBean("result");
                // A null parameter is reported as a failure with the server text before any user
                // data is stored.
                if (parameter == null) {
                    callbacklistener.onFail(retDesc);
                    return;
                }
                String ristType = result.getString("persontype");
                // ouc selects the OUC base, any other non-empty type selects the standard base,
                // and an empty or missing type leaves BB_BASE as it was. BaseUrl is then rebuilt
                // from BB_BASE in every case; for ouc it becomes BB_OUC_BASE_URL followed by
                // /restservices/bbapp/.
                if (!TextUtils.isEmpty(ristType)) {
                    switch (ristType) {
                        case "ouc":
                            UrlConstants.BB_BASE = UrlConstants.BB_OUC_BASE_URL;
                            break;
                        case "bb":
                            UrlConstants.BB_BASE = UrlConstants.BB_BASE_URL;
                            break;
                        default:
                            UrlConstants.BB_BASE = UrlConstants.BB_BASE_URL;
                            break;
                    }
                }
                UrlConstants.BaseUrl = UrlConstants.BB_BASE + "/restservices/bbapp/";
                PrintLog.e(ristType, UrlConstants.BaseUrl);

                //保存用户的相关信息
                UserInfor userinfor = UserInfor.getInstance();
                userinfor.setPersonType(ristType);
                userinfor.setUserHeadIcon((String) result.get("userheadurl"));
                userinfor.setUserExamPic((String) result.get("userexampic", ""));//考试头像，这里的key要与接口一样
                String username = (String) result.get("username");
                userinfor.setUserName(username);
                userinfor.setUsersfzh((String) result.get("usersfzh"));
                userinfor.setUserphone((String) result.get("userphone"));
                userinfor.setUserworkareaname((String) result.get("userworkarea"));
                String userId = (String) result.get("userid");
                userinfor.setUserid(userId);
                userinfor.setPersonname((String) result.get("personname"));
                userinfor.setIsRealCardNo(result.getString("isrealcardno"));
                userinfor.setCardtype(result.getString("cardtype"));
                userinfor.setCardtypename(result.getString("cardtypename"));
                userinfor.setUserNickName(result.getString("nickname"));
                userinfor.setIsauthorised(result.getBoolean("isauthorised"));
                userinfor.setManagerzoneno(result.getString("managerzoneno"));
                userinfor.setManagerzonename(result.getString("managerzonename"));
                userinfor.setIsopenmobilelogin(result.getString("isopenmobilelogin"));
                userinfor.setCompanyname(result.getString("companyname"));//公司名称
                String apptoken = result.getString("apptoken");
                LoadDataManager.getInstance(context).setToken(apptoken);
                String isindexadsshow = result.getString("isindexadsshow");
                userinfor.setIsindexadsshow(isindexadsshow);
                // Runs after UserInfor holds both the zone and the user id, because
                // toSetAdmanagerzoneno below reads them from there.
                CacheUtils.setString("userid", userId);
                toSetAdmanagerzoneno();
                if (type == REGIST_BYPHONE || type == LOGIN_BYPHONE) {
                    // With no password in the phone flows, the server fingerprint stands in for
                    // both the rule check and the stored request password.
                    mPassword = result.getString("fingerprint");
                }
                UserInfor.getInstance().setRequestpassword(mPassword);
                if (type == REGIST) {//注册登录
                    setRegistRelogin(context, parameter);
                }
                // For account login the relogin request is stored only when the password passes
                // PASSWORD_RULE; a failing password leaves earlier relogin data untouched.
                // Removing imgcode changes the caller's own parameter object.
                if (type == LOGIN) {
                    String requestpassword = UserInfor.getInstance().getRequestpassword();//是在登录成功的时候设置的
                    if (!StringUtils.isEmpty(requestpassword) && requestpassword.matches(PASSWORD_RULE)) {
                        //当密码规则符合的时候
                        EntityBean paramBean = parameter.getBean("bean");
                        //重新登录的请求不带图片验证码
                        if (paramBean != null) {
                            paramBean.remove("imgcode");
                        }
                        setReLoginMessage(context, parameter);
                    }
                }
                if (type == REGIST_BYPHONE || type == LOGIN_BYPHONE) {
                    setPhoneLoginMessage(context, username, result.getString("fingerprint"));
                }
                //通知直播培训应用用户信息
                if (type == LOGIN || type == LOGIN_BYPHONE) {
                    // Registrations do not notify the live-training app; only the two login types
                    // do.
                    sendBroadcastToLive(context);
                }
                //检测升级
                EntityBean versionbean = result.getBean("versionbean");
                // Without a version bean the password check runs at once and the app version comes
                // from LoadDataManager. Otherwise the server's version is stored and checkVip
                // waits for the update check.
                if (versionbean == null) {
                    checkVip(type, context, callbacklistener, retDesc);
                    UserInfor.getInstance().setAppversion(LoadDataManager.getInstance(context).getAppVersion());
                } else {
                    String appversion = versionbean.getString("appversion");
                    UserInfor.getInstance().setAppversion(appversion);
                    checkUpdate(type, context, callbacklistener, retDesc, versionbean);
                }
            } else {
                callbacklistener.onFail(retDesc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing or saving, including a reply that is not an EntityBean,
            // ends with this fixed failure message.
            callbacklistener.onFail("解析登录返回数据失败");
        }
    }

    /**
     * isVip holds the PASSWORD_RULE test on mPassword, and an empty mPassword always fails it. On
     * failure the safety notice opens with COME_PAGE set to LOGIN, to LOGIN_BYPHONE, or to
     * LOGIN_ELSE for both registration types, and the callback gets CHANGE_PASSWORD; on a match it
     * gets HOME_PAGE.
     */
    private void checkVip(final int type, Context context, UserCallback callbacklistener, String retDesc) {
        boolean isVip = mPassword.matches(PASSWORD_RULE);
        if (!isVip) {
            //密码不符合规则时进入安全提示
            Intent intent = new Intent(context, SafetyTipsActivity.class);
            //区分是从哪种登录过来的
            if (LOGIN == type) {
                intent.putExtra(SafetyTipsActivity.COME_PAGE, SafetyTipsActivity.LOGIN);
            } else if (LOGIN_BYPHONE == type) {
                intent.putExtra(SafetyTipsActivity.COME_PAGE, SafetyTipsActivity.LOGIN_BYPHONE);
            } else {
                intent.putExtra(SafetyTipsActivity.COME_PAGE, SafetyTipsActivity.LOGIN_ELSE);
            }
            context.startActivity(intent);
            callbacklistener.onSuccess(UserCallback.CHANGE_PASSWORD, retDesc);
        } else {
            callbacklistener.onSuccess(UserCallback.HOME_PAGE, retDesc);
        }
    }

    /**
     * Only result flags 0 and -2 continue to checkVip; for any other flag this class sends no
     * success callback.
     */
    private void checkUpdate(final int type, final Context context, final UserCallback callbacklistener, final String retDesc, final EntityBean versionbean) {
        String leapAppName = AppUtil.getString(R.string.leapAppName);
        UpdataAPK updataAPK = new UpdataAPK(context, leapAppName, true);
        updataAPK.setCheckVersionListener(new UpdataAPK.CheckVersionListener() {
            @Override
            public void onCheckVersion(int resultFlag) {
                if (resultFlag == 0 || resultFlag == -2) {
                    checkVip(type, context, callbacklistener, retDesc);
                }
            }
        });
        updataAPK.checkVersion(versionbean);
    }

    /**
     * 设置个人的所属区域
     *
     * @param
     */
    private void toSetAdmanagerzoneno() {
        // Reads the zone and the user id from UserInfor, so it must run after parseLoginData has
        // stored both.
        ADManager.getInstance().setManagerzoneno(UserInfor.getInstance().getManagerzoneno(), UserInfor.getInstance().getUserid());
    }

    /**
     * Tags the analytics tracker with the user id and sends one event whose action is the stored
     * usersfzh value; string concatenation turns a null value into the text null.
     */
    public void onUserSignIn() {
        Tracker tracker = GoogleAnalytics.getInstance(AppContext.get()).newTracker("UA-00000000-0");
        tracker.set("&uid",UserInfor.getInstance().getUserid() );
        String usersfzh = UserInfor.getInstance().getUsersfzh();
        HitBuilders.EventBuilder eventBuilder=new HitBuilders.EventBuilder().setCategory("unique user").setAction(usersfzh + "").setLabel("唯一身份登录");
        tracker.send(eventBuilder.build());
    }

    /**
     * Copies the stored user fields into LiveParams and sends them in a broadcast with an explicit
     * component, so it is addressed to the named receiver in the live-training package. The fields
     * come from UserInfor, so this must follow the assignments in parseLoginData.
     */
    private void sendBroadcastToLive(Context context) {
        String userid = UserInfor.getInstance().getUserid();
        String userNickName = UserInfor.getInstance().getUserNickName();
        String userphone = UserInfor.getInstance().getUserphone();
        String userName = UserInfor.getInstance().getUserName();
        String personname = UserInfor.getInstance().getPersonname();
        String usersfzh = UserInfor.getInstance().getUsersfzh();

        LiveParams liveParams = new LiveParams();
        Bundle bundle = new Bundle();
        liveParams.mUserId = userid;
        liveParams.mNickName = userNickName;
        liveParams.mPhoneNo = userphone;
        liveParams.mLoginName = userName;
        liveParams.mRealName = personname;
        liveParams.mCardNo = usersfzh;
        liveParams.mComfrom = 2;
        bundle.putParcelable("train_live_extra_params", liveParams);
        Intent intent = new Intent();
        intent.setAction("com.quarador.livetraining.processdata");
        intent.putExtras(bundle);
        intent.setComponent(new ComponentName("com.quarador.livetraining", "com.quarador.livetraining.process.ProcessReceiver"));
        context.sendBroadcast(intent);
    }

}
