/*
 * Loads the chat-room list from the backend and hands it to an IChatRoomView, with a loading
 * dialog around the request. init starts the load, and the service answers through three callbacks
 * that each check mFinished first, so once setFinished has been called no result, toast or dialog
 * dismissal reaches the view. A reply that is not an EntityBean shows a data-exception toast, a
 * resultstate other than 1 is dropped without notice, and the "result" bean array goes to
 * showData.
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
import com.quarador.android.ouc.moduleim.view.IChatRoomView;

public class ChatRoomPresenter extends BasePresenter<IChatRoomView> {
    /**
     * Set once by setFinished and never cleared; every request callback reads it and skips all
     * view calls once it is true.
     */
    private boolean mFinished;

    public void setFinished() {
        this.mFinished = true;
    }

    @Override
    protected void init() {
        // getChartRoomList calls mView straight away, so mView has to be set whenever init runs.
        getChartRoomList();
    }

    public void getChartRoomList() {
        // The dialog is opened before the request and closed only in onFinished, and only while
        // mFinished is still false.
        this.mView.showLoadingDialog();
        EntityBean params = CacheBean.paramsBean();
        EntityBean entity = CacheBean.requestParams(params);
        // The params bean from CacheBean.paramsBean carries no extra fields here and is wrapped by
        // requestParams before being sent to the named service.
        LoadDataManager.getInstance(this.mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_getChatroomList", entity,
                new LoadDataManager.OnRequestCallListener() {
            @Override public void onSuccess(String requestName, String requestTag, Object o) {
                if (!ChatRoomPresenter.this.mFinished) {
                    if (!(o instanceof EntityBean)) {
                        ChatRoomPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                        return;
                    }
                    EntityBean b = (EntityBean) o;
                    // Any resultstate other than 1 ends here with no toast, so the view keeps
                    // whatever it showed before.
                    if (b.getInt("resultstate") != 1) {
                        return;
                    }
                    EntityBean[] bs = b.getBeans("result");
                    // Exceptions thrown by the view while rendering are logged and swallowed, so
                    // they do not escape into the request callback.
                    try {
                        ChatRoomPresenter.this.mView.showData(bs);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                }
            }

            @Override
            public void onError(String requestName, String requestTag, Throwable throwable, boolean isNetError) {
                if (!ChatRoomPresenter.this.mFinished) {
                    ChatRoomPresenter.this.mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override public void onFinished(String requestName, String requestTag) {
                if (!ChatRoomPresenter.this.mFinished) {
                    ChatRoomPresenter.this.mView.dismissLoadingDialog();
                }
            }
        });
    }
}
