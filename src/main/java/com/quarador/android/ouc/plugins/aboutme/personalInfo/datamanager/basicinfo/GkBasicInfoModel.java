/*
 * Fetches the current user's basic profile from the remote service and reduces every answer to the
 * EntityBean array that the view expects. loadData sends the user id and ID-card number, then
 * branches on the response's resultstate. State 1 passes the result array through; state 2 wraps
 * the returned link in one bean under "url"; state 3 wraps the marker "3" the same way; any other
 * state yields null. A network error becomes onFailed with a localized message, which the
 * presenter turns into a toast and an error view.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.basicinfo;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class GkBasicInfoModel implements BaseModel {
    /**
     * Used as a switch label: the response's result string becomes the url of a one-bean array,
     * which the activity opens from its sign-up link.
     */
    private final static int RESULT_EX = 2;//如果被返回2，显示去报名的界面
    /**
     * Used as a switch label: it produces a bean whose url is the string "3", which the activity
     * compares to switch to the under-review notice.
     */
    private final static int RESULT_ING_EX = 3;//如果被返回3，说明报名信息正在审核中


    @Override
    public void init() {

    }

    @Override
    public void loadData(final OnLoadListener listener) {
        // The user id and ID-card number from the global user singleton are the only request
        // parameters; the request then wraps them in the request envelope.
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());//用户id
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());//用户身份证
        EntityBean requestParams = CacheBean.requestParams(paramsBean);
        // The service is identified by name on the base URL; the callbacks below translate its
        // result for the listener.
        LoadDataManager.getInstance(AppContext.get()).callService(null, UrlConstants.BaseUrl,
                "bbt_OUCPersonalInfo_searchBasicInfo", requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object object) {
                        // A success payload that is not an EntityBean triggers no listener
                        // callback at all.
                        if (object instanceof EntityBean) {
                            final EntityBean bean = (EntityBean) object;
                            final int resultState = bean.getInt("resultstate");//1正常，2返回跳转url，3审核中
                            switch (resultState) {
                                case 1:
                                    // State 1 is written as a literal, while states 2 and 3 use
                                    // the named constants.
                                    try {
                                        // The array is passed through as returned. An exception
                                        // while reading it is logged and reported as null.
                                        EntityBean[] result = bean.getBeans("result");
                                        listener.onComplete(result);
                                    } catch (Exception e) {
                                        PrintLog.printStackTrace(e);
                                        listener.onComplete(null);
                                    }
                                    break;
                                case RESULT_EX:
                                    EntityBean[] resultEx = new EntityBean[1];
                                    EntityBean entityBean = new EntityBean();

                                    entityBean.set("url", bean.getString("result"));
                                    resultEx[0]= entityBean;
                                    listener.onComplete(resultEx);

                                    break;
                                case RESULT_ING_EX :
                                    EntityBean[] resultING = new EntityBean[1];
                                    EntityBean entity = new EntityBean();

                                    // The server's result is ignored here; only the fixed marker
                                    // is passed on.
                                    entity.set("url", "3");
                                    resultING[0]= entity;
                                    listener.onComplete(resultING);

                                    break;
                                default:
                                    // A null result makes the activity show the empty layout with
                                    // a visible link that does nothing when tapped.
                                    listener.onComplete(null);
                                    break;
                            }

                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (listener != null) {
                            listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {

                    }
                });
    }
}
