/*
 * Lists the conversations of the system message assistant and keeps the unread counts in step with
 * the screen that opened it. mPosition comes from the intent or the saved state and is sent back
 * in every UnReadNumEvent. The activity registers with EventBus in initView and unregisters in
 * onDestroy; while it is registered, a MsgRefreshEvent reloads the list. Tapping a row clears its
 * badge through a partial rebind, posts the row's unread count, and then opens
 * ConversationActivity2 with a MessageTypeInfo built from that row.
 */
package com.quarador.android.ouc.moduleim.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.adapter.SysMsgListAdapter;
import com.quarador.android.ouc.moduleim.event.MsgRefreshEvent;
import com.quarador.android.ouc.moduleim.event.UnReadNumEvent;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.presenter.SystemMsgPresenter;
import com.quarador.android.ouc.moduleim.view.ISystemMsgView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 系统消息助手列表
 */

public class SystemMsgActivity extends BaseActivity<SystemMsgPresenter> implements ISystemMsgView, SwipeRefreshLayout.OnRefreshListener
{
    private Toolbar mToolbar;
    private SwipeRefreshLayout mRefreshLayout;
    private BetterRecyclerView mRcvGroup;
    private SysMsgListAdapter mGroupAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Int from the extra "position", saved and restored with the instance state; its only other
     * use is as the first argument of UnReadNumEvent.
     */
    private int mPosition;
    /**
     * Payload map passed to notifyItemChanged when a row is tapped; it is reused for each click.
     */
    HashMap<Integer, Integer> mapUnRead = new HashMap<>();
    /**
     * Sent as the value for key NOTIFY_DPV in the item-change payload.
     */
    private int mDefaultNum = -1;

    @Override
    public int getContentViewId(Bundle savedInstanceState)
    {
        if (savedInstanceState == null)
        {
            getExtraData();
        }
        else
        {
            onRestoreState(savedInstanceState);
        }
        return R.layout.activity_system_msg;
    }

    private void getExtraData()
    {
        mPosition = getIntent().getExtras().getInt("position");
    }

    /**
     * 恢复状态
     */
    private void onRestoreState(Bundle savedInstanceState)
    {
        mPosition = savedInstanceState.getInt("position");
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("position", mPosition);
    }

    @Override
    public void initView()
    {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("系统消息助手");
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_imfragment);
        mRcvGroup = (BetterRecyclerView) findViewById(R.id.rcv_group_list);
        initAdapter();
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setOnRefreshListener(this);
        }
        initListener();
        mPresenter.getChartRoomList();
        // Registered after the first load request; onDestroy removes the registration so events no
        // longer reach a finished activity.
        EventBus.getDefault().register(this);
    }

    private void initAdapter()
    {
        mGroupAdapter = new SysMsgListAdapter();
        layoutManager = new LinearLayoutManager(mContext);
        mRcvGroup.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        // With stackFromEnd false, the list fills from the top, so the first item returned by the
        // presenter is shown first.
        layoutManager.setStackFromEnd(false);
        mRcvGroup.setAdapter(mGroupAdapter);

        mGroupAdapter.setOnGroupItemClickListener(new SysMsgListAdapter.OnGroupItemClickListener()
        {
            @Override
            public void onClick(int position, EntityBean entityBean)
            {
                // The payload map is reused across clicks and cleared, so only the NOTIFY_DPV
                // entry is sent. Passing a payload lets the adapter do a partial rebind of that
                // row.
                mapUnRead.clear();
                mapUnRead.put(SysMsgListAdapter.NOTIFY_DPV, mDefaultNum);
                mGroupAdapter.notifyItemChanged(position, mapUnRead);
                // Reads the tapped row's "noreadnum" with "0" as the default and posts it with
                // mPosition; a row with 3 unread messages posts UnReadNumEvent(mPosition, 3).
                EventBus.getDefault().post(new UnReadNumEvent(mPosition, Integer.parseInt(mGroupAdapter.getItem(position).getString("noreadnum", "0"))));
                // The conversation target is built from the row's own EntityBean rather than from
                // anything this activity received.
                MessageTypeInfo msgTypeInfo = new MessageTypeInfo(entityBean);
                Bundle bundle = CachePools.getBundle();
                bundle.putParcelable("msgtypeinfo", msgTypeInfo);
                JumpRouter2.jump(mContext, ConversationActivity2.class, bundle);
            }
        });
    }

    private void initListener()
    {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }


    @Override
    public void onRefresh()
    {
        // With no network the reload is skipped and the spinner is stopped; this guard also covers
        // reloads triggered by MsgRefreshEvent.
        if (!NetUtil.isNetWorkEnable())
        {
            showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            dismissLoadingDialog();
            return;
        }
        mPresenter.getChartRoomList();
    }


    @Override
    public void getHeadView(EntityBean[] entityBeans)
    {
        // A null array keeps the rows already shown instead of clearing the list.
        if (entityBeans != null)
        {
            mGroupAdapter.setDatas(entityBeans);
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

    /**
     * Any MsgRefreshEvent reloads the list by going through onRefresh, including its network
     * check. ThreadMode.MAIN delivers the event on the main thread, so the spinner and views can
     * be changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MsgRefreshEvent event)
    {
        onRefresh();
    }

    @Override
    public void dismissLoadingDialog()
    {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering only when registered avoids calling unregister if initView never reached
        // the register call.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
