/*
 * Shows the medal tab of the points-exchange screen as a two-column grid and drives the unlock,
 * exchange and wear flow for each medal. The list loads once the view exists and the page is
 * visible, and again on pull-to-refresh. parseResult keeps the returned goods array and its goods
 * type in fields, so later callbacks can patch one entry in place and rebind the adapter. A tap on
 * a locked medal first asks the server whether the user has enough points, then opens a confirm
 * dialog whose callback posts the exchange; a tap on an unlocked medal toggles whether it is worn.
 * Both follow-up calls rely on mPosition, set by the tap, to find the entry to update.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.Control;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own pull-to-refresh listener and as the adapter's item click listener.
 */
public class IExchangezyxxzFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnIntegralExchangeRcvItemClickListener {
    private RecyclerView mRcv;
    private BBswipeRefreshLayout mBbsrl;
    private IExchangezyxxzAdapter mAdapter;
    private static final String TAG = "IExchangezyxxzFragment";
    /**
     * Set from userVisibleHint; together with mViewCreated it makes the first load happen once
     * both the view exists and the page is visible, whichever comes last.
     */
    private boolean mIsVisibleToUser;
    /**
     * Set in initView and cleared after userVisibleHint triggers a load, so that path loads once
     * per view creation.
     */
    private boolean mViewCreated;
    /**
     * Origin value from newInstance; only the value 1 has an effect, in onClick.
     */
    private int pageFrom;
    /**
     * Goods type from the last list response, handed back to setDatas whenever a local change
     * rebinds the list.
     */
    private String goodtype;

    /**
     * Stores the origin in the arguments bundle so it survives fragment re-creation; initView
     * reads it back with a default of 2.
     */
    public static IExchangezyxxzFragment newInstance(int pagefrom) {
        IExchangezyxxzFragment iExchangezyxxzFragment = new IExchangezyxxzFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageFrom", pagefrom);
        iExchangezyxxzFragment.setArguments(bundle);
        return iExchangezyxxzFragment;
    }

    @Override
    public void initView() {

        pageFrom = getArguments().getInt("pageFrom", 2);
        mViewCreated = true;
        mBbsrl = (BBswipeRefreshLayout) mRootView.findViewById(R.id.iexchagezyxxz_srl);
        mRcv = (RecyclerView) mRootView.findViewById(R.id.iexchagezyxxz_rcv);
        initRcv();
        // Already visible, so load now; otherwise userVisibleHint loads when the page becomes
        // visible.
        if (mIsVisibleToUser){
            initData();
        }
        initEvent();
        Tracker_Google.getInstance().addEvent("mine-积分兑换","click-展业秀勋章","");
    }

    @Override
    protected void userVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        if (mIsVisibleToUser && mViewCreated){
            initData();
            mViewCreated = false;
        }
    }

    private void initRcv() {
        // The header takes adapter position 0, which is why tap positions are reduced by one to
        // index resultsBean.
        View head = View.inflate(mContext, R.layout.item_rcv_integralexchange_head, null);
        mAdapter = new IExchangezyxxzAdapter("勋章兑换");
        mAdapter.addHeaderView(head);
        GridLayoutManager gm = new GridLayoutManager(mContext, 2, RecyclerView.VERTICAL, false);
        mRcv.setLayoutManager(gm);
        mRcv.setAdapter(mAdapter);
        mAdapter.setOnRcvItemClickListener(this);
    }

    private void initData() {
        getData(true);
    }

    /**
     * Goods array from the latest list response; the exchange and wear callbacks change its
     * entries in place and pass it back to the adapter.
     */
    private EntityBean[] resultsBean;

    private void initEvent() {
        mBbsrl.setOnRefreshListener(this);
    }

    /**
     * Requests the medal list with the user's id and card number, wrapped in an outer bean under
     * the key bean. The refresh spinner is turned on first and onFinished turns it off; a
     * resultstate other than 1 shows the server's resultdesc as a toast.
     */
    private void getData(boolean isrefresh) {
        mBbsrl.setRefreshing(isrefresh);
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean bean = new EntityBean();
        bean.set("bean", beanaaa);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sMedalInfobygoodstype", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    // A missing or non-integer resultstate throws here, and the catch below only
                    // prints the trace, leaving the list as it was.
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

    /**
     * Uses only the first element of the result array: its goodsinfo array becomes the list and
     * its goodstype is kept for later rebinding. An empty result array throws, which the catch in
     * getData absorbs.
     */
    private void parseResult(EntityBean[] results) {
        EntityBean getBean = results[0];
        EntityBean[] beans = getBean.getBeans("goodsinfo");
        String goodstype = getBean.getString("goodstype");
        resultsBean = beans;
        this.goodtype = goodstype;
        mAdapter.setDatas(beans, goodstype);
    }

    //判断用户是否有足够的积分兑换该物品
    private void checkIsEnoughIntegral(String goodsid, String goodstype, String needscores) {
        // Sends goodsid and goodstype with the user keys; resultstate 1 opens the confirm dialog
        // with needscores, 2 opens the not-enough-points dialog, and any other value toasts
        // resultdesc.
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        beanaaa.set("goodsid", goodsid);
        beanaaa.set("goodstype", goodstype);
        EntityBean bean = new EntityBean();
        bean.set("bean", beanaaa);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_isEnoughCostgoods", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    int resultstate = (int) responseBean.get("resultstate");
                    if (resultstate == 1) {
                        // The dialog callback hands goodsid and goodstype back, and only then is
                        // the exchange request sent, so nothing is spent before the user confirms.
                        IntegralExchangeDialogHelper.toShowIntegralExchangexzDialog((BaseActivity) getActivity(),
                                goodsid,
                                goodstype,
                                needscores,
                                new IntegralExchangeDialogHelper.ToIntegralExchangeListener() {
                                    @Override
                                    public void toIntegralExchange(String goodsid,String goodstype) {
                                        togetIntegralExchange(goodsid, goodstype);
                                    }
                                });
                    } else if (resultstate == 2) {
                        IntegralExchangeDialogHelper.showIntegralnotenoughtDialog((BaseActivity) getActivity());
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

    //积分兑换接口
    private void togetIntegralExchange(String goodsid, String goodstype) {
        // Performs the exchange after confirmation. On success it marks the tapped entry with
        // medalstate 2, stores the returned deadline as closedata, rebinds the adapter and posts
        // events so other screens refresh their points.
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        beanaaa.set("goodsid", goodsid);
        beanaaa.set("goodstype", goodstype);
        EntityBean bean = new EntityBean();
        bean.set("bean", beanaaa);
        showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_iScoresCostRecord", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    int resultstate = (int) responseBean.get("resultstate");
                    EntityBean bean = responseBean.getBean("result");
                    String deadline = bean.getString("deadline");
                    if (resultstate == 1) {
                        showToast(resultdesc);

                        // mPosition comes from the last onClick; with the header at position 0, a
                        // tap at position 1 updates index 0.
                        EntityBean entityBean2 = resultsBean[mPosition - 1];
                        entityBean2.set("medalstate", "2");
                        entityBean2.set("closedata", deadline);
                        mAdapter.setDatas(resultsBean, goodtype);

                        // MyIntegralEvent(true) and a MineRefreshEvent with setBBye(true) go out
                        // through EventBus for subscribers elsewhere to act on.
                        EventBus.getDefault().post(new MyIntegralEvent(true));

                        MineRefreshEvent mineRefreshEvent =new MineRefreshEvent();
                        mineRefreshEvent.setBBye(true);
                        EventBus.getDefault().post(mineRefreshEvent);


                    } else if (resultstate == 2) {
                        IntegralExchangeDialogHelper.showIntegralnotenoughtDialog((BaseActivity) getActivity());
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

    //使用勋章
    private void toUseMedal(String goodsid, String medalstate) {
        // Toggles whether an unlocked medal is in use: the server receives the current medalstate,
        // and on success the local entry flips from 1 to 2 or from 2 to 1 before the list is
        // rebound. resultdesc is toasted for every parsed response, success or not.
        EntityBean beanaaa = new EntityBean();
        beanaaa.set("userid", UserInfor.getInstance().getUserid());
        beanaaa.set("cardno", UserInfor.getInstance().getUsersfzh());
        beanaaa.set("medalid", goodsid);
        beanaaa.set("medalstate", medalstate);
        EntityBean bean = new EntityBean();
        bean.set("bean", beanaaa);
        // Opens the wait dialog directly; onFinished closes it through dismissLoadingDialog, which
        // wraps the same tool.
        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_uVIPstateByMedalid", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String sourceType, String serviceUnid, Object data) {
                try {
                    EntityBean responseBean = (EntityBean) data;
                    String resultdesc = responseBean.getString("resultdesc");
                    int resultstate = (int) responseBean.get("resultstate");
                    if (resultstate == 1) {
                        // 数组下标从0开始，而position包含列表头部，所以-1
                        if (medalstate.equals("1")) {

                            EntityBean entityBean = resultsBean[mPosition - 1];
                            entityBean.set("medalstate", "2");

                        } else if (medalstate.equals("2")) {


                            EntityBean entityBean = resultsBean[mPosition - 1];
                            entityBean.set("medalstate", "1");

                        }
                        mAdapter.setDatas(resultsBean, goodtype);
                    }
                    showToast(resultdesc);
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


    @Override
    protected int getLayoutResource(ViewGroup parent, Bundle savedInstanceState) {
        return R.layout.fragment_iexchangezyxxz;
    }

    @Override
    public void showLoadingDialog() {
        // Overrides the base loading dialog with the DZZWTools wait dialog so the show and dismiss
        // calls in this fragment pair up.
        DZZWTools.showWaitDialog(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        DZZWTools.dismissDialog(null);
    }

    //刷新结束
    private void refreshComplete() {
        mBbsrl.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        getData(true);
    }

    /**
     * Adapter position of the last tapped item, header included. The request callbacks read it
     * after the tap, so a second tap before a response arrives changes which entry they update.
     */
    private int mPosition;

    @Override
    public void onClick(int flag, String medalstate, String goodsid, String goodstype, String needscores, String imageurl, String detailpicurl, int position, String goodsname) {
        mPosition = position;
        // Origin 1 sets a shared flag in Control before any request is sent.
        if (pageFrom == 1) {
            Control.setXZStatus(true);
        }
        // States 0 and 3 go to the affordability check; every other state goes to the wear toggle,
        // whose success branch changes only states 1 and 2.
        if ("0".equals(medalstate) || "3".equals(medalstate)) {//待解锁
            checkIsEnoughIntegral(goodsid, goodstype, needscores);
        } else {  //已解锁 使用与不使用的操作
            toUseMedal(goodsid, medalstate);
        }
    }


}
