/*
 * Fetches the list of material categories from the bbt_querydatatype service and passes the
 * "result" array to the listener. Every reply that reaches onSuccess ends in onComplete: with the
 * array when "resultstate" is 1 and the array can be read, and with null otherwise. Transport
 * errors go to onFailed with the shared network-error string.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.model;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class DataDownloadModel implements BaseModel {
    @Override
    public void init() {

    }

    @Override
    public void loadData(final OnLoadListener listener) {
        // No request fields are added; the request is the bare bean from CacheBean, wrapped by
        // requestParams.
        EntityBean params = CacheBean.paramsBean();
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(AppContext.get()).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_querydatatype",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        // A response that is not an EntityBean is reported as a failure (null).
                        if (!(obj instanceof EntityBean)) {
                            listener.onComplete(null);
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        // A state other than 1, like a non-bean reply, yields onComplete(null),
                        // which is the value DataDownloadActivity.showData turns into its empty
                        // notice.
                        if (state != 1) {
                            listener.onComplete(null);
                            return;
                        } else {
                            EntityBean[] results = null;
                            try {
                                // getBeans reads "result" as an array. If it throws, results stays
                                // null and the same null path is taken, while a readable but empty
                                // array is passed on unchanged.
                                results = entity.getBeans("result");
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                            }
                            listener.onComplete(results);
                        }
                    }

                    @Override
                    public void onError(String style, String classname,
                                        Throwable err, boolean exception) {
                        if (listener != null) {
                            listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String style, String classname) {
                    }
                });
    }
}
