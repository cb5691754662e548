/*
 * Shows the card-background list for score type 100101 in a two-column grid with pull-to-refresh
 * and handles item taps. A text tap on an unlocked background switches the skin on the server,
 * then reloads, posts a PersonalExchibitionEvent and closes the screen; an image tap opens
 * IntegralExchangeImageActivity with the item's fields. The activity registers with EventBus in
 * initView and unregisters in onDestroy, and an incoming IntegralExchangeRefreshEvent either
 * closes it or reloads the list.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.IntegralExchangeRefreshEvent;
import com.quarador.android.ouc.event.PersonalExchibitionEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralExchangeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnIntegralExchangeRcvItemClickListener {

    private Toolbar mToolbar;
    private RecyclerView mRcv;
    private BBswipeRefreshLayout mBbsrl;
    private IExchangezyxbgAdapter mAdapter;
    private static final String TAG = "IntegralExchangeActivity";

    @Override
    public void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bb_toolbar);
        setTitle(AppUtil.getString(R.string.dailysign_ghbj));
        setSupportActionBar(mToolbar);

        mBbsrl = (BBswipeRefreshLayout) findViewById(R.id.integralexchange_srl);
        mRcv = (RecyclerView) findViewById(R.id.integralexchange_rcv);
        // Spinner starts before the first load; getData's onFinished turns it off.
        mBbsrl.setRefreshing(true);
        initRcv();
        initEvent();
        getData();

        // Registers so toRefresh receives refresh events; onDestroy undoes this.
        EventBus.getDefault().register(this);

        addScreenName("展业秀更换背景");
    }




    private void initRcv() {
        View head = View.inflate(mContext, R.layout.item_rcv_integralexchange_head, null);
        mAdapter = new IExchangezyxbgAdapter("更换背景");
        mAdapter.addHeaderView(head);
        GridLayoutManager gm = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        mRcv.setLayoutManager(gm);
        mRcv.setAdapter(mAdapter);
    }

    private void initEvent() {
        mBbsrl.setOnRefreshListener(this);
        mAdapter.setOnRcvItemClickListener(this);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean bean = new EntityBean();
        // scoretype 100101 goes on the inner bean, which is then attached under the key bean, and
        // the same code is passed to setDatas in parseResult.
        beanaaa.set("scoretype", "100101");
        bean.set("bean", beanaaa);
        // A resultstate other than 1 toasts resultdesc; parse failures are only printed, leaving
        // the list unchanged.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sCostRecordBygoodstype", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    int resultstate = (int) responseBean.get("resultstate");
                    if (resultstate == 1) {
                        EntityBean[] results = responseBean.getBeans("result");
                        parseResult(results);
                    } else {
                        showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String sourceType, String serviceUnid, Throwable data, boolean isSystemError) {

            }

            @Override
            public void onFinished(String sourceType, String serviceUnid) {
                refreshComplete();
            }



        });
    }

    private void parseResult(EntityBean[] results) {
        // Unlike the medal fragment, the whole result array becomes the list, and the type is
        // fixed to 100101.
        mAdapter.setDatas(results, "100101");
    }


    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        return R.layout.activity_integralexchange;
    }

    @Override
    public void onRefresh() {
        getData();
    }

    private void refreshComplete() {
        mBbsrl.setRefreshing(false);
    }

    /**
     * Adapter position of the last tap, header included; forwarded to the image screen as
     * current_back_position.
     */
    private int mPosition;

    @Override
    public void onClick(int flag, String lockstate, String goodsid, String goodstype, String needscors, String imageurl, String detailpicurl, int position, String goodsname) {
        mPosition = position;
        // Flag 1 is a text tap and flag 2 an image tap; other flags do nothing.
        switch (flag){
            case 1:
                //名片背景的切换接口
                toTextClick(lockstate, goodsid, goodstype,needscors);
                break;
            case 2:
                toImageClick(imageurl, lockstate, needscors, detailpicurl, goodsid, goodstype);
                break;
        }
    }

    private void toTextClick(String lockstate, String goodsid, String goodstype,String needscors) {
        // Only lockstate 1 switches the skin; any other state ignores the tap.
        if ("1".equals(lockstate)) {
            toChangeSkin(goodsid);
        }
    }

    private void toImageClick(String imageurl, String lockstate, String needscors, String detailpicurl, String goodsid, String goodstype) {
        Bundle bundle = new Bundle();
        bundle.putString("imageurl_intent", imageurl);
        bundle.putString("lockstate_intent", lockstate);
        bundle.putString("needscors_intent", needscors);
        bundle.putString("detailpicurl_intent", detailpicurl);
        bundle.putString("goodsid_intent", goodsid);
        bundle.putString("goodstype_intent", goodstype);
        bundle.putInt("current_back_position", mPosition);
        // Marks the launch with PAGE_FROM_NOMARL, the value IntegralExchange2Activity treats as
        // the exchange origin.
        bundle.putInt(IntegralExchange2Activity.PAGE_FROM_FLAG, IntegralExchange2Activity.PAGE_FROM_NOMARL);
        Intent intent = new Intent(IntegralExchangeActivity.this, IntegralExchangeImageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Position 1, the first grid item after the header, is logged under its own screen name.
        if (mPosition == 1){
            addScreenName("默认展业秀背景");
        }
    }

    //更换背景切换的皮肤接口
    private void toChangeSkin(String goodsid) {
        // Sends the tapped goodsid as skinid with the user keys; a failing resultstate toasts
        // resultdesc and keeps the screen open.
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        beanaaa.set("skinid", goodsid);
        EntityBean bean = new EntityBean();
        bean.set("bean", beanaaa);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_uVIPstateBySkinid", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    int resultstate = (int) responseBean.get("resultstate");
                    if (resultstate == 1) {
                        //更换成功后刷新接口   更换个人展业秀的界面更新  个人展业秀界面的发布和重置和积分兑换界面的初始化
                        onRefresh();
                        EventBus.getDefault().post(new PersonalExchibitionEvent(PersonalExchibitionEvent.PECategory.GHPF));
                        // Closes the screen right after the reload request and the event, so the
                        // reload's result is not shown here.
                        finish();
                    } else {
                        showToast(resultdesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String sourceType, String serviceUnid, Throwable data, boolean isSystemError) {

            }

            @Override
            public void onFinished(String sourceType, String serviceUnid) {
                dismissLoadingDialog();
            }
        });
    }
    /**
     * Runs on the main thread; an event flagged to finish closes the screen, otherwise the list
     * reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefresh(IntegralExchangeRefreshEvent event) {
        if (event.ismIsneedfinish()){
            finish();
        }else {
            onRefresh();
        }
    }

    private void addScreenName(String name){
        Tracker_Google.getInstance().addGoogleScreenName(name);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the finished activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
