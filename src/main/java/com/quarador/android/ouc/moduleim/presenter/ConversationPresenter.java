/*
 * Runs two backend queries for a conversation screen, the member count of a room and the member
 * list of a group, and passes the results to an IConversationView. Each method builds params from
 * CacheBean.paramsBean plus one id, wraps them with requestParams and calls a named service
 * through LoadDataManager. The callbacks share the mFinished flag, which setFinished raises to
 * silence every later view call. init does nothing, so neither query runs until the view asks for
 * it.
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
import com.quarador.android.ouc.moduleim.view.IConversationView;

public class ConversationPresenter extends BasePresenter<IConversationView> {
    /**
     * Raised by setFinished and never lowered; all six callbacks below test it before touching
     * mView.
     */
    private boolean mFinished;

    public void setFinished() {
        this.mFinished = true;
    }

    /**
     * Left empty, so this presenter makes no request until one of its two query methods is called.
     */
    protected void init() {
    }

    /**
     * Asks the bbt_IM_QueryRoomUsers service about the given room and passes the "result" field,
     * read as a string, to showChatsize. No loading dialog is opened here, while onFinished still
     * calls dismissLoadingDialog when the request completes.
     */
    public void getChartRoomList(String roomId) {
        EntityBean params = CacheBean.paramsBean();
        params.set("roomid", roomId);
        EntityBean b = CacheBean.requestParams(params);
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_QueryRoomUsers", b, new LoadDataManager.OnRequestCallListener() {
            public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ConversationPresenter.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ConversationPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    // A failed resultstate produces no view call at all, so showChatsize only ever
                    // sees data from a successful reply.
                    if (b.getInt("resultstate") != 1) {
                        return;
                    }
                    String chatSize = b.getString("result");
                    try {
                        // View exceptions during display are logged and swallowed, keeping them
                        // out of the request callback.
                        ConversationPresenter.this.mView.showChatsize(chatSize);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ConversationPresenter.this.mFinished) {
                    ConversationPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            public void onFinished(String requestName, String requestTag) {
                if (!ConversationPresenter.this.mFinished) {
                    ConversationPresenter.this.mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * Fetches the members of one group through bbt_IM_QueryGroupUsers and reports them with
     * getGroupMemberSize, showing the loading dialog for the length of the request.
     */
    public void getGroupMemberInfo(String groupId) {
        this.mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        params.set("groupid", groupId);
        EntityBean entity = CacheBean.requestParams(params);
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_QueryGroupUsers", entity, new LoadDataManager.OnRequestCallListener() {
            public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ConversationPresenter.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ConversationPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    // Unlike the room query, a resultstate other than 1 is reported as
                    // getGroupMemberSize(null), so the view has to accept a null array and treat
                    // it as failure.
                    if (b.getInt("resultstate") != 1) {
                        ConversationPresenter.this.mView.getGroupMemberSize(null);
                        return;
                    }
                    EntityBean[] bs = b.getBeans("result");
                    try {
                        ConversationPresenter.this.mView.getGroupMemberSize(bs);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            // Network or service errors show a toast only; getGroupMemberSize is not called on
            // this path, and the dialog is still closed by onFinished.
            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ConversationPresenter.this.mFinished) {
                    ConversationPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            public void onFinished(String requestName, String requestTag) {
                if (!ConversationPresenter.this.mFinished) {
                    ConversationPresenter.this.mView.dismissLoadingDialog();
                }
            }
        });
    }
}
