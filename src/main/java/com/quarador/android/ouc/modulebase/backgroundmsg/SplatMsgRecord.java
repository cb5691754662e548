/*
 * Reports one logout record for the current user to the OUC_bbt_collectLogInfo service. It sends
 * only when a stored login cookie exists, the gap to the cookie's saved time is neither zero nor
 * over seven days, and the OUC login flag is set. The request body is shaped as bean holding
 * userid, logtime, operationtype "2" and a data object with deviceinfo.
 */
package com.quarador.android.ouc.modulebase.backgroundmsg;

import android.content.Context;
import android.os.Build;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.RequsetInfo;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reports the logout record to the server.
 */

public class SplatMsgRecord {
    public static void sendOucQuitMsg(Context context) {
        long currentTime = System.currentTimeMillis();

        String cookieBean = Control.getCookieBean();
        if (cookieBean != null) {
            // The stored cookie JSON is read back as a RequsetInfo, and its getTime() is the
            // reference point for the age check below.
            RequsetInfo requsetInfo = (RequsetInfo) JSONSerializer.getInstance().DeSerialize(cookieBean, RequsetInfo.class);
            long time = requsetInfo.getTime();
            long subTime = currentTime - time;
            // Seven days is 604,800,000 ms, which fits in int arithmetic. Example: a cookie 8 days
            // old gives 691,200,000, above the limit, so nothing is sent; a gap of 0 also returns,
            // while a negative gap passes.
            if (subTime == 0 || subTime > (7 * 24 * 60 * 60 * 1000)) {
                return;
            }

            if (!Control.getOucLogin()) {
                return;
            }

            EntityBean bean = new EntityBean();
            bean.set("userid", UserInfor.getInstance().getUserid());
            // Uses the device's default time zone; Locale.CHINA fixes only the formatting symbols.
            bean.set("logtime", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)).format(new Date(currentTime)));
            bean.set("operationtype", "2");

            EntityBean deviceBean = new EntityBean();
            // Yields brand and model joined by a colon, then two spaces, "Android:" and the
            // release, such as "BRAND:MODEL  Android:13".
            deviceBean.set("deviceinfo", android.os.Build.BRAND + ":" + android.os.Build.MODEL + "  Android:" + android.os.Build.VERSION.RELEASE);
            bean.set("data", deviceBean);
            EntityBean wrapBean = new EntityBean();
            wrapBean.set("bean", bean);
            // Sent to the Weex update base URL plus "/restservices/oucapi", with the service id as
            // a separate argument.
            LoadDataManager.getInstance(context)
                    .callService(null,
                            UrlConstants.BaseWeexUpdataUrl + "/restservices/oucapi",
                            "OUC_bbt_collectLogInfo",
                            wrapBean,
                            new LoadDataManager.OnRequestCallListener() {
                                @Override
                                public void onSuccess(String url, String servidid, Object result) {
                                    if (!(result instanceof EntityBean)) {
                                        return;
                                    }
                                    int state = ((EntityBean) result).getInt("resultstate");
                                    if (state != 1) {

                                    }
                                }

                                @Override
                                public void onError(String url, String servidid, Throwable ex, boolean isOnCallback) {

                                }

                                @Override
                                public void onFinished(String url, String servidid) {

                                }
                            });
        }
    }
}
