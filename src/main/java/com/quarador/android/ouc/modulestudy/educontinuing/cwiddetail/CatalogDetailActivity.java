/*
 * Shows the directory contents of one course catalog as an expandable list, and handles back,
 * title, download and retry clicks. The CataLog is read from the launching Intent or from saved
 * state before the layout is set. initView then wires the views and asks the presenter for data.
 * The presenter answers through showLoadingDialog, parseCatalogData or showLoadingError, and
 * dismissLoadingDialog, which switch the loading, error and list views. Picking another directory
 * in the drop-down changes mCataLog and reloads. mCurrentState records that a reload followed
 * finished study, and finish reports it to the caller with result code 101.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.cwiddetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.BetterExpandableListView;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.video2.params.ReceiverType;
import com.quarador.android.ouc.modulestudy.educontinuing.adapter.CataLogDetailAdapter;
import com.quarador.android.ouc.modulestudy.mode.CataLog;
import com.quarador.android.ouc.modulestudy.mode.CataLogTrainDirBean;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

public class CatalogDetailActivity extends BaseActivity<CatelogPresenter> implements CatalogView, View.OnClickListener, CataLogDetailAdapter.CatalogItemListener {
    /**
     * Key used both to read the CataLog from the Intent and to write and restore it in the
     * saved-state Bundle, so a restored screen finds what onSaveInstanceState stored.
     */
    private static final String PARAMS_CATALOG = "address";
    /**
     * Boolean extra name used both when reading the study screen's result and when returning this
     * screen's own result.
     */
    private static final String RESULT_CODE_ACTIVITY = "result_code_activity";
    /**
     * Also the registration key on the event bus, so unRegEvent removes exactly the subscription
     * that regEvent added.
     */
    private static final String TAG = "CatalogDetailActivity";


    private BetterExpandableListView mElv;
    private View mBack;
    private TextView mTvCatalog;
    private CataLogDetailAdapter mAdapter;
    private View mCatalogView;
    private View mHazeView;
    private ImageView mIvNav;


    private View mLoadErrorView;
    private View mClickReset;

    private View mLoadView;

    private View mTvDownload;

    /**
     * The catalog every request is built from; clickCurrentCatalog changes its mDirid and
     * mDiridName in place, and the change also reaches saved state.
     */
    private CataLog mCataLog;

    /**
     * Set to true when a reload is triggered by a study result or by the refresh event, and never
     * reset; setResultToFinish only returns a result when it is true.
     */
    private boolean mCurrentState;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // mCataLog has to be loaded here, before initView runs, because initView sets the title
        // and sends the first request from it.
        if (savedInstanceState == null)
            getExtraData();
        else
            onRestoreState(savedInstanceState);
        return R.layout.modulestudy_activity_catalog_detail;
    }


    @Override
    protected boolean hasLoadStyle() {
        return false;
    }

    @Override
    public void initView() {
        initTitle();
        mElv = (BetterExpandableListView) findViewById(R.id.modulestudy_elv_catalog_detail);
        mElv.setGroupIndicator(null);
        bindAdapter();

        setDiridTitle();
        // requestData shows the loading view first. The presenter then calls parseCatalogData or
        // showLoadingError, and finally dismissLoadingDialog.
        mPresenter.requestData(mCataLog);
    }


    private void initTitle() {
        mBack = findViewById(R.id.modulestudy_ll_catalog_detail_icback);
        mTvCatalog = (TextView) findViewById(R.id.modulestudy_tv_catalog_detail_title);
        mIvNav = (ImageView) findViewById(R.id.modulestudy_iv_catalog_detail_nav);
        mTvDownload = findViewById(R.id.modulestudy_tv_catalog_detail_download);

        mHazeView = findViewById(R.id.modulestudy_catalog_detail3_haze);
        mCatalogView = findViewById(R.id.modulestudy_ll_catalog_detail_title);

        mLoadErrorView = findViewById(R.id.modulestudy_ll_loadview);
        mClickReset = findViewById(R.id.modulestudy_tv_loadview_reset);
        mLoadView = findViewById(R.id.bb_loading_view);
        // Called after every view lookup so the listeners reach the views that exist; each view is
        // null-checked inside regEvent.
        regEvent(true);
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页-目录页");
    }

    private void setDiridTitle() {

        if (mCataLog != null && mTvCatalog != null) {
            mTvCatalog.setText(mCataLog.mDiridName);
        }
    }

    private void regEvent(boolean reg) {

        if (mBack != null)
            mBack.setOnClickListener(reg ? this : null);

        if (mCatalogView != null)
            mCatalogView.setOnClickListener(reg ? this : null);


        if (mTvDownload != null)
            mTvDownload.setOnClickListener(reg ? this : null);


        if (mClickReset != null) {
            mClickReset.setOnClickListener(reg ? this : null);
        }


        // Along with the click listeners, this adds or removes the bus subscription that reloads
        // on "refush_catalog_detail".
        if (reg)
            regEvent();
        else
            unRegEvent();

    }


    private void bindAdapter() {
        mAdapter = new CataLogDetailAdapter(this);
        mAdapter.addListener(this);
        mElv.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.modulestudy_ll_catalog_detail_icback) {
            finish();
        } else if (id == R.id.modulestudy_ll_catalog_detail_title) {
            mPresenter.toCatalogWindow(mCataLog, mCatalogView);
        } else if (id == R.id.modulestudy_tv_catalog_detail_download) {
            mPresenter.toDownload(mCataLog);
        } else if (id == R.id.modulestudy_tv_loadview_reset) {
            // The retry is skipped when checkNetWorkEnable returns false, so the error view stays
            // visible.
            if (checkNetWorkEnable())
                mPresenter.requestData(mCataLog);
        }
    }

    private void getExtraData() {
        Intent data = getIntent();
        mCataLog = data.getParcelableExtra(PARAMS_CATALOG);
    }

    private void onRestoreState(Bundle onSaveInstanceState) {
        mCataLog = onSaveInstanceState.getParcelable(PARAMS_CATALOG);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAMS_CATALOG, mCataLog);
    }


    @Override
    public void parseCatalogData(CataLogTrainDirBean catalogTrainDirBean, boolean ex) {
        // A response that arrives while the screen is finishing is dropped, so the views are not
        // updated.
        if (isFinishing()) {
            return;
        }
        CataLogTrainDirBean.Result result = catalogTrainDirBean.result;

        if (mAdapter != null) {
            mAdapter.setData(result, ex);
        }
        // Runs after setData so that the group count and the expand flag describe the new data.
        expandIndexGroup();
        if (mElv != null && mElv.getVisibility() != View.VISIBLE) {
            mElv.setVisibility(View.VISIBLE);
        }
        // The argument is inverted: a non-ex result (ex false) passes true, which shows the
        // download button, and an ex result hides it.
        visibleDownload(!ex);
    }


    private void visibleDownload(boolean ex) {
        if (mTvDownload != null && mCataLog != null) {
            // When mIsDownLoad is false the button keeps its current visibility. When hidden it
            // uses INVISIBLE, which keeps its layout space.
            if (mCataLog.mIsDownLoad) {
                mTvDownload.setVisibility(ex ? View.VISIBLE : View.INVISIBLE);
            }

        }
    }

    private void expandIndexGroup() {

        // Only group 0 is expanded, and only when the adapter asks for it and has at least one
        // group.
        if (mElv != null && mAdapter != null && mAdapter.isExpandGroup() && mAdapter.getGroupCount() > 0) {
            mElv.expandGroup(0);
        }
    }


    @Override
    public void resetNav(RotateAnimation ra, AlphaAnimation aa) {
        if (mIvNav != null) {
            mIvNav.startAnimation(ra);
        }

        if (mHazeView != null) {
            // resetNav clears the haze to transparent when the drop-down closes, and rotateNav
            // tints it dark when the drop-down opens. Both also run the animations the window
            // supplies.
            mHazeView.setBackgroundColor(AppUtil.getColor(android.R.color.transparent));
            mHazeView.startAnimation(aa);
        }
    }

    @Override
    public void rotateNav(RotateAnimation ra, AlphaAnimation aa) {
        if (mIvNav != null) {
            mIvNav.startAnimation(ra);
        }
        if (mHazeView != null) {
            mHazeView.setBackgroundColor(Color.parseColor("#AA000000"));
            mHazeView.startAnimation(aa);
        }
    }

    @Override
    public void clickCurrentCatalog(String title, String dirid) {
        // Empty values, or choosing the directory already shown, end here, so no request is sent
        // again for the same data.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(dirid) || mCataLog == null)
            return;
        if (dirid.equals(mCataLog.mDirid)) {
            return;
        }
        // The "ex" directory hides the download button at once, without waiting for the response.
        if ("ex".equals(dirid)) {
            visibleDownload(false);
        }
        // Writing into mCataLog means the title, the next request, saved state and later download
        // parameters all use the new directory.
        mCataLog.mDirid = dirid;
        mCataLog.mDiridName = title;
        setDiridTitle();
        mPresenter.requestData(mCataLog);
    }

    @Override
    public void onCwidClick(VideoParams videoParams) {
        if (mCataLog == null)
            return;
        // When studying is not allowed, the catalog's own mMsg is shown instead of opening the
        // study screen.
        if (mCataLog.mIsAbleStudy) {

            mPresenter.toStudy(videoParams, mCataLog);
        } else {
            showToast(mCataLog.mMsg);
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mLoadView != null)
            mLoadView.setVisibility(View.VISIBLE);

        if (mLoadErrorView != null)
            mLoadErrorView.setVisibility(View.GONE);
        // While loading, the title is greyed and not clickable, so the drop-down cannot open
        // during a request; dismissLoadingDialog restores both.
        changeTitleColor(false);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadView != null)
            mLoadView.setVisibility(View.GONE);

        changeTitleColor(true);
    }


    @Override
    public void showLoadingError() {
        if (mElv != null)
            mElv.setVisibility(View.GONE);
        if (mLoadErrorView != null)
            mLoadErrorView.setVisibility(View.VISIBLE);
        visibleDownload(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean result = false;
        if (data != null) {
            result = data.getBooleanExtra(RESULT_CODE_ACTIVITY, false);
        }
        // A reload happens only for the study request code with a true extra. Setting
        // mCurrentState makes this screen pass the change on when it finishes.
        if (requestCode == ReceiverType.REQUEST_CODE_STUDY && result) {
            mCurrentState = true;
            mPresenter.requestData(mCataLog);
        }

        PrintLog.e(TAG, "onActivityResult: " + result);

    }

    @Override
    public void finish() {
        // The result has to be set before super.finish so that it reaches the caller. The
        // listeners and the bus subscription are removed afterwards.
        setResultToFinish();
        super.finish();
        regEvent(false);
    }


    private void setResultToFinish() {
        if (mCurrentState) {
            Intent intent = new Intent();
            intent.putExtra(RESULT_CODE_ACTIVITY, mCurrentState);
            // Only a changed state produces code 101 with the extra set to true; otherwise no
            // result is set here.
            setResult(101, intent);
        }
    }

    @Override
    public void expandGroup(int groupP, int childP) {

    }

    /**
     * 展开第一个未完成的位置
     */
    private void expandFirstUnFinishTarget(int[] position) {
        if (position != null) {
            int groupIndex = position[0];
            int childIndex = position[1];
            if (mElv != null) {

                mElv.expandGroup(groupIndex);

                mElv.setSelectedChild(groupIndex, childIndex, true);
            }


            PrintLog.e(TAG, "UnFinishTarget--> groupIndex: " + groupIndex + "  childIndex: " + childIndex);
        }

    }


    private void regEvent() {

        // The subscription is keyed by TAG; the event marks the state as changed and reloads the
        // current directory.
        Event.getDefault().register(new NPNR(TAG, "refush_catalog_detail") {
            @Override
            public void function() {
                mCurrentState = true;
                mPresenter.requestData(mCataLog);
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }


    private void changeTitleColor(boolean clickable) {
        if (mCatalogView != null) {
            mCatalogView.setClickable(clickable);
        }
        if (mTvCatalog != null) {
            // Black text means the title can be clicked and grey means it cannot, matching
            // setClickable above.
            mTvCatalog.setTextColor(AppUtil.getColor(clickable ? R.color.modulebase_color_00 : R.color.modulebase_color_glay_66));
        }
    }
}
