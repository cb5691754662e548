/*
 * Loads launch-screen ads for an ILaunchView. getAdData first shows whatever banner data the
 * AdsCache holds, or an empty ad, and then asks the server for fresh ads. The reply is written
 * back into the cache and is not shown now. The cache is read and written only while its
 * mFirstRequest flag is set. Once setFinished has been called, the request's callbacks stop
 * touching the view and the cache, so a launch screen that has moved on gets no toast, no cache
 * write and no dialog dismissal.
 */
package com.quarador.android.ouc.plugins.login;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.login.cache.AdsCache;

public class LaunchPresenter extends BasePresenter<ILaunchView>{
    /**
     * Set only by setFinished and checked at the start of each callback in getAdData. It is never
     * cleared, so one call silences every later reply this presenter receives.
     */
    private boolean mFinished;
    private final AdsCache mAdCache = new AdsCache();

    @Override
    protected void init() {
    }

    public void setFinished(){
        mFinished = true;
    }

    /**
     * The cached banners are displayed before the network call is made. onSuccess passes the fresh
     * beans to cacheToBanner and never calls showAdData.
     */
    public void getAdData(){
        beforeRequestData();
        EntityBean fbeanxx = new EntityBean();
        EntityBean fbean = new EntityBean();
        fbean.set("bean", fbeanxx);
        // The request body is an empty bean wrapped under the key "bean", the same shape the login
        // screen's service calls use.
        LoadDataManager.getInstance(AppContext.get()).callService(null, UrlConstants.BaseUrl, "bbt_ads_getAppOpenAds", fbean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String serviceName, String method, Object obj) {
                if (mFinished){
                    return;
                }
                if ( obj instanceof EntityBean ){
                    EntityBean entityResult = (EntityBean) obj;
                    Integer resultstate = entityResult.getInt( "resultstate" );
                    // A resultstate of 1 caches the "result" array. Any other value caches an
                    // empty array instead.
                    if( resultstate == 1 ){

                        EntityBean[] beans = entityResult.getBeans( "result" );
                        if (mAdCache != null && mAdCache.mFirstRequest){
                            mAdCache.cacheToBanner(beans);
                        }
                    } else {
                        if (mAdCache != null && mAdCache.mFirstRequest){
                            EntityBean[] beans = new EntityBean[0];
                            mAdCache.cacheToBanner(beans);
                        }
                    }
                }else {
                    // A reply that is not an EntityBean is handled like a failed result, and a
                    // data-exception toast is added.
                    if (mAdCache != null && mAdCache.mFirstRequest){
                        EntityBean[] beans = new EntityBean[0];
                        mAdCache.cacheToBanner(beans);
                    }
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }
            @Override
            public void onError(String serviceName, String method, Throwable ex, boolean isOnCallback) {
                if (!mFinished){
                    if (mAdCache != null && mAdCache.mFirstRequest){
                        EntityBean[] beans = new EntityBean[0];
                        mAdCache.cacheToBanner(beans);
                    }
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String serviceName, String method) {
                // Dismissal is skipped once setFinished has marked the view as done.
                if (!mFinished){
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    private void beforeRequestData(){
        if (mAdCache != null && mAdCache.mFirstRequest){
            // A failure while reading the cache is only logged, and nothing is shown by this step.
            try {
                EntityBean[] beans = mAdCache.bannerFromCache();
                mView.showAdData(beans);
            }catch (Exception e){
                PrintLog.printStackTrace(e);
            }
        } else {
            mView.showNullAd();
        }
    }
}
