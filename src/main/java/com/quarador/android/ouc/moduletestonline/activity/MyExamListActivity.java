/*
 * Shows the signed-in user's exam records, which a presenter fetches using the user's ID number
 * and a flag, under a header with the user's name and ID card. The flag comes from the "address"
 * extra, or from saved state after recreation. It switches the screen to the "ouc" styling and is
 * passed to the presenter, the adapter and the next screen. getContentViewId sets the flag, so it
 * must run before initView reads it. The list reloads through onRefresh when a child screen
 * reports a change or when a refresh or exam-completed event arrives on the EventBus registered in
 * initView.
 */
package com.quarador.android.ouc.moduletestonline.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.event.ExamCompletedEvent;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CheckIdCardUtils;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.adapter.MyExamListAdapter;
import com.quarador.android.ouc.moduletestonline.constans.ExamRequestCode;
import com.quarador.android.ouc.moduletestonline.event.RefreshEvent;
import com.quarador.android.ouc.moduletestonline.presenter.MyExamListPresenter;
import com.quarador.android.ouc.moduletestonline.view.IMyExamListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the presenter's view, as the refresh listener for the swipe layout and as the click
 * listener for the start-exam button.
 */
public class MyExamListActivity extends BaseActivity<MyExamListPresenter> implements IMyExamListView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String EXTRA_IS_FINISHED = "isExamFinished";
    public static final String mAreaId = "110000000000000000";
    private Toolbar mToolbar;
    private RecyclerView mRcv;
    private MyExamListAdapter mMyExamListAdapter;
    private BBswipeRefreshLayout mSwipeLayout;
    private TextView mTvExamHead;
    /**
     * Holds the last non-empty result; the item click handler indexes it by adapter position, so
     * it must stay in step with the adapter's data.
     */
    private EntityBean[] mEntityBeans;
    private LinearLayout mEmptyView;
    /**
     * Read from and saved under the "address" key; the exact value "ouc" selects the alternative
     * title and header look.
     */
    private String mFlag;
    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // Saved state takes precedence over the launching intent, so the flag survives recreation
        // even if the intent extras differ.
        if (savedInstanceState != null) {
            onRestoreState(savedInstanceState);
        } else {
            initIntent();
        }
        return R.layout.moduletestonline_activity_my_exam_list;
    }

    public static void enter(Context context,boolean isFinished) {
        Intent intent = new Intent(context,MyExamListActivity.class);
        intent.putExtra(EXTRA_IS_FINISHED,isFinished);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.moduletestonline_my_exam_title));
        mRcv = (RecyclerView) findViewById(R.id.rcv_my_exam_list);
        mSwipeLayout = findViewById(R.id.brl_my_exam);
        // Pulling to refresh is disabled; the spinner is still shown and hidden from code through
        // showLoadingDialog and dismissLoadingDialog.
        mSwipeLayout.setEnabled(false);
        mEmptyView =  findViewById(R.id.in_nothas_infor);
        mTvExamHead = findViewById(R.id.tv_exam_list_head);
        TextView name = (TextView) findViewById(R.id.tv_name_headview_paypact);
        TextView cardtype = (TextView) findViewById(R.id.tv_cardtype_headview_paypact);
        TextView cardno = (TextView) findViewById(R.id.tv_cardno_headview_paypact);
        if (!TextUtils.isEmpty(UserInfor.getInstance().getPersonname())) {
            name.setText(UserInfor.getInstance().getPersonname());
        } else {
            name.setText("无");
        }
        // An uppercase X is lowered before the validator is called, and the number is shown only
        // when the validator gives back exactly that string. An empty number that passes this
        // check leaves both views with their layout text.
        if (UserInfor.getInstance().getUsersfzh().replace("X", "x").equals(CheckIdCardUtils.validate_effective(UserInfor.getInstance().getUsersfzh().replace("X", "x")))){
            if (!TextUtils.isEmpty(UserInfor.getInstance().getUsersfzh())) {
                cardtype.setText("身份证");
                cardno.setText(UserInfor.getInstance().getUsersfzh());
            }
        } else {
            cardtype.setText("无");
            cardno.setText("无");
        }

        // Views must be found before initOuc restyles them, and the adapter must exist before the
        // presenter can deliver data through showData.
        initOuc();
        initAdapter();
        initListener();
        mPresenter.showData(UserInfor.getInstance().getUsersfzh(), mFlag);
        EventBus.getDefault().register(this);
    }

    private void initOuc() {
        // Calling equals on the literal keeps a null flag from throwing; any value other than
        // "ouc" keeps the default styling.
        if("ouc".equals(mFlag)) {
            mToolbar.setTitle(AppUtil.getString(R.string.moduletestonline_my_exam_ouc_title));
            mTvExamHead.setText(AppUtil.getString(R.string.moduletestonline_my_exam_ouc_title));
            findViewById(R.id.ll_user_bg_head).setBackgroundResource(R.drawable.modulebase_shape_thhplist_red);
            ((ImageView)findViewById(R.id.iv_user_head)).setImageResource(R.drawable.moduletestonline_list_bg_list_ouc_head);
        }
    }

    private void onRestoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mFlag = savedInstanceState.getString("address");
        }
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mFlag = intent.getExtras().getString("address");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Uses the same key that onRestoreState reads, so the flag round-trips through recreation.
        outState.putString("address", mFlag);

    }

    private void initAdapter() {
        // The adapter gets the same flag so its rows can match the chosen styling.
        mMyExamListAdapter = new MyExamListAdapter(mFlag);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.moduletestonline_sp_my_exam_list));
        mRcv.addItemDecoration(itemDecoration);
        mRcv.setAdapter(mMyExamListAdapter);
        mMyExamListAdapter.setOnMyExamItemClickListener(new MyExamListAdapter.OnMyExamItemClickListener() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(MyExamListActivity.this, ExamListActivity.class);
                intent.putExtra("typeFlag", mFlag);
                // isBj is true only when the row's systype is exactly "BJEXAM"; a null systype
                // gives false.
                intent.putExtra("isBj", "BJEXAM".equals(mEntityBeans[position].getString("systype")));
                intent.putExtra("examtypeid", mEntityBeans[position].getString("examtype"));
                intent.putExtra("showtitle", mEntityBeans[position].getString("examtypename"));
                // The request code lets onActivityResult recognise this child screen's result and
                // decide whether to reload.
                startActivityForResult(intent,ExamRequestCode.MYEXAMLIST_REQUEST_CODE);
            }
        });

    }

    private void bindEmptyView() {
        View emptyView = View.inflate(this, R.layout.moduletestonline_emptyview_myexam_online, null);
        mMyExamListAdapter.setEmptyView(emptyView);
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSwipeLayout.setOnRefreshListener(this);
        findViewById(R.id.btn_start_exam).setOnClickListener(this);
    }

    @Override
    public void showData(EntityBean[] entityBean) {
        // A null or empty result only shows the empty layout; mEntityBeans and the adapter keep
        // whatever they last held.
        if (entityBean == null || entityBean.length == 0) {
           mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mEntityBeans = entityBean;
            mMyExamListAdapter.setDatas(entityBean);
        }

    }

    @Override
    public void onRefresh() {
        // Without a network the request is skipped and the spinner is stopped, so it does not spin
        // forever.
        if (checkNetWorkEnable()) {
            mPresenter.showData(UserInfor.getInstance().getUsersfzh(), mFlag);
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void showLoadingDialog() {
        // The spinner appears only when a request can actually go out, matching the network check
        // in onRefresh.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // The null check covers a call that arrives before initView has found the layout.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_start_exam ){
            JumpRouter2.jump(this, "1", "1035", "0");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ExamRequestCode.MYEXAMLIST_REQUEST_CODE){
            // The list reloads only when the child sets "result_extra_params" to true; resultCode
            // is not checked, and a missing extra counts as false.
            if (data != null && data.getBooleanExtra("result_extra_params",false)) {
                onRefresh();
            }
        }
    }

    /**
     * Delivered on the main thread because onRefresh touches views and may start the spinner.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(RefreshEvent event) {
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toExamCompletedEvent(ExamCompletedEvent isFinishEvent){
        // An event with isFinish false is ignored.
        if (isFinishEvent.isFinish){
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering only when registered covers an activity destroyed before initView ran.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (mPresenter != null){
            // The presenter is marked finished before super.onDestroy, so the presenter can see
            // this view is closing.
            mPresenter.setFinished();
        }
        super.onDestroy();
    }
}
