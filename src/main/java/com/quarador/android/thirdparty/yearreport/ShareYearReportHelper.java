/*
 * Reports a year-report share to the server by sending the current user's id and the share channel
 * to the service bbt_uYearReportShareNum through the load-data manager. All three callbacks are
 * empty, so the reply and any error are ignored.
 */
package com.quarador.android.thirdparty.yearreport;

import android.app.Activity;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class ShareYearReportHelper {
    /**
     * type: qzone qq   wx  friend
     */
    public static void toShowIntegral(final Activity target, String type){
        EntityBean eb=new EntityBean();
        eb.set("userid", UserInfor.getInstance().getUserid());
        eb.set("type", type);
        // The payload is nested one level deep: eb is not sent directly but is placed under the
        // key bean of ebsend.
        EntityBean ebsend = new EntityBean();
        ebsend.set("bean", eb);
        LoadDataManager.getInstance(target).callService(null, UrlConstants.BaseUrl, "bbt_uYearReportShareNum", ebsend, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {

            }

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onSuccess(String s, String s1, Object o) {

            }
        });
    }
}
