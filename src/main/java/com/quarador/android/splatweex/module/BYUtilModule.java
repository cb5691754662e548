/*
 * Exposes a Weex module whose JS-callable methods connect the page to MIMC instant messaging, to
 * service calls made through LoadDataManagerForWeex and WXRequest, and to small helpers such as a
 * toast and a device UUID. setChatConfig decrypts a config string and stores the app id, key and
 * secret on the shared UserManager singleton. xm_IMLoginWithExamid keeps its callback in
 * mImCallBack and registers this module as the message listener, so each incoming one-to-one
 * message reaches JS until onActivityDestroy clears both. The HTTP methods return results through
 * a JSCallback and pass null on error. toLogin and checkUpUser build the same request: a device
 * bean plus the current UserInfor fields encrypted into encryData.
 */
package com.quarador.android.splatweex.module;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerForWeex;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.im.bean.ChatMsg;
import com.quarador.android.ouc.modulebase.im.common.UserManager;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.splatweex.app.SPlatCheckUpUser;
import com.quarador.android.splatweex.mode.SPlatUserInfor;
import com.quarador.android.splatweex.request.WXRequest;
import com.quarador.android.util.Assist;
import com.solmera.app.ende.DataEnDn2;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.solmera.app.ende.DeviceID;
import com.xiaomi.mimc.MIMCGroupMessage;
import com.xiaomi.mimc.MIMCMessage;
import com.xiaomi.mimc.MIMCOnlineMessageAck;
import com.xiaomi.mimc.MIMCOnlineStatusListener;
import com.xiaomi.mimc.MIMCServerAck;
import com.xiaomi.mimc.MIMCUser;
import com.xiaomi.mimc.common.MIMCConstant;

public class BYUtilModule extends WXModule implements UserManager.OnHandleMIMCMsgListener {

    private static final String TAG = "BYUtilModule";

    /**
     * Callback from the latest xm_IMLoginWithExamid call. It is fired with invokeAndKeepAlive so
     * it can deliver many messages, and it is set back to null in onActivityDestroy.
     */
    private JSCallback mImCallBack;

    /**
     * Sends the JSON of a bean holding only signupno to the account made of the exam id plus
     * "_WX", with bizType INFORM_SUBMIT. For example, exam id 123 goes to account 123_WX. Nothing
     * is sent when UserManager has no MIMC user yet.
     */
    @JSMethod(uiThread = true)
    public void xm_IMSendMessageWithExamid(String mExamId,String mSignUpNo){
        EntityBean mBean = new EntityBean();
        mBean.set("signupno",mSignUpNo);
        MIMCUser mimcUser = UserManager.getInstance().getMIMCUser();
        if(mimcUser !=null){
            // The send below follows directly after login() is called; this code does not wait for
            // the user to reach the online state.
            if (!mimcUser.isOnline()) {
                mimcUser.login();
            }
            mimcUser.sendMessage(mExamId+"_WX", JsonUtil.toJson(mBean).getBytes(), "INFORM_SUBMIT");
        }
    }

    /**
     * Runs off the UI thread and has no callback, so JS gets no result. The config is written only
     * when the decrypted bean has a non-empty appId; a missing appkey or appsecret is stored as an
     * empty string.
     */
    @JSMethod(uiThread = false)
    public void setChatConfig(String confKey){
        try {
            String json = DataEnDn2.deCrypt(confKey, "YOUR_DECRYPT_KEY");
            EntityBean mEntityBean = JsonUtil.fromJson(json,new TypeToken<EntityBean>(){}.getType());
            String appId = mEntityBean.getString("appId", "");
            if(!"".equals(appId)){
                // appId is converted first. If it is not numeric, Long.valueOf throws before any
                // of the three fields is written, so the previous configuration stays in place.
                UserManager.getInstance().appId = Long.valueOf(appId);
                UserManager.getInstance().appKey = mEntityBean.getString("appkey","");
                UserManager.getInstance().appSecret = mEntityBean.getString("appsecret","");
            }
        }catch (Exception e){
            // Decryption, parsing and number failures are only printed here.
            e.printStackTrace();
        }
    }

    /**
     * Keeps the callback, makes this module the UserManager message listener, creates a MIMC user
     * for the exam id and logs it in if it is offline.
     */
    @JSMethod(uiThread = true)
    public void xm_IMLoginWithExamid(final String mExamId,JSCallback mCallback){
        this.mImCallBack = mCallback;
        UserManager.getInstance().setHandleMIMCMsgListener(this);
        final MIMCUser user = UserManager.getInstance().newMIMCUser(mExamId);
        if (!user.isOnline()) {
            user.login();
        }
        // Each OFFLINE status triggers another login(), so the connection is retried on every
        // drop. ONLINE is only logged.
        user.registerOnlineStatusListener(new MIMCOnlineStatusListener() {
            //statusChange 当前用户状态发生变化时回调此函数
            @Override
            public void statusChange(MIMCConstant.OnlineStatus status, String
                    type, String reason, String desc) {
                if (status == MIMCConstant.OnlineStatus.ONLINE) {
                    PrintLog.e("MIMCConstant.OnlineStatus", "== " + (status == MIMCConstant.OnlineStatus.ONLINE));
                    return;
                } else if (status == MIMCConstant.OnlineStatus.OFFLINE) {
                    user.login();
                }

            }
        });
    }

    /**
     * Called by UserManager for each incoming message. It hops to the UI thread, parses the
     * payload bytes as a JSON object, adds bizType and fromAccount, and forwards the merged JSON
     * to JS.
     */
    @Override
    public void onHandleMessage(final ChatMsg chatMsg) {
        mWXSDKInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // new String(byte[]) decodes with the platform default charset.
                String msgJson = new String(chatMsg.getMsg().getPayload());
                EntityBean mMsgBean = JsonUtil.fromJson(msgJson,new TypeToken<EntityBean>(){}.getType());
                mMsgBean.set("bizType",chatMsg.getBizType());
                mMsgBean.set("fromAccount",chatMsg.getFromAccount());
                PrintLog.e("ChatMsg",JsonUtil.toJson(mMsgBean) + "== " + msgJson);
                // mImCallBack is read when the Runnable runs, so a message queued before
                // onActivityDestroy cleared it is dropped rather than delivered.
                if(mImCallBack != null){
                    mImCallBack.invokeAndKeepAlive(JsonUtil.toJson(mMsgBean));
                }
            }
        });

    }

    @Override
    public void onActivityDestroy() {
        // The listener is removed only when a login callback exists, because xm_IMLoginWithExamid
        // is where both were set.
        if (mImCallBack != null) {
            UserManager.getInstance().removeHandleMIMCMsgListener(this);
            mImCallBack = null;
        }
        super.onActivityDestroy();
    }

    /**
     * The remaining callbacks are required by OnHandleMIMCMsgListener and do nothing here. Acks,
     * status changes, group events, timeouts and history pulls are not forwarded to JS.
     */
    @Override
    public void onHandleOnlineMessageAck(MIMCOnlineMessageAck mimcOnlineMessageAck) {

    }

    @Override
    public void onHandleServerAck(MIMCServerAck serverAck) {

    }

    @Override
    public void onHandleStatusChanged(MIMCConstant.OnlineStatus status) {

    }

    @Override
    public void onHandleCreateGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryGroupInfo(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryGroupsOfAccount(String key, boolean success) {

    }

    @Override
    public void onHandleJoinGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleQuitGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleDismissGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleKickGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleUpdateGroup(String topicId, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroups(String account, boolean success) {

    }

    @Override
    public void onHandleJoinUnlimitedGroup(long topicId, int recovered, String account) {

    }

    @Override
    public void onHandleQuitUnlimitedGroup(long topicId, int recovered, String account) {

    }

    @Override
    public void onHandleDismissUnlimitedGroup(String account, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupMembers(String account, boolean success) {

    }

    @Override
    public void onHandleQueryUnlimitedGroupOnlineUsers(String account, boolean success) {

    }

    @Override
    public void onHandleGroupMessage(ChatMsg chatMsg) {

    }

    @Override
    public void onHandleSendGroupMessageTimeout(MIMCGroupMessage mimcGroupMessage) {

    }

    @Override
    public void onPullNotification() {

    }

    @Override
    public void onHandleSendMessageTimeout(MIMCMessage mimcMessage) {

    }

    @Override
    public void onHandlePullP2PHistory(String account, boolean success) {

    }

    @Override
    public void onHandlePullP2THistory(String account, boolean success) {

    }

    @JSMethod(uiThread = true)
    public void showToast(String text){
        // Null or empty text shows nothing. Otherwise a short toast is shown on the application
        // context.
        if(TextUtils.isEmpty(text)){
            return;
        }
        PrintLog.e(TAG,"showToast");
        Toast.makeText(AppUtil.getContext(),text,Toast.LENGTH_SHORT).show();
    }

    @JSMethod(uiThread = true)
    public void getUUID(JSCallback mCallback){

        // The UUID comes from LoadDataManager.getBBUUID and is returned through a single invoke.
        String uuid = LoadDataManager.getInstance(mWXSDKInstance.getContext()).getBBUUID(mWXSDKInstance.getContext());
        mCallback.invoke(uuid);
    }

    /**
     * Keys and codes read from service response beans. A resultstate of 1 marks success in
     * bbRequest and notifyUserChangeToService.
     */
    private static class ResultConst {
        static final String RESULT_STATE = "resultstate";
        static final String RESULT = "result";
        static final String RESULT_DESC = "resultdesc";
        static final int RESULT_OK = 1;
        static final int AUTH_FAILED = 4004;
    }

    /**
     * Sends the raw parameters string through LoadDataManagerForWeex. When url or servicename is
     * null or empty, nothing happens and the callback never fires. Only isShowLoading equal to 1
     * shows the wait dialog. On success the response object goes to JS unchanged; on error JS gets
     * null.
     */
    @JSMethod(uiThread = true)
    public void okbhttpWithDialog(final int isShowLoading, String url, String servicename, String parameters,final JSCallback mCallback){

        if (url != null && !url.isEmpty() &&
                servicename != null && !servicename.isEmpty()) {

            if (isShowLoading == 1) {
                DZZWTools.showWaitDialog(mWXSDKInstance.getContext());
            }

            json2Object(parameters);

            LoadDataManagerForWeex.getInstance(AppContext.get())
                    .callService(null, url, servicename,
                            parameters, new LoadDataManagerFather.OnRequestCompleteListener() {
                @Override
                public void onSuccess(String url, String servicename, Object object) {
                    if(mCallback != null){
                        mCallback.invoke(object);
                    }
                }

                @Override
                public void onError(String url, String servicename, LoadDataManagerFather.ResultType errcode) {
                    if(mCallback != null){
                        mCallback.invoke(null);
                    }
                }

                @Override
                public void onFinished(String url, String servicename) {
                    // The dialog is dismissed in onFinished rather than in onSuccess or onError.
                    // It uses the same isShowLoading test as when it was shown, so a dialog that
                    // never opened is not dismissed.
                    if (isShowLoading == 1) {
                        DZZWTools.dismissDialog();
                    }
                }
            });
        }
    }

    /**
     * Uses the same guard and dialog handling as okbhttpWithDialog. Here the parameters string is
     * encrypted by DataEnDn2 into a bean under encryData and sent through
     * WXRequest.callWeexService, and a successful response is returned to JS as serialized JSON.
     */
    @JSMethod(uiThread = true)
    public void okchttpWithDialog(final int isShowLoading, String url, final String servicename, String parameters,final JSCallback mCallback){

        if (url != null && !url.isEmpty() &&
                servicename != null && !servicename.isEmpty()) {

            if (isShowLoading == 1) {
                DZZWTools.showWaitDialog(mWXSDKInstance.getContext());
            }

            EntityBean bean = new EntityBean();
            String encrypt32value = DataEnDn2.generatorEncryptRequestBean(parameters, AppUtil.getContext());
            bean.set("encryData", encrypt32value);
            PrintLog.e(TAG,"encryData: " + encrypt32value);
            WXRequest.callWeexService(url, servicename,
                    bean, new LoadDataManagerFather.OnRequestCompleteListener() {
                        @Override
                        public void onSuccess(String url, String servicename, Object object) {

                            // Assumes the response is an EntityBean with an integer resultstate.
                            // Otherwise this line throws before the callback runs.
                            PrintLog.e(TAG,"resultstate: " + ((EntityBean)object).getInt(ResultConst.RESULT_STATE).intValue());
                            if(mCallback != null){
                                mCallback.invoke(JsonUtil.toJson(object));
                            }

                            // Runs after the callback on every successful response, whatever
                            // resultstate holds.
                            SPlatCheckUpUser.updateCheckUser();
                        }

                        @Override
                        public void onError(String address, String service, LoadDataManagerFather.ResultType errcode) {
                            if(mCallback != null){
                                mCallback.invoke(null);
                            }

                            PrintLog.e(TAG,"onError: " + servicename);
                        }

                        @Override
                        public void onFinished(String url, String servicename) {
                            if (isShowLoading == 1) {
                                DZZWTools.dismissDialog();
                            }

                        }
                    });
        }

    }

    @JSMethod(uiThread = true)
    public void okbhttp(String url, String servicename, String parameters,final JSCallback mCallback){

        // Passing 0 means no wait dialog is shown or dismissed.
        okbhttpWithDialog(0,url,servicename,parameters,mCallback);

    }

    @JSMethod(uiThread = true)
    public void okchttp(String url, String servicename, String parameters,final JSCallback mCallback){

        PrintLog.e(TAG,"url: " + url + " serviceName: " + servicename + " params: " +parameters);

        // Dialog-free form of okchttpWithDialog; passing 0 skips the wait dialog.
        okchttpWithDialog(0,url,servicename,parameters,mCallback);

    }

    /**
     * 请求用户信息,成功后缓存
     */
    @JSMethod(uiThread = true)
    public void bbRequest(String url, String servicename, String parameters, final JSCallback mCallback){
        // Parameters are parsed into a bean before sending. With resultstate 1, the result
        // sub-bean is cached in SPlatUserInfor and JS receives the number 1. Any other state
        // returns the whole response as JSON, and a request error returns null, so JS checks for 1
        // to detect success.
        PrintLog.e(TAG,"url: " + url + " serviceName: " + servicename + " params: " +parameters);
        WXRequest.getUserInforService(url, servicename, json2Object(parameters),
                new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String address, String service, Object object) {
                EntityBean bean = (EntityBean) object;
                if (bean.getInt(ResultConst.RESULT_STATE) == ResultConst.RESULT_OK) {
                    //进行用户信息的缓存
                    SPlatUserInfor.getInstance().cacheUserBasicData(bean.getBean(ResultConst.RESULT));
                    if(mCallback != null){
                        mCallback.invoke(1);
                    }

                }else{
                    if(mCallback != null){
                        mCallback.invoke(JsonUtil.toJson(bean));
                    }
                }
            }

            @Override
            public void onError(String address, String service, LoadDataManagerFather.ResultType type) {
                if(mCallback != null){
                    mCallback.invoke(null);
                }
            }

            @Override
            public void onFinished(String address, String service) {

            }
        });
    }

    @JSMethod(uiThread = true)
    public void notifyUserChangeToService(String url,String serviceKey, final JSCallback mCallback){

        // Re-logs the current user through toLogin. On resultstate 1 it caches the user sign and
        // returns 1; otherwise it returns the response JSON, or null on error.
        toLogin(url, serviceKey, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String address, String service, Object object) {
                EntityBean bean = (EntityBean) object;
                if (bean.getInt(ResultConst.RESULT_STATE) == ResultConst.RESULT_OK) {
                    //进行用户信息的缓存
                    SPlatUserInfor.getInstance().cacheUserSign();

                    if(mCallback != null){
                        mCallback.invoke(1);
                    }

                }else{
                    if(mCallback != null){
                        mCallback.invoke(JsonUtil.toJson(bean));
                    }
                }
            }

            @Override
            public void onError(String address, String service, LoadDataManagerFather.ResultType type) {
                if(mCallback != null){
                    mCallback.invoke(null);
                }
            }

            @Override
            public void onFinished(String address, String service) {

            }
        });

    }

    public static EntityBean json2Object(String infor){
        // The TypeToken keeps the generic target type so Gson builds an EntityBean. bbRequest uses
        // this for its parameters.
        return JsonUtil.fromJson(infor,new TypeToken<EntityBean>(){}.getType());
    }

    public static String entityBean2Json(EntityBean bean){
        // Used to nest the device bean as a JSON string inside the request bean.
        return JsonUtil.toJson(bean);
    }

    /**
     * Builds the relogin request. arg carries only two entries: devicebean, a JSON string with
     * device id, version name, version code and the fixed value android, and encryData, the
     * encrypted signup fields. signupinfo itself is never added to arg.
     */
    private void toLogin(String url, String serviceKey, LoadDataManagerFather.OnRequestCompleteListener listener) {
        // 发送请求参数
        EntityBean arg = new EntityBean();//请求参数

        EntityBean devicebean = new EntityBean();
        devicebean.set("deviceid", DeviceID.getDeviceId(AppUtil.getContext()));
        devicebean.set("appname", Assist.getVersionName(AppUtil.getContext()));
        devicebean.set("appver", Assist.getVersionCode(AppUtil.getContext()));
        devicebean.set("mobilemodel", "android");
        arg.set("devicebean", entityBean2Json(devicebean));

        EntityBean signupinfo = new EntityBean();

        signupinfo.set("userid", UserInfor.getInstance().getUserid());
        signupinfo.set("userzone", UserInfor.getInstance().getManagerzoneno());
        signupinfo.set("userexampic", UserInfor.getInstance().getUserExamPic());
        signupinfo.set("userpic", UserInfor.getInstance().getUserHeadIcon());
        // Falls back to getUserName when personname is null or empty.
        signupinfo.set("username", TextUtils.isEmpty(UserInfor.getInstance().getPersonname())
                ? UserInfor.getInstance().getUserName()
                : UserInfor.getInstance().getPersonname());
        signupinfo.set("cardno", UserInfor.getInstance().getUsersfzh());
        signupinfo.set("mobile", UserInfor.getInstance().getUserphone());


        String encrypt32value = DataEnDn2.generatorEncryptRequestBean(signupinfo, AppUtil.getContext());
        arg.set("encryData", encrypt32value);
        // The service key comes from the caller; checkUpUser sends the same payload to the fixed
        // service studyLogin.
        WXRequest.callServiceReloginWeex(url, serviceKey,
                arg, listener);
    }

    /**
     * Static form of toLogin that needs no module instance. It differs only in the fixed service
     * name studyLogin and in logging the signup bean before encryption.
     */
    public static void checkUpUser(String url, LoadDataManagerFather.OnRequestCompleteListener listener){
        // 发送请求参数
        EntityBean arg = new EntityBean();//请求参数

        EntityBean devicebean = new EntityBean();
        devicebean.set("deviceid", DeviceID.getDeviceId(AppUtil.getContext()));
        devicebean.set("appname", Assist.getVersionName(AppUtil.getContext()));
        devicebean.set("appver", Assist.getVersionCode(AppUtil.getContext()));
        devicebean.set("mobilemodel", "android");
        arg.set("devicebean", entityBean2Json(devicebean));

        EntityBean signupinfo = new EntityBean();

        signupinfo.set("userid", UserInfor.getInstance().getUserid());
        signupinfo.set("userzone", UserInfor.getInstance().getManagerzoneno());
        signupinfo.set("userexampic", UserInfor.getInstance().getUserExamPic());
        signupinfo.set("userpic", UserInfor.getInstance().getUserHeadIcon());
        signupinfo.set("username", TextUtils.isEmpty(UserInfor.getInstance().getPersonname())
                ? UserInfor.getInstance().getUserName()
                : UserInfor.getInstance().getPersonname());
        signupinfo.set("cardno", UserInfor.getInstance().getUsersfzh());
        signupinfo.set("mobile", UserInfor.getInstance().getUserphone());


        PrintLog.e(TAG,"bean: " + signupinfo);

        String encrypt32value = DataEnDn2.generatorEncryptRequestBean(signupinfo, AppUtil.getContext());
        arg.set("encryData", encrypt32value);
        WXRequest.callServiceReloginWeex(url, "studyLogin",
                arg, listener);
    }

}
