/*
 * Fetches the data behind the personal "mine" page and hands it to a Mine2View. refrushData is the
 * entry point. With no network it only replays cached modules and stops the loading indicator.
 * Otherwise it sends two requests: study totals that fill the header, and a page request whose
 * module list fills the body and refreshes the cache. The caller must set mView and mContext
 * before any request. The mFinished flag, raised by setFinished, makes the response callbacks
 * return without touching the view.
 */
package com.quarador.android.tab.mine;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.net.NetUtil;
import com.quarador.android.ouc.plugins.aboutme.SettingActivity;
import com.quarador.android.tab.mine.cache.Mine2Cache;
import com.briremex.R;

public class Mine2Presenter extends BasePresenter<Mine2View>
{
    private static final String TAG = "Mine2Presenter";
    /**
     * Set to true by setFinished when the page is torn down and never reset; callbacks check it
     * first so responses that arrive afterwards are dropped instead of updating a dead view.
     */
    private       boolean      mFinished;
    /**
     * Holds the module list between loads; it is read before a request and written after a
     * successful page response, both only when its mFirstModuleRequested flag is true.
     */
    private final Mine2Cache mMineCache = new Mine2Cache();

    public Mine2Presenter()
    {
    }

    /**
     * Binds only the view; mContext still has to be assigned separately before settings or
     * requests use it.
     */
    public Mine2Presenter(Mine2View mView)
    {
        this.mView = mView;
    }

    @Override
    protected void init()
    {
    }

    public void setFinished()
    {
        this.mFinished = true;
    }

    public void toBBSetting()
    {
        Intent intent = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(intent);
        Tracker_Google.getInstance().addEvent("mine", "设置", "");
    }

    /**
     * Offline, the list is refilled from the cache (when enabled) and the spinner is stopped here,
     * because no request callback will stop it. Online, both requests run in parallel: requestData
     * also replays the cache first and its onFinished stops the spinner, while the study request
     * leaves the spinner alone.
     */
    public void refrushData()
    {
        if (!NetUtil.isNetWorkEnable())
        {
            beforeRequestData();
            mView.dismissLoadingDialog();
        }
        else
        {
            //request study data
            requestStudyData();
            //request  other data
            requestData();
        }
    }

    private void requestStudyData()
    {
        // Parameters are the logged-in user's id and card number, passed through CacheBean's
        // common-parameter wrapping.
        EntityBean send_eb = CacheBean.paramsBean();
        send_eb.set("userid", UserInfor.getInstance().getUserid());
        send_eb.set("cardno", UserInfor.getInstance().getUsersfzh());
        send_eb = CacheBean.requestParams(send_eb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sTotalRecordOfStudyAndFee", send_eb, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String service, String action, Object data)
            {
                // A non-EntityBean payload shows the generic data-exception toast; a resultstate
                // other than 1 shows the server's resultdesc; only resultstate 1 passes the
                // "result" bean on to the header.
                if (mFinished)
                {
                    return;
                }
                if (!(data instanceof EntityBean))
                {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultbean = (EntityBean) data;
                int resultstate = resultbean.getInt("resultstate");
                if (resultstate != 1)
                {
                    mView.showToast(resultbean.getString("resultdesc"));
                }
                else
                {
                    EntityBean inforData = resultbean.getBean("result");
                    try
                    {
                        parseStudyData(inforData);
                    }
                    catch (Exception e)
                    {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            // Failures of this request are not reported; the network error toast and spinner
            // handling come from the page request started alongside it.
            @Override
            public void onFinished(String service, String action)
            {
            }

            @Override
            public void onError(String service, String action, Throwable ex, boolean isOnCallback)
            {
            }
        });

    }

    private void requestInComeData()
    {
        EntityBean send_eb = CacheBean.paramsBean();
        send_eb.set("userid", UserInfor.getInstance().getUserid());
        send_eb = CacheBean.requestParams(send_eb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_Assets_sMyAcountTotal", send_eb, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String service, String action, Object data)
            {
                if (mFinished)
                {
                    return;
                }
                if (!(data instanceof EntityBean))
                {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultbean = (EntityBean) data;
                int resultstate = resultbean.getInt("resultstate");
                if (resultstate != 1)
                {
                    mView.showToast(resultbean.getString("resultdesc"));
                }
                else
                {
                    EntityBean inforData = resultbean.getBean("result");
                    try
                    {
                        parseInComeData(inforData);
                    }
                    catch (Exception e)
                    {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFinished(String service, String action)
            {
            }

            @Override
            public void onError(String service, String action, Throwable ex, boolean isOnCallback)
            {
            }
        });
    }

    private void requestData()
    {
        // Cached modules are shown immediately, so the list is not empty while this request is in
        // flight.
        beforeRequestData();
        EntityBean send_eb = CacheBean.paramsBean();
        send_eb.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        send_eb.set("userid", UserInfor.getInstance().getUserid());
        send_eb.set("cardno", UserInfor.getInstance().getUsersfzh());//身份证号码
        send_eb.set("apptype", "android");
        send_eb = CacheBean.requestParams(send_eb);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sMyPage", send_eb, new LoadDataManager.OnRequestCallListener()
        {
            @Override
            public void onSuccess(String service, String action, Object data)
            {
                if (mFinished)
                {
                    return;
                }
                // Unlike the study request, an unexpected payload here is dropped without a toast.
                if (!(data instanceof EntityBean))
                {
                    return;
                }
                EntityBean resultbean = (EntityBean) data;
                int resultstate = resultbean.getInt("resultstate");
                // For example, resultstate 1 leads to parse with the "result" bean, while 0 shows
                // resultdesc and keeps whatever list, possibly cached, is already displayed.
                if (resultstate != 1)
                {
                    mView.showToast(resultbean.getString("resultdesc"));
                }
                else
                {
                    EntityBean inforData = resultbean.getBean("result");
                    // Exceptions while reading modules or filling the list are logged, so the
                    // callback never throws.
                    try
                    {
                        parse(inforData);
                    }
                    catch (Exception e)
                    {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onFinished(String service, String action)
            {
                // Runs after both success and failure and is what stops the spinner the fragment
                // started, unless the page was already torn down.
                if (!mFinished)
                {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onError(String service, String action, Throwable ex, boolean isOnCallback)
            {
                // A transport failure shows the generic network error; the list keeps any cached
                // modules shown by beforeRequestData.
                if (!mFinished)
                {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error));
                }
            }
        });
    }

    private void beforeRequestData()
    {
        // When the cache flag is false nothing is shown until the response arrives.
        if (mMineCache != null)
        {
            if (mMineCache.mFirstModuleRequested)
            {
                EntityBean[] datas = mMineCache.mineFromCache();
                mView.parseMine2Data(datas);
            }
        }
    }

    private void parse(EntityBean resultbean)
    {
        // The fresh module array replaces the list first and is then written to the cache, so the
        // next offline refresh or request start shows this same array.
        EntityBean[] modules = resultbean.getBeans("module");
        mView.parseMine2Data(modules);
        if (mMineCache != null)
        {
            if (mMineCache.mFirstModuleRequested)
            {
                mMineCache.cacheToMine(modules);
            }
        }
    }

    private void parseStudyData(EntityBean data)
    {
        mView.parseMine2HeadView(data);
    }

    private void parseInComeData(EntityBean data)
    {
        mView.parseInComeHeadData(data);
    }


}
