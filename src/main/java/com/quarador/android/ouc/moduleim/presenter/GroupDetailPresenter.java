/*
 * Backs the group detail screen with four remote operations: leaving the group, listing its files,
 * fetching its members and clearing its chat history. Each is posted through LoadDataManager, with
 * results routed to the attached IGroupDetailView. Every method shows the loading dialog before
 * its call, and its onFinished callback dismisses it unless setFinished has marked the presenter
 * done; after that the callbacks leave the view alone. Most replies reach the view only when
 * resultstate is 1, but the member query also reports other states, as null. A successful clear
 * also posts MsgDetailRefreshEvent on the default EventBus for any subscriber to react to.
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
import com.quarador.android.ouc.moduleim.event.MsgDetailRefreshEvent;
import com.quarador.android.ouc.moduleim.view.IGroupDetailView;

import org.greenrobot.eventbus.EventBus;

/**
 * Description：群组详情
 */
public class GroupDetailPresenter extends BasePresenter<IGroupDetailView> {

    /**
     * A one-way guard. Once true, the callbacks below return early or skip the view, so late
     * replies after the screen closes don't touch it.
     */
    private boolean mFinished;

    public GroupDetailPresenter() {

    }

    /**
     * Nothing in this class resets mFinished, so after this call no reply reaches the view again.
     */
    public void setFinished() {
        mFinished = true;
    }

    /**
     * Posts groupid and userid to bbt_IM_DismissGroup and hands the "result" bean to the view's
     * quitGroup on resultstate 1.
     */
    public void quitGroup(String groupid, String userid) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("groupid", groupid);
        paramsBean.set("userid", userid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_DismissGroup", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String s, String s1) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess(String s, String s1, Object object) {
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
                    // A state other than 1 ends here with no toast and no view call, so the user
                    // gets no feedback about the refusal.
                    return;
                }
                EntityBean resultBeans = resultBean.getBean("result");
                try {
                    //传递给View层进行处理
                    mView.quitGroup(resultBeans);
                } catch (Exception ex) {
                    // An exception from the view's quitGroup is logged so it does not escape the
                    // network callback.
                    PrintLog.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * Lists the group's files via bbt_IM_queryGroupfile and passes the "result" array to
     * showFileData. It is the same request IMFileListPresenter makes, routed to a different view
     * method.
     */
    public void getFileList(String groupid) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("groupid", groupid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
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
                    // Non-1 states are dropped silently, so the file list keeps whatever it showed
                    // before.
                    return;
                }
                //返回的结果数据是一个数组类型的EntityBean
                EntityBean[] resultBeans = resultBean.getBeans("result");
                try {
                    //传递给View层进行处理
                    mView.showFileData(resultBeans);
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

    /**
     * Fetches members via bbt_IM_QueryGroupUsers. The view's getGroupMemberSize must handle null,
     * because that is how a state other than 1 is reported.
     */
    public void getGroupMemberInfo(String groupid) {
        mView.showLoadingDialog();
        //请求获取群组成员信息
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("groupid", groupid);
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
                    // Null tells the view the query failed, so it is not left waiting for an
                    // answer. A non-EntityBean reply still gets only the toast above.
                    mView.getGroupMemberSize(null);
                    return;
                }
                //返回的结果数据是一个数组类型的EntityBean
                EntityBean[] resultBeans = resultBean.getBeans("result");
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
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 清除群聊记录
     */
    public void clearMessage(String groupid) {
        // Clears the chat record in groupid for the current user. The userid comes from UserInfor,
        // not from the caller.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("groupid", groupid);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_ClearGroupMsg", entityBean, new LoadDataManager.OnRequestCallListener() {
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
                    // A refused request shows the server's resultdesc text instead of a fixed
                    // message.
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                String result = resultBean.getString("result");
                try {
                    // Only the string "true" counts as cleared. It shows the success toast and
                    // then posts MsgDetailRefreshEvent; any other result, null included, shows the
                    // failure toast and posts nothing.
                    if ("true".equals(result)) {
                        mView.showToast("清除成功");
                       // The event is posted only after a confirmed clear. If posting throws, the
                       // catch below logs it and the success toast has already been shown.
                       EventBus.getDefault().post(new MsgDetailRefreshEvent());
                    } else {
                        mView.showToast("清除失败");
                    }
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

    /**
     * Nothing is prepared here; all work starts from the public request methods.
     */
    @Override
    protected void init() {

    }
}
