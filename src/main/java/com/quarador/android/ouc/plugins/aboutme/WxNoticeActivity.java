/*
 * Shows a five-step guide for turning on WeChat notifications and runs the binding flow behind its
 * button. initView finds the views, fills a RecyclerView with one EntityBean per step between a
 * header and a footer, wires the listeners and registers WXBroadCast. A button click shows the
 * loading dialog and asks the presenter to bind. The results come back as broadcasts, which the
 * receiver turns into a one-time message request, a close of the screen, or a cancel toast. The
 * receiver is unregistered in onDestroy.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.mvp.BaseView;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.plugins.aboutme.adapter.WxNoticeAdapter;
import com.quarador.android.ouc.plugins.aboutme.cache.WxSpCache;
import com.quarador.android.ouc.plugins.aboutme.presenter.WxNoticePresenter;

import java.util.ArrayList;
import java.util.List;

public class WxNoticeActivity extends BaseActivity<WxNoticePresenter> implements BaseView {

    private Toolbar mToolbar;
    private Button mBtnWxBind;
    private RecyclerView mWxNotice;
    /**
     * mTvNum, mNotice, mAddress and mIvNotice are parallel arrays of five entries; initData reads
     * index i from each to build step i+1, so they must keep the same length and order.
     */
    private String mTvNum[] = {"第一步", "第二步", "第三步", "第四步", "第五步"};
    private String mNotice[] = {"登录保险学院APP", "获取绑定邀请", "确认接收", "查看邀请通知", "关注公众号"};
    private String mAddress[] = {"我的-设置-账号与安全-微信绑定", "查看微信绑定流程指引，点击【获取绑定邀请】",
            "微信端-确认接收\n确认接收后，保险学院将给你发送邀请通知", "微信端-服务通知-查看邀请通知",
            "成功绑定微信"};
    private int mIvNotice[] = {R.drawable.img_wx_notice_one, R.drawable.img_wx_notice_two,
            R.drawable.img_wx_notice_three, R.drawable.img_wx_notice_four, R.drawable.img_wx_notice_five};
    private WxNoticeAdapter mAdapter;
    private WXBroadCast mWXBroadCast;

    @Override
    public int getContentViewId(Bundle bundle) {
        return R.layout.activity_wxnotice;
    }

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("开启微信通知流程指引");

        mBtnWxBind = (Button) findViewById(R.id.btv_wx_bind);
        mWxNotice = (RecyclerView) findViewById(R.id.rcv_wx_notice);

        initAdapter();

        initListener();

        // The receiver is registered here, so it is in place before the bind button wired just
        // above can start a flow that ends in one of its broadcasts.
        registerBroadCast();
    }

    private void initListener() {
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBtnWxBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind is skipped only when the cache reports both a bound account and a
                // subscription; otherwise the loading dialog stays up until WXBroadCast dismisses
                // it on a result broadcast.
                if (WxSpCache.getWxBind() && WxSpCache.getSubscribe()) {
                    AlertUtil.showToast("您已成功绑定微信");
                } else {
                    showLoadingDialog();
                    mPresenter.bindToWechat();
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new WxNoticeAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mWxNotice.setLayoutManager(layoutManager);// 布局管理器。
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL); // 设置垂直滚动，默认为VERTICAL。
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                this, DividerItemDecoration.VERTICAL);
        Drawable dividerDrawable = ContextCompat.getDrawable(this,R.drawable.bg_wx_notice_line);
        dividerItemDecoration.setDrawable(dividerDrawable);
        mWxNotice.addItemDecoration(dividerItemDecoration); // 分割线
        mWxNotice.setAdapter(mAdapter);

        // Adding the header makes it adapter position 0, which is why WxNoticeAdapter matches
        // steps one to five at positions 1 to 5.
        View headView = View.inflate(getApplicationContext(), R.layout.item_rcv_wx_notice_head_view, null);
        mAdapter.addHeaderView(headView);
        View footView = View.inflate(getApplicationContext(), R.layout.item_rcv_wx_notice_foot_view, null);
        mAdapter.addFooterView(footView);

        initData();
    }

    private void initData() {
        List<EntityBean> list = new ArrayList<>();
        // The bound 5 matches the length of the four arrays above; a larger bound would throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < 5; i++) {
            EntityBean entityBean = new EntityBean();
            entityBean.put("num", String.valueOf(i + 1));
            entityBean.put("tv_num", mTvNum[i]);
            entityBean.put("notice", mNotice[i]);
            entityBean.put("address", mAddress[i]);
            entityBean.put("img", mIvNotice[i]);
            list.add(entityBean);
        }
        mAdapter.setDatas(list);
    }

    /**
     * Receives the three actions registered in registerBroadCast and drives the rest of the flow;
     * as an inner class it calls the activity's mPresenter and loading-dialog methods directly.
     */
    public class WXBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "WX_BUNDLE_"://绑定微信
                    String wx_name = WxSpCache.getWxName();
                    // The else below pairs with the inner subscribe check, so with an empty cached
                    // name neither branch runs; with a name, an unsubscribed user gets a one-time
                    // message request and a subscribed one closes the guide.
                    if (!TextUtils.isEmpty(wx_name))
                        if (!WxSpCache.getSubscribe()) {
                            mPresenter.sendOneMessage();//发送邀请
                            Tracker_Google.getInstance().addEvent("Wechat-bingding", "Success-wbingding", "绑定成功");
                        } else {
                            dismissLoadingDialog();
                            finish();
                        }
                    break;
                case "WX_ONE_MESSAGE_"://发送成功
                    dismissLoadingDialog();
                    finish();
                    break;
                case "WX_ONE_MESSAGE_CANCEL_"://取消发送消息
                    dismissLoadingDialog();
                    ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
                    // Scans up to 100 tasks and moves the first whose top activity belongs to this
                    // app's package to the front, so the app is shown again before the toast
                    // appears.
                    List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
                    for (ActivityManager.RunningTaskInfo running : runningTasks) {
                        if (running.topActivity.getPackageName().equals(mContext.getPackageName())) {
                            activityManager.moveTaskToFront(running.id, 0);
                            break;
                        }
                    }

                    AlertUtil.showToast("已取消发送订阅消息");
                    break;
            }
        }
    }

    private void registerBroadCast() {
        // The null check keeps a second call from registering the same receiver twice.
        if (null == mWXBroadCast) {
            mWXBroadCast = new WXBroadCast();
            IntentFilter intentFilter = new IntentFilter();//动态注册
            intentFilter.addAction("WX_BUNDLE_");
            intentFilter.addAction("WX_ONE_MESSAGE_");
            intentFilter.addAction("WX_ONE_MESSAGE_CANCEL_");
            // RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions to the
            // receiver.
            registerReceiver(mWXBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering only when mWXBroadCast was created avoids IllegalArgumentException for a
        // receiver that was never registered.
        if (null != mWXBroadCast)
            unregisterReceiver(mWXBroadCast);
        super.onDestroy();
    }
}
