/*
 * Loads the study home page for the current user through two remote calls and passes the results
 * to an SFView. init() starts the ad request, while the view itself calls requestData() for the
 * page layout. Both calls send the same user fields, wrapped by CacheBean.requestParams, and
 * answer through LoadDataManager callbacks. A successful layout is split by parse into header data
 * (banners and notices) and module rows, and ads go straight to setAdData. Every callback first
 * checks mFinish, so nothing reaches the view once that flag is set.
 */
package com.quarador.android.tab.study;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.SFView;
import com.quarador.android.ouc.plugins.aboutme.SuggestionLFView;
import com.briremex.R;

/**
 * mView (set by the one-argument constructor) and mContext must be set before init, either request
 * or the service launch, because all of them use these fields without checks.
 */
public final class SFPresenter extends BasePresenter<SFView> {

    private static final String TAG = "SFPresenter";

    public SFPresenter() {
    }

    public SFPresenter(SFView mView) {
        this.mView = mView;
    }

    @Override
    public void init() {
        // Only the ad request starts here; the page layout comes from a separate requestData call.
        requestAdData();
    }

    /**
     * 跳转至在线客服页面
     */
    public void toClientServerActivity() {
        Intent intent = new Intent(mContext, SuggestionLFView.class);
        mContext.startActivity(intent);
        Tracker_Google.getInstance().addEvent("Online-service", "Clvise", "点击在线客服");

    }

    /**
     * 请求数据
     */
    public void requestData() {
        // onFinished hides the indicator after both success and error, unless mFinish is set by
        // then.
        mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        params.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        params.set("userid", UserInfor.getInstance().getUserid());
        params.set("cardno", UserInfor.getInstance().getUsersfzh());

        // The flat params bean is wrapped by CacheBean.requestParams, and only the wrapped bean is
        // sent to the service.
        EntityBean mParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl, "bbt_studyHomePageConfig", mParams,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String pasid, String xmlTitle, Object result) {
                                if (mFinish)
                                    return;

                                // Unlike requestAdData, failures here are shown to the user; a
                                // non-bean result gives a generic data-error toast.
                                if (!(result instanceof EntityBean)) {
                                    mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                                    return;
                                }

                                EntityBean resultBean = (EntityBean) result;
                                // Only resultstate 1 counts as success. For example, state 0
                                // toasts the server's resultdesc and leaves the list unchanged.
                                if (resultBean.getInt("resultstate").intValue() != 1) {
                                    mView.showToast(resultBean.getString("resultdesc"));
                                    return;
                                }

                                // parse runs inside the try, so a missing or malformed result is
                                // logged rather than thrown from the callback. Any view update
                                // made before the exception stays applied.
                                try {
                                    EntityBean entityBean = resultBean.getBean("result");
                                    parse(entityBean);
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(String pasid, String xmlTitle, Throwable ex, boolean isOnCallback) {
                                // Errors are only logged; onFinished still clears the indicator.
                                PrintLog.e(TAG, "onError");
                            }

                            @Override
                            public void onFinished(String pasid, String xmlTitle) {
                                if (!mFinish)
                                    mView.dismissLoadingDialog();
                            }
                        });
    }

    /**
     * 广告数据
     */
    public void requestAdData() {
        // This indicator is shared with requestData. When both calls run, as they do at fragment
        // start, the first onFinished of either one hides it.
        mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        params.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        params.set("userid", UserInfor.getInstance().getUserid());
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        //平台类型
        params.set("devicetype", "android");

        EntityBean mParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl, "bbt_ads_getStudyIndexAds", mParams,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String pasid, String xmlTitle, Object result) {
                                if (mFinish)
                                    return;

                                // Every failure path here is silent: a wrong result type, a
                                // resultstate other than 1 or an exception simply means no ad is
                                // shown.
                                if (!(result instanceof EntityBean))
                                    return;

                                EntityBean resultBean = (EntityBean) result;
                                if (resultBean.getInt("resultstate").intValue() != 1)
                                    return;

                                try {
                                    // The array may be null or empty; setAdData decides whether
                                    // anything is shown.
                                    EntityBean[] entityBeans = resultBean.getBeans("result");
                                    mView.setAdData(entityBeans);

                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(String pasid, String xmlTitle, Throwable ex, boolean isOnCallback) {
                                PrintLog.e(TAG, "onError");
                            }

                            @Override
                            public void onFinished(String pasid, String xmlTitle) {
                                if (!mFinish)
                                    mView.dismissLoadingDialog();
                            }
                        });
    }

    /**
     * 数据解析
     */
    private void parse(EntityBean entityBean) {
        // The header is set before the module rows, and both come from the same result bean.
        parseBannerAndNotice(entityBean);

        EntityBean[] moduleBeans = entityBean.getBeans("module");
        mView.setRcyData(moduleBeans);
    }

    /*
      顶部轮播和公告
     */
    private void parseBannerAndNotice(EntityBean entityBean) {
        EntityBean[] bannerBeans = entityBean.getBeans("banner");
        EntityBean[] noticeBeans = entityBean.getBeans("notice");
        // The view's setter takes notices first and banners second.
        mView.setHeadViewData(noticeBeans, bannerBeans);
    }
}
