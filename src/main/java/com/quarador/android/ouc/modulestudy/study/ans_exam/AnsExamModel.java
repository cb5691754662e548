/*
 * Builds the page URL for the answer screen and fetches course data from the service. The first
 * loadData overload appends a fixed query string to a base URL, drawing on VideoParams and the
 * user singleton. The second overload fills a request bean, calls the "bbt_course_getVideoData"
 * service and turns the response into OnLoadListener success or failure. init and the
 * callback-only loadData do nothing; the presenter uses the other two overloads.
 */
package com.quarador.android.ouc.modulestudy.study.ans_exam;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * <p>
 * 描述：作答练习/考试
 */

public class AnsExamModel implements BaseModel {

    /**
     * No setup is needed; the model keeps no state.
     */
    @Override
    public void init() {

    }

    /**
     * Left empty; requests go through the overload that takes VideoParams.
     */
    @Override
    public void loadData(final OnLoadListener callback) {

    }

    /**
     * 构建目标url
     *
     * @param bean      params
     * @param targetUrl base Url
     * @return targetUrl
     */
    public String loadData(VideoParams bean, String targetUrl) {
        // targetUrl must not be null, because the StringBuilder constructor throws on null; the
        // presenter only calls this with a non-empty videourl.
        StringBuilder builder = new StringBuilder(targetUrl);
        // Values are appended as their text with no encoding step, and a null field appears as
        // "null". For example, base "B" with recordid 5 and courseid 7 gives
        // "B?recordid=5&courseid=7&testid=…", ending in "&cwtype=9" for an answer page.
        builder.append("?").append("recordid=")
                .append(bean.recordid)
                .append("&courseid=")
                .append(bean.mCourseId)
                .append("&testid=")
                .append(bean.mCwid)
                .append("&userid=")
                .append(UserInfor.getInstance().getUserid())
                .append("&istest=")
                .append(bean.istest)
                .append("&cardno=")
                .append(UserInfor.getInstance().getUsersfzh())
                .append("&studentno=")
                .append(bean.mStudentNo)
                .append("&excode=")
                .append(bean.mExcode)
                .append("&cwtype=")
                .append(bean.mCwidStyle);

        return builder.toString();
    }

    /**
     * 请求服务器数据
     *
     * @param callback OnLoadListener
     */
    public void loadData(final OnLoadListener callback, VideoParams params) {
        //获取参数
        EntityBean paramsBean = CacheBean.paramsBean();
        // The card number comes from the logged-in user; course, student, cwid and path come from
        // the params; isdownload and comfrom are fixed values.
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("courseid", params.mCourseId);
        paramsBean.set("studentno", params.mStudentNo);
        paramsBean.set("cwid", params.mCwid);
        paramsBean.set("pathno", params.mPathNo);
        paramsBean.set("isdownload", "2");
        paramsBean.set("comfrom", "Android");
        // The filled bean goes through CacheBean.requestParams, and the bean it returns is what
        // gets sent.
        EntityBean paramsResult = CacheBean.requestParams(paramsBean);

        //请求数据
        LoadDataManager.getInstance(AppContext.get())
                .callService(null,
                        UrlConstants.BaseUrl,
                        "bbt_course_getVideoData",
                        paramsResult,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String serviceName, String method, Object obj) {
                                // Only an EntityBean with resultstate 1 reaches onComplete,
                                // carrying its "result" bean. Any other state shows resultdesc as
                                // a toast and reaches the callback as onFailed.
                                if (obj instanceof EntityBean) {
                                    EntityBean result = (EntityBean) obj;
                                    int resultstate = result.getInt("resultstate");
                                    if (1 == resultstate) {
                                        // An exception thrown by onComplete is only logged, so a
                                        // failure inside the presenter never turns into onFailed.
                                        try {
                                            callback.onComplete(result.getBean("result"));
                                        } catch (Exception e) {
                                            PrintLog.printStackTrace(e);
                                        }
                                    } else {
                                        AlertUtil.showToast(result.getString("resultdesc"));
                                        if (null != callback) {
                                            callback.onFailed(result.getString("resultdesc"));
                                        }
                                    }
                                } else if (null != callback) {
                                    // A response that is not an EntityBean is reported with the
                                    // generic network error text.
                                    callback.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onError(String serviceName, String method, Throwable ex, boolean isOnCallback) {
                                // Transport errors reach the callback with the same network error
                                // text as an unexpected response type.
                                if (null != callback) {
                                    callback.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            // Nothing to clean up; loading UI is handled by the presenter's
                            // callbacks.
                            @Override
                            public void onFinished(String serviceName, String method) {

                            }
                        });
    }
}
