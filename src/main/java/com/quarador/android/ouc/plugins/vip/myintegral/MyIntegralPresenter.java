/*
 * Loads the user's balance from "bbt_fee_sMyAccounts" with userid and cardno, showing a loading
 * dialog while the request runs and passing vipscores to the view's setUserScores. init() starts
 * the load, and MyIntegralActivity calls init() again when a refresh event arrives.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class MyIntegralPresenter extends MyIntegralContract.Presenter {

    @Override
    protected void init() {
        toGetUserScores();
    }


    private void toGetUserScores() {
        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean inparam = new EntityBean();
        inparam.set("bean", queryBean);
        mView.showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_fee_sMyAccounts", inparam, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String s, String s1, Object o) {
                try {
                    EntityBean bean = (EntityBean) o;
                    // resultstate 1 leads to reading vipscores from the result object, and any
                    // other value shows resultdesc as a toast; parse exceptions are caught and
                    // printed.
                    Integer resultstate = bean.getInt("resultstate");
                    String resultdesc = bean.getString("resultdesc");
                    EntityBean resultBean = bean.getBean("result");
                    if (resultstate == 1) {
                        String userscores = resultBean.getString("vipscores");
                        mView.setUserScores(userscores);
                    } else {
                        mView.showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                // Request errors show the generic network error string instead of a server
                // message.
                mView.showToast(mContext.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String s, String s1) {
                // Dismisses the loading dialog shown before the request was sent.
                mView.dismissLoadingDialog();
            }
        });
    }
}
