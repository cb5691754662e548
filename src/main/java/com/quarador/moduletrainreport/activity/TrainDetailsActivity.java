/*
 * Shows one training area's details. On start it hides the content, shows a progress bar and asks
 * the presenter for data. showData takes the header image, the introduction text and areaid from
 * the first bean, and passes the whole array to the list adapter. Tapping a row opens the exam
 * list for that row's type, subject, area and paper. The "my enrollment" area opens
 * MyExamDetailActivity with the areaid taken from the first bean. A failed load closes the screen.
 */
package com.quarador.moduletrainreport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.moduletrainreport.R;
import com.quarador.moduletrainreport.adapter.TrainReportAdapter;
import com.quarador.moduletrainreport.presenter.TrainDetailsPresenter;
import com.quarador.moduletrainreport.view.TrainDetailsView;

public class TrainDetailsActivity extends BaseActivity<TrainDetailsPresenter> implements TrainDetailsView, View.OnClickListener, TrainReportAdapter.OnTrainItemClickListener {

    private Toolbar mTitles;
    private TextView bb_toolbar_middle_title;
    private RecyclerView rcv_train;
    private TrainReportAdapter mAdapter;
    private TextView tv_train_content;
    /**
     * Stays null until showData runs, so tapping the enrollment area before data arrives passes a
     * null areaid.
     */
    private String areaid;
    private RelativeLayout rl_click;
    /**
     * Kept so row clicks can read the tapped row's fields with beans[position]; the same array is
     * given to the adapter.
     */
    private EntityBean[] beans;
    private ImageView iv_image;
    private ProgressBar pb_loading;
    private ScrollView sv_view;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.moduletrainreport_activity_train_details;
    }

    @Override
    public void initView() {
        initTitle();
    }

    private void initTitle() {
        mTitles = (Toolbar) findViewById(R.id.bb_toolbar);
        bb_toolbar_middle_title = (TextView) findViewById(R.id.bb_toolbar_middle_title);
        rcv_train = (RecyclerView) findViewById(R.id.rcv_train);
        tv_train_content = (TextView) findViewById(R.id.tv_train_content);
        rl_click = (RelativeLayout) findViewById(R.id.rl_click);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        sv_view = (ScrollView) findViewById(R.id.sv_view);
        // Content stays hidden until showData succeeds; a null result leaves only the progress bar
        // showing.
        sv_view.setVisibility(View.GONE);
        pb_loading.setVisibility(View.VISIBLE);
        bb_toolbar_middle_title.setVisibility(View.VISIBLE);
        mTitles.setTitle("");
        bb_toolbar_middle_title.setText("培训详情");
        mTitles.setNavigationIcon(R.drawable.modulebase_bb_titlebar_ic_back);
        setSupportActionBar(mTitles);
        mTitles.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_click.setOnClickListener(this);
        mPresenter.getData();
        Tracker_Google.getInstance().addGoogleScreenName("homepage-线下培训详情");
    }

    private void initAdapter(EntityBean[] beans) {
        mAdapter = new TrainReportAdapter();
        mAdapter.setOnRcvItemClickListener(this);
        mAdapter.setDatas(beans);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rcv_train.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rcv_train.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_click) {
            Intent intent = new Intent(this, MyExamDetailActivity.class);
            intent.putExtra("areaid", areaid);
            startActivity(intent);
            addGoogleEvent("homepage-线下培训详情","click-我的报名信息","");
        }
    }

    @Override
    public void showData(EntityBean[] beans) {
        if (beans == null) {
            return;
        }
        this.beans = beans;
        sv_view.setVisibility(View.VISIBLE);
        pb_loading.setVisibility(View.GONE);
        String imgurl = beans[0].getString("imgurl");
        String introduction = beans[0].getString("introduction");
        areaid = beans[0].getString("areaid");
        // With no image URL the header image is not loaded. introduction must be
        // non-null past this point.
        if (!TextUtils.isEmpty(imgurl)) {
            Glide.with(mContext).load(imgurl).into(iv_image);
        }
        // Turns each two-character backslash-n sequence in the server text into a real line break,
        // so "A\nB" typed literally shows as two lines.
        tv_train_content.setText(introduction.replace("\\n", "\n"));

        // The first bean, which also supplies the header, is included in the list rows.
        initAdapter(beans);
    }

    @Override
    public void showFail() {
        // finish is posted to the main thread so the screen can close whichever thread the
        // presenter reports failure on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    public void onClick(int position) {
        String examtypeid = beans[position].getString("examtypeid");
        String examsubjectid = beans[position].getString("examsubjectid");
        // This row's areaid is a local that hides the field, so each exam list gets the area of
        // its own row.
        String areaid = beans[position].getString("areaid");
        String papername = beans[position].getString("papername");
        Intent intent = new Intent(mContext, ExamListActivity.class);
        intent.putExtra("examtypeid", examtypeid);
        intent.putExtra("examsubjectid", examsubjectid);
        intent.putExtra("areaid", areaid);
        intent.putExtra("papername", papername);
        startActivity(intent);
        // The paper name is used as the event label, so clicks can be told apart per paper.
        addGoogleEvent("homepage-线下培训详情","click-开始报名",papername);
    }

    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category,action,label);
    }
}
