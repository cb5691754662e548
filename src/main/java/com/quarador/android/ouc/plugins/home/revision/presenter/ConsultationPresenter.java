/*
 * Fetches the list of consultation types from the server when the presenter initialises and passes
 * them to the view. `init` calls `getTypes`, which shows a loading dialog and sends one request
 * through `LoadDataManager`. The request's callbacks show a toast on failure, pass the `result`
 * beans to `getNewsType` on success, and close the dialog in `onFinished`. `mFinished` is the only
 * shared state: once `setFinished` sets it, every callback returns without touching the view.
 */
package com.quarador.android.ouc.plugins.home.revision.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.home.revision.view.IConsultationView;

public class ConsultationPresenter extends BasePresenter<IConsultationView> {

    /**
     * Set by `setFinished`; checked first in each callback so that a response arriving after the
     * view is gone never reaches it.
     */
    private boolean mFinished;

    @Override
    protected void init() {
        getTypes();
    }

    /**
     * 获取资讯类型
     */
    private void getTypes() {
        // Shown before the request starts; `onFinished` is the callback that closes it.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.requestParams(CacheBean.paramsBean());
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_news_sNewsType", paramsBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String action, Object obj) {
                // Returning early here also skips the toasts below.
                if (mFinished) {
                    return;
                }
                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean entity = (EntityBean) obj;

                // Only `resultstate` 1 counts as success; any other value shows the server's
                // `resultdesc` text instead.
                if (entity.getInt("resultstate") != 1) {
                    String resultDesc = entity.getString("resultdesc");
                    mView.showToast(resultDesc);
                    return;
                }

                EntityBean[] result = entity.getBeans("result");
                // An exception thrown while the view handles the types is logged, so it does not
                // escape into the loading manager's callback.
                try {
                    mView.getNewsType(result);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String tag, String action, Throwable throwable, boolean b) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String tag, String action) {
                if (mFinished) {
                    return;
                }
                // Closes the dialog opened at the start of `getTypes`, unless the presenter has
                // been finished.
                mView.dismissLoadingDialog();
            }
        });
    }

    public void setFinished() {
        mFinished = true;
    }
}
