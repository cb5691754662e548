/*
 * Shows the all-functions page as a vertical list with a fixed footer line. On creation it reads a
 * target section from saved state or the launch intent, builds the list, and asks AllPresenter for
 * data: from its cache when offline, or from the service otherwise. Each time the presenter
 * delivers modules through parseAllFunction, the adapter is refilled, and the list scrolls to the
 * requested section if one was given. When the activity stops while finishing, it tells the
 * presenter, so replies that arrive later are ignored.
 */
package com.quarador.android.tab.home.allfunction2;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.tab.home.allfunction2.adapter.AllFunction2Adapter;

/**
 * 全部功能界面
 */

public class AllFunction2Activity extends BaseActivity<AllPresenter> implements AllFunView {


    /**
     * Intent and saved-state key for one of the Location values.
     */
    public static final String EXTRA_PARAMS_LOCATION = "extra_params_location";
    private static final String TAG = "AllFunction2Activity";
    private RecyclerView          mRcv;
    private AllFunction2Adapter   mAdapter;

    /**
     * Section to scroll to, one of the Location values; -1 means no scrolling.
     */
    private int mLocation=-1;

    @Override
    public int getContentViewId(Bundle arg0) {
        // A saved state, present when the activity is recreated, takes precedence over the intent
        // extra.
        if (null!=arg0){
            onRestoreState(arg0);
        }else {
            getExtraData();
        }
        return R.layout.activity_allfunction2;
    }

    @Override
    public void initView() {
        initTitle();
        mRcv = findViewById(R.id.rcv_allfun_activity);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        bindAdapter();
        if (!NetUtil.isNetWorkEnable()){//判断当前是否有网络连接
            mPresenter.beforeRequestData();//从缓存中获取数据
        }else {
            mPresenter.reqeustData();
        }
    }

    private void initTitle() {
        Toolbar toolbar = findViewById(com.briremex.R.id.bb_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("全部功能");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void bindAdapter() {
        // Starts with no data; rows arrive later through parseAllFunction.
        mAdapter = new AllFunction2Adapter(null);
        mRcv.setAdapter(mAdapter);
        bindBottomView();
    }

    /*底部布局*/
    private void bindBottomView() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextColor(AppUtil.getColor(com.briremex.R.color.modulebase_color_cc));
        // Twelve dp in pixels; the footer gets twice that above the text and once below it.
        int padding= ScreenUnit.dip2px(12.0F);
        tv.setPadding(0,padding*2,0,padding);
        tv.setText("底线这个东西，我还是有的");
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(12.0F);
        tv.setBackgroundColor(AppUtil.getColor(com.briremex.R.color.modulebase_color_fa));
        mAdapter.addFooterView(tv);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a finishing activity marks the presenter finished; stopping for a while, for
        // example when another screen covers it, keeps replies flowing.
        if (this.isFinishing()) {
            mPresenter.setFinished();
        }
    }

    @Override
    public void parseAllFunction(EntityBean[] result) {
        // A reply that lands while the activity is closing is dropped.
        if (this.isFinishing()){
            return;
        }
        if (null!=mAdapter){
            mAdapter.setData(result);
            locationServiceIndex();
        }
    }

    /**
     * Maps mLocation to a row index from the adapter: LOCATION_BB_SERVICE asks getBBServiceIndex
     * and LOCATION_THIRD_SERVICE asks getThirdServerIndex; any other value, or an index of -1,
     * means no scroll.
     */
    private void locationServiceIndex() {
        if (mLocation== Location.LOCATION_NONE){
            return;
        }
        int data=-1;
        if (mLocation== Location.LOCATION_BB_SERVICE){
            data = mAdapter.getBBServiceIndex();
        }else if(mLocation== Location.LOCATION_THIRD_SERVICE){
            data=mAdapter.getThirdServerIndex();
        }
        if (data==-1){
            return;
        }
        final int finalLocation = data;
        // Posting defers the scroll until the view's queued work runs, after the new data set in
        // parseAllFunction has been handed to the list.
        mRcv.post(new Runnable() {
            @Override
            public void run() {
                mRcv.scrollToPosition(finalLocation);
            }
        });
    }

    private void getExtraData() {
        Intent intent = getIntent();
        // A missing extra gives -1, which equals LOCATION_NONE.
        mLocation = intent.getIntExtra(EXTRA_PARAMS_LOCATION, -1);
        PrintLog.e(TAG,"mLocation: "+mLocation);
    }

    private void onRestoreState(Bundle args) {
        if (null!=args){
            mLocation = args.getInt(EXTRA_PARAMS_LOCATION, -1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity scrolls to the same section.
        outState.putInt(EXTRA_PARAMS_LOCATION,mLocation);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results also go on to the shared permission helper.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static class Location{
        /*不定位*/
        public static final int LOCATION_NONE=-1;
        /*定位到三方服务*/
        public static final int LOCATION_THIRD_SERVICE=0;
        /*定位到帮办服务*/
        public static final int LOCATION_BB_SERVICE=1;
    }
}
