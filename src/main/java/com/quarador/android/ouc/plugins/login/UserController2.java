/*
 * Looks up the current user's organization by sending the stored ID card number from UserInfor to
 * the "bbt_course_AuthUser" service, and saves the returned organization number and name back onto
 * the UserInfor singleton. getOrg builds the request and registers a listener. A network error
 * goes to onFail, a response goes to parseUserData, and every finished request calls onFinish. A
 * successful lookup has no success callback of its own, so callers learn of it only through
 * onFinish.
 */
package com.quarador.android.ouc.plugins.login;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;

/**
 * 获取当前用户所属机构信息
 */
public class UserController2 {
    private static UserController2 mInstance;
    private static final String TAG = "UserController2";

    private UserController2() {

    }

    /**
     * The instance is created on the first call and reused by every later call.
     */
    public static UserController2 getInstance() {
        if (mInstance == null) {
            mInstance = new UserController2();
        }
        return mInstance;
    }

    public void getOrg(final Context context, final UserCallback cd) {
        final UserCallback callback = cd;
        EntityBean requestBean = CacheBean.paramsBean();
        requestBean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean beanContainer = CacheBean.requestParams(requestBean);

        // The callback's onFail and onFinish both run from this listener. On an error, onFail is
        // followed by onFinish.
        LoadDataManager.getInstance(context).callService("", UrlConstants.BaseUrl,
                "bbt_course_AuthUser", beanContainer, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        callback.onFail(context.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onSuccess(String s, String s1, Object o) {

                        parseUserData(o, callback);


                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        callback.onFinish();
                    }
                });

    }

    /**
     * The dialog is dismissed before anything is checked. A null response then produces no
     * callback at all. A failed cast or a missing key falls into the catch, which reports a fixed
     * parse-failure message.
     */
    private void parseUserData(Object o, UserCallback callback) {
        try {
            DZZWTools.dismissDialog(null);
            if (o != null) {
                EntityBean entityBean = (EntityBean) o;
                String resultdesc = entityBean.getString("resultdesc");
                int resultstate = entityBean.getInt("resultstate");
                // Only resultstate 1 counts as success. Its nested "result" bean supplies orgno
                // and orgname. Any other state passes the server's resultdesc to onFail.
                if (resultstate == 1) {
                    //保存机构信息
                    entityBean = entityBean.getBean("result");
                    UserInfor infor1 = UserInfor.getInstance();
                    infor1.setOrgNo(entityBean.getString("orgno"));
                    infor1.setOrgName(entityBean.getString("orgname"));
                } else {
                    callback.onFail(resultdesc);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("解析user返回数据失败");
        }
    }
}
