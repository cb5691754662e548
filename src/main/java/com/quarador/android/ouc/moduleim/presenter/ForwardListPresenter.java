/*
 * Drives the forward-message screen. It loads the user's groups, sends a message into a chosen
 * group and records an uploaded file against groups. Each of these is one remote service call
 * through LoadDataManager, and its callbacks report back to the attached view. Each request shows
 * the loading dialog first and relies on its onFinished callback to dismiss it. The shared
 * mFinished flag, set through setFinished, makes all later callbacks skip the view, so a screen
 * that has gone away is not updated. A reply counts as good only when its resultstate is 1.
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
import com.quarador.android.ouc.moduleim.view.IForwardListView;

/**
 * Description：转发消息列表
 */
public class ForwardListPresenter extends BasePresenter<IForwardListView> {

    /**
     * Set to true by setFinished and never cleared in this class. Every callback below checks it
     * before touching mView, so replies that arrive after the screen closes are dropped.
     */
    private boolean mFinished;

    public ForwardListPresenter() {

    }

    /**
     * Call when the view is being torn down. The switch is one-way, so a presenter marked finished
     * stops reporting replies, including those for requests made afterwards.
     */
    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * Asks the bbt_IM_queryMygroup service for the groups of userid. On resultstate 1 the "result"
     * array is passed to the view's showData; any other state returns silently, with no toast.
     */
    public void getGroupList(String userid) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", userid);
        // The filled paramsBean is wrapped by CacheBean.requestParams, and that wrapper, not
        // paramsBean itself, is what callService sends, so every parameter must be set before this
        // line.
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_queryMygroup", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                // Errors produce only a toast. The dialog is not dismissed here; only onFinished
                // does that.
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
                // A reply that is not an EntityBean, including null (instanceof is false for
                // null), is reported as a data exception, so the cast below never sees a wrong
                // type.
                if (!(object instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                //返回结果是一个EntityBean类型
                EntityBean resultBean = (EntityBean) object;
                int resultState = resultBean.getInt("resultstate").intValue();
                //如果resultState==1 表示返回正确的数据
                if (resultState != 1) {
                    return;
                }
                //返回的结果数据是一个数组类型的EntityBean
                EntityBean[] resultBeans = resultBean.getBeans("result");
                // Exceptions thrown by the view while rendering are logged instead of escaping
                // into the LoadDataManager callback.
                try {
                    //传递给View层进行处理
                    mView.showData(resultBeans);
                } catch (Exception ex) {
                    PrintLog.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * 分享消息
     *
     * @param isLast 是否为最后一条，最后一条结束时关闭加载框
     */
    public void sendMessage(String groupid, String classname, String msg,  boolean isLast) {
        // Shows the dialog on every call, but onFinished below hides it only when isLast is true.
        // Forwarding to three groups with isLast false, false, true shows it for all three, and
        // only the request flagged true closes it.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        // isgroup is fixed at 1, so this always sends a group message. The sender is taken from
        // the current UserInfor rather than passed in by the caller.
        paramsBean.set("isgroup",1);
        paramsBean.set("groupid", groupid);
        paramsBean.set("senderid", UserInfor.getInstance().getUserid());//发送人
        paramsBean.set("classname", classname); //实体名称
        paramsBean.set("content", msg);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager mLoadDataManager = LoadDataManager.getInstance(mContext);
        mLoadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_SendMsgByApp", entityBean, new LoadDataManager.OnRequestCallListener() {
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
                    // A state other than 1 shows the server's own resultdesc text as the toast,
                    // not a fixed string.
                    mView.showToast(resultBean.getString("resultdesc"));
                    return;
                }
                String result = resultBean.getString("result");

                try {
                    // The "result" field is read as a string, and only the exact text "true"
                    // counts as sent. Anything else, including a missing value (null), goes to
                    // sendFail. Both calls pass isLast on, so the view knows whether the batch is
                    // done.
                    if ("true".equals(result)) {
                        mView.sendSuccess(isLast);
                    } else {
                        mView.sendFail(isLast);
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
                // Earlier sends in a batch leave the dialog up, so it stays visible until the
                // request flagged last finishes.
                if (!mFinished && isLast) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Registers a file stored at fileurl with the groups in groupids for userid via
     * bbt_IM_InsertGroupfile. groupids is one string, sent as is. On resultstate 1 the single
     * "result" bean goes to the view's insertGroupFile; other states end silently.
     */
    public void insertGroupFile(String groupids, String userid, String fileurl, String filename) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("groupids", groupids);
        paramsBean.set("userid", userid);
        paramsBean.set("fileurl", fileurl);
        paramsBean.set("name", filename);
        EntityBean entityBean = CacheBean.requestParams(paramsBean);
        LoadDataManager loadDataManager = LoadDataManager.getInstance(mContext);
        loadDataManager.callService(null, UrlConstants.BaseUrl, "bbt_IM_InsertGroupfile", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            // Closes the loading dialog shown at the start, whatever the outcome of this request.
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
                    return;
                }
                // Unlike the group query, "result" here is read as one bean, not an array.
                EntityBean result = resultBean.getBean("result");
                try {
                    //传递给View层进行处理
                    mView.insertGroupFile(result);
                } catch (Exception ex) {
                    // A failure inside the view's insertGroupFile is logged and not rethrown.
                    PrintLog.printStackTrace(ex);
                }
            }
        });
    }
}
