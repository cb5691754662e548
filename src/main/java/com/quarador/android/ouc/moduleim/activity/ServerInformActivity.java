/*
 * Shows the list of service notifications for one message type. The message type info comes from
 * the intent on first creation, or from the saved state after recreation, and is saved again in
 * onSaveInstanceState. initView makes the first presenter request and pull-to-refresh repeats it.
 * The presenter drives the spinner through showLoadingDialog and dismissLoadingDialog and delivers
 * the rows through getHeadView to the adapter.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.SerInformListAdapter;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemServer;
import com.quarador.android.ouc.moduleim.presenter.SerInformPresenter;
import com.quarador.android.ouc.moduleim.view.ISerInformView;

import java.util.List;

/**
 * 服务通知界面
 */

public class ServerInformActivity extends BaseActivity<SerInformPresenter> implements ISerInformView, SwipeRefreshLayout.OnRefreshListener
{
    private Toolbar mToolbar;
    private MessageTypeInfo mMsgTypeInfo;
    private BetterRecyclerView mRcvGroup;
    private SwipeRefreshLayout mRefreshLayout;
    private SerInformListAdapter mGroupAdapter;

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        // This runs in getContentViewId, before initView, so mMsgTypeInfo is already set when
        // initView makes the first getInfoList request.
        if (savedInstanceState == null)
        {
            getExtraData(getIntent());
        }
        else
        {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_server_inform;
    }

    private void getExtraData(Intent intent)
    {
        mMsgTypeInfo = intent.getExtras().getParcelable("msgtypeinfo");
    }

    /**
     * 恢复状态
     */
    private void onRestoreState(Bundle savedInstanceState)
    {
        mMsgTypeInfo = savedInstanceState.getParcelable("msgtypeinfo");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved so that a recreated activity reloads the same notification type from its state,
        // without reading the intent again.
        outState.putParcelable("msgtypeinfo", mMsgTypeInfo);
    }

    @Override
    public void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("服务通知");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_imfragment);
        mRcvGroup = (BetterRecyclerView) findViewById(R.id.rcv_list);
        initAdapter();
        initListener();
        mPresenter.getInfoList(mMsgTypeInfo);
    }

    private void initListener()
    {
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setOnRefreshListener(this);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void initAdapter()
    {
        // The adapter starts with no data; rows arrive later through getHeadView.
        mGroupAdapter = new SerInformListAdapter(null);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRcvGroup.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRcvGroup.setAdapter(mGroupAdapter);
    }

    @Override
    public void onRefresh()
    {
        // With no network the request is skipped, and the spinner that the swipe gesture started
        // is stopped so it does not keep turning.
        if (!NetUtil.isNetWorkEnable())
        {
            showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            dismissLoadingDialog();
            return;
        }

        if (mPresenter != null)
        {
            mPresenter.getInfoList(mMsgTypeInfo);
        }
    }

    @Override
    public void showLoadingDialog()
    {
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog()
    {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getHeadView(List<MultiItemServer> entityBeans)
    {
        // A null result leaves the rows already on screen in place instead of clearing them.
        if (entityBeans != null)
        {
            mGroupAdapter.setDatas(entityBeans);
        }
    }
}
