/*
 * Sends the login request that authenticates a user with the service. SplatUserAuth.checkService
 * builds it with the params and listener gathered there. auth stores the application context,
 * validates the params, then posts device data and encrypted user data to the "studyLogin" method.
 * A resultstate of 1 calls onNext, and also marks the OUC login when the active base URL is the
 * OUC one. Any other state passes resultdesc to onError, and a request error passes a localized
 * network error text.
 */
package com.quarador.android.splatweex.auth;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.splatweex.request.WXRequest;
import com.briremex.R;

public final class CheckService {
    /**
     * Appended to the caller's prefix, so a prefix P becomes P + "/restservices/api".
     */
    private static final String API = "/restservices/api";
    private SplatUserAuth.UserParams mUserParams;
    private SplatUserAuth.UserAuthListener mAuthListener;
    private Context mCxt;
    private String mServiceUrl;

    /**
     * Package-private, so instances come from SplatUserAuth.checkService or other code in this
     * package.
     */
    CheckService(SplatUserAuth.UserParams userParams, SplatUserAuth.UserAuthListener authListener, String serviceUrlPrefix) {
        mUserParams = userParams;
        mAuthListener = authListener;
        mServiceUrl = serviceUrlPrefix + API;
    }

    public void auth(Context cxt) {
        // Only the application context is kept, so the stored reference is not tied to the calling
        // screen.
        mCxt = cxt.getApplicationContext();
        // verify either returns true or throws NullPointerException on an empty required field, so
        // an invalid user surfaces as an exception to the caller rather than through the listener.
        if (mUserParams.verify()) {
            checkUser();
        }
    }

    private void checkUser() {

        EntityBean entityBean = new EntityBean();
        entityBean.set("devicebean", mUserParams.splatAuthData(mCxt));
        entityBean.set("encryData", mUserParams.splatUserEncryData(mCxt));

        WXRequest.callServiceReloginWeex(mServiceUrl, "studyLogin", entityBean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String key, String method, Object resultBean) {
                // The cast assumes the request layer delivers an EntityBean.
                EntityBean result = (EntityBean) resultBean;
                if (result.getInt("resultstate") == 1) {
                    // 设置用户登录成功
                    if (UrlConstants.BaseSplatWeexUrl.equals(UrlConstants.OucSplatWeexUrl)) {
                        Control.setOucLogin(true);
                    }
                    mAuthListener.onNext();
                } else {
                    mAuthListener.onError(result.getString("resultdesc"));
                }
            }

            @Override
            public void onError(String key, String method, LoadDataManagerFather.ResultType resultType) {
                mAuthListener.onError(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String key, String method) {

            }
        });
    }
}
