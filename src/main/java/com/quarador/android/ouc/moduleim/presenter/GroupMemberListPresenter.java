/*
 * Loads the member list of one group for the member list screen. getGroupMemberInfo sends the
 * group id to bbt_IM_QueryGroupUsers through LoadDataManager and passes the reply's "result" array
 * to the view's getGroupMemberSize. A state other than 1 is also reported, as null, while a reply
 * that is not an EntityBean only gets a toast. The loading dialog is shown before the call and
 * closed in onFinished. After setFinished, every callback skips the view.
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
import com.quarador.android.ouc.moduleim.view.IGroupMemberListView;

/**
 * Description：群组成员列表
 */
public class GroupMemberListPresenter extends BasePresenter<IGroupMemberListView> {

    /**
     * A one-way flag set by setFinished and checked first in each callback, so replies after the
     * screen is gone are ignored.
     */
    private boolean mFinished;

    public GroupMemberListPresenter() {

    }

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * The parameter spelled grouid is sent under the key "groupid".
     */
    public void getGroupMemberInfo(String grouid) {
        mView.showLoadingDialog();
        //请求获取群组成员信息
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("groupid", grouid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager mLoadDataManager = LoadDataManager.getInstance(mContext);
        mLoadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_QueryGroupUsers", entityBean, new LoadDataManager.OnRequestCallListener() {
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
                    // Null signals a refused query, so the view must treat a null argument as
                    // failure rather than as an empty group.
                    mView.getGroupMemberSize(null);
                    return;
                }
                //返回的结果数据是一个数组类型的EntityBean
                EntityBean[] resultBeans = resultBean.getBeans("result");
                // Exceptions raised by the view while handling the list are logged, not passed
                // back into LoadDataManager.
                try {
                    //传递给View层进行处理
                    mView.getGroupMemberSize(resultBeans);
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
                    // Skipped once finished, so a view that is already gone is never asked to
                    // dismiss its dialog.
                    mView.dismissLoadingDialog();
                }
            }
        });
    }
}
