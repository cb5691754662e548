/*
 * Sends an encrypted service request. callWeexService first checks the network and, if it is down,
 * reports through the listener and stops. Otherwise it turns the bean into JSON, empties it, and
 * stores the encrypted JSON as encryData. It then posts the bean to the base URL plus the API path
 * with a shared header map.
 */
package com.quarador.android.ouc.modulemedia.load;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManager4Ex;
import com.quarador.android.ouc.modulemedia.studyassist.DataEnDn2;
import com.quarador.android.ouc.modulemedia.studyassist.DeviceID;

import java.util.HashMap;

/** 请求类 */
public class LoadData {
    private static final String TAG = "LoadData";
    /**
     * Built once when the class loads, with the device id read from the application context, and
     * reused for every call.
     */
    private static final HashMap<String, String> HEADER = new HashMap<>();
    static {
        HEADER.put("deviceid", DeviceID.getDeviceId(AppContext.get()));
    }
    public static void callWeexService(String serviceName, EntityBean objBean, LoadDataManagerFather.OnRequestCompleteListener listener) {
        boolean netEnable = NetUtil.isNetWorkEnable();
        if (!netEnable){
            if (listener!=null){
                // The listener gets onError with NoNetWorks and then onFinished, the same ending a
                // request would give. A null listener just means a silent return.
                listener.onError(null,serviceName, LoadDataManagerFather.ResultType.NoNetWorks);
                listener.onFinished(null,serviceName);
            }
            return;
        }
        String json = JsonUtil.toJson(objBean);
        // The caller's bean is changed in place: after the call it holds encryData instead of its
        // original fields.
        objBean.clear();
        String encryData = DataEnDn2.generatorEncryptRequestBean(json, AppContext.get());
        // Logs the encrypted payload, not the plain JSON.
        PrintLog.e(TAG, "encryData: " + encryData);
        objBean.set("encryData", encryData);
        LoadDataManager4Ex.getInstance(AppContext.get()).callWeexService(null,UrlConstants.BaseSplatWeexUrl+UrlConstants.BaseSplatUrlApi,serviceName,objBean,false,HEADER,listener);
    }


}
