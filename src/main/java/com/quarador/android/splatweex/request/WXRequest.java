/*
 * Sends Weex service calls through the load-data managers and adds a device-id header on the Weex
 * paths. Each entry point checks connectivity first. When offline it reports NoNetWorks and
 * finishes the listener itself instead of sending a request.
 */
package com.quarador.android.splatweex.request;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManager4;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManager4Ex;
import com.solmera.app.ende.DeviceID;

import java.util.HashMap;

/**
 * Description: Weex 服务请求都带上设备号
 */
public final class WXRequest {

    /**
     * Built on first use and reused afterwards, so the device ID is read only once per process.
     */
    private static HashMap<String, String> sHEADER;

    private static HashMap getHeader() {
        if (sHEADER == null) {
            sHEADER = new HashMap<>();
            sHEADER.put("deviceid", DeviceID.getDeviceId(AppUtil.getContext()));
        }
        return sHEADER;
    }

    public static void callServiceReloginWeex(String service,
                                String method, EntityBean bean,
                                LoadDataManagerFather.OnRequestCompleteListener listener) {
        // Offline, the listener gets onError and then onFinished, both with a null service id. No
        // request is made, and the listener must not be null.
        if (!NetUtil.isNetWorkEnable()) {
            listener.onError(null, method, LoadDataManagerFather.ResultType.NoNetWorks);
            listener.onFinished(null, method);
            return;
        }
        // Routed through callWeexRelogin, unlike callWeexService below; both pass the shared
        // device-id header.
        LoadDataManager4Ex.getInstance(AppUtil.getContext()).callWeexRelogin(null, service, method, bean, false, getHeader(), listener);
    }

    public static void callWeexService(String service,
                                       String method, EntityBean bean,
                                       LoadDataManagerFather.OnRequestCompleteListener listener) {
        if (!NetUtil.isNetWorkEnable()) {
            listener.onError(null, method, LoadDataManagerFather.ResultType.NoNetWorks);
            listener.onFinished(null, method);
            return;
        }
        LoadDataManager4Ex.getInstance(AppUtil.getContext()).callWeexService(null, service, method, bean, false, getHeader(), listener);
    }

    public static void getUserInforService(String service,
                                           String method, EntityBean bean,
                                           LoadDataManagerFather.OnRequestCompleteListener listener) {
        if (!NetUtil.isNetWorkEnable()) {
            listener.onError(null, method, LoadDataManagerFather.ResultType.NoNetWorks);
            listener.onFinished(null, method);
            return;
        }
        // This path uses LoadDataManager4.callService4 with a null header map, so unlike the two
        // Weex calls it sends no deviceid header.
        LoadDataManager4.getInstance(AppUtil.getContext()).callService4(null, service, method, bean, false, null, listener);
    }
}
