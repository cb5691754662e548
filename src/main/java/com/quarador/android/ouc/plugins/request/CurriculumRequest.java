/*
 * Builds parameters for course-related service calls, choosing the fields by the API name set with
 * setApi. Every call sends cardno from UserInfor plus planid and studentno from the bundle, and
 * bbt_course_resumtraininfo also adds signupid. The result is wrapped under "bean" in an outer
 * EntityBean.
 */
package com.quarador.android.ouc.plugins.request;

import android.os.Bundle;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class CurriculumRequest extends AppBaseRequest {
    private AppBaseResult mResult;
    private static final String TAG = "CurriculumRequest";
    private String api;

    public CurriculumRequest() {
    }

    public CurriculumRequest(AppBaseResult result) {
        mResult = result;
    }

    @Override
    public Object getRequestParams(int flag, Bundle bundle) {
        EntityBean bean = new EntityBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        // The bundle is read for every API, so it must be non-null.
        bean.set("planid", bundle.getString("planid"));
        bean.set("studentno", bundle.getString("studentno"));
        // api must be set beforehand; a null value throws NullPointerException here.
        switch (api){
            /**
             * 线下课程
             */
            case "bbt_course_sTrainCertImg":
                // These two APIs send only the common fields.
                break;
            case "bbt_course_sTrainRecordImg":
                break;
                /*
             * 续期培训
             */
            case "bbt_course_resumtraininfo":
                bean.set("signupid",bundle.getString("signupid"));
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
        return api;
    }

    @Override
    public void setApi(String api) {
        this.api = api;
    }

    @Override
    public Object getRequestParams() {
        return null;
    }
}
