/*
 * Loads one exam entry's details for the signed-in user from "bbt_offlineExam_getExamInfo". It
 * hands the "result" bean to showData, or toasts resultdesc and calls showFail when resultstate is
 * not 1. The request carries the entry id, its examstate and the user's cardno, nested under
 * "bean".
 */
package com.quarador.moduletrainreport.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.moduletrainreport.view.EnterExamView;

public class EnterExamPresenter extends BasePresenter<EnterExamView> {
    /**
     * No setup is needed; the presenter keeps no state between calls.
     */
    @Override
    protected void init() {

    }

    /**
     * id and examstate are sent as given; cardno is read from the UserInfor singleton when the
     * request is built.
     */
    public void getData(String id, String examstate) {
        EntityBean bean = new EntityBean();
        bean.set("id", id);
        bean.set("examstate", examstate);
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        // On a network error the view is shown the failure state. A malformed response throws inside the try
        // block and is only logged.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getExamInfo", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    // resultstate is read by an unboxing cast, so a missing key throws into the
                    // catch and no view callback follows.
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        EntityBean result = eb.getBean("result");
                        mView.showData(result);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.showFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.showFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }
}
