/*
 * Starts a course purchase or enrollment through remote services and routes the outcome to a
 * BuyRequestListener, a toast, or a payment screen. toBuy sends the course id, reopen flag and the
 * current user's card number, and maps the reply's resultstate, together with checkOrg, onto the
 * listener's callbacks. toSplatBuy either reopens study directly or checks that a payment type is
 * offered, then signs up. After signing up it hands the student number, price and pay types to a
 * routed helper that opens an order-pay page. toPaymentActivity serializes a course bean into
 * extras and launches PaymentActivity.
 */
package com.quarador.android.ouc.modulestudy.assist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.load.LoadData;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.ouc.modulestudy.pay.PaymentActivity;

public class ToBuy {

    /**
     * The request bean is nested under the key "bean" inside a second bean before callService
     * sends it. A resultstate of 0 only toasts resultdesc and calls no listener method. groupType
     * is read inside the callback, so the language requires it to be effectively final.
     */
    public static void toBuy(final Context context, String courseId, boolean isAgainOpen, String groupType, final BuyRequestListener listener) {
        EntityBean bean = new EntityBean();
        bean.set("courseid", courseId);
        bean.set("isagainopen", isAgainOpen);
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);
        LoadDataManager.getInstance(context).callService(null, UrlConstants.BaseUrl, "bbt_course_openTrain", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String methodName, Object o) {
                if (o instanceof EntityBean) {
                    EntityBean bean = (EntityBean) o;
                    int ret = bean.getInt("resultstate");
                    // Worked case: ret 1 with groupType "2" and an empty org number calls
                    // onCompleteProfile(1) instead of onSucess. ret 1 in any other case passes the
                    // "result" sub-bean to onSucess.
                    if (ret == 0) {
                        AlertUtil.showToast(bean.getString("resultdesc"));
                    } else if (ret == 1) {
                        EntityBean resultBean = bean.getBean("result");
                        if (null != listener) {
                            if (checkOrg(groupType)) {
                                listener.onCompleteProfile(1);
                            } else {
                                listener.onSucess(resultBean);
                            }
                        }
                    } else {
                        if (null != listener) {
                            if (checkOrg(groupType)) {
                                listener.onCompleteProfile(0);
                            } else {
                                listener.onCompleteProfile(2);
                            }
                        }
                    }
                } else {
                    // A reply that is not an EntityBean only shows a toast; the listener is not
                    // told.
                    AlertUtil.showToast("数据结构异常");
                }
            }

            @Override
            public void onError(String serviceName, String methodName, Throwable e, boolean b) {
                // A network failure toasts the shared network-error string and then calls onError,
                // the only place toBuy reports an error to the listener.
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                if (null != listener) {
                    listener.onError();
                }
            }

            @Override
            public void onFinished(String serviceName, String methodName) {
            }
        });
    }

    /**
     * True only when groupType equals "2" and the current user's org number is null or empty. A
     * null groupType gives false, because equals is called on the literal.
     */
    public static boolean checkOrg(String groupType) {
        if ("2".equals(groupType) && TextUtils.isEmpty(UserInfor.getInstance().getOrgNo())) {
            return true;
        }
        return false;
    }

    public static void toPaymentActivity(Context context, EntityBean course, String externaData){
        // The extras are crossed relative to the parameters: externaData goes under "course_bean",
        // while the serialized course goes under "signup_bean".
        String signupBean = JSONSerializer.getInstance().Serialize(course);
        Bundle bundle = new Bundle();
        bundle.putString("course_bean",externaData);
        bundle.putString("signup_bean",signupBean);

        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * isAgainOpen picks the service: true calls studyTrainOpen to enter study, and false calls
     * studyTrainSignup to enroll and then pay. Both requests carry only the course id and path
     * number; price, paytypes and listener are captured by the callbacks. Every onFinished and
     * every early return dismisses the loading dialog.
     */
    public static void toSplatBuy(final Context context, String courseId, String pathNo, boolean isAgainOpen, CourseTrainDirBean2.PayTypes paytypes, String price, final BuyRequestListener listener) {
        EntityBean bean = new EntityBean();
        bean.set("courseid", courseId);
        bean.set("pathno", pathNo);
        if (isAgainOpen) {//为真，直接进入学习
            LoadData.callWeexService("studyTrainOpen", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
                @Override
                public void onSuccess(String serviceName, String methodName, Object object) {
                    if (object instanceof EntityBean){
                        EntityBean bean =(EntityBean)object;
                        int code =bean.getInt("resultstate");
                        // On the reopen path, resultstate 0 toasts resultdesc and 1 passes the
                        // result bean to onSucess. Any other value does nothing, unlike toBuy,
                        // which asks for profile completion.
                        if (code == 0){
                            AlertUtil.showToast(bean.getString("resultdesc"));
                        }else if (code == 1){
                            EntityBean resultBean =  bean.getBean("result");

                            if(null != listener){
                                listener.onSucess(resultBean);
                            }
                        }
                    } else {
                        AlertUtil.showToast("数据结构异常");
                    }
                }

                @Override
                public void onError(String serviceName, String methodName, LoadDataManagerFather.ResultType resultType) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    if (null != listener) {
                        listener.onError();
                    }
                }

                @Override
                public void onFinished(String serviceName, String methodName) {
                    AlertUtil.dismissLoadingDialog();
                }
            });
        } else {//未付过费,报名
            // Both guards run before any network call. Null pay types, or neither alih5 nor wxh5
            // set, ends the call with a toast and no listener callback.
            if (null == paytypes) {
                AlertUtil.dismissLoadingDialog();
                AlertUtil.showToast("未获取到支付类型");
                return;
            }
            if (!paytypes.alih5 && !paytypes.wxh5) {
                AlertUtil.dismissLoadingDialog();
                AlertUtil.showToast("当前不支持任何支付类型");
                return;
            }
            LoadData.callWeexService("studyTrainSignup", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
                @Override
                public void onSuccess(String serviceName, String methodName, Object object) {
                    if (object instanceof EntityBean) {
                        EntityBean entityBean = (EntityBean) object;
                        int code = entityBean.getInt("resultstate");
                        if (code == 0) {
                            AlertUtil.showToast(entityBean.getString("resultdesc"));
                        } else if (code == 1) {
                            EntityBean resultBean = entityBean.getBean("result");
                            // A missing result bean does nothing. Otherwise the student number,
                            // price and pay-types object are put into a fastjson JSONObject, and
                            // its string form is handed to the routed IEnterSplatInit. onSucess is
                            // never called on this signup path.
                            if (resultBean != null) {
                                String studendNo = resultBean.getString("studentno");
                                IEnterSplatInit enterSplatIml = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("studentno", studendNo);
                                    params.put("price", price);
                                    params.put("paytypes", paytypes);
                                    // The routed helper is checked only after params is filled.
                                    // When it is null, the return ends just this callback after a
                                    // toast.
                                    if(enterSplatIml == null){
                                        AlertUtil.showToast("进入学习平台异常");
                                        return;
                                    }
                                    enterSplatIml.enterSplatModule(context,params.toString(), "views/OrderPay.js");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        AlertUtil.showToast("数据结构异常");
                    }
                }

                @Override
                public void onError(String serviceName, String methodName, LoadDataManagerFather.ResultType resultType) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    if (null != listener) {
                        listener.onError();
                    }
                }

                @Override
                public void onFinished(String serviceName, String methodName) {
                    AlertUtil.dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Receives toBuy and toSplatBuy outcomes. onCompleteProfile gets flag 0, 1 or 2 from toBuy,
     * and CourseHelper.toCompleteProfileDialog maps these to a message and a target screen.
     */
    public interface BuyRequestListener {
        void onError();
        void onSucess(EntityBean bean);
        void onCompleteProfile(int flag);
    }
}
