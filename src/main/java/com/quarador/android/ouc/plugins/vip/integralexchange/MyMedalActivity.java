/*
 * Shows the signed-in user's medals in a two-column grid and lets the user toggle a medal's state
 * by tapping it. Each resume fetches the medal list for the current user id and card number. A
 * successful load fills either the grid or the empty view, then asks MyMedalRankHelper to refresh
 * the cached medal rank text. Tapping a medal in state 1 or 2 sends a state change, and only a
 * successful change triggers a fresh list load. The wait dialog opened by a non-swipe load is
 * closed by the rank reload on success, or here on failure.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

/**
 * 我的勋章
 */
public class MyMedalActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnIntegralExchangeRcvItemClickListener {

    private Toolbar mToolbar;

    /**
     * Empty-state container; parseResult shows it instead of mRlrcv when the server returns no
     * medals, and its text link leads to the exchange page.
     */
    private RelativeLayout mRlempty;
    private TextView mTvexchange;

    /**
     * Holds the swipe layout and the grid; after each successful load exactly one of this and
     * mRlempty is visible.
     */
    private RelativeLayout mRlrcv;
    private BBswipeRefreshLayout mBbsrl;
    private RecyclerView mRcv;

    /**
     * Grid adapter; this activity registers as its item click listener, so taps arrive in
     * onClick(int, ...).
     */
    private IExchangezyxxzAdapter mAdapter;

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_mymedal;
    }

    @Override
    public void initView() {
        //toolbar
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        mToolbar.setTitle(AppUtil.getString(R.string.mymedal_title));

        setSupportActionBar(mToolbar);

        mRlempty = (RelativeLayout) findViewById(R.id.mymedal_empty_rl);
        mTvexchange = (TextView) findViewById(R.id.mymedal_empty_t2);

        mRlrcv = (RelativeLayout) findViewById(R.id.mymedal_empty_rcv_rl);
        mBbsrl = (BBswipeRefreshLayout) findViewById(R.id.mymedal_empty_srl);
        mRcv = (RecyclerView) findViewById(R.id.mymedal_empty_rcv);

        initRcv();
        initEvent();

        addScreenName("我的勋章");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on every resume, not only the first, so medals changed on another page appear on
        // return; false means the wait dialog is used instead of the swipe spinner.
        initData(false);
    }

    /**
     * 初始化Rcv
     */
    private void initRcv() {
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // 12dp converted to pixels, used as the height of the white header strip above the first
        // grid row.
        int h = ScreenUnit.dip2px(mContext, 12);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
        linearLayout.setLayoutParams(layoutParams);

        mAdapter = new IExchangezyxxzAdapter("我的勋章");
        mAdapter.addHeaderView(linearLayout);
        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayout.VERTICAL, false);
        mRcv.setLayoutManager(gridLayoutManager);

        mRcv.setAdapter(mAdapter);
        mAdapter.setOnRcvItemClickListener(this);
    }

    private void initEvent() {
        mBbsrl.setOnRefreshListener(this);
        mTvexchange.setOnClickListener(this);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取数据
     *
     * @param isSwipe 是否是下拉
     */
    private void initData(final boolean isSwipe) {
        // Shows the pull spinner only for a swipe; a resume load sets it to false and opens the
        // wait dialog instead.
        mBbsrl.setRefreshing(isSwipe);

        EntityBean entityInput = new EntityBean();
        // Both service calls in this class send the user id and the value stored as cardno,
        // wrapped under a root key named bean.
        entityInput.set("userid", UserInfor.getInstance().getUserid());
        entityInput.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean EntityRoot = new EntityBean();
        EntityRoot.set("bean", entityInput);

        if (!isSwipe) {
            DZZWTools.showWaitDialog2(this);
        }

        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl, "bbt_vip_sMyMedalInfo",
                EntityRoot, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String tag, Object obj) {
                        try {
                            EntityBean entity = (EntityBean) obj;

                            String resultdesc = entity.getString("resultdesc");
                            // Casting to int unboxes the value, so a missing resultstate or a
                            // non-Integer value throws and lands in the catch, which closes the
                            // dialog.
                            int resultstate = (int) entity.get("resultstate");
                            if (resultstate == 1) {//加载成功
                                EntityBean[] bbts;
                                bbts = entity.getBeans("result");
                                parseResult(bbts);
                                // Passes !isSwipe: a resume load leaves its open wait dialog for
                                // the rank reload, whose onFinished dismisses it; a swipe load has
                                // no dialog to close.
                                MyMedalRankHelper.reloadRank(MyMedalActivity.this, isSwipe ? false : true);
                            } else {
                                // The server rejected the request: its message is shown, the
                                // dialog is closed, and the list keeps its previous content.
                                showToast(resultdesc);
                                DZZWTools.dismissDialog(null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DZZWTools.dismissDialog(null);
                        }
                    }

                    @Override
                    public void onError(String url, String tag, Throwable throwable, boolean b) {
                        DZZWTools.dismissDialog(null);
                    }

                    @Override
                    public void onFinished(String url, String tag) {
                        // Stops the swipe spinner once the request ends; the wait dialog is
                        // handled separately in the callbacks above.
                        refreshComplete();
                    }
                });
    }

    /**
     * 解析结果
     *
     * @param beans
     */
    private void parseResult(EntityBean[] beans) {
        // Null and zero-length arrays are treated alike: the grid is hidden and the empty view
        // with its exchange link is shown.
        if (beans == null || beans.length == 0) {
            mRlrcv.setVisibility(View.GONE);
            mRlempty.setVisibility(View.VISIBLE);
        } else {
            mRlrcv.setVisibility(View.VISIBLE);
            mRlempty.setVisibility(View.GONE);
            mAdapter.setDatas(beans, null);
        }
    }

    /**
     * 调接口设置勋章状态
     *
     * @param medalid
     */
    private void toUseMedal(final String medalid, final String medalState) {
        EntityBean entityInput = new EntityBean();
        entityInput.set("userid", UserInfor.getInstance().getUserid());
        entityInput.set("cardno", UserInfor.getInstance().getUsersfzh());
        entityInput.set("medalid", medalid);
        // The medal's current state is sent as tapped; no new state is computed here.
        entityInput.set("medalstate", medalState);

        EntityBean EntityRoot = new EntityBean();
        EntityRoot.set("bean", entityInput);

        DZZWTools.showWaitDialog2(this);

        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl, "bbt_vip_uVIPstateByMedalid",
                EntityRoot, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String url, String tag, Object obj) {
                        try {
                            EntityBean entity = (EntityBean) obj;

                            String resultdesc = entity.getString("resultdesc");
                            int resultstate = (int) entity.get("resultstate");

                            // On success the wait dialog stays open and initData(false) shows it
                            // again while the list and rank reload; on failure it is closed here.
                            if (resultstate == 1) {
                                //开关成功后才会初始化界面
                                initData(false);
                            } else {
                                DZZWTools.dismissDialog(null);
                            }

                            // The server message is shown whether or not the change succeeded.
                            showToast(resultdesc);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DZZWTools.dismissDialog(null);
                        }
                    }

                    @Override
                    public void onError(String url, String tag, Throwable throwable, boolean b) {
                        DZZWTools.dismissDialog(null);
                    }

                    @Override
                    public void onFinished(String url, String tag) {
                    }
                });
    }

    /**
     * 刷新完成
     */
    private void refreshComplete() {
        mBbsrl.setRefreshing(false);
    }


    @Override
    public void onRefresh() {
        initData(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mymedal_empty_t2:
                Bundle bundle = new Bundle();
                // Opens the exchange page with page_from_flag 2, then logs the tap as a tracking
                // event under this screen's name.
                bundle.putInt("page_from_flag", 2);
                startActivity(IntegralExchange2Activity.class, bundle);

                addGoogleEvent("我的勋章", "立即兑换", null);

                break;
            default:
                break;
        }
    }

    /**
     * Only medalId and medalState are used; states other than 1 and 2 are ignored with no
     * feedback.
     */
    @Override
    public void onClick(int id, String medalState, String medalId, String setDate, String rank, String medalDot,
                        String medalName, int medalType, String medalImg) {
        // 只有状态 1 或 2 的勋章可以切换
        if ("1".equals(medalState) || "2".equals(medalState)) {
            toUseMedal(medalId, medalState);
        }
    }


    /**
     * Google统计页面
     */
    private void addScreenName(String screenName) {
        Tracker_Google.getInstance().addGoogleScreenName(screenName);
    }

    private void addGoogleEvent(String category, String action, String label) {
        Tracker_Google.getInstance().addEvent(category, action, label);
    }


}
