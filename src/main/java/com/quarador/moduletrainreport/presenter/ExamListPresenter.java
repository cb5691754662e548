/*
 * Backs a paged exam list. getData fetches one page of six entries for an area, exam type and
 * subject, and echoes isLoadMore so the view can tell a refresh from an appended page.
 * getExamState asks for the user's state on a chosen entry and passes the "result" bean to
 * stateData, or calls getFail. Both requests wrap their fields under "bean", and any exception
 * while reading a reply is only logged, leaving the view without a callback.
 */
package com.quarador.moduletrainreport.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.moduletrainreport.view.ExamListView;

public class ExamListPresenter extends BasePresenter<ExamListView> {
    @Override
    protected void init() {

    }

    /**
     * pagenum is sent as given; the caller keeps track of which page it is on. isLoadMore is final
     * so the callbacks can pass it back.
     */
    public void getData(String areaid, String examtypeid, String examsubjectid, final int pagenum, final boolean isLoadMore) {
        EntityBean bean = new EntityBean();
        bean.set("areaid", areaid);
        bean.set("examtypeid", examtypeid);
        bean.set("examsubjectid", examsubjectid);
        // The page size is fixed at 6, so each load asks for at most that many rows.
        bean.set("pagesize", 6);
        bean.set("pagenum", pagenum);

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getExamList", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    int resultState = (int) eb.get("resultstate");
                    if (resultState == 1) {
                        // The "result" array from getBeans goes straight to showData along with
                        // the same isLoadMore flag.
                        EntityBean[] result = eb.getBeans("result");
                        mView.showData(result,isLoadMore);
                    } else {
                        DZZWTools.showToast(resultDesc);
                        // A server refusal and a network error both end in refreshFail with the
                        // same isLoadMore flag, so the view can stop the matching refresh or
                        // load-more.
                        mView.refreshFail(isLoadMore);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(final String tag, String method, Throwable ex, boolean isOnCallback) {
                mView.refreshFail(isLoadMore);
            }

            @Override
            public void onFinished(String tag, String method) {
            }
        });
    }

    /**
     * 请求考试状态并更新数据
     */
    public void getExamState(String examtime, String examtypeid, String examsubjectid, String examroomid, String online) {
        EntityBean bean = new EntityBean();

        // online itself is always sent. When it is "1", examtime is sent empty; any other value
        // sends the given time.
        bean.set("online", online);
        if("1".equals(online)){
            bean.set("examtime", "");
        }else{
            bean.set("examtime", examtime);
        }

        bean.set("examroomid", examroomid);
        bean.set("examtypeid", examtypeid);
        bean.set("examsubjectid", examsubjectid);
        // cardno is read from UserInfor when the request is built, not when the list was loaded.
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bean2 = new EntityBean();
        bean2.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_offlineExam_getExamState", bean2, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String method, Object data) {
                try {
                    EntityBean eb = (EntityBean) data;
                    String resultDesc = eb.getString("resultdesc");
                    // A missing resultstate throws into the catch, so neither stateData nor
                    // getFail is called.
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
