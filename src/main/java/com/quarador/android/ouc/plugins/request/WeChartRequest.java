/*
 * Builds the parameter object for this request's service calls. For every API name the bean holds
 * userid and cardno from UserInfor, wrapped under "bean" in an outer EntityBean.
 */
package com.quarador.android.ouc.plugins.request;

import android.os.Bundle;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class WeChartRequest extends AppBaseRequest {
    private AppBaseResult mResult;

    private String mApi;

    public WeChartRequest() {
    }

    public WeChartRequest(AppBaseResult result) {
        mResult = result;
    }

    @Override
    public Object getRequestParams(int flag, Bundle bundle) {
        EntityBean bean = new EntityBean();
        bean.set("userid", UserInfor.getInstance().getUserid());
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        // mApi must be set beforehand; bbt_user_uWxUnbind adds no fields, and neither flag nor
        // bundle is read, so the bundle may be null.
        switch (mApi) {
            case "bbt_user_uWxUnbind":
                break;
        }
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
