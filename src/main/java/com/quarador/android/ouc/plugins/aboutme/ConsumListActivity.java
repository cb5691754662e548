/*
 * Shows the signed-in user's consumption records in a vertical pull-to-refresh list. initView
 * finds the views, binds the refresh and back listeners and creates the adapter. If the network is
 * available it then starts a request keyed by the user's id and card number, and each swipe
 * repeats that same request. The shared mCallListener reads "resultstate": 1 replaces the
 * adapter's contents with Consum objects built from the "result" array, while 0 and 2 open a
 * dialog that finishes the activity. The mDestory flag, set in onDestroy, keeps late callbacks
 * away from the UI.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.model.Consum;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.BbBuild;
import com.quarador.android.ouc.modulebase.dialog.dialogbb.Callback;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.plugins.aboutme.adapter.ConsumAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 消费记录
 */
public class ConsumListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = "ConsumListActivity";

    private SwipeRefreshLayout mSwipeLayout;
    private RecyclerView mRecyclerView;
    private Toolbar mToolbar;

    private ConsumAdapter mConsumAdapter;

    /**
     * Only onDestroy sets this, and every callback checks it first, so a response that arrives
     * after the activity is destroyed changes nothing.
     */
    private boolean mDestory;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_consumlist;
    }

    @Override
    public void initView() {
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout_consum);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyview_consum);
        setRecyclerViewLayoutManager();
        mToolbar = findViewById(R.id.bb_toolbar);
        mToolbar.setTitle("消费记录");
        setSupportActionBar(mToolbar);
        // This must run after mToolbar is assigned above, because onEvent dereferences the toolbar
        // without a null check.
        onEvent();
        adapter();
        // The first load is not started by a swipe, so the spinner is turned on here by hand;
        // onFinished turns it off again.
        if (checkNetWorkEnable()) {
            mSwipeLayout.setRefreshing(true);
            commit();
        }else{
            mSwipeLayout.setRefreshing(false);
        }
        Tracker_Google.getInstance().addGoogleScreenName("mine-消费记录");
    }

    /**
     * 事件绑定
     */
    private void onEvent() {
        if (mSwipeLayout != null) {
            mSwipeLayout.setOnRefreshListener(this);
        }
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
    }

    /**
     * 列表适配器
     */
    private void adapter() {
        mConsumAdapter = new ConsumAdapter();
        mRecyclerView.setAdapter(mConsumAdapter);
    }

    /**
     * 请求网络数据
     */
    private void commit() {
        EntityBean entityBean = new EntityBean();
        entityBean.set("userid", UserInfor.getInstance().getUserid());
        entityBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        
        EntityBean params = new EntityBean();
        params.set("bean", entityBean);
        // All calls go through request, so the refresh path and the first load share the one
        // mCallListener.
        request("bbt_fee_orderList2", params);
    }

    /**
     * 请求数据
     */
    private void request(String service_name, EntityBean params) {
        LoadDataManager.getInstance(this).callService(null, UrlConstants.BaseUrl,
                service_name, params, mCallListener);
    }

    /**
     * 网络数据回调
     */
    private LoadDataManager.OnRequestCallListener mCallListener = new LoadDataManager.OnRequestCallListener() {
        @Override
        public void onSuccess(String dataService, String whichInterface, Object resultObj) {
            try {
                if (mDestory) {
                    return;
                }
                EntityBean bean = (EntityBean) resultObj;
                int value = bean.getInt("resultstate");
                // Any other state falls through with no dialog and no change to the list.
                switch (value) {
                    case 0:
                        hintDialog(getResources().getString(R.string.hishint));
                        break;
                    case 1:
                        EntityBean[] result = (EntityBean[]) bean.get("result");
                        // A success with no "result" array leaves the current list as it is; it is
                        // not cleared.
                        if (result == null) {
                            return;
                        }
                        parse(result);
                        break;
                    case 2:
                        hintDialog(getResources().getString(R.string.hishint));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String dataService, String whichInterface, Throwable ex, boolean isOnCallback) {
            if (!mDestory) {
                showToast(getString(R.string.modulebase_string_network_error_text));
            }
        }

        @Override
        public void onFinished(String dataService, String whichInterface) {
            // This stops the spinner that initView or a swipe started, unless the activity is
            // already destroyed.
            if(mSwipeLayout != null && !mDestory) {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * 设置列表布局
     */
    private void setRecyclerViewLayoutManager() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 解析数据
     */
    private void parse(EntityBean[] result) {
        List<Consum> consums = new ArrayList<>();
        // Each bean becomes one Consum. An empty array yields an empty list, which still clears
        // the adapter below.
        for (EntityBean entityBean : result) {
            Consum consum = new Consum();
            consum.total_fee = entityBean.getString("total_fee");
            consum.endtime = entityBean.getString("endtime");
            consum.out_trade_no = entityBean.getString("out_trade_no");
            consum.subject = entityBean.getString("subject");
            consum.trade_type = entityBean.getString("trade_type");
            consums.add(consum);
        }
        if (mConsumAdapter != null) {
            // The list is cleared before addAll, so each refresh replaces the rows instead of
            // appending to them.
            mConsumAdapter.clear();
            mConsumAdapter.addAll(consums);
        }
    }

    /**
     * 弹出提示
     */
    private void hintDialog(String msg) {
        BbBuild build = new BbBuild();
        build.makeContent(msg);
        build.makeVisibleLeftBtn(false);
        build.makeVisibleRightBtn(true);
        // Back is intercepted and outside touches are ignored, so the only ways out are confirm
        // and back, and both finish the activity.
        build.makeInterceptBack(true);
        build.makeCanceledOnTouchOutside(false);
        build.makeConfirmListener(new Callback.BbDialogConfirmListener() {
            @Override
            public void confrim() {
                finish();
            }
        });
        build.makeBackListener(new Callback.BbDialogBackListener() {
            @Override
            public void onDialogBack() {
                finish();
            }
        });
        build.build(this).show();
    }

    /**
     * 关闭界面
     */
    private void close() {
        finish();
    }

    @Override
    public void onRefresh() {
        if (checkNetWorkEnable()) {
            commit();
        }else{
            // Without a network commit never runs and onFinished never fires, so the spinner that
            // the swipe started has to be stopped here.
            mSwipeLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestory = true;
    }
}
