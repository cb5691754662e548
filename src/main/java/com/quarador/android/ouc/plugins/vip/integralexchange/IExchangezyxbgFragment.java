/*
 * Shows the backgrounds a user can redeem with points in a two-column grid, and runs the redeem
 * and apply flows for them. initView reads pageFrom, registers with EventBus, builds the list and
 * loads goods through getData; swipe refresh and IntegralExchangeRefreshEvent reload the list the
 * same way. Item taps come back through onClick: image taps open IntegralExchangeImageActivity,
 * and text taps either apply an owned background (toChangeSkin) or check points, confirm and
 * redeem (checkIsEnoughIntegral, then togetIntegralExchange). resultsBean and goodtype keep the
 * last loaded list so that a successful redeem can update one item locally without reloading.
 */
package com.quarador.android.ouc.plugins.vip.integralexchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.IntegralExchangeRefreshEvent;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.event.PersonalExchibitionEvent;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.widget.view.BBswipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 积分兑换 -> 背景兑换
 *
 */

public class IExchangezyxbgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener , OnIntegralExchangeRcvItemClickListener {
    private BBswipeRefreshLayout mBbsrl;
    private RecyclerView mRcv;
    private IExchangezyxbgAdapter mAdapter;
    /**
     * Last goods array from parseResult; togetIntegralExchange edits one entry in place and hands
     * the array back to the adapter, so a list must have loaded before a redeem can succeed.
     */
    private EntityBean[] resultsBean;
    private String goodtype;
    /**
     * Adapter position of the last tapped item, set in onClick and read later, after the server
     * answers a redeem or when the image screen is opened.
     */
    private int mPosition;
    private int pageFrom; //页面来源标识，默认为2

    /**
     * 创建一个fragment的实例，并且传入页面来源pageFrom
     * @return
     */
    public static IExchangezyxbgFragment newInstance(int pageFrom){
        IExchangezyxbgFragment fragment = new IExchangezyxbgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageFrom",pageFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResource(ViewGroup container, Bundle savedInstanceState) {
        return R.layout.fragment_iexchangezyxbg;
    }

    @Override
    public void initView() {
        // Falls back to 2 when the key is absent.
        pageFrom = getArguments().getInt("pageFrom",2);

        mBbsrl = ((BBswipeRefreshLayout) mRootView.findViewById(R.id.iexchagezyxbg_srl));
        mRcv = ((RecyclerView) mRootView.findViewById(R.id.iexchagezyxbg_rcv));
        // Registered before the first load so refresh events are received at once; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // initRcv must run before initEvent, because initEvent sets the click listener on the
        // adapter that initRcv creates.
        initRcv();
        initEvent();
        getData();
        Tracker_Google.getInstance().addEvent("mine-积分兑换","click-展业秀背景","");
    }

    private void initEvent() {
        mBbsrl.setOnRefreshListener(this);
        mAdapter.setOnRcvItemClickListener(this);
    }

    private void initRcv() {
        // The header takes adapter position 0, ahead of every goods item, which is why
        // togetIntegralExchange subtracts one from mPosition.
        View headView = View.inflate(mContext, R.layout.item_rcv_integralexchange_head, null);
        mAdapter = new IExchangezyxbgAdapter("背景兑换");
        mAdapter.addHeaderView(headView);
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        mRcv.setLayoutManager(layoutManager);
        mRcv.setAdapter(mAdapter);
    }

    /**
     * Shows the refresh spinner, requests the user's goods and passes the result groups to
     * parseResult; onFinished hides the spinner again.
     */
    private void getData() {
        mBbsrl.setRefreshing(true);

        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno",UserInfor.getInstance().getUsersfzh());

        EntityBean orderByBean = new EntityBean();
        orderByBean.set("bean",queryBean);

        // Calls bbt_vip_sGoodsInfobygoodstype with the user id and card number wrapped under
        // "bean", the same envelope that every other call here uses.
        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, "bbt_vip_sGoodsInfobygoodstype", orderByBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String param, String methodName, Object result) {
                try{
                    EntityBean entityBean = (EntityBean)result;
                    String resultdesc = entityBean.getString("resultdesc");
                    // A missing or non-integer resultstate throws here; the catch below prints it
                    // and the list stays unchanged.
                    int resultstate = (int)entityBean.get("resultstate");

                    if(resultstate==1){
                        EntityBean[] beans = entityBean.getBeans("result");
                        parseResult(beans);
                    }else{
                        // Any state other than 1 only shows the server's description.
                        showToast(resultdesc);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished(String param, String methodName) {
                // Clears the spinner that getData turned on at its start.
                refreshComplete();
            }

            @Override
            public void onError(String param, String methodName, Throwable ex, boolean isOnCallback) {

            }
        });
    }

    /**
     * Only the first result group is used: its goodsinfo array becomes the list, and its goodstype
     * is passed along with every item click. An empty array throws here, and the caller's catch
     * absorbs it.
     */
    private void parseResult(EntityBean[] beans){
        EntityBean entityBean = beans[0];
        resultsBean = entityBean.getBeans("goodsinfo");
        goodtype = entityBean.getString("goodstype");

        mAdapter.setDatas(resultsBean,goodtype);
    }

    
    private void refreshComplete() {
       mBbsrl.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onClick(int flag, String lockstate, String goodsid,String goodstype, String needscors, String imageurl, String detailpicurl,int position,String areaname) {
        // Saved before dispatching, because the redeem callback reads it only after the server
        // answers.
        mPosition = position;
        // Flag 1 is the text button and 2 the image; any other flag does nothing.
        switch (flag){
            case 1:    //点击文字
                //0-直接使用  1-已使用中  2-可使用
                toTextClick(lockstate,goodsid,goodstype,needscors);
                break;
            case 2:    //图片跳转
                toImageClick(imageurl,lockstate,needscors,detailpicurl,goodsid,goodstype,areaname);
                break;
        }
    }

    /*点击图片后进入的activity*/
    private void toImageClick(String imageurl,String lockstate,String needscors,String detailpicurl,String goodsid,String goodstype,String areaname){
        // The detail screen receives the item's fields as extras, plus the tapped position and
        // pageFrom.
        Bundle bundle = new Bundle();
        bundle.putString("imageurl_intent", imageurl);
        bundle.putString("lockstate_intent", lockstate);
        bundle.putString("needscors_intent", needscors);
        bundle.putString("detailpicurl_intent", detailpicurl);
        bundle.putString("goodsid_intent", goodsid);
        bundle.putString("goodstype_intent", goodstype);
        bundle.putString("areaname_intent", areaname);
        bundle.putInt("current_back_position",mPosition);
        bundle.putInt("page_from_flag",pageFrom);

        Intent intent = new Intent(mContext,IntegralExchangeImageActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /*点击文字后执行方法*/
    private void toTextClick(String lockstate,String goodsid,String goodstype,String needscors){
        // Only lockstate "1" and "0" act here; "2", "3" or any other value is ignored.
        if("1".equals(lockstate)){      //已使用中
           toChangeSkin(goodsid);
        }else if("0".equals(lockstate)){   //直接使用
           checkIsEnoughIntegral(goodsid,goodstype,needscors);
        }
    }


    /*判断积分是否足够兑换背景*/
    private void checkIsEnoughIntegral(final String goodsid, final String goodstype, final String needscors){
        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        queryBean.set("goodsid",goodsid);
        queryBean.set("goodstype",goodstype);

        EntityBean orderByBean = new EntityBean();
        orderByBean.set("bean",queryBean);

        showLoadingDialog();

        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, "bbt_vip_isEnoughCostgoods", orderByBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String param, String methodName, Object result) {
                        try{
                            EntityBean entityBean = (EntityBean)result;
                            String resultdesc = entityBean.getString("resultdesc");
                            int resultstate = (int)entityBean.get("resultstate");

                            if(resultstate==1){
                                // The cast requires the hosting activity to be a BaseActivity; any
                                // other host throws, and the catch swallows the exception.
                                IntegralExchangeDialogHelper.toShowIntegralExchangeDialog(((BaseActivity) getActivity()),goodsid, goodstype, needscors, new IntegralExchangeDialogHelper.ToIntegralExchangeListener() {
                                    @Override
                                    public void toIntegralExchange(String goodsid, String goodstype) {
                                        togetIntegralExchange(goodsid,goodstype);
                                    }
                                });
                            }else if(resultstate==2){
                                IntegralExchangeDialogHelper.showIntegralnotenoughtDialog(((BaseActivity) getActivity()));
                            } else{
                                showToast(resultdesc);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String param, String methodName) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String param, String methodName, Throwable ex, boolean isOnCallback) {

                    }
                });
    }
    /*到积分兑换中*/
    private void togetIntegralExchange(String goodsid,String goodstype){
        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        queryBean.set("goodsid",goodsid);
        queryBean.set("goodstype",goodstype);

        EntityBean orderByBean = new EntityBean();
        orderByBean.set("bean",queryBean);

        showLoadingDialog();

        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, "bbt_vip_iScoresCostRecord", orderByBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String param, String methodName, Object result) {
                        try{
                            EntityBean entityBean = (EntityBean)result;
                            String resultdesc = entityBean.getString("resultdesc");
                            int resultstate = (int)entityBean.get("resultstate");

                            if(resultstate==1){
                                showToast(resultdesc);
                                // mPosition counts the header at position 0, so the array index is
                                // one less; for example, the first item after the header has
                                // position 1 and maps to resultsBean[0].
                                resultsBean[mPosition-1].set("state", "1");
                                mAdapter.setDatas(resultsBean ,goodtype);
                                /*由于积分兑换成功，因此刷新我积分界面*/
                                EventBus.getDefault().post(new MyIntegralEvent(true));

                                // A second event is posted with setBBye(true) for MineRefreshEvent
                                // subscribers.
                                MineRefreshEvent event = new MineRefreshEvent();
                                event.setBBye(true);
                                EventBus.getDefault().post(event);
                            }else if(resultstate==2){
                                IntegralExchangeDialogHelper.showIntegralnotenoughtDialog(((BaseActivity) getActivity()));
                            }else{
                                showToast(resultdesc);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String param, String methodName) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String param, String methodName, Throwable ex, boolean isOnCallback) {

                    }
                });
    }



    /*将当前已经兑换好的skinID,转化为存储成功状态*/
    private void toChangeSkin(String goodsid){

        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno",UserInfor.getInstance().getUsersfzh());
        queryBean.set("skinid",goodsid);

        EntityBean orderByBean = new EntityBean();
        orderByBean.set("bean",queryBean);
        // Opens the wait dialog directly rather than through showLoadingDialog; onFinished still
        // closes it through dismissLoadingDialog.
        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, "bbt_vip_uVIPstateBySkinid", orderByBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String param, String methodName, Object result) {
                        try{
                            EntityBean entityBean = (EntityBean)result;
                            String resultdesc = entityBean.getString("resultdesc");
                            int resultstate = (int)entityBean.get("resultstate");

                            if(resultstate==1){
                               Intent intent = new Intent(mContext, PersonalExhibitionActivity.class);
                               if(pageFrom==1){
                                    EventBus.getDefault().post(new PersonalExchibitionEvent(PersonalExchibitionEvent.PECategory.GHPF));
                                    getActivity().finish();
                                }
                                // Reached in both pageFrom cases, so the exhibition screen opens
                                // whether or not the host was finished.
                                startActivity(intent);

                            }else {
                                showToast(resultdesc);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String param, String methodName) {
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(String param, String methodName, Throwable ex, boolean isOnCallback) {

                    }
                });
    }

    /**
     * Delivered on the main thread because it touches views and the activity; the event either
     * closes the host activity or reloads the list through onRefresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toRefresh(IntegralExchangeRefreshEvent event) {
        if(event.ismIsneedfinish()){
            getActivity().finish();
        }else {
            onRefresh();
        }
    }

    @Override
    public void showLoadingDialog() {
        DZZWTools.showWaitDialog(mContext);
    }

    @Override
    public void dismissLoadingDialog() {
        // Closes the dialog opened through DZZWTools.showWaitDialog, which both showLoadingDialog
        // and toChangeSkin use.
        DZZWTools.dismissDialog(null);
    }


    private void addScreenName(String name){
        Tracker_Google tracker_google = Tracker_Google.getInstance();
        tracker_google.addGoogleScreenName(name);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initView, so EventBus stops holding this fragment once
        // it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
