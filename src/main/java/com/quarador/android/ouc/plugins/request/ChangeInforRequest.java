/*
 * Builds service parameters for user-profile, certification and product calls, choosing the fields
 * by the API name set with setApi. The fields go into an EntityBean, which is wrapped under the
 * key "bean" in an outer EntityBean that RequestThread passes to the service. The flag overload
 * does this work, the bundle overload returns the bundle unchanged, and the no-argument overload
 * returns null.
 */
package com.quarador.android.ouc.plugins.request;

import android.os.Bundle;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class ChangeInforRequest extends AppBaseRequest {
    private AppBaseResult mResult = null;
    private String mApi;

    /**
     * Without a callback, RequestThread skips every result notification for this request.
     */
    public ChangeInforRequest(){}

    public ChangeInforRequest(AppBaseResult result) {
        mResult = result;
    }

    @Override
    public Object getRequestParams(Bundle bundle) {
        return super.getRequestParams(bundle);
    }

    @Override
    public Object getRequestParams(int flag, Bundle bundle) {
        EntityBean bean = new EntityBean();
        // Every call starts with precardno and userid from the UserInfor singleton, then adds
        // fields for the API.
        bean.set("precardno", UserInfor.getInstance().getUsersfzh());
        bean.set("userid",UserInfor.getInstance().getUserid());
        // setApi must be called first, because a switch on a null String throws
        // NullPointerException; an unknown API name adds nothing beyond the two common fields.
        switch (mApi){
            /**
             * 修改个人信息
             */
            case "bbt_user_uPersonInfo":
                // The flag selects the single profile field to change, for example flag 2 copies
                // only the bundle's personname; flag 5 or any other value adds no field.
                if(flag == 1){
                    bean.set("nickname",bundle.getString("nickname"));
                }else if(flag == 2){
                    bean.set("personname",bundle.getString("personname"));
                }else if(flag == 3){
                    bean.set("cardno",bundle.getString("cardno"));
                }else if(flag == 4){
                    bean.set("mobile",bundle.getString("mobile"));
                }else if(flag == 6){
                    bean.set("profile",bundle.getString("profile"));
                }
                break;
            /**
             * 执业认证
             */
            case "bbt_user_uLocalDevCert":
                // cardno comes from the stored user, not the bundle; the other six fields are read
                // from the bundle, which must be non-null.
                bean.set("cardno",UserInfor.getInstance().getUsersfzh());
                bean.set("certtype",bundle.getString("certtype"));
                bean.set("qualificationtype",bundle.getString("qualificationtype"));
                bean.set("orgname", bundle.getString("orgname"));
                bean.set("scopecodename",bundle.getString("scopecodename"));
                bean.set("scopeareaname",bundle.getString("scopeareaname"));
                bean.set("workingyears",bundle.getString("workingyears"));
                break;
            // This case and bbt_getAppEntryPath read nothing from the bundle, so a null bundle is
            // accepted for them.
            case "bbt_user_sDevCertInfo":
                bean.set("cardno",UserInfor.getInstance().getUsersfzh());
                break;
            case "bbt_user_uploadServerImg":
                bean.set("cardno",UserInfor.getInstance().getUsersfzh());
                bean.set("userid",UserInfor.getInstance().getUserid());
                bean.set("bytestr",bundle.getString("bytestr"));
                break;
            case "bbt_user_iInsuranceProduct":
                bean.set("productname",bundle.getString("productname"));
                bean.set("productdesc",bundle.getString("productdesc"));
                break;
            case "bbt_user_uInsuranceProduct":
                bean.set("productname",bundle.getString("productname"));
                bean.set("productdesc",bundle.getString("productdesc"));
                // The product id is read from the bundle key "id", not "productid".
                bean.set("productid",bundle.getString("id"));
                break;
            case "bbt_getAppEntryPath":
                bean.set("urltype","grzy");
                break;
        }
        // The service expects the fields nested under "bean", so the outer bean is what gets
        // returned.
        EntityBean java = new EntityBean();
        java.set("bean", bean);
        return java;
    }

    @Override
    public AppBaseResult getResult() {
        return mResult;
    }

    @Override
    public void setResult(AppBaseResult result) {
        mResult = result;
    }

    @Override
    public String getApi() {
        return mApi;
    }

    @Override
    public void setApi(String api) {
        mApi = api;
    }

    @Override
    public Object getRequestParams() {
        return null;
    }
}
