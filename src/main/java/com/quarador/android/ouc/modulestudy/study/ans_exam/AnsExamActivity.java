/*
 * Hosts the web page where a learner answers a practice or an exam, and links that page to native
 * screens. It reads its VideoParams from the launching intent, or from the saved bundle after
 * recreation. performLoadWeb asks the presenter to fetch course data, and parseData then loads the
 * URL built from that data. The page calls back through AnsExamBridge, and the native answer, exam
 * and photo screens feed their results back into the page. A flag set by the bridge or by an exam
 * result makes finish return result code 102 to the caller.
 */
package com.quarador.android.ouc.modulestudy.study.ans_exam;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.base.web.jspreform.PerformJsMethod;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.ComeConts;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 描述：作答练习/考试
 */

public class AnsExamActivity extends BaseWebActivity<AnsExamPresenter> implements AnsExamView {

    /**
     * Looked up in initView; the null checks elsewhere guard calls that may come before that
     * lookup.
     */
    private BbWebView mWebView;
    // 刷新结果
    private boolean mUpdateCoursePraxis;

    /**
     * Only looked up and shown when isAnswerType is true; otherwise it stays null, which is why
     * visibleAnswerState checks it.
     */
    private TextView mTvAnswer;
    /**
     * May be null if the extra was absent; then no request is made and the answer button never
     * appears.
     */
    private VideoParams mParams;

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // A fresh launch reads params from the intent, while a recreated activity reads the copy
        // written by onSaveInstanceState under the same key.
        if (null == savedInstanceState) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }

        return R.layout.modulestudy_activity_ansexam;
    }

    @Override
    protected void initView() {
        mWebView = (BbWebView) findViewById(R.id.wv_ansexam_modulestudy);
        // Shows and wires the bottom answer button only for cwtype 9.
        visibleAnswerType();

        // Paired with the unregister in onDestroy; it is needed for toExamCompletedEvent to
        // receive events.
        EventBus.getDefault().register(this);
    }

    @Override
    public BbWebView getWebView() {
        return mWebView;
    }

    @Override
    protected void performLoadWeb() {
        // Without params the page is never requested, so nothing loads.
        if (null != mParams) {
            mPresenter.requestData(mParams);
        }
    }

    @Override
    protected BaseBridge getWebBridge() {
        // The bridge keeps this activity as its target and forwards page calls to it.
        return new AnsExamBridge(this);
    }

    @Override
    public void onClick(View v) {
        // Only the answer button is registered with this listener.
        if (v.getId() == R.id.iv_ansexam_modulestudy) {
            //回答(添加)
            mPresenter.toAddAnswer();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored for every request code, including a cancelled answer or
        // exam screen.
        if (null == data) {
            return;
        }
        switch (requestCode) {
            case ComeConts.REQUEST_CODE_ADD_ANSWER://回答问题
                // The answer text comes back under "result_extra_params" and is handed to the
                // page's addAnswer function; empty text is dropped.
                String coments = data.getStringExtra("result_extra_params");
                if (!TextUtils.isEmpty(coments)) {
                    PerformJsMethod.jsMethod(mWebView, "addAnswer", coments);
                }
                break;
            case ComeConts.REQUEST_CODE_EXAM:
                // The exam screen returns a boolean under the same key; true marks the result for
                // the caller and reloads the page so it shows the new state.
                boolean isToRefresh = data.getBooleanExtra("result_extra_params", false);
                if (isToRefresh) {
                    mUpdateCoursePraxis = true;
                    if (null != mWebView) {
                        mWebView.reload();
                    }
                }
                break;
        }
    }

    @Override
    public void parseData(String bean) {
        //赋值url
        loadUrl(mPresenter.generatorTargetUrl(mParams, bean));
    }

    public void updateCoursePraxis() {
        // Only sets the flag; the caller receives it when finish runs.
        mUpdateCoursePraxis = true;
    }

    public void toExam(String examurl, String examtype, String examsubject) {
        // Page calls can arrive while the activity is closing; opening an exam then is skipped.
        if (isFinishing()) {
            return;
        }
        mPresenter.toExam(examurl, examtype, examsubject);
    }

    public void uploadPhoto() {
        // The confirm-only dialog (left button hidden) routes to the photo screen on confirm,
        // without waiting for a result.
        new BbBuild().makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                ARouter.getInstance()
                        .build("/app/ElectronicPhotoActivity")
                        .navigation();
            }
        }).makeTitle("温馨提示")
                .makeContent("请完善照片信息")
                .makeRightBtnText("确定")
                .makeVisibleLeftBtn(false)
                .build(mContext).show();
    }

    @Override
    protected void loadingFinish() {
        // Re-checks the answer button after each page load, since navigation inside the page
        // changes whether it should show.
        visibleAnswerState();
    }

    @Override
    public void finish() {
        // The result must be set before super.finish for the caller to receive it.
        setResultToFinish();
        super.finish();
    }

    /**
     * Activity关闭的时候把结果返回上一个页面
     */
    private void setResultToFinish() {
        // When the flag is unset no result is set here, so the caller gets the default result.
        if (mUpdateCoursePraxis) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            setResult(102, intent);
        }
    }

    private void visibleAnswerType() {
        if (isAnswerType()) {
            mTvAnswer = (TextView) findViewById(R.id.iv_ansexam_modulestudy);
            mTvAnswer.setVisibility(View.VISIBLE);
            mTvAnswer.setOnClickListener(this);
        }
    }

    /**
     * 改变底部TextView的状态
     */
    private void visibleAnswerState() {
        if (isAnswerType()) {
            // 0 means show and 1 means hide. The button is hidden once the web view has history,
            // so it appears only on the first page.
            int position = 0;//默认显示

            //1)WebView是否是第一页，
            // 2)TextView是否为null
            if (null != mWebView && mWebView.canGoBack()) {
                position = 1;//隐藏
            }

            if (null != mTvAnswer) {
                mTvAnswer.setVisibility(position == 1 ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Returns false for null params or any cwtype other than the string "9".
     */
    private boolean isAnswerType() {
        //“cwtype” 参数，问答时为9（底部显示“回答”按钮）
        return null != mParams
                && "9".equals(mParams.mCwidStyle);
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_params_parcelable");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onRestoreState can rebuild mParams after recreation.
        outState.putParcelable("video_params_parcelable", mParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toExamCompletedEvent(ExamCompletedEvent bean) {
        // Only events with isFinish set make the page run its H5BackRefresh function.
        if (bean.isFinish) {
            PerformJsMethod.jsMethod(mWebView, "H5BackRefresh", "", null);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if registration actually happened in initView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * <p>
     * 描述：作答练习交互类
     * <p>
     * 1.刷新结果集，将结果回传给来源
     * <p>
     * 2.开始考试
     * <p>
     */
    private static class AnsExamBridge extends BaseBridge<AnsExamActivity> {

        AnsExamBridge(AnsExamActivity t) {
            super(t);
        }

        @JavascriptInterface
        //刷新结果集，将结果回传给来源
        public void updateCoursePraxis() {
            // A call is dropped when isBadToken reports true. Otherwise it is posted to the UI
            // handler, because JavascriptInterface methods run off the main thread.
            if (isBadToken()) {
                return;
            }
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The target can be null by the time the runnable runs, so the call is skipped
                    // then.
                    if (null != getTarget()) {
                        getTarget().updateCoursePraxis();
                    }
                }
            });
        }

        @JavascriptInterface
        //开始考试
        public void toExam(final String examurl, final String examtype, final String examsubject) {
            // Same guard and main-thread hop as updateCoursePraxis; the three strings pass through
            // unchanged.
            if (isBadToken()) {
                return;
            }
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != getTarget()) {
                        getTarget().toExam(examurl, examtype, examsubject);
                    }
                }
            });
        }

        @JavascriptInterface
        //上传照片
        public void toUploadPhoto() {
            // Same guard and hop; opens the photo prompt dialog on the activity.
            if (isBadToken()) {
                return;
            }
            getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (null != getTarget()) {
                        getTarget().uploadPhoto();
                    }
                }
            });
        }
    }
}
