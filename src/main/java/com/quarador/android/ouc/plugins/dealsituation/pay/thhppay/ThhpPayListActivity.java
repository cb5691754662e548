/*
 * Shows a vertical list of pay items loaded by ThhpPresenter, reloading on pull-to-refresh.
 * initView reads an optional title, wires the list, registers listeners and requests the first
 * load, and onDestroy undoes the registration. Clicking an item stores its state and asks the
 * presenter for exam info. A pay result later arrives through onActivityResult or the
 * COMPRESS_RESULT_STATE event, and both paths pass it with the stored state to
 * compardResultStateAndNext.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.component.ievent.function.WPNR;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.adapter.ThhpAdapter;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter.ThhpPresenter;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpView;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

public class ThhpPayListActivity extends BaseActivity<ThhpPresenter> implements
        ThhpView, SwipeRefreshLayout.OnRefreshListener, ThhpAdapter.OnItemClickListener {

    /**
     * Also the key for both bus registrations, so unRegEvent removes them together.
     */
    public static final String TAG = "ThhpPayListActivity";
    public static final String COMPRESS_RESULT_STATE = "compress_result_state";
    private Toolbar mTitle;
    private BBswipeRefreshLayout mSwipe;
    private RecyclerView mRecycerView;

    /**
     * State of the last clicked item; it stays 0 until a click, and every incoming pay result is
     * compared against it.
     */
    private int mCurrent_Click_Item_State;

    private String mShowtitle;
    private ThhpAdapter mAdapter;

    @Override
    public void initView() {
        // Must run before initTitle, which falls back to the default title while mShowtitle is
        // null.
        initIntent();
        initTitle();
        mSwipe = (BBswipeRefreshLayout) findViewById(R.id.swipe_paylist);
        mRecycerView = (RecyclerView) findViewById(R.id.rv_paylist);
        // Needs mRecycerView from the line above; addAdapter must come before regEvent(true) so
        // the adapter gets its click listener.
        setRecyclerViewLayoutManager();
        addAdapter();
        regEvent(true);
        mPresenter.requestData();
        Tracker_Google.getInstance().addGoogleScreenName("测评缴费");
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mShowtitle = intent.getStringExtra("showtitle");
        }
    }

    private void initTitle() {
        mTitle = findViewById(R.id.bb_toolbar);
        mTitle.setTitle(mShowtitle != null ? mShowtitle : "测评缴费");
        setSupportActionBar(mTitle);
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Passing false sets both listeners to null and unregisters the bus events, so one method
     * serves setup and teardown.
     */
    private void regEvent(boolean isReg) {
        if (mSwipe != null) {
            mSwipe.setOnRefreshListener(isReg ? this : null);
        }

        if (mAdapter != null) {
            mAdapter.setItemListener(isReg ? this : null);
        }
        if (isReg) {
            regEvent();
        } else {
            unRegEvent();
        }
    }

    private void addAdapter() {
        if (mAdapter == null) {
            mAdapter = new ThhpAdapter(this);
        }
        if (mRecycerView != null) {
            mRecycerView.setAdapter(mAdapter);
        }
    }

    private void setRecyclerViewLayoutManager() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycerView.setLayoutManager(llm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0X3E8) {
            if (data != null) {
                // A result without this extra counts as 0.
                int thhp_pay_result_key = data.getIntExtra("thhp_pay_result_key", 0);
                mPresenter.compardResultStateAndNext(thhp_pay_result_key, mCurrent_Click_Item_State);
            }
        }
    }

    @Override
    public void showLoadingDialog() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mSwipe != null) {
            mSwipe.setRefreshing(false);
        }
    }

    @Override
    public void setHasReportData(EntityBean[] ebs, String records, int page) {
        isFinishing();
        if (mAdapter != null) {
            mAdapter.setData(ebs, records, page);
        }
    }

    @Override
    public void setNotHasReportData() {
        if (mAdapter != null) {
            // No data is reported to the adapter as a null array, records "0" and page 0.
            mAdapter.setData(null, "0", 0);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onRefresh() {
        // When offline no request is made, so the refresh indicator is turned off here.
        if (checkNetWorkEnable()) {
            mPresenter.requestData();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    public void onItemClick(ThhpAdapter.Bean bean) {
        // Stored because the pay result arrives later and is compared against this state.
        mCurrent_Click_Item_State = bean.state;
        mPresenter.requestExamInfo(bean);
    }

    private void regEvent() {
        // Lets other code reload the list through refresh_pay_list, with the same network check as
        // a swipe.
        Event.getDefault().register(new NPNR(TAG, "refresh_pay_list") {
            @Override
            public void function() {
                onRefresh();
            }
        });

        Event.getDefault().register(new WPNR<Integer>(TAG, COMPRESS_RESULT_STATE) {

            @Override
            public void function(Integer value) {
                mPresenter.compardResultStateAndNext(value, mCurrent_Click_Item_State);
                PrintLog.e(TAG, "params: " + value);
            }

        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listeners and bus registrations so later events no longer reach this
        // activity.
        regEvent(false);
        mPresenter.setFinished();
    }

    @Override
    public int getContentViewId(Bundle paramBundle) {
        return R.layout.activity_payphhp;
    }
}
