/*
 * Loads the file list of one group. getFileList posts groupid to bbt_IM_queryGroupfile through
 * LoadDataManager and, when resultstate is 1, gives the "result" array to the view's showData.
 * Other states end silently, and a reply that is not an EntityBean brings a toast. The loading
 * dialog shown before the call is closed in onFinished. Once setFinished has run, the callbacks
 * leave the view untouched.
 */
package com.quarador.android.ouc.moduleim.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.view.IFileListView;

/**
 * Description：群组文件集合
 */
public class IMFileListPresenter extends BasePresenter<IFileListView> {

    /**
     * Set by setFinished and never cleared. Each callback reads it before touching mView.
     */
    private boolean mFinished;

    public IMFileListPresenter() {

    }

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    public void getFileList(String groupid) {
        mView.showLoadingDialog();
        EntityBean mRequestParamsBean = CacheBean.paramsBean();
        mRequestParamsBean.set("groupid", groupid);
        // The request envelope is built from the filled parameter bean, so groupid must be set
        // before this line.
        EntityBean entityBean = CacheBean.requestParams(mRequestParamsBean);
        LoadDataManager mLoadDataManager = LoadDataManager.getInstance(mContext);
        mLoadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_queryGroupfile", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String service, String url, Object object) {
                if (mFinished) {
                    return;
                }
                if (!(object instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                //返回结果是一个EntityBean类型
                EntityBean resultBean = (EntityBean) object;
                int resultState = resultBean.getInt("resultstate").intValue();
                //如果resultState==1 表示返回正确的数据
                if (resultState != 1) {
                    // A refused query ends without a toast or a view call, leaving the current
                    // list on screen.
                    return;
                }
                //返回的结果数据是一个数组类型的EntityBean
                EntityBean[] resultBeans = resultBean.getBeans("result");
                // A failure in the view's showData is logged, not rethrown into the loader.
                try {
                    //传递给View层进行处理
                    mView.showData(resultBeans);
                } catch (Exception ex) {
                    PrintLog.printStackTrace(ex);
                }
            }

            @Override
            public void onError(String service, String methodName, Throwable ex, boolean isOnCallback) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String service, String methodName) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }
}
