package com.quarador.moduletrainreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.presenter.EnterExamPresenter;
import com.quarador.moduletrainreport.view.EnterExamView;

/**
 * 线下培训：准考信息（报名成功后的考试名称、考点、时间）。
 */
public class EnterExamActivity extends BaseActivity<EnterExamPresenter> implements EnterExamView {

    private View loading;
    private View sv_view;
    private TextView tv_exam_name, tv_exam_center, tv_exam_time, tv_exam_state;
    private String mOnline;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletrainreport_activity_enter_exam;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        String examstate = intent.getStringExtra("examstate");
        mOnline = intent.getStringExtra("online");

        Toolbar toolbar = findViewById(R.id.bb_toolbar);
        TextView middleTitle = findViewById(R.id.bb_toolbar_middle_title);
        middleTitle.setVisibility(View.VISIBLE);
        middleTitle.setText("准考信息");
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loading = findViewById(R.id.loading);
        sv_view = findViewById(R.id.sv_view);
        tv_exam_name = findViewById(R.id.tv_exam_name);
        tv_exam_center = findViewById(R.id.tv_exam_center_details);
        tv_exam_time = findViewById(R.id.tv_exam_time_details);
        tv_exam_state = findViewById(R.id.tv_exam_state);
        sv_view.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        mPresenter.getData(id, examstate);
    }

    @Override
    public void showData(EntityBean data) {
        loading.setVisibility(View.GONE);
        if (data == null) {
            return;
        }
        sv_view.setVisibility(View.VISIBLE);
        String name = data.getString("examsubject");
        tv_exam_name.setText(TextUtils.isEmpty(name) ? data.getString("papername") : name);
        tv_exam_center.setText(data.getString("examroom"));
        if ("0".equals(mOnline)) {
            tv_exam_time.setText(data.getString("examdata") + " " + data.getString("starttime") + "-" + data.getString("endtime"));
        } else {
            tv_exam_time.setText("时间不限");
        }
        // 同“我的报名信息”列表：1 报名成功，2 已失效
        String examstate = data.getString("examstate");
        tv_exam_state.setText("1".equals(examstate) ? "报名成功" : "2".equals(examstate) ? "已失效" : "待付款");
    }

    @Override
    public void showFail() {
        loading.setVisibility(View.GONE);
    }
}
