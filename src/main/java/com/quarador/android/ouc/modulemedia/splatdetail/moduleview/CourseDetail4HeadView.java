/*
 * Header view for a course detail screen that shows the course image, pass state, deadline or quit
 * date, study progress, and collect, note and evaluate buttons. The constructor inflates the
 * layout and init finds the child views. setData then binds a course result to those views and
 * calls regEvent, so no click handler exists until data has been bound once. Collect toggles
 * through a remote service call and flips mIsCollect only on success. Note and evaluate open a
 * routed web page with URLs from the stored result, and the question button passes its URL to the
 * listener. The label text is built in one reused StringBuilder.
 */
package com.quarador.android.ouc.modulemedia.splatdetail.moduleview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.LEAP.Base.Util.DateUtil;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.base.web.bbwebsupport.WebParams;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.load.LoadData;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

public class CourseDetail4HeadView extends LinearLayout {

    private static final String TAG = "CourseDetail3HeadView";
    /**
     * Shared by setData and setStudyProgress; each use starts with setLength(0), so text from an
     * earlier label never carries into the next one.
     */
    private final StringBuilder mStr = new StringBuilder();
    private final LayoutInflater mInflater;
    private ImageView mIvTop;
    private TextView mTvStudyState;
    private TextView mTvTimeOut;
    private TextView mTvQuestion;
    private LinearLayout mLlCollect;
    private ImageView mIvCollect;
    private TextView mTvCollect;
    private LinearLayout mLlNote;
    private ImageView mIvNote;
    private TextView mTvNote;
    private LinearLayout mLlEvaluate;
    private ImageView mIvEvaluate;
    private TextView mTvEvaluate;
    /**
     * Copied from the latest data and handed to the listener when the question button is clicked.
     */
    private String mQuestionUrl;
    private static final String GK = "24";
    private TextView mTvStudyTime;
    private TextView mTvFinishStudyTime;
    /**
     * The note, evaluate and collect actions read their URLs and course id from this. It is
     * assigned before regEvent creates those listeners.
     */
    private CourseTrainDirBean2.Result mCourseResult;
    /**
     * Must be set before the question button is tapped, since its onClick calls this listener
     * directly.
     */
    private HeadViewListener mHeadViewListener;
    /**
     * Starts from data.iscollect and flips after each successful toggle request; toCollect uses it
     * to choose the request type.
     */
    private boolean mIsCollect;

    public interface HeadViewListener {
        void toQuestion(String questionUrl);
    }

    public void setmHeadViewListener(HeadViewListener headViewListener) {
        mHeadViewListener = headViewListener;
    }

    /**
     * Inflation runs here, so every view field is filled in before setData can run.
     */
    public CourseDetail4HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mInflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Null data is logged and ignored, and the previous content and listeners stay in place.
     */
    public void setData(CourseTrainDirBean2.Result data) {
        if (data == null) {
            PrintLog.e(TAG, "setData == null");
            return;
        }
        mCourseResult = data;
        mQuestionUrl = data.qaurl;
        Glide.with(getContext())
                .load(data.realpic)
                .into(mIvTop);
        /**学习是否合格*/
        boolean ispass = data.ispass;
        // The pass or fail label changes only when study is enabled; otherwise the view keeps its
        // earlier text.
        if (mTvStudyState != null && data.isablestudy) {
            mTvStudyState.setText(AppUtil.getString(ispass ? R.string.modulestudy_course_check_onpass :
                    R.string.modulestudy_course_check_unonpass));
            mTvStudyState.setTextColor(AppUtil.getColor(ispass ? R.color.modulebase_color_009966
                    : R.color.modulebase_color_glay_66));
        }
        // This colour follows the pass state even when study is disabled, though setStudyProgress
        // then empties the text.
        if (mTvFinishStudyTime != null) {
            mTvFinishStudyTime.setTextColor(AppUtil.getColor(ispass ? R.color
                    .modulebase_color_009966 : R.color.modulebase_color_yellow_ff9600));
        }
        /**截止时间*/
        String timeout = DateUtil.FormatDate(data.expiretime,
                "yyyy-MM-dd");
        // An empty formatted date leaves the deadline view unchanged.
        if (!TextUtils.isEmpty(timeout)) {
            mStr.setLength(0);
            mStr.append(AppUtil.getString(R.string.modulestudy_string_coursedetail3_timeout));
            mStr.append(timeout);
            mTvTimeOut.setText(mStr.toString());
        }
        String quittime = data.quittime;
        String quitstatus = data.quitstatus;
        //书中的quitstatus 为1的时候显示为失效；失效时间播放物理时间  quittime（登陆物理时间）
        if ("1".equals(quitstatus)) {
            if (!TextUtils.isEmpty(quittime)) {
                mStr.setLength(0);
                mStr.append(AppUtil.getString(R.string.modulestudy_string_course_lose_effect_time));
                mStr.append(DateUtil.FormatDate(quittime, "yyyy-MM-dd"));
                mTvTimeOut.setText(mStr.toString());
            }
        }
        // Listeners are registered again on every setData, so the captured isAbleStudy always
        // matches the latest data.
        regEvent(data.isablestudy);
        mIsCollect = data.iscollect;
        /**收藏——>备注——>满意度*/
        mIvCollect.setImageResource(mIsCollect ? R.drawable.sc_store_success : R.drawable.sc_sotre);
        mIvNote.setImageResource(data.isnote ? R.drawable.sc_note_select : R.drawable.sc_note);
        mIvEvaluate.setImageResource(data.isevaluate ? R.drawable.sc_descrp_select : R.drawable.sc_descrp);
        mTvCollect.setTextColor(mIsCollect ? AppUtil.getColor(R.color.modulebase_color_yellow_ff9600)
                : Color.WHITE);
        mTvNote.setTextColor(data.isnote ? AppUtil.getColor(R.color.modulebase_color_yellow_ff9600) : Color.WHITE);
        mTvEvaluate.setTextColor(data.isevaluate ? AppUtil.getColor(R.color
                .modulebase_color_yellow_ff9600) : Color.WHITE);
        // This must come last because it reuses mStr and overwrites its contents.
        setStudyProgress(data);
    }

    /**
     * Builds the left-hand text as lines joined by "\n": the total time, then the required time
     * when isbxshow, then the required paper count when it is above zero. When study is enabled,
     * the same lines are rebuilt as done/total pairs. For example, overtime "3" with a total of
     * "10" gives the total label followed by "3/10".
     */
    private void setStudyProgress(CourseTrainDirBean2.Result data) {
        String trainTime = getContext().getString(UrlConstants.BaseSplatWeexUrl == UrlConstants.OucSplatWeexUrl ?
                R.string.modulemedia_study_hour : R.string.modulemedia_study_time);
        String totaltraintime = data.totaltraintime_name;
        String totalmusttraintime = data.totalmusttraintime_name;
        mStr.setLength(0);
        mStr.append(getContext().getString(R.string.modulemedia_coursedetail3_totaltraintime)).append(totaltraintime);
        if (data.isbxshow) {
            mStr.append("\n").append(getContext().getString(R.string.modulemedia_coursedetail3_totalmusttraintime))
                    .append(totalmusttraintime);
        }

        // A missing or non-numeric exmustnum leaves the count at 0 after the stack trace is
        // logged, which drops the count line.
        int exmustnum = 0;
        try{
            if(!TextUtils.isEmpty(data.exmustnum)){
                exmustnum = Integer.parseInt(data.exmustnum) ;
            }
        }catch (Exception e){
            PrintLog.printStackTrace(e);
        }
        if(exmustnum > 0){
            mStr.append("\n").append(getContext().getString(R.string.modulestudy_coursedetail3_exmustnum))
                    .append(exmustnum).append("套");
        }
        mTvStudyTime.setText(mStr.toString());
        /**已完成学时*/
        String overTime = data.overtime_name;
        String overMustTime = data.overmusttime_name;
        // This branch replaces the totals-only text already placed in mTvStudyTime.
        if (data.isablestudy) {
            mStr.setLength(0);
            mStr.append(getContext().getString(R.string.modulemedia_coursedetail3_totaltraintime))
                    .append(overTime).append("/").append(totaltraintime);
            if (data.isbxshow) {
                mStr.append("\n").append(getContext().getString(R.string.modulemedia_coursedetail3_totalmusttraintime))
                        .append(overMustTime).append("/").append(totalmusttraintime);
            }
            try{
                if(!TextUtils.isEmpty(data.exmustnum)){
                    exmustnum = Integer.parseInt(data.exmustnum);
                }
            }catch (Exception e){
                PrintLog.printStackTrace(e);
            }
            if(exmustnum > 0){
                //expassnum是通过次数，套是通过试卷的套数。
                mStr.append("\n")
                        .append(getContext().getString(R.string.modulestudy_coursedetail3_exmustnum))
                        .append(data.expassnum).append("套").append("/").append(exmustnum).append("套");
            }
            mTvStudyTime.setText(mStr.toString());
        } else {
            // With study disabled, the left view keeps the totals-only text and the right view is
            // emptied.
            mTvFinishStudyTime.setText("");
        }
    }

    private void init() {
        // attachToRoot true adds the inflated children straight into this LinearLayout, so
        // findViewById works immediately afterwards.
        mInflater.inflate(R.layout.modulemedia_headview_course_detail4, this, true);
        mIvTop = (ImageView) findViewById(R.id.modulestudy_iv_top_course_detail3);
        mTvStudyState = (TextView) findViewById(R.id.modulestudy_tv_study_progress);
        mTvTimeOut = (TextView) findViewById(R.id.modulestuyd_tv_timetime_date);
        mTvQuestion = (TextView) findViewById(R.id.modulestuyd_tv_question_btn);
        mLlCollect = (LinearLayout) findViewById(R.id.ll_collect);
        mLlNote = (LinearLayout) findViewById(R.id.ll_note);
        mLlEvaluate = (LinearLayout) findViewById(R.id.ll_evaluate);
        mIvCollect = (ImageView) findViewById(R.id.iv_collect);
        mIvNote = (ImageView) findViewById(R.id.iv_note);
        mIvEvaluate = (ImageView) findViewById(R.id.iv_evaluate);
        mTvCollect = (TextView) findViewById(R.id.tv_collect);
        mTvNote = (TextView) findViewById(R.id.tv_note);
        mTvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        mTvStudyTime = (TextView) findViewById(R.id.modulestudy_course_detail3_study_progress_left);
        mTvFinishStudyTime = (TextView) findViewById(R.id.modulestudy_course_detail3_study_progress_right);
    }

    /**
     * Every action except the question button checks isAbleStudy first and shows a toast instead
     * when study is not enabled.
     */
    private void regEvent(final boolean isAbleStudy) {
        mTvQuestion.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHeadViewListener.toQuestion(mQuestionUrl);
            }
        });
        mLlCollect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAbleStudy) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_open));
                    return;
                }
                toCollect();
            }
        });
        mLlNote.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAbleStudy) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_open));
                    return;
                }
                // Note and evaluate open the same routed web screen, passing the page URL in a
                // WebParams parcelable under to_extra_params.
                WebParams paramsBb = new WebParams();
                paramsBb.mWebUrl = mCourseResult.noteurl;
                ARouter.getInstance()
                        .build("/app/WeexWebActivity")
                        .withParcelable("to_extra_params", paramsBb)
                        .navigation();

            }
        });
        mLlEvaluate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAbleStudy) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulestudy_string_please_open));
                    return;
                }
                WebParams paramsBb = new WebParams();
                paramsBb.mWebUrl = mCourseResult.evaluateurl;
                ARouter.getInstance()
                        .build("/app/WeexWebActivity")
                        .withParcelable("to_extra_params", paramsBb)
                        .navigation();

            }
        });
    }

    /**
     * Sends type 2 when the course is currently collected and 1 when it is not, so each tap
     * requests the opposite state.
     */
    private void toCollect() {
        AlertUtil.showLoadingDialog(getContext());
        EntityBean param = new EntityBean();
        param.put("courseid", mCourseResult.courseid);
        param.put("type", mIsCollect ? 2 : 1);
        LoadData.callWeexService("studyGetCourseCollectByCardno", param, new LoadDataManagerFather
                .OnRequestCompleteListener() {
            @Override
            public void onSuccess(String code, String msg, Object data) {
                // Only an EntityBean payload is handled; anything else shows a toast and leaves
                // the flag unchanged.
                if (!(data instanceof EntityBean)) {
                    DZZWTools.showToast("数据结构异常");
                    return;
                }
                EntityBean objectEntityBean = (EntityBean) data;
                int resultstate = objectEntityBean.getInt("resultstate");
                String resultdesc = objectEntityBean.getString("resultdesc");
                // The flag, icon and colour change only when resultstate is 1; any other value
                // shows resultdesc and leaves the view as it was.
                if (resultstate == 1) {
                    mIsCollect = !mIsCollect;
                    AlertUtil.showToast(mIsCollect ? "收藏成功" : "已取消收藏");
                    mIvCollect.setImageResource(mIsCollect ? R.drawable.sc_store_success : R.drawable.sc_sotre);
                    mTvCollect.setTextColor(mIsCollect ? AppUtil.getColor(R.color.modulebase_color_yellow_ff9600)
                            : Color.WHITE);
                } else {
                    DZZWTools.showToast(resultdesc);
                }

            }

            @Override
            public void onError(String code, String msg, LoadDataManagerFather.ResultType type) {
            }

            @Override
            public void onFinished(String code, String msg) {
                // Closes the loading dialog opened at the start of toCollect.
                AlertUtil.dismissLoadingDialog();
            }
        });
    }
}
