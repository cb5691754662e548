/*
 * Gives weex pages an entry point that checks connectivity and then hands the call to the shared
 * LoadDataManager4Ex relogin path, sending the device info as a "deviceid" header. Its shared
 * instance and constructors follow the same pattern as LoadDataManager4Ex.
 */
package com.quarador.android.ouc.modulebase.weex.loaddataex;

import android.content.Context;
import android.widget.Toast;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather.OnRequestCompleteListener;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather.ResultType;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerForWeex;
import com.quarador.android.util.IntenetUtil;

import java.util.HashMap;
import java.util.Map;

public class LoadDataManagerForWeexEx extends LoadDataManagerForWeex
{
    /**
     * Lazily created shared instance; volatile for the double-checked locking in getInstance.
     */
    private static volatile LoadDataManagerForWeexEx loadDataManagerex = null;
    public LoadDataManagerForWeexEx()
    {
        super();
    }
    public static LoadDataManagerForWeexEx getInstance(Context context) {
        if (loadDataManagerex == null) {
            synchronized (LoadDataManagerForWeexEx.class) {
                //传入上下文
                if (loadDataManagerex == null) loadDataManagerex = new LoadDataManagerForWeexEx(context.getApplicationContext());
            }
        }
        return loadDataManagerex;
    }

    public static LoadDataManagerForWeexEx getInstance() {
        if (loadDataManagerex == null) {
            synchronized (LoadDataManagerForWeexEx.class) {
                if (loadDataManagerex == null) loadDataManagerex = new LoadDataManagerForWeexEx();
            }
        }
        return loadDataManagerex;
    }

    public LoadDataManagerForWeexEx(Context context)
    {
        super(context);
        this.context = context;
    }
    /**
     * With no network it reports NoNetWorks and then onFinished and returns before delegating;
     * LoadDataManager4Ex runs the same check again. Caching is always off, and deviceBean goes
     * only into the header, because the form's devicebean field is taken from tempEntityBean.
     */
    public void callWeexService(String ip, String url, String serviceName,
                                EntityBean tempEntityBean,String deviceBean, OnRequestCompleteListener onRequestCompleteListener){
        if (context != null && IntenetUtil.getNetworkState(context) == 0)
        {
            if (onRequestCompleteListener != null)
            {
                onRequestCompleteListener.onError(ip, serviceName, ResultType.NoNetWorks);
                onRequestCompleteListener.onFinished(ip, serviceName);
            }
            if(showNetNotice == true) Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
            return;
        }
        Map headerMap = new HashMap<String, String>(4);
        // A null deviceBean is still put into the map, but LoadDataManager4Ex copies only String
        // header values, so the header is then left out.
        headerMap.put("deviceid", deviceBean);
        LoadDataManager4Ex.getInstance(context).callWeexRelogin(ip, url, serviceName, tempEntityBean,false, headerMap, onRequestCompleteListener);
    }
}
