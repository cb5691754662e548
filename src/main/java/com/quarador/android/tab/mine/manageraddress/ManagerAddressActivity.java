/*
 * Screen that lists addresses in a RecyclerView through AddressRcvAdapter and passes user actions
 * to AddPresenter. The presenter answers through the AddressView methods, which update the
 * adapter, the loading dialog and the error view. initView wires the views first and starts the
 * list request last. On a finishing onStop the presenter is marked finished, and every view
 * callback also checks isFinishing, so late replies do nothing.
 */
package com.quarador.android.tab.mine.manageraddress;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.dialog.dialogloading.LoadDialog;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.tab.mine.manageraddress.adapter.AddressRcvAdapter;

/**
 * 地址管理
 */

public class ManagerAddressActivity extends BaseActivity<AddPresenter> implements AddressView, View.OnClickListener, AddressRcvAdapter.AddressItemClickListener {

    private static final String TAG = "ManagerAddressActivity";

    private RecyclerView mRcv;
    private TextView mTvNewAddress;

    // load
    private View mLoadView;
    /**
     * Looked up together with mLoadView on the first call to initLoadErrorView.
     */
    private View mResetView;
    private AddressRcvAdapter mAdapter;
    private Toolbar mTitle;

    /**
     * The layout manager and adapter are set before requestAllAddress, so replies always find the
     * list ready.
     */
    @Override
    public void initView() {
        mRcv = (RecyclerView) findViewById(R.id.rcv_manager_address);
        mRcv.setLayoutManager(new LinearLayoutManager(this));
        mTvNewAddress = (TextView) findViewById(R.id.tv_new_address_manager_address);
        initTitle();
        bindAdapter();
        regEvent(true);
        mPresenter.requestAllAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only replies to KEY_REQUEST_NEW_ADDRESS that carry data are read; the flag defaults to
        // false when the extra is absent.
        if (requestCode == AddPresenter.KEY_REQUEST_NEW_ADDRESS && data != null) {
            final boolean result = data.getBooleanExtra(AddPresenter.KEY_RESULT_REFURSH, false);
        }
    }

    private void initTitle() {
        mTitle = (Toolbar) findViewById(com.briremex.R.id.bb_toolbar);
        mTitle.setTitle(R.string.string_title_manager_address);
        setSupportActionBar(mTitle);
        // The navigation icon closes the screen.
        mTitle.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void parseData(EntityBean data) {

    }

    private void bindAdapter() {
        mAdapter = new AddressRcvAdapter(this);
        mRcv.setAdapter(mAdapter);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_manageraddress;
    }


    /**
     * Passing false detaches the click listener from the new-address button.
     */
    private void regEvent(boolean isRegEvent) {
        if (mTvNewAddress != null) {
            mTvNewAddress.setOnClickListener(isRegEvent ? this : null);
        }
    }

    /**
     * mLoadView doubles as a "looked up" marker, so the view lookup and the reset listener happen
     * only on the first call. Later calls only toggle between VISIBLE and GONE.
     */
    private void initLoadErrorView(final boolean isShow) {
        if (mLoadView == null) {
            mLoadView = findViewById(com.briremex.R.id.modulestudy_ll_loadview);
            mResetView = findViewById(com.briremex.R.id.modulestudy_tv_loadview_reset);
            mResetView.setOnClickListener(this);
        }
        mLoadView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * The reset control retries the full list load; the new-address button goes to the presenter
     * with a null bean.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == com.briremex.R.id.modulestudy_tv_loadview_reset) {
            mPresenter.requestAllAddress();
        } else if (id == R.id.tv_new_address_manager_address) {
            mPresenter.jumpAddressDetail(null, false);
        }
    }

    @Override
    public void onEditClick(EntityBean bean) {
        mPresenter.jumpAddressDetail(bean, true);
    }

    @Override
    public void onDeleteClick(String id, int position) {
        mPresenter.requestDeleteAddress(id, position);
    }

    @Override
    public void setDefaultClick(String id, int position) {
        mPresenter.requestDefaultAddress(id, position);
    }

    /**
     * The listener given here finishes the activity when LoadDialog reports that it was dismissed.
     */
    @Override
    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        AlertUtil.showLoadingDialogMonitorDismiss(this, new LoadDialog.LoadStatusListener() {
            @Override
            public void dismiss() {
                ManagerAddressActivity.this.finish();
            }
        });
    }

    @Override
    public void loadingError() {
        if (isFinishing()) {
            return;
        }
        initLoadErrorView(true);
    }

    /**
     * Also hides the error view, so a successful retry clears it.
     */
    @Override
    public void dismissLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        AlertUtil.dismissLoadingDialog();
        initLoadErrorView(false);
    }

    /**
     * index is the position that onDeleteClick received from the adapter.
     */
    @Override
    public void deleteAddressSuccess(int index) {
        if (isFinishing()) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.deleteAddress(index);
        }
    }

    @Override
    public void defaultAddressSucess(int index) {
        if (isFinishing()) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.firstAddress(index);
        }
    }

    /**
     * setFinished runs only when the activity is really closing, not when it is merely stopped
     * under another screen, so replies still apply after returning.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (isFinishing()) {
            mPresenter.setFinished();
        }
    }
}
