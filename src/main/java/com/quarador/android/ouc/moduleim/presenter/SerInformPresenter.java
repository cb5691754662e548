/*
 * Loads the entries of one message conversation from the "bbt_IM_MyMsgDetail" service and hands
 * them to the view as list items. getInfoList shows a loading dialog, builds the request from the
 * MessageTypeInfo's sender, send type and target plus a fixed first page, and calls the service
 * asynchronously. On success with resultstate 1, parseData turns each result bean into a
 * MultiItemServer. Other outcomes pass null to getHeadView. Callbacks leave the view alone once
 * mFinish is set, and onFinished closes the dialog.
 */
package com.quarador.android.ouc.moduleim.presenter;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduleim.R;
import com.quarador.android.ouc.moduleim.model.MessageTypeInfo;
import com.quarador.android.ouc.moduleim.model.MultiItemServer;
import com.quarador.android.ouc.moduleim.view.ISerInformView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知助手
 */
public class SerInformPresenter extends BasePresenter<ISerInformView> {

    public SerInformPresenter() {
    }

    @Override
    protected void init() {

    }

    /**
     * Requests page 1 with a page size of 100, so later pages are never asked for. Outside the
     * mFinish case, each callback path ends in one getHeadView call with either a list or null.
     */
    public void getInfoList(MessageTypeInfo item) {
        mView.showLoadingDialog();
        EntityBean beans = CacheBean.paramsBean();
        beans.set("senderid", item.getSenderId());
        beans.set("sendtype", item.getSendType());
        beans.set("targetid", item.getTargetId());
        beans.set("pagenum", 1);
        beans.set("pagesize", 100);
        EntityBean data = CacheBean.requestParams(beans);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_IM_MyMsgDetail", data, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String request, String response, Object result) {
                // A response that arrives once mFinish is set is dropped without touching mView.
                if (mFinish) return;
                if (result instanceof EntityBean) {
                    EntityBean bean = (EntityBean) result;
                    if (bean.getInt("resultstate") == 1) {
                        try {
                            // Any exception from reading "result" or from parseData is caught
                            // below and reported as null, the same as a failed call.
                            EntityBean[] resBean = bean.getBeans("result");
                            mView.getHeadView(parseData(resBean));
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
                    mView.getHeadView(null);
                    // On error the view gets null, as it does for a bad response, plus a toast
                    // with the shared network error text.
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String request, String response) {
                if (!mFinish) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * beanParse
     */
    private List<MultiItemServer> parseData(EntityBean[] serBeans) {
        // Entries whose "content" does not deserialize to a bean are skipped. A "type" of "001"
        // gives APP_UPDATE, and any other or missing type gives SERVER_INFO. An empty input gives
        // an empty list.
        List<MultiItemServer> result = new ArrayList<>();
        for (int i = 0; i < serBeans.length; i++) {
            EntityBean sersbean = serBeans[i];
            String contentTemp = sersbean.getString("content");
            // The JSON text in "content" is read only to pick the item type. The list item keeps
            // the whole outer entry, not this inner bean.
            EntityBean contentBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(contentTemp, EntityBean.class);
            if (contentBean != null) {
                MultiItemServer smsg = null;
                String type = contentBean.getString("type");
                if ("001".equals(type)) {
                    smsg = new MultiItemServer(MultiItemServer.APP_UPDATE);
                    smsg.setResultBean(sersbean);
                } else {
                    smsg = new MultiItemServer(MultiItemServer.SERVER_INFO);
                    smsg.setResultBean(sersbean);
                }
                // Inserting at index 0 reverses the server order: entries A, B, C become the list
                // C, B, A.
                result.add(0, smsg);
            }
        }
        return result;
    }

}
