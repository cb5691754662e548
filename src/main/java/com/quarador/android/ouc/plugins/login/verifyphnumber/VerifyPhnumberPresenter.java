/*
 * Checks a phone number locally, then sends it with the current user's id and ID number to the
 * bbt_user_uPersonInfo service. Results return through the contract view: onSuccess for
 * resultstate 1, and onOnFail otherwise, carrying the server text, a parse-failure message or the
 * network error string. After a network call, onComplete comes from onFinished. When local checks
 * fail no call is made, and the view's onOnFail does the cleanup.
 */
package com.quarador.android.ouc.plugins.login.verifyphnumber;

import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.utils.PhoneUtils;

public class VerifyPhnumberPresenter extends VerifyPhnumberContract.Presenter {

    @Override
    public void init() {

    }

    @Override
    public void toConfirm(String phone) {
        // The empty check runs before the format check, and both return without calling the
        // server.
        if (TextUtils.isEmpty(phone)) {
            mView.onOnFail("手机号码不能为空");
            return;
        } else if (!PhoneUtils.isPhoneNumber(phone)) {
            mView.onOnFail("手机号码格式错误");
            return;
        }
        UserInfor instance = UserInfor.getInstance();
        String userid = instance.getUserid();// 用户GUID
        String usersfzh = instance.getUsersfzh();
        EntityBean en = new EntityBean();
        en.set("userid", userid);
        // precardno is the ID number currently stored, which the server uses along with userid to
        // match the user.
        en.set("precardno", usersfzh);//用户身份证号码
        en.set("mobile", phone);//手机号码
        EntityBean sendbean = new EntityBean();
        sendbean.set("bean", en);
        LoadDataManager.getInstance(mContext).callService("",
                UrlConstants.BaseUrl, "bbt_user_uPersonInfo", sendbean,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String serviceGUID, String serviceName, Object object) {
                        try {
                            EntityBean result = (EntityBean) object;
                            // The cast throws if resultstate is missing or not an Integer, which
                            // lands in the catch as a parse failure.
                            int resultstate = (int) result.get("resultstate");
                            String resultdesc = (String) result.get("resultdesc");
                            if (resultstate == 1) {
                                mView.onSuccess();
                            } else {
                                mView.onOnFail(resultdesc);
                            }
                        } catch (Exception e) {
                            mView.onOnFail("解析返回数据失败");
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String serviceGUID, String serviceName, Throwable error, boolean isPostThread) {
                        mView.onOnFail(mContext.getResources().getString(R.string.modulestudy_string_networkerror_sleep));
                    }

                    @Override
                    public void onFinished(String serviceGUID, String serviceName) {
                        // Lets the view drop the loading dialog and re-enable the confirm button.
                        mView.onComplete();
                    }
                });
    }
}
