/*
 * Builds the personal "mine" page: a swipe-to-refresh container around a RecyclerView whose
 * adapter shows a header view above a list of modules. init must run first. It inflates the views,
 * attaches the adapter and header, creates the presenter, shows the spinner and starts the first
 * load. The presenter then calls back through the Mine2View methods to fill the list and header. A
 * MineRefreshEvent posted on EventBus reloads the header, and onDestory undoes the registrations
 * and silences the presenter.
 */
package com.quarador.android.tab.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.FormParameter;
import com.quarador.android.LFView;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.event.MineRefreshEvent;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.modulebase.widget.view.BBswipeRefreshLayout;
import com.quarador.android.tab.mine.adapter.Mine2Adapter;
import com.quarador.android.tab.mine.moduleview.Mine2HeadView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment2 extends LFView implements Mine2View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener
{
    private static final String TAG = "MineFragment2";

    private static final int BANNER_HEIGHT   = ScreenUnit.dip2px(104f);
    private static final int TITLEBAR_HEIGHT = ScreenUnit.dip2px(45f);

    private View                  mRootView;
    private RecyclerView          mRcv;
    private BBswipeRefreshLayout  mSwipeRefresh;
    private Mine2Presenter        mMinePresenter;
    private final Context         mCxt;
    private Mine2Adapter mAdapter;
    private boolean               mMonitor;

    private Mine2HeadView mHeadView;

    public MineFragment2(Context context)
    {
        super(context);
        mCxt = context;
    }

    private void initMvp()
    {
        // The presenter's context is assigned here because this constructor only sets the view;
        // init is called after both are set.
        mMinePresenter = new Mine2Presenter(this);
        mMinePresenter.mContext = mCxt;
        mMinePresenter.init();
    }

    @Override
    public View getView()
    {
        return mRootView;
    }

    @Override
    public FormParameter getFormParameter()
    {
        // The page draws no host title bar.
        FormParameter mFormParameter = new FormParameter();
        mFormParameter.setShowtitle(false);
        return mFormParameter;
    }

    @Override
    public void init()
    {
        mRootView = LayoutInflater.from(mCxt).inflate(R.layout.fragment_mine2, null, false);
        mSwipeRefresh = (BBswipeRefreshLayout) mRootView.findViewById(R.id.swipe_mine_fragment2);
        mRcv = (RecyclerView) mRootView.findViewById(R.id.rcv_mine2_fragment);
        mRcv.setLayoutManager(new LinearLayoutManager(mCxt));
        // The adapter and header are attached before the presenter is created because refrushData
        // may synchronously replay cached modules into mAdapter.
        bindAdapter();
        bindHeaderView();
        initMvp();
        regEvent(true);
        // The spinner is turned on here; the presenter stops it in the page request's onFinished
        // or, offline, right away.
        showLoadingDialog();
        mMinePresenter.refrushData();
        EventBus.getDefault().register(this);
        PrintLog.e(TAG, "userid: " + UserInfor.getInstance().getUserid());
        Tracker_Google.getInstance().addGoogleScreenName("mine");
    }

    private void regEvent(boolean reg)
    {
        if (mSwipeRefresh != null)
        {
            // Passing null detaches the listener, which onDestory relies on.
            mSwipeRefresh.setOnRefreshListener(reg ? this : null);
        }
    }

    private void bindAdapter()
    {
        // Starts empty; rows arrive later through parseMine2Data.
        mAdapter = new Mine2Adapter(null);
        mRcv.setAdapter(mAdapter);
    }

    private void bindHeaderView()
    {
        mHeadView = new Mine2HeadView(mCxt);
        mAdapter.addHeaderView(mHeadView);
    }

    @Override
    public void showToast(String msg)
    {
        AlertUtil.showToast(msg);
    }

    @Override
    public void showSnackbar(String msg)
    {
        AlertUtil.showSnackbar(mRootView, msg);
    }

    @Override
    public void refresh()
    {

    }


    @Override
    public void showLoadingDialog()
    {
        if (mSwipeRefresh != null)
        {
            mSwipeRefresh.setRefreshing(true);
        }
    }

    @Override
    public void dismissLoadingDialog()
    {
        if (mSwipeRefresh != null)
        {
            // The spinner is cleared 300 ms after the call rather than at once; the null check
            // covers only the moment of posting.
            mSwipeRefresh.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mSwipeRefresh.setRefreshing(false);
                }
            }, 300);
        }
    }

    @Override
    public void showLoadingEmpty()
    {

    }

    @Override
    public void showLoadingError()
    {

    }

    @Override
    public void parseMine2Data(EntityBean[] modules)
    {
        // The modules may come from the cache or from the server; the adapter shows whichever
        // array arrives last.
        if (mAdapter != null)
        {
            mAdapter.setData(modules);
        }
    }

    @Override
    public void parseMine2HeadView(EntityBean data)
    {
        if (mHeadView != null)
        {
            // Header update errors are logged so malformed totals do not break the page.
            try
            {
                mHeadView.setData(data);
            }
            catch (Exception e)
            {
                PrintLog.printStackTrace(e);
            }
        }
    }

    @Override
    public void parseInComeHeadData(EntityBean data)
    {
        if (mHeadView != null)
        {
            try
            {
                mHeadView.setInComeData(data);
            }
            catch (Exception e)
            {
                PrintLog.printStackTrace(e);
            }
        }
    }

    public void setMonitor(boolean monitor)
    {
        mMonitor = monitor;
    }

    @Override
    public void refreshByTime()
    {

    }

    @Override
    public void onClick(View v)
    {

    }

    @Override
    public void onRefresh()
    {
        // Offline, the presenter is not called, so a pull does not replay the cache; it only shows
        // the network error and stops the spinner.
        if (!NetUtil.isNetWorkEnable())
        {
            showToast(AppUtil.getString(com.briremex.R.string.modulebase_string_network_error));
            dismissLoadingDialog();
        }
        else
        {
            mMinePresenter.refrushData();
        }
    }

    /**
     * EventBus delivers this on the main thread, so the header can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadHeadInfor(MineRefreshEvent event)
    {
        if (mHeadView == null)
        {
            return;
        }
        if (event == null)
        {
            return;
        }
        // Only avatar or name changes reload the header; events carrying neither are ignored.
        if (event.isHeadIcon() || event.isName())
        {
            mHeadView.reloadHeadInfor();
        }
    }

    public void onDestory()
    {
        // Marking the presenter finished first makes any response still in flight skip the view;
        // then header events stop and the refresh listener is removed.
        mMinePresenter.setFinished();
        EventBus.getDefault().unregister(this);
        regEvent(false);
    }
}
