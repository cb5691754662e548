/*
 * Shows the current user's delivery addresses in a pull-to-refresh list and lets them set a
 * default, edit, delete or add an address. The activity sets up the views and handles user events,
 * and it hands every network call to AddressPresenter, which reports back through the IAddressView
 * methods and the loading methods. Row actions find the tapped address by its adapter position in
 * the array kept from the last non-empty showData. A successful set-default or delete reloads the
 * list, and so does a changed result from the edit screen. Leaving through the toolbar passes
 * resultcode back to the caller to say whether the last load found any addresses.
 */
package com.quarador.android.ouc.plugins.aboutme.address.addresslist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.ouc.plugins.aboutme.address.adapter.AddressAdapter;
import com.quarador.android.ouc.plugins.aboutme.address.addressdetail.AddressEditActivity;

/**
 * 描述：管理收货地址
 */
public class AddressListActivity extends BaseActivity<AddressPresenter> implements IAddressView, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRcv;
    private Toolbar mToolbar;
    private TextView mToolbarMiddleTitle;
    private BBswipeRefreshLayout mSwipeLayout;
    private AddressAdapter mAddressAdapter;
    /**
     * Holds the last non-empty array passed to showData. Row callbacks index it by adapter
     * position, so it must match what the adapter shows. An empty or failed load does not
     * overwrite it.
     */
    private EntityBean[] entityBeans;
    /**
     * Is 1 when the last load was empty or failed and 1002 when it returned addresses. The toolbar
     * navigation button sends this value back as the result code.
     */
    private Integer resultcode = 1;//接口是否有数据返回标识

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_address_list;
    }

    @Override
    public void initView() {
        // The views are looked up first because initAdapter and initListener both use mRcv,
        // mSwipeLayout and mToolbar.
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbarMiddleTitle = findViewById(R.id.bb_toolbar_middle_title);
        mToolbarMiddleTitle.setVisibility(View.VISIBLE);
        mToolbarMiddleTitle.setText("收货地址");
        mRcv = findViewById(R.id.rcv_address);
        mSwipeLayout = findViewById(R.id.brl_address);
        initAdapter();
        initListener();
        Tracker_Google.getInstance().addGoogleScreenName("mine-设置-管理收货地址");//Google统计 【管理收货地址】记录
    }

    private void initListener() {
        // Closing through the toolbar returns resultcode with an empty Intent, so the caller
        // learns whether any address exists.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                AddressListActivity.this.setResult(resultcode, intent);
                finish();
            }
        });
        // The activity itself handles pull-to-refresh; see onRefresh below.
        mSwipeLayout.setOnRefreshListener(this);
        // Only rl_click is routed to onClick, which opens the new-address screen.
        findViewById(R.id.rl_click).setOnClickListener(this);
    }

    /**
     * Builds a vertical list with a drawable divider and an empty-state layout. It then wires the
     * three row actions: set default and delete go to the presenter, and edit opens
     * AddressEditActivity.
     */
    private void initAdapter() {
        mAddressAdapter = new AddressAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcv.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.sp_address_list));
        mRcv.addItemDecoration(divider);
        mRcv.setAdapter(mAddressAdapter);
        // The empty-state layout handed to the adapter. showData passes an empty array, never
        // null, when there are no addresses.
        mAddressAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.address_list_empty, null));
        mAddressAdapter.setOnAddressItemLisener(new AddressAdapter.OnAddressItemLisener() {
            @Override
            public void setDefault(int pos) {
                addGoogleEvent("mine-设置-管理收货地址", "click-设为默认", "");//Google统计
                // pos indexes entityBeans. On success the presenter calls setDefault below, which
                // reloads the list.
                mPresenter.setDefault(entityBeans[pos].getString("id"), UserInfor.getInstance().getUserid());
            }

            @Override
            public void editAddress(int pos) {
                addGoogleEvent("mine-设置-管理收货地址", "click-编辑", "");//Google统计
                // Passes the chosen address's fields, including its id, as string extras. The
                // new-address path in onClick starts the same screen with no extras.
                Intent intent = new Intent(mContext, AddressEditActivity.class);
                intent.putExtra("receivername", entityBeans[pos].getString("receivername"));
                intent.putExtra("receivermobile", entityBeans[pos].getString("receivermobile"));
                intent.putExtra("receiveraddress", entityBeans[pos].getString("receiveraddress"));
                intent.putExtra("receiverareaname", entityBeans[pos].getString("receiverareaname"));
                intent.putExtra("receiverareaid", entityBeans[pos].getString("receiverareaid"));
                intent.putExtra("isdefault", entityBeans[pos].getString("isdefault"));
                intent.putExtra("id", entityBeans[pos].getString("id"));
                startActivityForResult(intent, 1001);
            }

            @Override
            public void deleteAddress(int pos) {
                addGoogleEvent("mine-设置-管理收货地址", "click-删除", "");//Google统计
                // Sends the delete request for the address at pos. On success the presenter calls
                // deleteAddress below, which reloads the list.
                mPresenter.deleteAddress(entityBeans[pos].getString("id"), UserInfor.getInstance().getUserid());
            }
        });
    }

    //显示数据
    @Override
    public void showData(EntityBean[] entityBeans) {
        // A null or empty input clears the adapter and sets resultcode to 1. Otherwise the array
        // is stored for row lookups and resultcode becomes 1002. For example, a load returning
        // three addresses sets 1002, so leaving through the toolbar then returns 1002.
        if (entityBeans == null || entityBeans.length == 0) {
            mAddressAdapter.setDatas(new EntityBean[0]);
            resultcode = 1;
        } else {
            this.entityBeans = entityBeans;
            mAddressAdapter.setDatas(entityBeans);
            resultcode = 1002;
        }
    }

    //设为默认 成功
    @Override
    public void setDefault(EntityBean entityBean) {
        AlertUtil.showToast("设置成功");
        // Reloads the whole list so the rows show which address is now the default.
        mPresenter.getData(UserInfor.getInstance().getUserid());
    }

    //删除成功
    @Override
    public void deleteAddress(EntityBean entityBean) {
        AlertUtil.showToast("删除成功");
        // Reloads after a delete. If the removed address was the last one, the presenter passes
        // null to showData and resultcode drops back to 1.
        mPresenter.getData(UserInfor.getInstance().getUserid());
    }

    //点击事件
    @Override
    public void onClick(View v) {
        // rl_click is the only view registered with this listener, through initListener.
        if (v.getId() == R.id.rl_click) {
            addGoogleEvent("mine-设置-管理收货地址", "click-新建地址", "");//Google统计
            Intent intent = new Intent(mContext, AddressEditActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    //回调方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the edit and new-address screens are started with request code 1001. The list
        // reloads only when that screen returns RESULT_CHANGED; any other result code leaves the
        // current list as it is.
        if (requestCode == 1001 && resultCode == AddressEditActivity.RESULT_CHANGED) {
            mPresenter.getData(UserInfor.getInstance().getUserid());
        }
    }

    /**
     * 提示对话框
     */
    private void noticeDialog(String title, String message, String rightStr, final boolean isLeftVisible, String leftStr, int gravity) {

        BbBuild bbBuild = new BbBuild();
        bbBuild.makeClickListener(new Callback.BbDialogClickListener() {
            @Override
            public void confrim() {
                if (isLeftVisible) {

                }
            }

            @Override
            public void cancle() {

            }
        })
                .makeTitle(title)
                .makeContent(message)
                .makeVisibleLeftBtn(isLeftVisible)
                .makeLeftBtnText(leftStr)
                .makeRightBtnText(rightStr)
                .makeContentGravity(gravity)
                .build(mContext)
                .show();
    }

    //加载中提示
    @Override
    public void showLoadingDialog() {
        // The refresh spinner appears only when the network check passes. The presenter sends its
        // request either way.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
        }
    }

    //关闭加载中提示
    @Override
    public void dismissLoadingDialog() {
        // The null check lets this call run even when the swipe layout was never found.
        if (mSwipeLayout != null) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    //google统计
    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }

    //关闭接口
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // setFinished makes the presenter ignore replies still in flight, so none of them reach
        // this destroyed activity.
        if (mPresenter != null) {
            mPresenter.setFinished();
        }
    }

    //刷新
    @Override
    public void onRefresh() {
        // On pull-to-refresh without a network, the spinner the layout started is stopped right
        // away. Otherwise the presenter's onFinished stops it through dismissLoadingDialog.
        if (checkNetWorkEnable()) {
            mPresenter.getData(UserInfor.getInstance().getUserid());
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }
}
