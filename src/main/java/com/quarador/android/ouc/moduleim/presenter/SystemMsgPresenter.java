/*
 * Fetches the current user's message list from "bbt_IM_MyMsgList" with sendtype 1. It passes the
 * "sysbean" array of the first result entry to the view. The request and callback shape matches
 * SerInformPresenter: a loading dialog first, null to getHeadView on any failure, and no view
 * calls once mFinish is set.
 */
package com.quarador.android.ouc.moduleim.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.view.ISystemMsgView;

/**
 * 系统消息
 */

public class SystemMsgPresenter extends BasePresenter<ISystemMsgView> {

    public SystemMsgPresenter() {
    }

    @Override
    protected void init() {

    }

    /**
     * No paging parameters are sent. The user id is read from the UserInfor singleton each time
     * this is called.
     */
    public void getChartRoomList() {
        mView.showLoadingDialog();
        EntityBean beans = CacheBean.paramsBean();
        beans.set("sendtype", 1);
        beans.set("userid", UserInfor.getInstance().getUserid());
        EntityBean data = CacheBean.requestParams(beans);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_MyMsgList", data, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String request, String response, Object result) {
                if (mFinish) return;
                if (result instanceof EntityBean) {
                    EntityBean bean = (EntityBean) result;
                    if (bean.getInt("resultstate") == 1) {
                        try {
                            EntityBean[] resBean = bean.getBeans("result");
                            // Only resBean[0] is read. An empty result array makes this index
                            // throw, and the catch reports that as null, the same as a failed
                            // call.
                            EntityBean[] sysmsg = resBean[0].getBeans("sysbean");
                            mView.getHeadView(sysmsg);
                        } catch (Exception e) {
                            mView.getHeadView(null);
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        mView.getHeadView(null);
                    }
                } else {
                    mView.getHeadView(null);
                }
            }

            @Override
            public void onError(String request, String response, Throwable ex, boolean isOnCallback) {
                if (!mFinish) {
                    // Errors give the view the same null as a non-1 resultstate, so the view has
                    // one empty case to handle.
                    mView.getHeadView(null);
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String request, String response) {
                if (!mFinish) {
                    // The dialog opened in getChartRoomList is closed only here, not in onSuccess
                    // or onError.
                    mView.dismissLoadingDialog();
                }
            }
        });
    }
}
