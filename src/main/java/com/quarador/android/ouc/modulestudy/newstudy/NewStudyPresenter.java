/*
 * Fetches video data for a course section from the bbt_course_getVideoData service and builds the
 * page URL that the study screen loads. requestData sends the user's card number and the ids from
 * VideoParams. It checks resultstate in the reply and hands videourl to the view's parseData. The
 * activity then calls loadData with that URL to append query parameters. A loading dialog is shown
 * before the request and dismissed when a live view gets a success reply. On error the view shows
 * its loading error instead.
 */
package com.quarador.android.ouc.modulestudy.newstudy;

import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * 功能：网络请求
 */
public class NewStudyPresenter extends BasePresenter<NewStudyView> {

    @Override
    protected void init() {

    }

    /**
     * cardno        [String]    身份证号
     * courseid        [String]    课程ID
     * studentno        [String]    学员ID
     * cwid            [String]    课程节id
     * pathno            [String]    路径id
     * isdownload        [String]
     * comfrom            [String]    来源标示
     */
    public void requestData(final VideoParams params) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("courseid", params.mCourseId);
        paramsBean.set("studentno", params.mStudentNo);
        paramsBean.set("cwid", params.mCwid);
        paramsBean.set("pathno", params.mPathNo);
        // Fixed values sent with every request, independent of the VideoParams passed in.
        paramsBean.set("isdownload", "2");
        paramsBean.set("comfrom", "Android");
        EntityBean requestParams = CacheBean.requestParams(paramsBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_getVideoData", requestParams, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onFinished(String requestid, String serviceaddr) {

            }

            @Override
            public void onSuccess(String s, String requestid, Object o) {
                // When mFinish is set, the callback returns before touching the view, so a closed
                // screen is never updated.
                if (mFinish)
                    return;
                mView.dismissLoadingDialog();
                // A reply that is not an EntityBean is dropped after the dialog is dismissed, and
                // nothing further is shown.
                if (!(o instanceof EntityBean))
                    return;
                EntityBean entityBean = (EntityBean) o;
                int resultState = entityBean.getInt("resultstate").intValue();
                // Any resultstate other than 1 shows the server's resultdesc as a toast and stops
                // before the payload is read.
                if (resultState != 1) {
                    AlertUtil.showToast(entityBean.getString("resultdesc"));
                    return;
                }
                // Exceptions from reading result or parsing it are only logged, so a malformed
                // payload leaves the page unloaded instead of crashing.
                try {
                    EntityBean result = entityBean.getBean("result");
                    parseData(result);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }


            @Override
            public void onError(String s, String requestid, Throwable throwable, boolean isOnCallback) {
                if (!mFinish) {
                    mView.showLoadingError();
                }
            }
        });
    }

    /**
     * recordid        [String]    记录Id
     * courseid        [String]    课程ID
     * testid            [String]
     * userid            [String]    用户ID
     * istest            [String]
     * cardno            [String]    身份证号
     * studentno        [String]    学员ID
     * excode            [String]
     * cwtype            [String]
     */
    public String loadData(VideoParams params, String url) {
        // The query starts with "?", so the url passed in is expected to have no query of its own.
        // For example, base page.html with recordid 5 and courseid 7 gives
        // page.html?recordid=5&courseid=7&testid=… . Note that testid carries mCwid and cwtype
        // carries mCwidStyle, and values are appended without encoding.
        StringBuilder builder = new StringBuilder(url);
        builder.append("?recordid=")
                .append(params.recordid)
                .append("&courseid=")
                .append(params.mCourseId)
                .append("&testid=")
                .append(params.mCwid)
                .append("&userid=")
                .append(UserInfor.getInstance().getUserid())
                .append("&istest=")
                .append(params.istest)
                .append("&cardno=")
                .append(UserInfor.getInstance().getUsersfzh())
                .append("&studentno=")
                .append(params.mStudentNo)
                .append("&excode=")
                .append(params.mExcode)
                .append("&cwtype=")
                .append(params.mCwidStyle);
        return builder.toString();
    }

    private void parseData(EntityBean result) {
        String videoUrl = result.getString("videourl");
        // An empty videourl shows the generic data-exception toast and never calls the view, so no
        // page is loaded.
        if (TextUtils.isEmpty(videoUrl)) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
            return;
        }
        mView.parseData(videoUrl);
    }
}
