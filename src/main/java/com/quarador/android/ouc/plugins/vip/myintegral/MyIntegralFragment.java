/*
 * One tab of the point record list, whose kind (all, spent or earned) comes from the PAGE
 * argument. The first page loads lazily: it is requested once, when the view exists and the
 * fragment is visible, whichever comes last. getData picks the service from the page kind and
 * sends userid, cardno and paging. parseBeans hands the rows to MyIntegralRcvAdapter and drives
 * its load-more state. The adapter's load-more callback requests further pages, and a
 * MyIntegralEvent refresh reloads page 1.
 */
package com.quarador.android.ouc.plugins.vip.myintegral;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MyIntegralEvent;
import com.quarador.android.ouc.modulebase.base.BaseFragment;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的积分 Fragment  tablayout入住的
 */
public class MyIntegralFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "MyIntegralFragment";
    public static final String PAGE = "page";
    public static final String PAGE_ALL = "page_all";
    public static final String PAGE_EXPEND = "page_expend";
    public static final String PAGE_INCOME = "page_income";

    private RecyclerView mRcv;

    /**
     * These flags let whichever of initView and userVisibleHint runs second trigger the first
     * load, and isFirstLoaded stops it from repeating on later visibility changes.
     */
    private boolean mIsVisibleToUser = false;
    private boolean mViewCreated = false;
    private boolean isFirstLoaded = false;

    private MyIntegralRcvAdapter mAdapter;
    private String mCurrentPage;
    /**
     * Page size sent to the server; a page shorter than this marks the end of the list.
     */
    private int mSinglepageNum = 10;
    /**
     * Row count of the last successful response, or 0 after a failed result code;
     * onLoadMoreRequested checks it.
     */
    private int mCurrentBeansLen;
    /**
     * Page number of the latest request; it is set before the request is sent and stepped back
     * when a load-more fails.
     */
    private int mPageNum;

    @Override
    public void initView() {
        mViewCreated = true;
        mRcv = mRootView.findViewById(R.id.item_rcv_myintegral_frg_rcv);
        // The argument is read before initAdapter because the adapter needs the page kind to
        // format rows.
        getIntentData();
        initAdapter();
        if (mIsVisibleToUser) {
            getFirstData(1, false);
        }
        //注册事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutResource(ViewGroup group, Bundle savedInstanceState) {
        return R.layout.fragment_myintegral_frg;
    }

    @Override
    protected void userVisibleHint(boolean isVisible) {
        mIsVisibleToUser = isVisible;
        if (mViewCreated) {
            if (mIsVisibleToUser) {
                getFirstData(1, false);
            }
        }
    }


    private void initAdapter() {
        mRcv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyIntegralRcvAdapter(mCurrentPage);
        mAdapter.setOnLoadMoreListener(this);
        mRcv.setAdapter(mAdapter);
    }

    private void getIntentData() {
        // MyIntegralPagerAdapter.getItem sets these arguments.
        mCurrentPage = getArguments().getString(PAGE);
    }

    private void getFirstData(int pageNum, boolean isLoadMore) {
        if (!isFirstLoaded) {
            getData(pageNum, isLoadMore);
            isFirstLoaded = true;
        }
    }

    private void getData(int pageNum, final boolean isLoadmore) {
        mPageNum = pageNum;
        String pageContent = null;
        // Each page kind maps to its own service name; any other value leaves pageContent null and
        // no request is sent.
        switch (mCurrentPage) {
            case PAGE_ALL:
                pageContent = "bbt_vip_sTotalScores";
                break;
            case PAGE_EXPEND:
                pageContent = "bbt_vip_sTotalCostScores";
                break;
            case PAGE_INCOME:
                pageContent = "bbt_vip_sTotalGetScores";
                break;
            default:
                break;
        }
        if (TextUtils.isEmpty(pageContent)) {
            return;
        }
        EntityBean queryBean = new EntityBean();
        queryBean.set("userid", UserInfor.getInstance().getUserid());
        queryBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        queryBean.set("pageSize", mSinglepageNum);
        queryBean.set("pageNum", mPageNum);
        EntityBean inparam = new EntityBean();
        inparam.set("bean", queryBean);
        //发送请求
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, pageContent, inparam, new LoadDataManager.OnRequestCallListener() {

            @Override
            public void onFinished(String s, String s1) {

            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                // Only load-more failures step the page back. For example, if the request for page
                // 3 fails, mPageNum goes from 3 to 2, so the next load-more asks for page 3 again.
                if (isLoadmore) {
                    mPageNum--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String s, String s1, Object o) {
                try {
                    EntityBean bean = (EntityBean) o;
                    // Cast and parse exceptions are caught and printed.
                    parseBeans(bean, isLoadmore);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void parseBeans(EntityBean bean, boolean isLoadMore) {
        EntityBean[] resultBeans;
        Integer resultCode = bean.getInt("resultstate");
        String resultDesc = bean.getString("resultdesc");
        // resultstate 1 means success; a missing result array counts as an empty page.
        if (resultCode == 1) {
            resultBeans = bean.getBeans("result");
            if (resultBeans == null) {
                resultBeans = new EntityBean[0];
                mCurrentBeansLen = 0;
            } else {
                mCurrentBeansLen = resultBeans.length;
            }
            mAdapter.setDatas(resultBeans, isLoadMore);
            if (isLoadMore) {
                mAdapter.loadMoreComplete();
            }
            // With a page size of 10, a page of 10 rows keeps load-more open, while a page of 7
            // rows calls loadMoreEnd so no further page is requested.
            if (mCurrentBeansLen < mSinglepageNum) {
                mAdapter.loadMoreEnd();
            }
        } else {
            // Zeroing the count blocks onLoadMoreRequested until a later success; the server's
            // resultdesc is shown as a toast.
            mCurrentBeansLen = 0;
            showToast(resultDesc);
            if (isLoadMore) {
                mAdapter.loadMoreFail();
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        PrintLog.e(TAG, "onLoadMoreRequested");
        // Requests the next page only when the last page was full. For example, with mPageNum 2
        // and 10 rows, it asks for page 3.
        if (mCurrentBeansLen >= mSinglepageNum) {
            getData(mPageNum + 1, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMyIntegralEvent(MyIntegralEvent event) {
        // A refresh replaces the list with page 1 and bypasses isFirstLoaded, even if this tab was
        // never shown.
        if (event.ismIsNeedRefresh()) {
            getData(1, false);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销事件
        EventBus.getDefault().unregister(this);
    }

}
