package com.quarador.android.tab.im;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView;
import com.quarador.android.ouc.moduleim.activity.ConversationActivity2;
import com.quarador.android.ouc.moduleim.adapter.SysMsgListAdapter;
import com.quarador.android.ouc.moduleim.activity.ServerInformActivity;
import com.quarador.android.ouc.moduleim.activity.SystemMsgActivity;
import com.quarador.android.ouc.moduleim.event.MsgRefreshEvent;
import com.quarador.android.ouc.moduleim.event.UnReadNumEvent;
import com.quarador.android.ouc.moduleim.listener.OnUnReadNumListener;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.view.IMView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IMFragment2 extends LFView implements IMView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    public static final String TAG = "IMFragment";
    private LinearLayout mLlStatusBar;
    private SwipeRefreshLayout mRefreshLayout;
    private BetterRecyclerView mRcvGroup;
    private LinearLayout mLlCusSer;
    private SysMsgListAdapter mGroupAdapter;
    private IMPresenter mPresenter;
    private View mRootView;
    public final String FRAGMENT_TAG = "fragment";
    private Context mCxt;
    private static int mShowNum;
    public IMFragment2(Context context) {
        super(context);
        mCxt = context;
    }
    private OnUnReadNumListener onUnRedaNumListener;
    public void setOnUnRedaNumListener(OnUnReadNumListener unReadNumListener) {
        this.onUnRedaNumListener = unReadNumListener;
    }

    @Override
    public void init() {
        mRootView = View.inflate(mCxt, R.layout.fragment_im2, null);
        mRefreshLayout = mRootView.findViewById(R.id.swipe_imfragment);
        mRcvGroup = mRootView.findViewById(R.id.rcv_group_list);
        mLlStatusBar = mRootView.findViewById(R.id.ll_status_bar);
        setStatusMargin();
        initAdapter();
        initMvpStructure();
        initHead();
        regEvent(true);
        EventBus.getDefault().register(this);
        Tracker_Google. getInstance().addGoogleScreenName("圈子首页");
    }

    private void setStatusMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUnit.getStatusBarHeight(mCxt));
            mLlStatusBar.setLayoutParams(layoutParams);
        }
    }

    private void initAdapter() {
        mGroupAdapter = new SysMsgListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mCxt);
        mRcvGroup.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRcvGroup.setAdapter(mGroupAdapter);
        mGroupAdapter.setOnGroupItemClickListener(new SysMsgListAdapter.OnGroupItemClickListener() {
            @Override
            public void onClick(int position, EntityBean entity) {
                String sendtype = entity.getString("sendtype");
                if (TextUtils.isEmpty(sendtype)) {
                    jumpConversation(position, entity, ConversationActivity2.class);
                } else {
                    int itemType;
                    switch (sendtype) {
                        case "1":
                            itemType = 0; //系统消息
                            break;
                        case "2":
                            itemType = 1;
                            break;
                        case "3":
                            itemType = 2; //平台通知
                            break;
                        default:
                            itemType = -1;
                            break;
                    }
                    switch (itemType) {
                        case 0:
                            Bundle bundle = CachePools.getBundle();
                            bundle.putInt("position", position);
                            JumpRouter2.jump(mCxt, SystemMsgActivity.class,bundle);
                            break;
                        case 1:
                            jumpConversation(position, entity, ConversationActivity2.class);
                            break;
                        case 2:
                            jumpConversation(position, entity, ServerInformActivity.class);
                            break;
                    }
                }
            }
        });
    }

    private void jumpConversation(int position, EntityBean entity, Class<? extends Activity> cls) {
        if (mapUnRead != null) {
            mapUnRead.clear();
            mapUnRead.put(SysMsgListAdapter.NOTIFY_DPV, this.mDefaultNum);
        }
        if (mGroupAdapter != null) {
            mGroupAdapter.notifyItemChanged(position, mapUnRead);
        }

        int unReadNum = mShowNum;
        EntityBean itemData = mGroupAdapter.getItem(position - 1);
        if (itemData == null) {
            AlertUtil.showToast("通讯数据异常");
            return;
        }
        String itemUnReadNumStr = itemData.getString("noreadnum", "0");
        int itemNum = Integer.parseInt(itemUnReadNumStr);
        mShowNum = unReadNum - itemNum;
        onUnRedaNumListener.showUnReadNum(mShowNum);

        MessageTypeInfo typeInfo = new MessageTypeInfo(entity);
        Bundle bundle = CachePools.getBundle();
        bundle.putParcelable("msgtypeinfo", typeInfo);
        JumpRouter2.jump(mCxt, cls, bundle);
    }

    private void initHead() {
        View view = View.inflate(mCxt, R.layout.item_rcv_im_group_head_view, null);
        mLlCusSer = view.findViewById(R.id.ll_cus_ser);
        mGroupAdapter.addHeaderView(view);
    }

    private void initMvpStructure() {
        mPresenter = new IMPresenter(this);
        mPresenter.mContext = mCxt;
        mPresenter.init();
    }

    private void regEvent(boolean isReg) {
        if (mLlCusSer != null) {
            mLlCusSer.setOnClickListener(isReg ? this : null);
        }
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(isReg ? this : null);
        }
    }

    @Override
    public FormParameter getFormParameter() {
        FormParameter formParameter = new FormParameter();
        formParameter.setShowtitle(false);
        return formParameter;
    }


    @Override
    public void refresh() {
        onRefresh();
    }

    @Override
    public View getView() {
        return mRootView;
    }

    @Override
    public void showToast(String msg) {

    }


    @Override
    public void showSnackbar(String msg) {
        AlertUtil.showSnackbar(mRootView, msg);
    }

    @Override
    public void showLoadingDialog() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void refreshByTime() {

    }

    @Override
    public void showLoadingEmpty() {

    }

    @Override
    public void showLoadingError() {

    }

    @Override
    public void getHeadView(EntityBean[] beans) {
        if (beans != null) {
            mGroupAdapter.setDatas(beans);
        }
    }


    @Override
    public void showUnRead(int num) {
        mShowNum = num;
        onUnRedaNumListener.showUnReadNum(mShowNum);
    }

    HashMap<Integer, Integer> mapUnRead = new HashMap<>();
    private int mDefaultNum = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(UnReadNumEvent event) {
        mShowNum -= event.getUnReadNum();
        onUnRedaNumListener.showUnReadNum(mShowNum);
        mapUnRead.clear();
        mapUnRead.put(SysMsgListAdapter.NOTIFY_DPV, event.getUnReadNum());
        mGroupAdapter.notifyItemChanged(event.getPosition(), mapUnRead);
    }

    public void onDestory() {
        regEvent(false);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mPresenter.setFinished();
    }


    @Override
    public void onRefresh() {
        if (!NetUtil.isNetWorkEnable()) {
            showToast(AppUtil.getString(com.briremex.R.string.modulebase_string_network_error_text));
            dismissLoadingDialog();
        } else {
            if (mPresenter != null) {
                mPresenter.getChartRoomList();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MsgRefreshEvent event) {
        onRefresh();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cus_ser:
                mPresenter.toClientServerActivity();
                break;
        }

    }


}
