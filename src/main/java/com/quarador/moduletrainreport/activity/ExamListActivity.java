package com.quarador.moduletrainreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.adapter.ExamListAdapter;
import com.quarador.moduletrainreport.presenter.ExamListPresenter;
import com.quarador.moduletrainreport.view.ExamListView;

/**
 * 线下培训：场次选择。按地区、考试类别与科目分页列出场次（每页 6 条），点场次先查报名状态，
 * 未报名或待支付进确认支付，已报名进准考信息。
 */
public class ExamListActivity extends BaseActivity<ExamListPresenter> implements ExamListView, SwipeRefreshLayout.OnRefreshListener, ExamListAdapter.OnExamItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * 与 ExamListPresenter 的每页条数一致
     */
    private static final int PAGE_SIZE = 6;

    private BBswipeRefreshLayout mBbsrl;
    private RecyclerView mRcv;
    private RelativeLayout rl_empty;
    private View loading;
    private ExamListAdapter mAdapter;

    private String areaid;
    private String examtypeid;
    private String examsubjectid;
    private String papername;
    private int mPageNum = 1;

    // 最后点击的场次，查到报名状态后带去确认支付
    private String online;
    private String examroomid;
    private String examroom;
    private String examtimename;
    private String examsubject;
    private String examtime;
    private String examtimeend;
    private double fee;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletrainreport_activity_exam_list;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        areaid = intent.getStringExtra("areaid");
        examtypeid = intent.getStringExtra("examtypeid");
        examsubjectid = intent.getStringExtra("examsubjectid");
        papername = intent.getStringExtra("papername");

        Toolbar toolbar = findViewById(R.id.bb_toolbar);
        TextView middleTitle = findViewById(R.id.bb_toolbar_middle_title);
        middleTitle.setVisibility(View.VISIBLE);
        middleTitle.setSingleLine();
        middleTitle.setEllipsize(TextUtils.TruncateAt.END);
        middleTitle.setText(TextUtils.isEmpty(papername) ? "场次选择" : papername);
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBbsrl = findViewById(R.id.brl_exam_list);
        mRcv = findViewById(R.id.rcv_exam_list);
        rl_empty = findViewById(R.id.rl_empty);
        loading = findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        mBbsrl.setOnRefreshListener(this);

        mAdapter = new ExamListAdapter();
        mAdapter.setOnRcvItemClickListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        mRcv.setAdapter(mAdapter);

        mBbsrl.setRefreshing(true);
        mPresenter.getData(areaid, examtypeid, examsubjectid, mPageNum, false);
    }

    @Override
    public void onRefresh() {
        mBbsrl.setVisibility(View.VISIBLE);
        rl_empty.setVisibility(View.GONE);
        mPageNum = 1;
        mPresenter.getData(areaid, examtypeid, examsubjectid, mPageNum, false);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.getData(areaid, examtypeid, examsubjectid, mPageNum + 1, true);
    }

    @Override
    public void showData(EntityBean[] datas, boolean isLoadMore) {
        mBbsrl.setRefreshing(false);
        if (datas == null) {
            datas = new EntityBean[0];
        }
        if (!isLoadMore && datas.length == 0) {
            mBbsrl.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
            return;
        }
        if (isLoadMore) {
            mPageNum++;
        }
        mAdapter.setDatas(datas, isLoadMore);
        if (isLoadMore) {
            mAdapter.loadMoreComplete();
        }
        if (datas.length < PAGE_SIZE) {
            mAdapter.loadMoreEnd();
        }
    }

    @Override
    public void refreshFail(boolean isLoadMore) {
        mBbsrl.setRefreshing(false);
        if (isLoadMore) {
            mAdapter.loadMoreFail();
        } else {
            mBbsrl.setVisibility(View.GONE);
            rl_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getFail() {
        loading.setVisibility(View.GONE);
    }

    /**
     * 在线场次
     */
    @Override
    public void onClick(String roomId, String roomName, double fee, String online, String examSubject) {
        onRoomClick(roomId, roomName, "", fee, "", "", examSubject, online);
    }

    /**
     * 线下场次
     */
    @Override
    public void onClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, long remainTime, String examSubject, String online) {
        onRoomClick(roomId, roomName, timeName, fee, timeStart, timeEnd, examSubject, online);
    }

    private void onRoomClick(String roomId, String roomName, String timeName, double fee, String timeStart, String timeEnd, String examSubject, String online) {
        this.examroomid = roomId;
        this.examroom = roomName;
        this.examtimename = timeName;
        this.fee = fee;
        this.examtime = timeStart;
        this.examtimeend = timeEnd;
        this.examsubject = examSubject;
        this.online = online;
        loading.setVisibility(View.VISIBLE);
        mPresenter.getExamState(examtime, examtypeid, examsubjectid, examroomid, online);
    }

    /**
     * 报名状态：examstateflag 0 未报名、1 待支付 → 确认支付；2 已报名 → 准考信息
     */
    @Override
    public void stateData(EntityBean resultbean) {
        loading.setVisibility(View.GONE);
        if (resultbean == null) {
            return;
        }
        String examstateflag = resultbean.getString("examstateflag");
        String countdown = resultbean.getString("countdown");
        if ("0".equals(examstateflag) || "1".equals(examstateflag)) {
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
            intent.putExtra("timestmp", "1".equals(examstateflag) ? resultbean.getLong("timestmp") : 0L);
            intent.putExtra("fee", fee);
            startActivityForResult(intent, 1001);
        } else if ("2".equals(examstateflag)) {
            Intent intent = new Intent(this, EnterExamActivity.class);
            intent.putExtra("online", online);
            intent.putExtra("countdown", countdown);
            intent.putExtra("examstate", resultbean.getString("examstate"));
            intent.putExtra("id", resultbean.getString("id"));
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 确认支付返回时刷新剩余名额
        if (requestCode == 1001 && resultCode == 1001) {
            onRefresh();
        }
    }
}
