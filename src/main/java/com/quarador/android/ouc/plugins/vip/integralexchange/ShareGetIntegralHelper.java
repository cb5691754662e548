/*
 * Reports a completed daily task for the current user to the points service, and shows a points
 * dialog when the reply asks for one. It needs only an Activity to host the dialog. Nothing is
 * returned and no wait dialog is shown.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.app.Activity;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.vip.myintegral.MyIntegralDialogUtil;

public class ShareGetIntegralHelper {

    public static void toShowIntegral(final Activity activity, final String dailyTaskName) {
        EntityBean entity = new EntityBean();
        entity.set("userid", UserInfor.getInstance().getUserid());
        entity.set("cardno", UserInfor.getInstance().getUsersfzh());
        // dailyTaskName is sent as given under dailytaskname, alongside the same user id and
        // cardno fields that the medal calls send.
        entity.set("dailytaskname", dailyTaskName);
        EntityBean entityRoot = new EntityBean();
        entityRoot.set("bean", entity);

        LoadDataManager.getInstance(activity).callService(null,
                UrlConstants.BaseUrl, "bbt_vip_iVipUserScoresbyDailyTask",
                entityRoot, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String tag, Object obj) {
                        EntityBean entityBean = (EntityBean) obj;
                        if (entityBean != null) {
                            int stateint = entityBean.getInt("resultstate");
                            if (stateint == 1) {
                                // Read only when resultstate is 1; acquiredscore and remindwords
                                // are passed to the dialog as the strings received.
                                EntityBean resultEntity = entityBean.getBean("result");
                                String figure = resultEntity.getString("acquiredscore");
                                String infostate = resultEntity.getString("infostate");
                                String remindwords = resultEntity.getString("remindwords");
                                // A result whose infostate is anything other than "1" shows
                                // nothing.
                                if ("1".equals(infostate)) {
                                    MyIntegralDialogUtil.showIntegralDailog(activity, figure, remindwords);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String url, String tag, Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onFinished(String url, String tag) {

                    }
                });
    }

}
