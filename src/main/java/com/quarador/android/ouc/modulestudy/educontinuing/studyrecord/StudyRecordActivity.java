/*
 * Screen that lists either the user's certificates or their study records, chosen by whether the
 * VideoParams it receives have type 0. getContentViewId reads those params from saved state or
 * from the intent, and initView then builds the title, list and matching adapter and asks
 * RecordPresenter for the fitting data. The presenter answers through parseRecordData, which fills
 * the adapter and shows the list, or through notHasStudyRecord, which swaps the list for an empty
 * view inflated on first use. The swipe-refresh spinner serves as the loading indicator.
 * Pull-to-refresh and a returning result both repeat the same request.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.studyrecord.adapter.StudyCertRcvAdapter;
import com.quarador.android.ouc.modulestudy.educontinuing.studyrecord.adapter.StudyRecordRcvAdapter;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * 学习记录
 */

public class StudyRecordActivity extends BaseActivity<RecordPresenter>
        implements RecordView, SwipeRefreshLayout.OnRefreshListener, StudyRecordRcvAdapter.OnItemClickListener
        , View.OnClickListener, StudyCertRcvAdapter.OnItemClickListener {
    private static final String TAG = "StudyRecordActivity";
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRcv;
    private StudyRecordRcvAdapter mAdatper;
    private StudyCertRcvAdapter mCertAdatper;
    private TextView mTvStudyRecord;
    /**
     * Root of the empty-state view; it stays null until the ViewStub is first inflated.
     */
    private LinearLayout mLlRecord;
    /**
     * Parameters from the launching intent or from saved state. They may be null; the screen then
     * runs in record mode and item clicks do nothing.
     */
    private VideoParams mParams;
    /**
     * True in certificate mode. It decides the title, adapter, request, empty text and whether the
     * empty-state link navigates.
     */
    private boolean mIsCert;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // mIsCert is set here, and initTitle, bindAdapter and the request choice in initView all
        // read it.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            getExtraData();
        }
        return R.layout.modulestudy_activity_study_record;
    }

    private void getExtraData() {
        mParams = getIntent().getParcelableExtra("video_params_parcelable");
        // A type of 0 means certificates; missing params fall back to records.
        mIsCert = mParams != null && mParams.mType == 0;
    }

    @Override
    public void initView() {
        initTitle();
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_modulestudy_activity_study_record);
        mRcv = (RecyclerView) findViewById(R.id.rcv_modulestudy_activity_study_record);
        mTvStudyRecord = (TextView) findViewById(R.id.tv_study_record);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(manager);
        bindAdapter();
        regEvent(true);
        if (mIsCert) {
            mPresenter.requestCertData();
        } else {
            mPresenter.requestData();
        }
        Tracker_Google.getInstance().addGoogleScreenName("mine-\u5b66\u4e60\u8bb0\u5f55");
    }

    private void initTitle() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        toolbar.setTitle(getString(mIsCert ? R.string.modulestudy_string_study_cert
                : R.string.modulestudy_string_study_record_title));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void regEvent(boolean isRegister) {
        if (mRefreshLayout != null) {
            // Passing null, as onDestroy does, detaches this activity from the refresh layout.
            mRefreshLayout.setOnRefreshListener(isRegister ? this : null);
        }
    }

    private void bindAdapter() {
        if (mIsCert) {
            mCertAdatper = new StudyCertRcvAdapter(this);
            mCertAdatper.addItemClickListener(this);
            mRcv.setAdapter(mCertAdatper);
        } else {
            mAdatper = new StudyRecordRcvAdapter(this);
            mAdatper.addItemClickListener(this);
            mRcv.setAdapter(mAdatper);
        }
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once; otherwise the same request as in
        // initView is sent again.
        if (checkNetWorkEnable()) {
            if (mIsCert) {
                mPresenter.requestCertData();
            } else {
                mPresenter.requestData();
            }
        } else {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Loading is shown through the swipe spinner rather than a dialog.
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void parseRecordData(EntityBean[] results) {
        // Results that arrive while the activity is finishing are dropped.
        if (isFinishing()) return;
        if (mIsCert) {
            if (mCertAdatper != null) {
                try {
                    mCertAdatper.setData(results);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }
        } else {
            if (mAdatper != null) {
                try {
                    mAdatper.setData(results);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }
        }
        // The list is shown even when the adapter threw while taking the data, because that
        // exception is only logged.
        hasStudyRecord();
    }

    @Override
    public void notHasStudyRecord() {
        if (isFinishing()) return;
        try {
            initNotHasStudyRecord();
        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }
    }

    @Override
    public void onItemClick(EntityBean entityBean) {
        // Both adapters send their clicks here. The mode type is passed on, so the shared
        // CertActivity opens in the same mode.
        if (mParams != null) {
            mPresenter.toCertActivity(entityBean, mParams.mType);
        }
    }

    @Override
    public void onTotalStudyRecord(String txt) {
        if (isFinishing()) return;
        if (mTvStudyRecord != null) {
            // Shows the given summary text and makes its view visible.
            mTvStudyRecord.setVisibility(View.VISIBLE);
            mTvStudyRecord.setText(txt);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modulestudy_tv_to_mycourse) {//去我的培训
            // The empty-state link opens the course list only in record mode.
            if (mIsCert) return;
            mPresenter.toCoruseList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for RecordPresenter's request code trigger a refresh.
        if (requestCode == RecordPresenter.STUDY_RECORD_REQUEST_CODE) {
            onRefresh();
            PrintLog.e(TAG, "onActivityResult");
        }
    }

    private void initNotHasStudyRecord() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.GONE);
        }
        // A ViewStub can be inflated only once, so the inflated view is cached in mLlRecord and
        // later calls just make it visible again. The link text and click listener are set only on
        // that first inflation.
        if (mLlRecord != null) {
            mLlRecord.setVisibility(View.VISIBLE);
        } else {
            ViewStub vs = (ViewStub) findViewById(R.id.modulestudy_vs_study_record);
            View view = vs.inflate();
            mLlRecord = (LinearLayout) view;

            TextView tvRegist = (TextView) findViewById(R.id.modulestudy_tv_to_mycourse);
            tvRegist.setOnClickListener(this);
            ForegroundColorSpan span = new ForegroundColorSpan(AppUtil.getColor(R.color.thhp_orange_textcolor));
            SpannableStringBuilder ssb = new SpannableStringBuilder();

            if (mIsCert) {
                ssb.append(AppUtil.getString(R.string.modulestudy_string_study_cert_empty_tips));
            } else {
                ssb.append(AppUtil.getString(R.string.modulestudy_string_study_record));
                // Colours the characters at index 10 through 15 of the record text, so the string
                // must have at least 16 characters. Otherwise setSpan throws after the list has
                // been hidden, and notHasStudyRecord catches and logs the exception.
                ssb.setSpan(span, 10, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvRegist.setText(ssb);
        }
    }

    /**
     * Reverses initNotHasStudyRecord. Before any empty state has been shown there is no empty
     * view, so only the list is made visible.
     */
    private void hasStudyRecord() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setVisibility(View.VISIBLE);
        }

        if (mLlRecord != null) {
            mLlRecord.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only mParams is saved; onRestoreState rebuilds mIsCert from it.
        outState.putParcelable("video_params_parcelable", mParams);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mParams = savedInstanceState.getParcelable("video_params_parcelable");
            mIsCert = mParams != null && mParams.mType == 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        regEvent(false);
    }
}
