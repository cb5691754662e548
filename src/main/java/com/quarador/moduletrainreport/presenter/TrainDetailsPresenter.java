/*
 * Sends the current user's card number to the bbt_offlineExam_getExamIndex service and passes the
 * reply to the attached TrainDetailsView. getData wraps a "cardno" entry inside a "bean" entry,
 * then calls the service. The callback reports either the "result" array or a failure to the view.
 * init sets up nothing, so getData can run as soon as the view is attached.
 */
package com.quarador.moduletrainreport.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.moduletrainreport.view.TrainDetailsView;

public class TrainDetailsPresenter extends BasePresenter<TrainDetailsView> {

    @Override
    protected void init() {

    }

    /**
     * 获取详情列表得到内容数据
     */
    public void getData() {
        EntityBean bean = new EntityBean();
        bean.set("cardno",UserInfor.getInstance().getUsersfzh());
        EntityBean param = new EntityBean();
        param.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getExamIndex",
                param, new LoadDataManager.OnRequestCallListener() {

                    // Network errors call showFail, so the view is told the request failed.
                    @Override
                    public void onError(String requestid, String method, Throwable e, boolean mandatory) {
                        mView.showFail();
                    }

                    @Override
                    public void onSuccess(String requestid, String method, Object object) {
                        try {
                            EntityBean arg = (EntityBean)object;
                            String resultdesc = arg.getString("resultdesc");
                            // The cast expects an Integer. Any other type throws, and the catch
                            // below handles it.
                            int resultstate = (int)arg.get("resultstate");
                            // Only resultstate 1 counts as success. Any other value, such as 0,
                            // shows resultdesc as a toast and then calls showFail.
                            if(1 == resultstate) {
                                EntityBean[] beans = arg.getBeans("result");
                                mView.showData(beans);
                            }else {
                                DZZWTools.showToast(resultdesc);
                                mView.showFail();
                            }
                        }catch (Exception e) {
                            // A parse failure, such as a missing or non-integer resultstate, is
                            // only printed. The view gets no callback, so it may keep waiting.
                            e.printStackTrace();
                        }
                    }
                    // Nothing runs after either outcome.
                    @Override
                    public void onFinished(String requestid, String method) { }
                });
    }
}
