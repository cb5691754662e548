/*
 * Drives the course detail screen through three server calls, each made with LoadDataManager
 * against UrlConstants.BaseUrl and each checking mFinish before touching the view. On init,
 * bbt_course_AuthUser is queried with the user's card number and the returned org number and name
 * are written into the UserInfor singleton without updating the view. requestData fetches course
 * details, turns them into CourseTrainDirBean2, decides whether the course may be studied and
 * passes both to Course3View. requestHtmlUrl fetches an entry page and opens it in BbWebActivity2
 * with user and course query parameters, and toScoreActivity opens ScoreActivity for a result.
 */
package com.quarador.android.ouc.modulestudy.educontinuing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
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
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.eduattainment.score.ScoreActivity;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public final class Course3Presenter extends BasePresenter<Course3View> {

    private final static String TAG = "Course3Presenter";

    /**
     * Starts the org lookup at initialisation; its outcome only updates UserInfor, so the view
     * shows nothing for it.
     */
    @Override
    protected void init() {
        getOrg();
    }

    /**
     * mContext is cast to Activity, so this presenter must be bound to an Activity context or the
     * cast throws; the caller's onActivityResult must handle REQUEST_CODE_SCORE_ACTIVITY.
     */
    public void toScoreActivity(String address) {
        Bundle extras = CachePools.getBundle();
        extras.putString("address", address);

        // 跳转
        JumpRouter2.jumpForResult((Activity) mContext, ScoreActivity.class, extras, RequestCodeConts.REQUEST_CODE_SCORE_ACTIVITY);

        // Records the tracking event after the jump is issued, regardless of what ScoreActivity
        // returns.
        Tracker_Google.getInstance().addEvent("study-课程详情页", "click-评价", "");
    }

    /**
     * 校验用户信息
     */
    public void getOrg() {
        // The lookup key is the ID-card value from UserInfor.getUsersfzh, sent as "cardno" inside
        // the common request wrapper.
        EntityBean beans = CacheBean.paramsBean();
        beans.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestData = CacheBean.requestParams(beans);

        LoadDataManager.getInstance(mContext).callService("",
                UrlConstants.BaseUrl,
                "bbt_course_AuthUser",
                requestData, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String type, String key, Object result) {
                        if (mFinish) return;
                        if (result instanceof EntityBean) {
                            EntityBean resEntity = (EntityBean) result;
                            int resultState = resEntity.getInt("resultstate");
                            // Unlike requestData, a non-1 state here is dropped silently with no
                            // toast, and no loading dialog was shown, so nothing needs closing.
                            if (resultState != 1) {//服务端出现异常
                                return;
                            }
                            try {
                                parseUserData(resEntity);
                            } catch (Exception e) {
                                PrintLog.printStackTrace(e);
                            }
                        }
                    }

                    // Network errors and completion are ignored for this request; the org fields
                    // simply keep their previous values.
                    @Override
                    public void onError(String type, String key, Throwable error, boolean isOnCallback) {

                    }

                    @Override
                    public void onFinished(String type, String key) {

                    }
                });
    }

    /**
     * Called only after resultstate was already checked as 1; if the "result" bean is missing, the
     * resulting exception is caught and UserInfor is left unchanged.
     */
    private void parseUserData(Object result) {
        try {
            DZZWTools.dismissDialog(null);
            if (result != null) {
                EntityBean ent = (EntityBean) result;
                ent.getString("resultdesc");

                int state = ent.getInt("resultstate");
                if (state == 1) {
                    EntityBean eee = ent.getBean("result");
                    UserInfor.getInstance().setOrgNo(eee.getString("orgno"));
                    UserInfor.getInstance().setOrgName(eee.getString("orgname"));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 查询课程详情页面的数据
     */
    public void requestData(String trainType, final String studentno, boolean isForResult) {
        // Every path after this ends in onFinished, which is the only place the dialog is
        // dismissed.
        mView.showLoadingDialog();

        EntityBean beans = CacheBean.paramsBean();
        beans.set("cardno", UserInfor.getInstance().getUsersfzh());
        beans.set("courseid", trainType);
        // studentno is sent only when isForResult is true; otherwise the argument is ignored even
        // if non-null.
        if (isForResult) {//不一定有该参数
            beans.set("studentno", studentno);
        }
        EntityBean requestData = CacheBean.requestParams(beans);

        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl,
                "bbt_course_sTrainDetails",
                requestData, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String type, String key, Object result) {
                        if (mFinish) return;
                        // A success callback whose payload is not an EntityBean is treated as a
                        // structure error rather than passed on.
                        if (!(result instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                            return;
                        }
                        EntityBean resEntity = (EntityBean) result;
                        int resultState = resEntity.getInt("resultstate");
                        if (resultState != 1) {//服务端出现异常
                            mView.showToast(resEntity.getString("resultdesc"));
                            return;
                        }

                        // The EntityBean is turned back into JSON so Gson can map it onto the
                        // typed bean; a parse failure is only logged, so the view gets no data and
                        // no toast.
                        try {
                            parse(JsonUtil.toJson(resEntity));
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String type, String key, Throwable error, boolean isOnCallback) {
                        if (mFinish) return;
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));

                    }

                    @Override
                    public void onFinished(String type, String key) {
                        if (mFinish) return;
                        mView.dismissLoadingDialog();
                    }
                });
    }

    private void parse(String result) {

        CourseTrainDirBean2 courseTrainDirBean2 = new Gson().fromJson(result, new TypeToken<CourseTrainDirBean2>() {
        }.getType());

        // A null bean or a missing result object both end in the same parse-error toast.
        if (courseTrainDirBean2 != null) {
            CourseTrainDirBean2.Result courseBean = courseTrainDirBean2.result;
            if (courseBean == null) {
                mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
                return;
            }
            // 课程未关闭时，已通过或已报名且可学习才视为可学习
            boolean isStudyTime = !courseBean.isclose;
            // For example, isclose false with ispass false, issinguptrain true and isablestudy
            // true gives true; isclose true gives false whatever the other flags hold.
            if (isStudyTime) {
                if (courseBean.ispass || (courseBean.issinguptrain && courseBean.isablestudy)) {
                    isStudyTime = true;
                } else {
                    isStudyTime = false;
                }
            }
            mView.parseCourseDetailData(courseBean, isStudyTime);

            // The tips dialog is shown after the view has been filled, using the traintips text
            // from the same result.
            CourseHelper.showDialogCourse(mContext, courseBean.traintips);
        } else {
            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_parse_exception));
        }
    }

    /**
     * type is sent as "urltype"; inside onSuccess the callback's own type parameter shadows it,
     * and courseid and studentno are final so the callback can pass them on.
     */
    public void requestHtmlUrl(String type, final String courseid, final String studentno) {
        mView.showLoadingDialog();

        EntityBean beans = CacheBean.paramsBean();
        beans.set("devicetype", "android");
        beans.set("urltype", type);
        EntityBean requestData = CacheBean.requestParams(beans);

        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl,
                "bbt_getAppEntryPath",
                requestData, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String type, String key, Object result) {
                        if (mFinish) return;
                        if (!(result instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulestudy_string_data_structure_exception));
                            return;
                        }
                        EntityBean resEntity = (EntityBean) result;
                        int resultState = resEntity.getInt("resultstate");
                        if (resultState != 1) {//服务端出现异常
                            mView.showToast(resEntity.getString("resultdesc"));
                            return;
                        }

                        try {
                            parseHelperCenter(resEntity, courseid, studentno);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String type, String key, Throwable error, boolean isOnCallback) {
                        if (mFinish) return;
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));

                    }

                    @Override
                    public void onFinished(String type, String key) {
                        if (mFinish) return;
                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Builds "pageurl?userid=U&courseid=C" and adds "&studentno=S" only when studentno is
     * non-empty; e.g. userid 7, courseid 12, empty studentno gives
     * "<pageurl>?userid=7&courseid=12" with title 提问, while studentno 5 appends "&studentno=5" and
     * switches the title to 问题讨论区.
     */
    private void parseHelperCenter(EntityBean resEntity, String courseid, String studentno) {
        String url;

        StringBuffer strings = CachePools.getStrings();
        EntityBean result = resEntity.getBean("result");
        // If the response has no result bean, no page URL is prepended and the string starts at
        // "?userid=".
        if (result != null) {
            String pageurl = result.getString("pageurl", "");
            strings.append(pageurl);
        }
        //拼接参数
        strings.append("?userid=");
        strings.append(UserInfor.getInstance().getUserid());
        strings.append("&courseid=");
        strings.append(courseid);
        WebParams params = CachePools.getParcelable(WebParams.class);
        params.mTitle = "提问";

        if (!TextUtils.isEmpty(studentno)) {
            strings.append("&studentno=");
            strings.append(studentno);
            params.mTitle = "问题讨论区";
        }
        url = strings.toString();

        params.mWebUrl = url;


        // BbWebActivity2 reads the WebParams from the "to_extra_params" key; it is started with
        // plain startActivity, so no result comes back to this presenter.
        Bundle args = CachePools.getBundle();
        args.putParcelable("to_extra_params", params);

        // bbweb
        Intent intent = new Intent(mContext, BbWebActivity2.class);
        intent.putExtras(args);
        mContext.startActivity(intent);
    }


}
