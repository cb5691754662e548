/*
 * Fetches the app-entry advertisement for the cached manager zone number and stores it through
 * ADCacheHelper. ADManager.setManagerzoneno must run first, or the request is skipped and onFail
 * is called. The request is asynchronous, and LoadDataManager reports its outcome to the listener.
 * A result with resultstate 1 and a result bean is saved as a new ADIndexbean with the current
 * time, and onSuccess follows. Every other response, a network error, or any exception while
 * parsing saves null over the cached bean and calls onFail. The callback is optional at every
 * step.
 */
package com.quarador.android.ouc.advertisement.admanager;

import android.content.Context;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.common.UrlConstants;

public class ADManagerHttpHelper {

    private static ADManagerHttpHelper mInstance;

    private ADManagerHttpHelper() {
    }

    public static ADManagerHttpHelper getInstance() {
        if (mInstance == null)
            mInstance = new ADManagerHttpHelper();

        return mInstance;
    }

    /**
     * 获取 ADIndex
     */
    public void initAdindex() {
        // Runs without a callback, so only the cache is updated.
        initAdindex(null);

    }

    public void initAdindex(final ADIndexCallback callback) {
        // 应用入口广告

        final Context appcontent = AppContext.get().getApplicationContext();

        String managerzoneno = ADCacheHelper.getInstance().getManagerzoneno();

        // This early return leaves any previously cached bean untouched, unlike the failure paths
        // below.
        if (TextUtils.isEmpty(managerzoneno)){
            if (null != callback) {
                callback.onFail();
            }
            return;
        }

        // The request parameters are nested as {"bean": {"managerzoneno": value}}.
        EntityBean __Bean = new EntityBean();
        __Bean.set("managerzoneno", managerzoneno);

        EntityBean __pmt = new EntityBean();
        __pmt.set("bean", __Bean);

        LoadDataManager.getInstance(appcontent).callService(
                "",
                UrlConstants.BaseUrl,
                "bbt_getAppIndexAds",
                __pmt,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String requestName, String serviceName,
                                          Object data) {
                        parseResult(data,callback);
                    }

                    @Override
                    public void onFinished(String requestName, String serviceName) {

                    }

                    @Override
                    public void onError(String requestName, String serviceName,
                                        Throwable error, boolean isOnCallback) {
                        // A failed request also clears the cached ad, so a stale ad is not shown.
                        ADCacheHelper.getInstance().saveADindexBean(null);
                        if (null != callback){
                            callback.onFail();
                        }
                    }
                });
    }

    /**
     * 解析服务器返回结果
     */
    private void parseResult(Object data, ADIndexCallback callback) {

        // A missing resultstate makes the Integer unboxing throw, and a response that is not an
        // EntityBean fails the cast. Both are caught below and handled as a failure.
        try {
            if (null != data) {
                EntityBean re = (EntityBean) data;
                int state = (Integer) re.get("resultstate");
                EntityBean result = re.getBean("result");

                // The response counts as a success only when resultstate is 1 and a result bean is
                // present.
                if (state == 1  && null != result) {
                    String adssrc = result.getString("adssrc");
                    String adshref = result.getString("adshref");
                    long saveTime = System.currentTimeMillis();

                    ADIndexbean adindexbean = new ADIndexbean();
                    adindexbean.setAdssrc(adssrc);
                    adindexbean.setAdshref(adshref);
                    adindexbean.setSaveTime(saveTime);

                    ADCacheHelper.getInstance().saveADindexBean(adindexbean);

                    if (null != callback) {
                        callback.onSuccess();
                    }
                } else {
                    ADCacheHelper.getInstance().saveADindexBean(null);
                    if (null != callback) {
                        callback.onFail();
                    }
                }
            } else {
                ADCacheHelper.getInstance().saveADindexBean(null);
                if (null != callback) {
                    callback.onFail();
                }
            }
        } catch (Exception e) {
            ADCacheHelper.getInstance().saveADindexBean(null);
            if (null != callback) {
                callback.onFail();
            }
        }
    }
}
