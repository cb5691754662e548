/*
 * Shows the list of downloadable material categories in a vertical RecyclerView and opens
 * DataDetailActivity for the one the user taps. initView2 builds and wires the adapter before any
 * data arrives. Results come back through showData, which either fills the adapter or turns on an
 * empty notice that bindEmpty prepared but left off. Each screen view and each item tap is
 * reported to the Google tracker.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity2;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.adapter.DataDownloadAdapter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.presenter.DataDownloadPresenter;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.datamanager.datadownload.view.IDataDownloadView;

/**
 * 资料下载
 */
public class DataDownloadActivity extends BaseActivity2<DataDownloadPresenter> implements IDataDownloadView {

    private RecyclerView mRcv;

    private DataDownloadAdapter mAdapter;

    @Override
    public int getContentViewId2(Bundle savedInstanceState) {
        return R.layout.activity_data_download;
    }

    @Override
    public void initView2() {
        mRcv = (RecyclerView) findViewById(R.id.rcv_data_download);
        // initAdapter must run after mRcv is found, because it sets the layout manager, divider
        // and adapter on that view.
        initAdapter();

        //上报
        Tracker_Google.getInstance().addGoogleScreenName("示例机构-资料下载");
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        mAdapter = new DataDownloadAdapter();
        //设置布局管理器
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRcv.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置分割线
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.sp_bank_pick_list));
        mRcv.addItemDecoration(decoration);

        mRcv.setAdapter(mAdapter);


        // A tap puts the item's type id and name into a pooled Bundle under "datatype" and
        // "dataname" and opens DataDetailActivity with it. It also logs an event whose action is
        // "click-" plus the name.
        mAdapter.setmOnClick(new DataDownloadAdapter.OnDataDownloadItemClickListener() {
            @Override
            public void onClick(String datatype, String dataname) {
                Bundle bundle = CachePools.getBundle();
                bundle.putString("datatype", datatype);
                bundle.putString("dataname", dataname);
                JumpRouter2.jump(mContext, DataDetailActivity.class, bundle);

                Tracker_Google.getInstance().addEvent("示例机构-资料下载", "click-" + dataname, "");
            }
        });

        // The empty view is attached now but switched off, so the list stays blank rather than
        // showing the notice while the first request is pending.
        bindEmpty();
    }

    private void bindEmpty(){
        View empty = LayoutInflater.from(this).inflate(R.layout.vs_gk_empty, null);
        TextView tv = (TextView) empty.findViewById(R.id.tv_empty_notice);
        tv.setText("暂无资料下载");
        mAdapter.setEmptyView(empty);
        mAdapter.isUseEmpty(false);
    }

    @Override
    public void showData(EntityBean[] beans) {
        // A null array is this screen's cue for "no data": it switches the prepared empty notice
        // on and refreshes. A non-null array, even one of length 0, replaces the list through
        // setDatas and leaves the notice off.
        if (beans != null) {
            mAdapter.setDatas(beans);
        } else {
            mAdapter.isUseEmpty(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected String hasTitle() {
        return "资料下载";
    }
}
