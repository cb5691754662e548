/*
 * Sends the requests behind the material-detail screen for one category. Each request method
 * builds a parameter bean from CacheBean.paramsBean, adds its own fields and wraps it with
 * CacheBean.requestParams. It then calls LoadDataManager.callService on UrlConstants.BaseUrl with
 * a service name: the detail configuration, e-mail sending, or the view, save and send time
 * checks. A reply counts as successful only when it is an EntityBean whose "resultstate" is 1; its
 * "result" bean then goes to the listener's onComplete, and transport errors go to onFailed with
 * the shared network-error string. The methods handle other replies differently, so a caller
 * cannot assume that every request ends in a callback.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.model;

import android.content.Context;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class DataDetailModel implements BaseModel {
    @Override
    public void init() {

    }

    /**
     * The interface's no-argument request is left empty; detail requests go through the overload
     * below that takes a datatype.
     */
    @Override
    public void loadData(OnLoadListener listener) {

    }

    /**
     * 获取资料详情数据
     *
     * @param listener
     */
    public void loadData(final OnLoadListener listener, String datatype) {
        // The request carries the category id and a "cardno" taken from the UserInfor singleton's
        // getUsersfzh().
        EntityBean params = CacheBean.paramsBean();
        params.set("datatype", datatype);
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(params);
        // This overload uses the application context from AppContext, which is why it takes no
        // Context argument, unlike the other requests here.
        LoadDataManager.getInstance(AppContext.get()).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_querydataconfig",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        // A response that is not an EntityBean is reported as "no detail" (null).
                        if (!(obj instanceof EntityBean)) {
                            listener.onComplete(null);
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        // Any state other than 1 ends as onComplete(null), the same as a non-bean
                        // reply, so the caller sees a missing result rather than an error.
                        if (state != 1) {
                            listener.onComplete(null);
                            return;
                        } else {
                            // A "result" that cannot be read is logged and reported as null.
                            EntityBean results = null;
                            try {
                                results = entity.getBean("result");
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                            }
                            // If getBean throws, results stays null and the caller gets
                            // onComplete(null); here an unreadable result looks the same as a
                            // refused request.
                            listener.onComplete(results);
                        }
                    }

                    @Override
                    public void onError(String style, String classname,
                                        Throwable err, boolean exception) {
                        // Transport failures are the only path in this method that reaches
                        // onFailed.
                        if (listener != null) {
                            listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String style, String classname) {
                    }
                });
    }

    /**
     * 发送邮件
     *
     * @param context
     * @param listener
     * @param email       邮件地址
     * @param fileurl     文件地址
     * @param username    学生姓名
     * @param datatypename 数据名称
     */
    public void loadData(Context context, final OnLoadListener listener, String email, String fileurl, String username, String datatypename) {
        // The four values are sent as they were passed, with no check here for null or empty
        // strings.
        EntityBean params = CacheBean.paramsBean();
        params.set("emailNumber", email);
        params.set("fileurl", fileurl);
        params.set("username", username);
        params.set("datatypename", datatypename);
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(context).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_sendEmailData",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        // A non-bean reply ends the request without calling either onComplete or
                        // onFailed.
                        if (!(obj instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        // A refused send shows the server's "resultdesc" text as a toast; the
                        // listener is not called in this case.
                        if (state != 1) {
                            AlertUtil.showToast(entity.getString("resultdesc"));
                            return;
                        } else {
                            // Unlike the detail query, an unreadable "result" here is reported
                            // through onFailed with the network-error text.
                            try {
                                EntityBean results = entity.getBean("result");
                                listener.onComplete(results);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            }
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


    /**
     * 获取是否可查看日期
     *
     * @param listener
     * @param datatype 查看类型id
     */
    public void loadView(Context context, final OnLoadListener listener, String datatype) {
        // loadView, loadSave and loadSend differ only in the service they call (bbt_dataviewtime,
        // bbt_datasavetime and bbt_datasendtime). Each sends the category id and cardno and uses
        // the Context the caller passes in.
        EntityBean params = CacheBean.paramsBean();
        params.set("datatype", datatype);
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(context).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_dataviewtime",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        // A non-bean reply or a state other than 1 returns with no callback, so
                        // the caller hears back only on success, on an unreadable result or on a
                        // transport error.
                        if (!(obj instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        if (state != 1) {
                            return;
                        } else {
                            // onComplete runs inside the same try as getBean, so an exception
                            // thrown by the listener itself is also logged and then reported
                            // through onFailed, after onComplete has started.
                            try {
                                EntityBean results = entity.getBean("result");
                                listener.onComplete(results);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            }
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

    /**
     * 获取是否可保存数据
     *
     * @param listener
     * @param datatype 查看类型id
     */
    public void loadSave(Context context, final OnLoadListener listener, String datatype) {
        // Same request and reply handling as loadView, sent to bbt_datasavetime.
        EntityBean params = CacheBean.paramsBean();
        params.set("datatype", datatype);
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(context).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_datasavetime",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        if (!(obj instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        if (state != 1) {
                            return;
                        } else {
                            try {
                                EntityBean results = entity.getBean("result");
                                listener.onComplete(results);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            }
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

    /**
     * 获取是否可发送邮件
     *
     * @param listener
     * @param datatype 查看类型id
     */
    public void loadSend(Context context, final OnLoadListener listener, String datatype) {
        // Same request and reply handling as loadView, sent to bbt_datasendtime.
        EntityBean params = CacheBean.paramsBean();
        params.set("datatype", datatype);
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(context).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_datasendtime",
                requestParams,
                new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String style, String classname,
                                          Object obj) {
                        if (!(obj instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entity = (EntityBean) obj;
                        int state = entity.getInt("resultstate");
                        if (state != 1) {
                            return;
                        } else {
                            try {
                                EntityBean results = entity.getBean("result");
                                listener.onComplete(results);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                                listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                            }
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
