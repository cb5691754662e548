/*
 * Loads a course's score data and submits the user's two ratings through LoadDataManager, with
 * both requests sharing one callback. mCurrentType is written just before each call, and the
 * callback reads it to tell a load response from a submit response. A load response goes through
 * parse into setCourseInfor, setCommentBtnState and setRatingValue, and a submit response leads to
 * showCommentSuccessDialog. The callbacks do nothing once mFinish is set.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.score;

import android.text.TextUtils;
import android.view.View;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulestudy.R;

import java.util.Locale;

import org.json.JSONArray;

public class ScorePresenter extends BasePresenter<ScoreView> {
    private static final String TAG = "ScorePresenter";
    public ScorePresenter() {
        // One listener serves both service calls; how a success is handled depends on mCurrentType
        // at the moment the response arrives.
        mCallback = new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onSuccess(String classname, String method, Object object) {
                if(mFinish) return;
                if (object instanceof EntityBean) {
                    EntityBean servicebean = (EntityBean) object;
                    int resultstate = servicebean.getInt("resultstate").intValue();
                    // Any resultstate other than 1 shows the server's resultdesc as a toast and
                    // ends handling; onFinished still hides the loading view.
                    if (resultstate != 1) {
                        mView.showToast(servicebean.getString("resultdesc"));
                        return;
                    }
                    EntityBean reqbean = servicebean.getBean("result");

                    if(mCurrentType == mRequestPF){
                        try {
                            // Exceptions from number or JSON parsing are caught here, so view
                            // updates after the failing step are skipped.
                            parse(reqbean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        mView.showCommentSuccessDialog();
                    }

                }
            }

            @Override
            public void onError(String classname, String method, Throwable throwable, boolean b) {
                if(mFinish)return;
                AlertUtil.showToast(mContext.getResources().getString(R.string.modulebase_string_network_error));
            }

            @Override
            public void onFinished(String classname, String method) {
                if(mFinish) return;
                // Runs after both requests, so the loading view and the wait dialog are hidden
                // whatever the outcome.
                mView.dismissLoadingDialog();
            }
        };
    }
    @Override
    protected void init() {

    }

    private final int mRequestPF = 0;
    private final int mCommentPF = 1;
    private int mCurrentType = mRequestPF;
    private LoadDataManager.OnRequestCallListener mCallback;
    /**
     * The argument is sent as scoreobj; ScoreActivity passes its course id here.
     */
    public void toRequestPF(String userid){
        this.mView.showLoadingDialog();
        EntityBean bean = new EntityBean();
        bean.set("scoreuser", UserInfor.getInstance().getUserid());
        bean.set("scoreobj", userid);

        EntityBean reqbean = new EntityBean();
        reqbean.set("bean", bean);

        // Set before the call so the shared callback parses the response instead of showing the
        // success dialog.
        mCurrentType = mRequestPF;
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sCourseScoreBean", reqbean, mCallback);
    }

    public void toCommentRequest(String userid, int score0, int score1) {
        this.mView.showLoadingDialog();
        EntityBean bean = new EntityBean();
        bean.set("scoreuser", UserInfor.getInstance().getUserid());
        bean.set("scoreobj", userid);
        bean.set("score0", score0);
        bean.set("score1", score1);
        // scoreopcount and fullmark are fixed values sent with every submission alongside the two
        // scores.
        bean.set("scoreopcount", 2);
        bean.set("fullmark", 5);

        EntityBean reqbean = new EntityBean();
        reqbean.set("bean", bean);

        mCurrentType = mCommentPF;
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_iCourseScore", reqbean, mCallback);
    }

    /**
     * A null result bean leaves the view untouched.
     */
    private void parse(final EntityBean dataList) throws Exception{
        if (dataList == null) return;
        //courseName
        String coursename = dataList.getString("name");
        //评分
        String avgscore = dataList.getString("avgscore");
        String realpic = dataList.getString("realpic");

        //时长
        String timms = dataList.getString("grouptime");
        // The string must be numeric; e.g. "5400" gives 90.0.
        double time = Double.parseDouble(timms) / 60;// 分钟

        //解析老师
        StringBuilder sb = new StringBuilder();
        // Default teacher text, replaced only when the first element of the teacher array has a
        // non-empty teachername.
        sb.append("讲师： 保博士　");
        if (!dataList.isNull("teacher")) {
            String ins = dataList.getString("teacher");
            if (!TextUtils.isEmpty(ins)) {
                // The teacher field holds a JSON array as a string; only element 0 is read.
                JSONArray ss = new JSONArray(ins);
                if (!ss.isNull(0)) {
                    String teacher = ss.getJSONObject(0).getString("teachername");
                    if (!teacher.equals("")) {
                        sb.setLength(0);
                        sb.append("讲师： " + teacher + "　");
                    }
                }
            }
        }
        // Formatted to two decimals with Locale.CHINA, e.g. 90.0 becomes "90.00h".
        sb.append("时长： ").append(String.format(Locale.CHINA, "%.2f", time) + "h");

        mView.setCourseInfor(realpic, sb.toString(), coursename, avgscore);

        // Parsed after setCourseInfor, so a non-numeric avgscore throws here with the course info
        // already shown.
        Float avg = Float.parseFloat(avgscore);
        EntityBean myscore = (EntityBean)dataList.get("myscore");
        // Without a myscore bean the button keeps its layout visibility and the bars are not set.
        if (myscore != null) {

            boolean ishavemyscore = myscore.getBoolean("ishavemyscore");
            // The button is only ever made visible here, never hidden.
            if(!ishavemyscore){
                mView.setCommentBtnState(View.VISIBLE);
            }

            // Missing scores count as 0, and the int cast truncates, e.g. 4.7 gives 4.
            double score0 = 0.0f;
            if (!myscore.isNull("score0")) {
                score0 = myscore.getDouble("score0");
            }
            double score1 = 0.0f;
            if (!myscore.isNull("score1")) {
                score1 = myscore.getDouble("score1");
            }
            mView.setRatingValue(ishavemyscore, avg, (int)score0, (int)score1);
        }
    }
}
