/*
 * Web page that runs an after-class exercise, a simulated test or an evaluation for one course
 * item described by VideoParams. performLoadWeb hands the params to ExercisesPresenter2, which
 * requests an entry address and calls back parseAppEntryPath or parseExercises. Each of these asks
 * the presenter to build the full URL and then loads it. When the page's JavaScript reports a pass
 * through ExercisesBridge, mCwidPassed is set, and onDestroy then posts an event asking the
 * catalog detail screen to refresh.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.exercises;

import android.os.Bundle;
import android.view.View;

import com.quarador.android.ouc.modulebase.base.BaseWebActivity;
import com.quarador.android.ouc.modulebase.base.web.core.BbWebView;
import com.quarador.android.ouc.modulebase.base.web.core.bridge.BaseBridge;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npnr;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public final class ExercisesActivity2 extends BaseWebActivity<ExercisesPresenter2> implements ExercisesView2 {


    private static final String TAG = "ExercisesActivity2";
    /**
     * 测评继播静态参数实体类
     */
    private VideoParams mParams;
    /**
     * webView
     */
    private BbWebView mWebView;
    /**
     * 用于记录 从测试返回后 cwid 是否通过
     */
    private boolean mCwidPassed;

    @Override
    protected int getLayoutResourceId(Bundle savedInstanceState) {
        // Besides returning the layout, this fills mParams: from the launch intent on a fresh
        // start, or from the saved bundle after recreation, using the key that onSaveInstanceState
        // writes.
        if (savedInstanceState == null)
            getExtraData();
        else
            onRestoreState(savedInstanceState);
        return R.layout.modulestudy_activity_exercises2;
    }

    @Override
    protected void initView() {
        mWebView = (BbWebView) findViewById(R.id.modulestudy_wv_exerses2_activity);
        if (mParams != null)
        {
            // The screen name sent for tracking depends on mHasqa; nothing is tracked if no params
            // arrived.
            String screenName = mParams.mHasqa ? "课后习题" : "模拟测试题";
            Tracker_Google.getInstance().addGoogleScreenName(screenName);
        }
    }


    @Override
    public void onClick(View v) {

    }


    @Override
    public BbWebView getWebView() {
        return mWebView;
    }


    @Override
    protected boolean setUpBack() {
        return false;
    }


    @Override
    protected void performLoadWeb() {
        mPresenter.dispatchRequest(mParams);
    }

    /**
     * Web桥
     *
     * @return
     */
    @Override
    protected BaseBridge getWebBridge() {
        return new ExercisesBridge(this);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("video_params_parcelable", mParams);
    }

    @Override
    public void parseAppEntryPath(String baseUrl, boolean hasqa) {
        // Nothing is loaded when the activity is already closing, since the response can arrive
        // after the user has left.
        if (isFinishing())
        {
            return;
        }
        String entryPath = mPresenter.generatorAppEntryPath(baseUrl, mParams, hasqa);
        loadUrl(entryPath);
    }

    @Override
    public void parseExercises(String excodeUrl, String excode, String recordid) {
        // The returned weburl is loaded with the user, course, record and exercise-code parameters.
        if (isFinishing())
            return;
        // generatorExercisesUrl also writes recordid and excode into mParams, so they are kept by
        // onSaveInstanceState.
        loadUrl(mPresenter.generatorExercisesUrl(excodeUrl, mParams, excode, recordid));
    }

    /**
     * app 接口回调此方法表示当前评测题目已经通过
     */
    public void updateCwidState() {
        PrintLog.e(TAG, "updateCwidState: " + mCwidPassed);
        // The flag is only ever switched on; repeated pass reports change nothing.
        if (!mCwidPassed) {
            mCwidPassed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCwidPassed) {
            //当前已经从新学习页面返回，并且cwid完成状态为true
            //告知详情页更新列表数据
            Event.getDefault().preformEvent(new Npnr("CatalogDetailActivity", "refush_catalog_detail"));
        }
    }

    /**
     * 获取传递的参数
     */
    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
    }

    private void onRestoreState(Bundle savedInstanceState) {
        mParams = savedInstanceState.getParcelable("video_params_parcelable");
    }
}
