/*
 * Requests an SMS verification code for a mobile number through the bbt_login_sMobileCheckMsgCode
 * service and reports the outcome through MobileVfCodeCallback. Both overloads build the same
 * request, a mobile and a check type wrapped under the key "bean", and the longer one adds an
 * image code. Each response is reduced to a success flag string plus the server's description,
 * which is also toasted. Finish and error events are forwarded to the callback unchanged.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Context;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

/**
 * @Description: 获取短信验证
 */
public class GetMobileVfhelper {
    /**
     * Lazily created single instance. It holds no other state, so sharing it carries nothing from
     * one request to the next.
     */
    private static GetMobileVfhelper mHelper;

    private GetMobileVfhelper(){

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static GetMobileVfhelper getInstance(){
        if(mHelper == null){
            mHelper = new GetMobileVfhelper();
        }
        return mHelper;
    }

    /**
     * callback must not be null. Only the state-1 branch checks it, while the other branches and
     * the onFinished and onError forwarders call it directly. checkType is sent as given under
     * "checktype".
     */
    public void getMobileVfCode(final Context context, String mobile,  String checkType, final MobileVfCodeCallback callback){
        EntityBean entity = new EntityBean();
        entity.set("mobile", mobile);
        entity.set("checktype", checkType);
        EntityBean bean = new EntityBean();
        bean.set("bean", entity);
        LoadDataManager.getInstance(context)
                .callService("", UrlConstants.BaseUrl, "bbt_login_sMobileCheckMsgCode", bean,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String reqcode, String streqcode, Object object) {
                                try {
                                    EntityBean b      = (EntityBean) object;
                                    // A missing or malformed field throws into the catch below,
                                    // which reports "0" with an empty description.
                                    int        state  = b.getInt("resultstate");
                                    String desc = b.getString("resultdesc");
                                    // On state 1 the flag is the server's issuccess value, not a
                                    // fixed string. Any other state reports "0" with the server's
                                    // description.
                                    if(state == 1){
                                        EntityBean result = b.getBean("result");
                                        String isSuccess = result.getString("issuccess");
                                        if(callback!=null){
                                            callback.onSuccess(isSuccess, desc);
                                            // This toast appears only when a callback was given.
                                            DZZWTools.showToast(context, desc, Toast.LENGTH_SHORT);
                                        }
                                    }else {
                                        callback.onSuccess("0", desc);
                                        DZZWTools.showToast(context, desc, Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A parse failure looks like a rejected request to the caller:
                                    // flag "0" and an empty description, plus a fixed error toast.
                                    callback.onSuccess("0", "");
                                    DZZWTools.showToast(context,"验证码接口解析错误", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFinished(String reqcode, String streqcode) {
                                callback.onFinished(reqcode,streqcode);
                            }

                            @Override
                            public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign) {
                                // The callback is told before the network error toast is shown.
                                callback.onError(reqcode,streqcode,error,requestsign);
                                DZZWTools.showToast(context, AppUtil.getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                            }
                        });



    }

    /**
     * Same flow as the other overload; the only difference is the imgcode field sent with mobile
     * and checktype.
     */
    public void getMobileVfCode(final Context context, String mobile, String imgcode,  String checkType, final MobileVfCodeCallback callback){
        EntityBean entity = new EntityBean();
        entity.set("mobile", mobile);
        entity.set("imgcode", imgcode);
        entity.set("checktype", checkType);
        EntityBean bean = new EntityBean();
        bean.set("bean", entity);
        LoadDataManager.getInstance(context)
                .callService("", UrlConstants.BaseUrl, "bbt_login_sMobileCheckMsgCode", bean,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String reqcode, String streqcode, Object object) {
                                try {
                                    EntityBean b      = (EntityBean) object;
                                    int        state  = b.getInt("resultstate");
                                    String desc = b.getString("resultdesc");
                                    if(state == 1){
                                        EntityBean result = b.getBean("result");
                                        String isSuccess = result.getString("issuccess");
                                        if(callback!=null){
                                            callback.onSuccess(isSuccess, desc);
                                            DZZWTools.showToast(context, desc, Toast.LENGTH_SHORT);
                                        }
                                    }else {
                                        callback.onSuccess("0", desc);
                                        DZZWTools.showToast(context, desc, Toast.LENGTH_SHORT);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    callback.onSuccess("0", "");
                                    DZZWTools.showToast(context,"验证码接口解析错误", Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onFinished(String reqcode, String streqcode) {
                                callback.onFinished(reqcode,streqcode);
                            }

                            @Override
                            public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign) {
                                callback.onError(reqcode,streqcode,error,requestsign);
                                DZZWTools.showToast(context, AppUtil.getString(R.string.modulestudy_string_networkerror_sleep), Toast.LENGTH_SHORT);
                            }
                        });



    }





    /**
     * Outcomes arrive through onSuccess as a flag string, "0" on every non-success path in this
     * helper, while onFinished and onError pass the request codes through.
     */
    public interface MobileVfCodeCallback{
        public void onSuccess(String isSuccess, String desc);
        public void onFinished(String reqcode, String streqcode);
        public void onError(String reqcode, String streqcode, Throwable error, boolean requestsign);

    }
}
