/*
 * Loads the area-selection data for an AreaView and routes each result into it. requestData shows
 * the loading indicator and starts two independent service calls, one for hot areas and one for
 * all areas. Each call's onFinished sets its own flag, and loadFinish hides the indicator only
 * once both flags are set. Hot areas are also written to an AreaCache and read back from it before
 * each request, so stored data can fill the view first. requestItemAreaData fetches the children
 * of one area on demand, and once setFinished is called the callbacks stop touching the view.
 */
package com.quarador.android.ouc.modulestudy.trainreport;

import android.os.Handler;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache;

/**
 * @描述: 地区
 */
public class AreaPresenter extends BasePresenter<AreaView> {

    private static final String TAG = "AreaPresenter";

    private final AreaCache mAreaCache = new AreaCache();

    /**
     * A Handler built with no looper argument binds to the looper of the thread that creates the
     * presenter, so the cache read posted through it runs later on that thread rather than inside
     * requestData.
     */
    private final Handler mCacheHandler = new Handler();
    /**
     * The two request flags record whether each list call has reached onFinished; mFinished, once
     * true, makes every callback skip its view updates.
     */
    private boolean mHotAreaRequest, mAllAreaRequest, mFinished;

    @Override
    protected void init() {

    }

    /**
     * Called from the view's teardown and never reset, so callbacks from requests still in flight
     * are ignored from then on.
     */
    public void setFinished() {
        this.mFinished = true;
    }

    public void requestData() {
        // Both flags are cleared before the calls start, so a repeat request such as a
        // pull-to-refresh keeps the indicator up until both new calls finish instead of reusing
        // the old true values.
        this.mHotAreaRequest = false;
        this.mAllAreaRequest = false;
        mView.showLoadingDialog();
        requestHotAreaData();
        requestAllAreaData();
    }

    //所点击区域下面的地区
    public void requestItemAreaData(String id) {

        PrintLog.e(TAG, "id: " + id);
        // The area id is added to the base parameters before they pass through requestParams, so
        // it is sent together with the standard request fields.
        EntityBean mEntityBean = CacheBean.paramsBean();
        mEntityBean.set("areaid", id);
        mEntityBean = CacheBean.requestParams(mEntityBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sAreaDetail", mEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onFinished(String tag, String dataSource) {
                // This call ends only the head view's own progress indicator; it leaves the shared
                // loading dialog and the two list flags untouched.
                if (!mFinished)
                    mView.disLoadingProgress();
            }

            @Override
            public void onError(String tag, String dataSource, Throwable e, boolean isCache) {
                if (!mFinished)
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onSuccess(String tag, String dataSource, Object bean) {

                if (mFinished)
                    return;

                if (!(bean instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean data = (EntityBean) bean;
                // A resultstate of 1 marks success; any other value shows the server's resultdesc
                // text. A result array that fails to read is only logged, and the view is left
                // unchanged.
                if (data.getInt("resultstate") == 1) {

                    try {
                        EntityBean[] beans = data.getBeans("result");
                        parseItemAreaData(beans);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }

                } else
                    mView.showToast(data.getString("resultdesc"));
            }
        });
    }

    //热门地区
    private void requestHotAreaData() {

        // The cache read is queued before the network call starts, so stored hot areas can fill
        // the view while the call is pending.
        beforeRequestHotAreaData();

        EntityBean mEntityBean = CacheBean.paramsBean();
        mEntityBean = CacheBean.requestParams(mEntityBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sCourseHotArea", mEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onFinished(String tag, String dataSource) {
                // Example: if the hot call finishes first, mHotAreaRequest is true while
                // mAllAreaRequest is still false, so loadFinish keeps the indicator. When the
                // all-area call finishes, both are true and the indicator is hidden.
                if (!mFinished) {
                    mHotAreaRequest = true;
                    loadFinish();
                }
            }

            @Override
            public void onError(String tag, String dataSource, Throwable e, boolean isCache) {
                if (!mFinished)
                    mView.showToast("热门地区查询失败");
            }

            @Override
            public void onSuccess(String tag, String dataSource, Object bean) {

                if (mFinished)
                    return;

                if (!(bean instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean data = (EntityBean) bean;
                if (data.getInt("resultstate") == 1) {

                    try {
                        EntityBean[] beans = data.getBeans("result");
                        parseHotAreaData(beans);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }

                } else
                    mView.showToast(data.getString("resultdesc"));
            }
        });
    }

    //全部地区
    private void requestAllAreaData() {

        EntityBean mEntityBean = CacheBean.paramsBean();
        mEntityBean = CacheBean.requestParams(mEntityBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sCourseAllArea", mEntityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onFinished(String tag, String dataSource) {
                if (!mFinished) {
                    mAllAreaRequest = true;
                    loadFinish();
                }
            }

            @Override
            public void onError(String tag, String dataSource, Throwable e, boolean isCache) {
                if (!mFinished)
                    mView.showToast("全部地区查询失败");
            }

            @Override
            public void onSuccess(String tag, String dataSource, Object bean) {

                if (mFinished)
                    return;

                if (!(bean instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean data = (EntityBean) bean;
                if (data.getInt("resultstate") == 1) {

                    try {
                        EntityBean[] beans = data.getBeans("result");
                        parseAllAreaData(beans);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }

                } else
                    mView.showToast(data.getString("resultdesc"));
            }
        });

    }

    private void parseAllAreaData(EntityBean[] beans) {
        mView.parseAllAreaData(beans);
    }

    private void parseHotAreaData(EntityBean[] beans) {
        // The view is updated before the cache write, and the fresh list becomes what the next
        // request reads back from the cache.
        mView.parseHotAreaData(beans);
        if (mAreaCache != null)
            mAreaCache.cacheToHotArea(beans);
    }

    private void parseItemAreaData(EntityBean[] beans) {
        mView.parseSelectedAreaData(beans);
    }

    private void beforeRequestHotAreaData() {
        if (mAreaCache != null)
            mCacheHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null result means nothing is stored, so the view is left for the network
                    // result to fill.
                    EntityBean[] beans = mAreaCache.hotAreaFromCache();
                    if (beans != null)
                        mView.parseHotAreaData(beans);
                }
            });
    }

    private void loadFinish() {
        // Both flags are required, so neither call alone can hide the indicator.
        if (mAllAreaRequest && mHotAreaRequest)
            mView.dismissLoadingDialog();
    }
}
