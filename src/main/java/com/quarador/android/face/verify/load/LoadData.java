/*
 * Sends an encrypted request to a weex service endpoint, or reports a no-network error to the
 * listener. The request body is the entity's JSON, encrypted and placed back inside the same
 * entity, with a device id header computed once per class load.
 */
package com.quarador.android.face.verify.load;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManager4Ex;
import com.solmera.app.ende.DataEnDn2;
import com.solmera.app.ende.DeviceID;

import java.util.HashMap;

public class LoadData {
    private static final String TAG = "LoadData";
    private static final HashMap<String, String> HEADER = new HashMap<>();

    static {
        // Computed once when the class loads; every call shares this one header map.
        HEADER.put("deviceid", DeviceID.getDeviceId(AppContext.get()));
    }

    public static void callWeexService(String apiName, EntityBean entity, LoadDataManagerFather.OnRequestCompleteListener listener) {
        if (NetUtil.isNetWorkEnable()) {
            String data = JsonUtil.toJson(entity);
            // The caller's entity is emptied and afterwards holds only the encryData field, so its
            // original fields are gone after this call.
            entity.clear();
            String encryData = DataEnDn2.generatorEncryptRequestBean( data, AppContext.get());
            PrintLog.e(TAG, "encryData: " + encryData);
            entity.set("encryData", encryData);
            LoadDataManager4Ex.getInstance(AppContext.get()).callWeexService(null, UrlConstants.BaseSplatWeexUrl + UrlConstants.BaseSplatUrlApi, apiName, entity, false, HEADER, listener);
        } else if (listener != null) {
            listener.onError(null, apiName, LoadDataManagerFather.ResultType.NoNetWorks);
            listener.onFinished(null, apiName);
        }

    }
}
