/*
 * Coordinates the answer screen. requestData shows loading, asks the model for course data, pulls
 * out "videourl" and passes it to the view, which then calls generatorTargetUrl to add the query.
 * toExam and toAddAnswer start other screens. The answer screen's result returns to the activity's
 * onActivityResult. The mFinish checks stop callbacks from touching a finished view.
 */
package com.quarador.android.ouc.modulestudy.study.ans_exam;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BasePresenterEx;
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.ComeConts;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * <p>
 * 描述：作答练习/考试
 */

public class AnsExamPresenter extends BasePresenterEx<AnsExamModel, AnsExamView> {

    public static final String TAG = AnsExamPresenter.class.getSimpleName();

    @Override
    protected void init() {

    }

    /**
     * 开始考试
     *
     * @param examurl     url
     * @param examtype    type
     * @param examsubject subject
     */
    public void toExam(String examurl, String examtype, String examsubject) {
        PrintLog.e(TAG, "examurl=" + examurl + "==examtype=" + examtype + "===examsubject=" + examsubject);
        // The extra is a single-quoted JSON-like string; for examtype "A" and examsubject "B" it
        // becomes {'examtype':'A','examsubject':'B'}.
        JumpRouter2.jump(mContext,
                "1",
                "1035",
                examurl,
                "{'examtype':'" + examtype + "','examsubject':'" + examsubject + "'}");
    }

    /**
     * 回答(添加)
     */
    public void toAddAnswer() {
        // mContext must be an Activity for this cast; the request code matches the
        // REQUEST_CODE_ADD_ANSWER case in the activity.
        ARouter.getInstance()
                .build("/app/AnswerActivity")
                .navigation((Activity) mContext, ComeConts.REQUEST_CODE_ADD_ANSWER);
    }

    public String generatorTargetUrl(VideoParams params, String targetUrl) {
        return mModel.loadData(params, targetUrl);
    }

    /**
     * 请求服务器数据
     *
     * @param params
     */
    public void requestData(VideoParams params) {
        mView.showLoadingDialog();
        mModel.loadData(new BaseModel.OnLoadListener<EntityBean>() {
            @Override
            public void onComplete(EntityBean bean) {
                // If the presenter has been marked finished, the response is dropped without
                // touching the view.
                if (mFinish) {
                    return;
                }
                mView.dismissLoadingDialog();
                parseData(bean);
            }

            @Override
            public void onFailed(String msg) {
                if (mFinish) {
                    return;
                }
                AlertUtil.showToast(msg);
                // On failure the loading dialog is not dismissed here; showLoadingError replaces
                // it instead.
                mView.showLoadingError();
            }
        }, params);
    }

    private void parseData(EntityBean bean) {
        String target = bean.getString("videourl");

        // An empty videourl shows a toast and loads nothing; the loading dialog is already
        // dismissed at this point.
        if (TextUtils.isEmpty(target)) {
            AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
            return;
        }

        mView.parseData(target);
    }
}
