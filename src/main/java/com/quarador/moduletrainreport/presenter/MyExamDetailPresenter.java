/*
 * Loads the signed-in user's own exam entries for an area from "bbt_offlineExam_getMyExamList" and
 * passes the "result" array to showData, or calls refreshFail. getExamState queries one entry's
 * state through the same "bbt_offlineExam_getExamState" service as the list screen, reporting
 * through stateData or getFail. An exception while reading a reply is only logged, leaving the
 * view without a callback.
 */
package com.quarador.moduletrainreport.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.moduletrainreport.view.MyExamDetailView;

public class MyExamDetailPresenter extends BasePresenter<MyExamDetailView> {
    @Override
    protected void init() {

    }

    /**
     * Only cardno and areaid are sent, with no page fields, and showData receives whatever array
     * the reply holds.
     */
    public void getData(String areaid) {
        EntityBean bean = new EntityBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("areaid", areaid);
        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getMyExamList", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    // A missing resultstate makes the unboxing throw into the catch, so
                    // refreshFail is not called in that case.
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        EntityBean[] result = eb.getBeans("result");
                        mView.showData(result);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.refreshFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                // A network error and a server refusal both end in refreshFail.
                mView.refreshFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }

    /**
     * 请求考试状态
     */
    public void getExamState(String examtime, String examtypeid, String examsubjectid, String examroomid, String online) {
        // Unlike ExamListPresenter.getExamState, this sends examtime as given even when online is
        // "1".
        EntityBean bean = new EntityBean();
        bean.set("online", online);
        bean.set("examroomid", examroomid);
        bean.set("examtime", examtime);
        bean.set("examtypeid", examtypeid);
        bean.set("examsubjectid", examsubjectid);
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getExamState", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    // Same reply handling as getData: state 1 passes "result" to stateData, other
                    // states toast resultdesc and call getFail.
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        EntityBean result = eb.getBean("result");
                        /** 请求成功*/
                        mView.stateData(result);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        mView.getFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.getFail();
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }
}
