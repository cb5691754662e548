/*
 * Shows the course registration screen: a toolbar with a fixed title and two delegates bound to
 * this activity, with the left one linked to the right through setWithUpRight. initView calls
 * initLoadManager(null) on the presenter to start loading. Report data comes back through
 * parseReportData and goes only to the left delegate; an empty load result passes null to it, and
 * a retry calls requestData.
 */
package com.quarador.android.ouc.modulestudy.trainreport2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport2.delegate.LeftDelegateImpl;
import com.quarador.android.ouc.modulestudy.trainreport2.delegate.RightDelegateImpl;
import com.quarador.android.ouc.modulestudy.trainreport2.persenter.TrainReportPresenter;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainReportView;

/**
 * description: 课程报名模块
 */
public class TrainReportActivity extends BaseActivity<TrainReportPresenter>
        implements TrainReportView {

    private static final String TAG = "TrainReportActivity";

    private LeftDelegateImpl mLeftDelegate;

    private RightDelegateImpl mRightDelegate;

    /**
     * Needs no extras, since this screen's content comes from the presenter's request.
     */
    public static void entry(Context context) {
        Intent intent = new Intent(context, TrainReportActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentViewId(@Nullable Bundle savedInstanceState) {
        return R.layout.modulestudy_activity_train_report;
    }

    @Override
    public void initView() {
        initTitle();
        initDelegate();
        mPresenter.initLoadManager(null);

        // Logs only whether the user id and card number are set, never their values.
        PrintLog.e(TAG, "userid: " + (UserInfor.getInstance().getUserid() != null ? "set" : "null"));
        PrintLog.e(TAG, "cardno: " + (UserInfor.getInstance().getUsersfzh() != null ? "set" : "null"));

        Tracker_Google.getInstance().addGoogleScreenName("全部课程页");
    }

    @Override
    public void parseReportData(@Nullable EntityBean[] data) {
        // Drops data that arrives while the activity is closing.
        if (isFinishing()) return;
        if (mLeftDelegate != null) {
            mLeftDelegate.setData(data);
        }
    }

    private void initDelegate() {
        // Each delegate is created only once; the left-to-right link is set on every call, so
        // repeated setup still leaves them paired.
        if (mLeftDelegate == null) {
            mLeftDelegate = LeftDelegateImpl.createDelegate().bindView(this);
        }
        if (mRightDelegate == null) {
            mRightDelegate = RightDelegateImpl.createDelegate().bindView(this);
        }
        mLeftDelegate.setWithUpRight(mRightDelegate);
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        toolbar.setTitle(R.string.modulestudy_string_train_report);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void showLoadingEmpty() {
        // Besides the base empty view, passes null to the left delegate so it shows no stale data.
        super.showLoadingEmpty();
        if (mLeftDelegate != null) {
            mLeftDelegate.setData(null);
        }
    }

    @Override
    public void onLoadReset() {
        // A retry calls requestData on the presenter, not initLoadManager as initView does.
        mPresenter.requestData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
