/*
 * Loads a course's detail through the "studyGetTrainDetails" service, maps the reply to
 * CourseTrainDirBean2 with Gson, works out a lock flag and hands both to Course4View. It also
 * fetches a web entry path and opens BbWebActivity2 with course and user parameters, or opens a
 * given web address or the score screen directly. Every network callback returns early or skips
 * view work once the inherited mFinish flag is set, and each request shows the loading dialog that
 * its onFinished callback dismisses.
 */
package com.quarador.android.ouc.modulemedia.splatdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.face.verify.load.LoadData;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.bbweb.BbWebActivity2;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.eduattainment.score.ScoreActivity;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

import java.lang.reflect.Type;

/**
 * <p>
 * 课程详情(精品、专题、视频、教师、自学)
 */

public final class Course4Presenter extends BasePresenter<Course4View> {

    private static final String TAG = "Course4Presenter";

    //根据课程id获取课程信息
    public void requestDataSplat(String courseId) {
        // Shown before the call; onFinished dismisses it whether the request succeeded or failed,
        // unless mFinish is set by then.
        mView.showLoadingDialog();

        // Starts from the shared base parameters from CacheBean and adds only the course id.
        EntityBean bean = CacheBean.paramsBean();
        bean.set("courseid", courseId);
        LoadData.callWeexService("studyGetTrainDetails", bean, new LoadDataManagerFather.OnRequestCompleteListener() {
            @Override
            public void onSuccess(String actionName, String serviceName, Object oData) {
                if (mFinish) {
                    return;
                }
                // Any reply that is not an EntityBean gets a structure-error toast and is never
                // parsed.
                if (!(oData instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                    return;
                }

                EntityBean mBean = (EntityBean) oData;
                // Only a resultstate of 1 counts as success; any other value shows the server's
                // resultdesc text as a toast.
                int resultstate = mBean.getInt("resultstate");
                if (resultstate != 1) {
                    mView.showToast(mBean.getString("resultdesc"));
                    return;
                }
                try {
                    // The bean is turned back into JSON so Gson can map it onto
                    // CourseTrainDirBean2; a parse exception is only logged, so the view then
                    // receives no data and shows no toast.
                    parse(JsonUtil.toJson(mBean));
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String actionName, String serviceName, LoadDataManagerFather.ResultType result) {
                if (!mFinish) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String actionName, String serviceName) {
                if (!mFinish) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    //解析数据
    private void parse(String json) {
        Gson gson = new Gson();
        Type type = new TypeToken<CourseTrainDirBean2>() {
        }.getType();
        // Gson returns null for empty JSON input, which the null check below turns into a
        // parse-error toast.
        CourseTrainDirBean2 bean = gson.fromJson(json, type);
        if (bean == null) {
            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
            return;
        }

        final CourseTrainDirBean2.Result result = bean.result;
        if (result == null) {
            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
            return;
        }

        //isclose为true时，仅在已通过或(已报名且可以学习)时保持true
        boolean courseLockState = result.isclose;
        // A course that is not closed stays false. When closed, the flag stays true only if
        // passed, or signed up and able to study: isclose true, ispass false, issinguptrain true,
        // isablestudy false gives false.
        if (courseLockState) {
            boolean b = (result.ispass) || ((result.issinguptrain) && (result.isablestudy));
            courseLockState = b;
        }
        // The computed flag arrives at the view as its isStudy argument.
        mView.parseCourseDetailData(result, courseLockState);

        //是否需要显示提示内容的dialog
        CourseHelper.showDialogCourse(mContext, result.traintips);
    }

    /**
     * 获取入口地址后跳转到【课程提问】或【问题详情】WEB页
     *
     * @param urlType   客户端入口类型
     * @param courseid  课程id
     * @param studentno 要查看详情的studentno，为空时为课程提问
     */
    public void requestHtmlUrl(String urlType, final String courseid, final String studentno) {
        mView.showLoadingDialog();

        EntityBean beanParams = CacheBean.paramsBean();
        // These two keys are then wrapped by CacheBean.requestParams before being sent.
        beanParams.set("devicetype", "android");//设备类型
        beanParams.set("urltype", urlType);//客户端入口类型

        EntityBean bean = CacheBean.requestParams(beanParams);

        // Calls "bbt_getAppEntryPath" on UrlConstants.BaseUrl; the courseid and studentno are
        // captured by the callback and used only once the path arrives.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath",
                bean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String modelName, String mMethod, Object oData) {
                        if (mFinish) {
                            return;
                        }
                        if (!(oData instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                            return;
                        }

                        EntityBean mBean = (EntityBean) oData;
                        int resultstate = mBean.getInt("resultstate");
                        if (resultstate != 1) {
                            mView.showToast(mBean.getString("resultdesc"));
                            return;
                        }

                        try {
                            // Any exception while building the URL or starting the activity is
                            // logged and the page is not opened.
                            parseHelperCenter(mBean, courseid, studentno);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String modelName, String mMethod, Throwable ex, boolean isOnCallback) {
                        if (!mFinish) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String modelName, String mMethod) {
                        if (!mFinish) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * 解析入口地址，拼接参数后跳转WEB页
     *
     * @param bean      返回数据，result中含pageurl
     * @param courseid  课程id
     * @param studentno 要查看详情的studentno
     */
    private void parseHelperCenter(EntityBean bean, String courseid, String studentno) {
        WebParams webParams;

        StringBuffer sbBuffer = CachePools.getStrings();

        // With no "result" bean or an empty pageurl, the URL starts with the query string alone,
        // e.g. "?userid=7&courseid=42".
        EntityBean entityBean = bean.getBean("result");
        if (entityBean != null) {
            String pathString = entityBean.getString("pageurl", "");
            sbBuffer.append(pathString);
        }
        sbBuffer.append("?");
        sbBuffer.append("userid=").append(UserInfor.getInstance().getUserid());
        sbBuffer.append("&courseid=").append(courseid);//必须要带课程,才知道是哪一门课程
        webParams = CachePools.getParcelable(WebParams.class);
        webParams.mTitle = "提问";
        // An empty or null studentno keeps the title "提问" and adds no studentno; a value such as
        // "S1" appends "&studentno=S1" and switches the title to "问题讨论区".
        if (!TextUtils.isEmpty(studentno)) {
            sbBuffer.append("&studentno=").append(studentno);//问题详情页必带
            webParams.mTitle = "问题讨论区";
        }

        String url = sbBuffer.toString();
        webParams.mWebUrl = url;

        //跳转到WEB页
        Bundle bundle = CachePools.getBundle();
        // BbWebActivity2 receives the parameters under the "to_extra_params" key.
        bundle.putParcelable("to_extra_params", webParams);
        Intent intent = new Intent(mContext, BbWebActivity2.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 跳转WEB页：课程提问｜问题详情 直接跳
     *
     * @param mWebUrl web地址
     */
    public void toAskTeacherOrQuestion(String mWebUrl) {
        // The address is used as given: no userid or courseid is appended and no title is set,
        // unlike parseHelperCenter.
        WebParams webParams = CachePools.getParcelable(WebParams.class);
        webParams.mWebUrl = mWebUrl;

        Bundle bundle = CachePools.getBundle();
        bundle.putParcelable("to_extra_params", webParams);
        Intent intent = new Intent(mContext, BbWebActivity2.class);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }


    //跳转评价
    public void toScoreActivity(String address) {
        Bundle bundle = CachePools.getBundle();
        bundle.putString("address", address);
        // The cast needs mContext to be an Activity, otherwise it throws ClassCastException; the
        // result comes back under request code 100.
        JumpRouter2.jumpForResult((Activity) mContext, ScoreActivity.class, bundle, 100);

        //埋点：跳转评价
        Tracker_Google.getInstance().addEvent("study-课程详情页", "click-评价", "");
    }

    /**
     * Nothing needs setting up here; every request method builds its own parameters when it is
     * called.
     */
    @Override
    protected void init() {

    }

}
