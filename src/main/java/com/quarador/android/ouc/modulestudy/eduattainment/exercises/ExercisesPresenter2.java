/*
 * Fetches the entry address for the page shown by ExercisesActivity2 and builds the URL that page
 * loads. dispatchRequest picks the evaluation service for item styles "ex" or "8" and the
 * entry-path service for any other style. Each success handler checks resultstate, takes the
 * result bean and calls the view's parseExercises or parseAppEntryPath. The view then calls back
 * generatorExercisesUrl or generatorAppEntryPath to build the query string. Responses are ignored
 * once mFinish is set; past that check, every onSuccess branch dismisses the loading dialog.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.exercises;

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

public final class ExercisesPresenter2 extends BasePresenter<ExercisesView2> {


    private static final String TAG = "ExercisesPresenter2";

    /**
     * Shared by all the URL builders: each clears it with setLength(0) before appending and
     * returns a new String, so calls must not overlap.
     */
    private final StringBuilder mBuilder = new StringBuilder();

    @Override
    protected void init() {

    }

    public void dispatchRequest(VideoParams params) {
        // Null params load nothing, and the loading dialog is not shown in that case.
        if (params == null)
            return;
        //[结果试卷考试页面]
        if (TextUtils.equals("ex", params.mCwidStyle) || TextUtils.equals("8", params.mCwidStyle))
        {
            toRequestExercises(params);
            return;
        }
        //[模拟测试或课后练习]
        toRequest(params);
    }


    /**
     * [模拟测试题||课后练习]
     */
    private void toRequest(final VideoParams videoParams) {
        mView.showLoadingDialog();
        // Captured as a final local so the callback and parse use the flag from request time; it
        // also picks urltype "khlx" for exercises or "mncs" for simulated tests.
        final boolean mHasqa = videoParams.mHasqa;
        EntityBean bean = CacheBean.paramsBean();
        bean.set("urltype", mHasqa ? "khlx" : "mncs");
        //调用接口
        EntityBean requestParams = CacheBean.requestParams(bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath", requestParams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String methodName, Object dataObject) {
                if (mFinish)
                    return;//[当前页面已销毁]
                if (!(dataObject instanceof EntityBean))
                {
                    AlertUtil.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                    mView.dismissLoadingDialog();
                    return;
                }
                EntityBean data = (EntityBean) dataObject;
                // Only resultstate 1 counts as success; any other value shows resultdesc through
                // the view.
                if (data.getInt("resultstate") == 1)
                {
                    //[服务端返回数据没有问题]
                    try {
                        data = data.getBean("result");
                        parse(data, mHasqa);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    } finally {
                        //[取消加载对话框]
                        mView.dismissLoadingDialog();
                    }
                } else {
                    //[服务端返回数据有问题]
                    String resultdesc = data.getString("resultdesc");
                    //[显示错误信息]
                    mView.showToast(resultdesc);
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(String serviceName, String methodName, Throwable ex, boolean b) {
                // Network failures are reported through showLoadingError rather than a toast.
                if (!mFinish)
                    mView.showLoadingError();
            }

            @Override
            public void onFinished(String serviceName, String methodName) {

            }
        });
    }

    /**
     * 拼接模拟测试URL
     *
     * @param simulationtesturl
     * @param videoParams
     * @return
     */
    private String generatorSimulateTestUrl(String simulationtesturl, VideoParams videoParams) {
        // Builds
        // base?recordid=..&courseid=..&testid=..&userid=..&istest=..&cardno=..&studentno=..&excode=..&cwtype=..,
        // with testid taken from mCwid. Values are appended as they are, without URL encoding, and
        // a null String field appends the text null. Returns null for an empty base or null
        // params.
        if (TextUtils.isEmpty(simulationtesturl) || videoParams == null)
            return null;
        mBuilder.setLength(0);
        mBuilder.append(simulationtesturl);
        mBuilder.append("?recordid=");
        mBuilder.append(videoParams.recordid);
        mBuilder.append("&courseid=");
        mBuilder.append(videoParams.mCourseId);
        mBuilder.append("&testid=");
        mBuilder.append(videoParams.mCwid);
        mBuilder.append("&userid=");
        mBuilder.append(UserInfor.getInstance().getUserid());
        mBuilder.append("&istest=");
        mBuilder.append(videoParams.istest);
        mBuilder.append("&cardno=");
        mBuilder.append(UserInfor.getInstance().getUsersfzh());
        mBuilder.append("&studentno=");
        mBuilder.append(videoParams.mStudentNo);
        mBuilder.append("&excode=");
        mBuilder.append(videoParams.mExcode);
        mBuilder.append("&cwtype=");
        mBuilder.append(videoParams.mCwidStyle);
        return mBuilder.toString();
    }

    /**
     * 拼接课后练习URL
     *
     * @param exercisesEntryUrl
     * @param mParams
     * @return
     */
    private String generatorHasQaTestUrl(String exercisesEntryUrl, VideoParams mParams) {
        // Builds base?uid=..&cwid=..&pid=..&stuno=..&cardno=.., where pid is the course id and uid
        // and cardno come from the logged-in user; returns null for an empty base or null params.
        if (TextUtils.isEmpty(exercisesEntryUrl) || mParams == null)
            return null;
        mBuilder.setLength(0);
        mBuilder.append(exercisesEntryUrl);
        mBuilder.append("?uid=");
        mBuilder.append(UserInfor.getInstance().getUserid());
        mBuilder.append("&cwid=");
        mBuilder.append(mParams.mCwid);
        mBuilder.append("&pid=");
        mBuilder.append(mParams.mCourseId);
        mBuilder.append("&stuno=");
        mBuilder.append(mParams.mStudentNo);
        mBuilder.append("&cardno=");
        mBuilder.append(UserInfor.getInstance().getUsersfzh());
        return mBuilder.toString();
    }

    private void parse(EntityBean data, boolean mHasqa) {
        String url;
        // hasqa selects which address field of the result to read. It is also passed on to the
        // view, so the same flag later picks the matching URL builder in generatorAppEntryPath.
        if (mHasqa) {
            //[课后试题]
            url = data.getString("exerciseentryurl");
        } else {
            //[模拟测试题]
            url = data.getString("simulationtesturl");
        }
        mView.parseAppEntryPath(url, mHasqa);
    }

    /**
     * [生成入口路径]
     *
     * @param simulationtesturl
     * @param haqa
     * @return
     */
    public String generatorAppEntryPath(String simulationtesturl, VideoParams videoParams, boolean haqa) {
        // Called by the view: true builds the after-class exercise URL and false builds the
        // simulated test URL, both from the address that parse handed over.
        if (haqa)
        {
            //课后习题
            return generatorHasQaTestUrl(simulationtesturl, videoParams);
        } else
        {
            //模拟测试
            return generatorSimulateTestUrl(simulationtesturl, videoParams);
        }
    }

    /**
     * [测评]
     */
    private void toRequestExercises(final VideoParams videoParams) {
        mView.showLoadingDialog();
        // Request fields for bbt_course_getVideoData: the user's card number, plus the course,
        // student, item and path numbers from the params, with isdownload fixed to "2" and comfrom
        // to "Android".
        EntityBean bean = CacheBean.paramsBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("courseid", videoParams.mCourseId);
        bean.set("studentno", videoParams.mStudentNo);
        bean.set("cwid", videoParams.mCwid);
        bean.set("pathno", videoParams.mPathNo);
        bean.set("isdownload", "2");
        bean.set("comfrom", "Android");
        //调用接口
        EntityBean requestParams = CacheBean.requestParams(bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_getVideoData", requestParams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String methodName, Object dataObject) {
                if (mFinish)
                    return;//[当前页面已销毁]
                if (!(dataObject instanceof EntityBean))
                {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    mView.dismissLoadingDialog();
                    return;
                }
                EntityBean data = (EntityBean) dataObject;
                // As in toRequest, except that a server error is shown with AlertUtil directly
                // rather than through the view.
                if (data.getInt("resultstate") == 1)
                {
                    //[服务端返回数据没有问题]
                    try {
                        data = data.getBean("result");
                        parseExercises(data);
                    } catch (Exception ex) {
                        PrintLog.printStackTrace(ex);
                    } finally {
                        //[取消加载对话框]
                        mView.dismissLoadingDialog();
                    }
                } else {
                    //[服务端返回数据有问题]
                    String resultdesc = data.getString("resultdesc");
                    //[显示错误信息]
                    AlertUtil.showToast(resultdesc);
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(String serviceName, String methodName, Throwable ex, boolean b) {
                if (!mFinish)
                {
                    mView.showLoadingError();
                }
            }

            @Override
            public void onFinished(String serviceName, String methodName) {

            }
        });
    }

    /**
     * [解析习题数据]
     *
     * @param data
     */
    private void parseExercises(EntityBean data) {
        //[测评地址]
        String excodeUrl = data.getString("weburl");
        //[课程播放地址],手机端不用播放视频
        String videoUrl = data.getString("videourl");
        //[模拟测试记录ID]
        String recordid = data.getString("recordid");
        // excode and recordid go back to the view, which passes them to generatorExercisesUrl.
        String excode = data.getString("excode");
        mView.parseExercises(excodeUrl, excode, recordid);
    }

    public String generatorExercisesUrl(String excodeUrl, VideoParams videoParams, String excode, String recordid) {
        // Writes recordid and excode into the shared params before building, so the evaluation URL
        // has the simulated-test query shape with those two values filled in; the params object
        // keeps them afterwards.
        videoParams.recordid = recordid;
        videoParams.mExcode = excode;
        return generatorSimulateTestUrl(excodeUrl, videoParams);
    }
}
