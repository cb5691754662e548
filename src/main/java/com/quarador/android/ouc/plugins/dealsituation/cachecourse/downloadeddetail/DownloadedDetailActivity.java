/*
 * Screen listing one course's cached lessons in two expandable groups, one for lessons still
 * downloading and one for lessons already downloaded, driven by DownloadedDetailPresenter. The
 * course id arrives as an intent extra and is handed to the presenter. The presenter builds the
 * adapter through initRcv and later pushes loaded rows through updateData. The activity keeps the
 * start-all/stop-all state and forwards every change to the adapter. It also shows the mobile-data
 * dialog, whose confirm button starts the chosen lesson.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.DownloadedDetailBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.filedownloader.DownloadManager;

import java.util.ArrayList;

public class DownloadedDetailActivity extends BaseActivity<DownloadedDetailPresenter> implements DownloadedDetailContract.View{

    /**
     * Intent extra key under which callers pass the course id that getIntentData reads.
     */
    public static final String COURSEID = "COURSEID";
    /**
     * START and STOP are the values mAllDownloadStatus takes, and NORMAL is the mode handed to the
     * adapter with each data update.
     */
    public final static int OPEN = 0;
    public final static int CLOSE = 1;
    public final static int START = 2;
    public final static int STOP = 3;
    public final static int NORMAL = 4;
    public final static int DELETE = 5;
    public final static int DOWNLOADSTATUS = 11;  //该按钮用于下载
    public final static int DOWNLOADALLSTATUS = 12;  //该按钮用于全部下载
    public final static int STUDYSTATUS = 13;  //该按钮用于进入学习

    private RecyclerView mRcv;
    private LinearLayout mllbottom;
    private Toolbar mToolbar;
    private DownloadedDetailRcvAdapter mAdapter;
    private Button mBtcheckall;
    private Button mBtdelete;
    private int mStatus = DOWNLOADSTATUS;
    /**
     * Starts as STOP and is copied into the adapter when the adapter is built; after that,
     * setAllDownloadStatus keeps both in step.
     */
    private int mAllDownloadStatus = STOP;
    private int mMode = NORMAL;
    private String mCourseId;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_downloadeddetail;
    }

    @Override
    public void initView() {
        // The course id must be read before the presenter is asked to load, since initData stores
        // it for the database query.
        getIntentData();
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.downloaded_title));
        setSupportActionBar(mToolbar);
        //初始化控件
        mRcv = (RecyclerView) findViewById(R.id.downloadeddetail_ac_rcv);
        mllbottom = (LinearLayout) findViewById(R.id.downloadeddetail_ac_ll);
        mBtcheckall = (Button) findViewById(R.id.downloadeddetail_ac_check_all);
        mBtdelete = (Button) findViewById(R.id.downloadeddetail_ac_delete);
        //初始化相关事件
        initEvent();
        //加载数据源
        mPresenter.initData(mCourseId);

    }

    private void getIntentData() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra(COURSEID);

    }

    /**
     * Called from the presenter's init with an empty list and the current all-download state. The
     * adapter must exist before updateData or setAllDownloadStatus, because both use mAdapter.
     */
    @Override
    public void initRcv(DownloadManager downloadManager) {
        ArrayList<MultiItemEntity> list = new ArrayList<>();
        mAdapter = new DownloadedDetailRcvAdapter(list, downloadManager,mPresenter,mAllDownloadStatus);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        mRcv.setAdapter(mAdapter);
    }

    @Override
    public void showDownloadNetTips(DownloadedDetailBean downloadedDetailBean) {
        View view = View.inflate(mContext, R.layout.dialog_exit, null);
        TextView textCancle = (TextView)view.findViewById(R.id.text_cancle);
        TextView textConfirm = (TextView)view.findViewById(R.id.text_confirm);
        TextView tvTitle =(TextView) view.findViewById(R.id.dialog_hint);
        TextView tvContent =(TextView) view.findViewById(R.id.text_m);
        tvTitle.setText("提示");
        tvContent.setText("您当前处于非wifi网络环境下，继续使用可能产生流量");
        textCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
            }
        });
        // Confirming closes the dialog first and then starts the lesson through the presenter;
        // cancelling only closes it.
        textConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.getInstance().dismiss();
                mPresenter.startItem(downloadedDetailBean);
            }
        });
        DialogUtil.getInstance().creatAlertDialog(mContext, view,266,159);

    }

    /**
     * The presenter passes START after a start-all and STOP after a stop-all.
     */
    @Override
    public void setAllDownloadStatus(int mode) {
        mAllDownloadStatus = mode;
        mAdapter.setAllDownloadStatus(mode);
    }


    private void initEvent(){
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void showLoading() {
            showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        dismissLoadingDialog();

    }

    @Override
    public void toast(String string) {
        showToast(string);
    }

    /**
     * Replaces the adapter's rows and then expands group 0, which the presenter fills with the
     * downloading title, so that group opens on every reload before the redraw.
     */
    @Override
    public void updateData(DownloadedTransferBean downloadedTransferBean,DownloadManager downloadManager) {
        mAdapter.setData(downloadedTransferBean,mMode);
        mAdapter.expand(0);
        mAdapter.notifyDataSetChanged();
    }
}
