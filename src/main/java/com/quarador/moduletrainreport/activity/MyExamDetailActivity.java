/*
 * Shows the signed-in user's exam enrollments for one training area and routes each entry to
 * payment or to the exam screen. On start, initView reads areaid, the caller tag and an optional
 * title from the intent, then asks the presenter for the list, which comes back through showData
 * or refreshFail. Tapping an entry stores its values in the activity's fields. For unpaid entries
 * it asks the presenter for the current enrollment state, and stateData then reads those stored
 * fields to build the next screen's intent. That order matters: stateData only sees values from
 * the last tap. Child screens that return result code 1001 trigger a reload.
 */
package com.quarador.moduletrainreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.adapter.MyExamDetailAdapter;
import com.quarador.moduletrainreport.presenter.MyExamDetailPresenter;
import com.quarador.moduletrainreport.view.MyExamDetailView;

public class MyExamDetailActivity extends BaseActivity<MyExamDetailPresenter> implements MyExamDetailView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, MyExamDetailAdapter.OnMyExamDetailItemClickListener {

    private Toolbar mTitles;
    private TextView bb_toolbar_middle_title;
    private BBswipeRefreshLayout mBbsrl;
    private RecyclerView rcv_my_exam;
    private MyExamDetailAdapter mAdapter;
    private RelativeLayout rl_empty;
    private View loading;
    private String areaid;
    /**
     * Set to "MyExamListActivity" by that caller to change what the enroll button does; any other
     * value, including null, makes the button close this screen.
     */
    private String mFrom;
    /**
     * Most of the fields from here down to fee are overwritten by the item click handler on every
     * tap and later forwarded by stateData, so they describe the entry tapped last.
     */
    private String online;
    private String countdown;
    private String examroomid;
    private String examroom;
    private String examtimename;
    private String papername;
    private String examtypeid;
    private String examsubjectid;
    private String examsubject;
    private String examtime;
    private String examtimeend;
    private double fee;
    /**
     * When null, the toolbar falls back to the default Chinese title.
     */
    private String mShowtitle;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletrainreport_activity_my_exam;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            areaid = intent.getStringExtra("areaid");
            mFrom = intent.getStringExtra("from");
            mShowtitle = intent.getStringExtra("showtitle");
        }
        mBbsrl = (BBswipeRefreshLayout) findViewById(R.id.brl_my_exam);
        rl_empty = (RelativeLayout) findViewById(R.id.rl_empty);
        loading = findViewById(R.id.loading);
        // The overlay stays hidden during the list load; the swipe spinner covers that, and the
        // overlay is shown only while an enrollment-state request runs.
        loading.setVisibility(View.GONE);
        mTitles = (Toolbar) findViewById(R.id.bb_toolbar);
        bb_toolbar_middle_title = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        rcv_my_exam = (RecyclerView) findViewById(R.id.rcv_my_exam);
        mBbsrl.setOnRefreshListener(this);
        bb_toolbar_middle_title.setVisibility(View.VISIBLE);
        mTitles.setTitle("");
        bb_toolbar_middle_title.setSingleLine();
        bb_toolbar_middle_title.setEllipsize(TextUtils.TruncateAt.END);
        bb_toolbar_middle_title.setText(mShowtitle == null ?  "我的报名信息" : mShowtitle);
        mTitles.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        setSupportActionBar(mTitles);
        mTitles.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The spinner is turned on by hand for the first load so it looks the same as a
        // pull-to-refresh; showData or refreshFail turns it off.
        mBbsrl.setRefreshing(true);
        mPresenter.getData(areaid);
        Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情-我的报名信息");
        initListener();

    }

    private void initListener() {
        findViewById(R.id.btn_start_enroll).setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // Undoes refreshFail, which hides the list and shows the empty view, so a retry that
        // succeeds becomes visible again.
        mBbsrl.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        mPresenter.getData(areaid);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start_enroll) {
            // Opened from the list screen, the button moves forward to training details; otherwise
            // it just closes this screen.
            if ("MyExamListActivity".equals(mFrom)) {
                startActivity(TrainDetailsActivity.class);
            } else {
                finish();
            }
        }
    }

    @Override
    public void showData(EntityBean[] beans) {
        // Every successful load builds a new adapter, so the list is replaced rather than merged.
        mBbsrl.setRefreshing(false);
        initAdapter(beans);
    }

    @Override
    public void refreshFail() {
        mBbsrl.setRefreshing(false);
        mBbsrl.setVisibility(View.GONE);
        rl_empty.setVisibility(View.VISIBLE);
    }

    @Override
    public void getFail() {
        // A failed state request only removes the overlay; the user stays on this screen and can
        // tap again.
        loading.setVisibility(View.GONE);
    }

    /**
     * 获取报名状态
     */
    @Override
    public void stateData(EntityBean resultbean) {
        loading.setVisibility(View.GONE);
        PrintLog.e("stateData data", "stateData data resultbean = " + resultbean.toString());

        // This countdown is the server's value and hides the field of the same name, so the
        // payment screens get the fresh value, not the tapped row's.
        String examstateflag = resultbean.getString("examstateflag");
        String countdown = resultbean.getString("countdown");
        String id = "";
        String examstate = "";
        long timestmp = 0;
        // An empty or missing flag ends the method with no navigation.
        if (TextUtils.isEmpty(examstateflag)) {
            return;
        }
        // For flag "0", id and examstate stay "" and timestmp stays 0. Only flag "1" reads
        // timestmp from the result; flags "1", "2" or any other non-empty flag read examstate and
        // id.
        if (!examstateflag.equals("0")) {
            if (examstateflag.equals("1")) {
                timestmp = resultbean.getLong("timestmp");
            }
            examstate = resultbean.getString("examstate");
            id = resultbean.getString("id");
        }

        int state;
        // Unknown flags map to -1, which no case below handles, so nothing opens. For example, "3"
        // only hides the overlay.
        switch (examstateflag) {
            case "0":
                state = 0;
                break;
            case "1":
                state = 1;
                break;
            case "2":
                state = 2;
                break;
            default:
                state = -1;
                break;
        }
        switch (state) {
            case 0:

                // Flags "0" and "1" open the same payment screen with the same extras. They differ
                // only in the flag value and timestmp, which is 0 for "0".
                Intent intent = new Intent(this, ConfirmPayActivity.class);
                intent.putExtra("online", online);
                intent.putExtra("countdown", countdown);
                intent.putExtra("examroomid", examroomid);
                intent.putExtra("examroom", examroom);
                intent.putExtra("examtimename", examtimename);
                intent.putExtra("papername", papername);
                intent.putExtra("examtypeid", examtypeid);
                intent.putExtra("examsubjectid", examsubjectid);
                intent.putExtra("examsubject", examsubject);
                intent.putExtra("areaid", areaid);
                intent.putExtra("examtime", examtime);
                intent.putExtra("examtimeend", examtimeend);
                intent.putExtra("examstateflag", examstateflag);
                intent.putExtra("timestmp", timestmp);
                intent.putExtra("pagefrom", "my_exam");
                intent.putExtra("fee",fee);
                // Request code 1001 pairs with onActivityResult, so a payment screen that returns
                // result 1001 reloads this list.
                startActivityForResult(intent, 1001);

                break;
            case 1:

                Intent intentCf = new Intent(this, ConfirmPayActivity.class);
                intentCf.putExtra("online", online);
                intentCf.putExtra("countdown", countdown);
                intentCf.putExtra("examroomid", examroomid);
                intentCf.putExtra("examroom", examroom);
                intentCf.putExtra("examtimename", examtimename);
                intentCf.putExtra("papername", papername);
                intentCf.putExtra("examtypeid", examtypeid);
                intentCf.putExtra("examsubjectid", examsubjectid);
                intentCf.putExtra("areaid", areaid);
                intentCf.putExtra("examtime", examtime);
                intentCf.putExtra("examtimeend", examtimeend);
                intentCf.putExtra("examsubject", examsubject);
                intentCf.putExtra("examstateflag", examstateflag);
                intentCf.putExtra("timestmp", timestmp);
                intentCf.putExtra("pagefrom", "my_exam");
                intentCf.putExtra("fee",fee);
                startActivityForResult(intentCf, 1001);


                break;
            case 2:

                // Flag "2" skips payment and opens the exam screen with the id and examstate from
                // the server result, not from the tapped row.
                Intent intent2 = new Intent(this, EnterExamActivity.class);
                intent2.putExtra("online", online);
                intent2.putExtra("countdown", countdown);
                intent2.putExtra("examstate", examstate);
                intent2.putExtra("id", id);
                startActivityForResult(intent2, 1001);

                break;
        }
    }

    private void initAdapter(EntityBean[] beans) {
        mAdapter = new MyExamDetailAdapter();
        mAdapter.setOnItemClickListener(this);
        // The listener is set before the data so rows bound by setDatas already report clicks back
        // to this activity.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcv_my_exam.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rcv_my_exam.setAdapter(mAdapter);
        mAdapter.setDatas(beans);
    }

    @Override
    public void onClick(String id, String examstate, String examroomid, String examroom, String examsubject, String examtypeid, String examsubjectid, String examtimeend, String examtime, long timestmp, double fee, String examtimename, String online, String countdown) {
        this.online = online;
        this.countdown = countdown;
        this.examroomid = examroomid;
        this.examroom = examroom;
        this.examtimename = examtimename;
        this.examsubject = examsubject;
        this.examtypeid = examtypeid;
        this.examsubjectid = examsubjectid;
        this.examtimeend = examtimeend;
        this.examtime = examtime;
        this.fee = fee;

        // Only examstate "0" goes through the server state check, with the overlay shown until
        // stateData or getFail answers.
        if (examstate.equals("0")) {
            loading.setVisibility(View.VISIBLE);
            mPresenter.getExamState(examtime,examtypeid,examsubjectid,examroomid,online);
            addGoogleEvent("homepage-线下培训详情-我的报名信息","click-去支付","");
        } else {
            // Other states open the exam screen directly with startActivity, so returning from it
            // does not trigger the 1001 reload.
            Intent intent = new Intent(this,EnterExamActivity.class);
            intent.putExtra("id",id);
            intent.putExtra("examstate",examstate);
            intent.putExtra("online",online);
            intent.putExtra("countdown",countdown);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1001. onRefresh then reloads with the same areaid, but it does not
        // turn the spinner on.
        if (requestCode == 1001 && resultCode == 1001) {
            onRefresh();
        }
    }

    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category,action,label);
    }
}
