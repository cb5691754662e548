/*
 * Queries the appeal state for an ID card number from the "user_QueryappealState" service and
 * reports back through OnLoadListener. The one-argument loadData does nothing; the presenter calls
 * the two-argument form. A response with resultstate 1 delivers its nested "result" bean. Any
 * other state delivers null. A network error delivers the shared network-error string.
 */
package com.quarador.android.ouc.plugins.login.checkaccount;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class CheckAccountComplainModel implements BaseModel {

    @Override
    public void init() {

    }

    @Override
    public void loadData(OnLoadListener listener) {

    }

    /**
     * The cardno goes into the parameter bean, which CacheBean.requestParams then wraps for
     * callService.
     */
    public void loadData(final OnLoadListener listener, String cardno) {
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("cardno", cardno);
        EntityBean requestParams = CacheBean.requestParams(paramsBean);
        LoadDataManager.getInstance(AppContext.get()).callService(null, UrlConstants.BaseUrl,
                "user_QueryappealState", requestParams, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onFinished(String s, String s1) {

                    }

                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        // A response that is not an EntityBean returns without calling the
                        // listener.
                        if (!(o instanceof EntityBean)) {
                            return;
                        }

                        EntityBean entityBean = (EntityBean) o;
                        int resultState = entityBean.getInt("resultstate");
                        // Any state other than 1 completes with null rather than failing. The
                        // views read that null as "no record".
                        if (resultState != 1) {
                            listener.onComplete(null);
                            return;
                        }

                        // If reading "result" throws, the exception is only logged and the
                        // listener is never called.
                        try {
                            EntityBean result = entityBean.getBean("result");
                            listener.onComplete(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        // A network error is reported through onFailed, never onComplete.
                        if (listener != null) {
                            listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }
                });
    }
}
