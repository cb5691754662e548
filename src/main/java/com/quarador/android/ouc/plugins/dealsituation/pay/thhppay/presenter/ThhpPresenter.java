/*
 * Fetches the current user's exam list and single-exam details and hands the outcome to a
 * ThhpView. requestData sends the user's card number to the list service, then shows either the
 * has-data layout or the empty layout. requestExamInfo sends the selected item's id and the card
 * number to the detail service. For an open exam it starts the pay detail screen; for a timed-out
 * or cancelled exam it shows a toast and reloads the list. The mFinished flag is shared by all
 * callbacks and keeps late responses off a view that is being closed, while mCurrentRequest keeps
 * detail requests from overlapping.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter;

import android.content.Context;
import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.dialog.WaitDialog;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.adapter.ThhpAdapter;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.assistpay.ExamInfor;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.ThhpPayDetailActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpView;

public class ThhpPresenter extends BasePresenter<ThhpView> {

    private final static String TAG = "ThhpPresenter";

    /**
     * True while an exam-info request is in flight. requestExamInfo returns early while it is set
     * and only that request's onFinished clears it, so repeated taps start at most one request at
     * a time.
     */
    private boolean mCurrentRequest;
    /**
     * Set by setFinished or by backing out of the wait dialog. Once true, the success and error
     * callbacks skip all view updates, and nothing shown here sets it back to false.
     */
    private boolean mFinished;

    @Override
    protected void init() {
    }

    public void setFinished(){
        mFinished = true;
    }

    private void showWaitDialog(){

        // Backing out marks the presenter finished before closing the activity, so a response
        // arriving afterwards is ignored instead of updating the closing view.
        DZZWTools.showWaitDialog(mContext, new WaitDialog.OnWaitDismissListener() {
            @Override
            public void onBack() {
                mFinished = true;
                mView.finishActivity();
            }
        });
    }

    public void requestExamInfo(final ThhpAdapter.Bean bean){
        if (mCurrentRequest){
            return;
        }
        mCurrentRequest= true;

        //when show app dialog,then user click back,the mFinished is true
        showWaitDialog();

        // The service expects the payload nested under "bean", here {id, cardno}; requestData
        // builds the same shape without the id.
        EntityBean requestBean = new EntityBean();
        requestBean.set("id", bean.id);
        requestBean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean sendBean = new EntityBean();
        sendBean.set("bean", requestBean);

        LoadDataManager.getInstance(mContext).callService(null,UrlConstants.BaseUrl, "bbt_exam_getExamInfo", sendBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished){
                    return;
                }
                if (o instanceof EntityBean){
                    EntityBean detailBean = (EntityBean) o;
                    // The shared ExamInfor holder is filled before resultstate is checked, so it
                    // is updated even when the service reports a failure.
                    ExamInfor.getExam().parse(detailBean);
                    int resultState = detailBean.getInt("resultstate");
                    if (resultState == 1){
                        //success
                        EntityBean exambean = detailBean.getBean("result");
                        parse(exambean,bean);
                    }else{
                        //fail
                        String resultdesc = detailBean.getString("resultdesc");
                        mView.showToast(resultdesc);
                    }
                }else{
                    mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished){
                    mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                }
            }

            @Override
            public void onFinished(String s, String s1) {
                mCurrentRequest = false;
                // mCurrentRequest is cleared in every case so a new request can start, but the
                // wait dialog is only dismissed while the presenter is still active.
                if (!mFinished) {
                    DZZWTools.dismissDialog();
                }
            }
        });

    }

    /**
     * examstate 0 or 1 opens the pay detail screen with the returned countdown. States 2 and 3
     * mean the tapped list item is stale, so the list is reloaded. Any other value does nothing.
     */
    private void parse(EntityBean detailBean,ThhpAdapter.Bean bean){
        //2：报名超时  3：已经取消
        int state = detailBean.getInt("examstate");
        switch (state){
            case 0:
            case 1:
                String countdown = detailBean.getString("countdown");
                toJumpThhpPayDetail(mContext,bean.id,countdown,bean.payState);
                break;
            case 2:
                //报名超时
                mView.showToast(mContext.getString(R.string.thhp_report_timeout));
                //重新查询
                requestData();
                break;
            case 3:
                //已经取消
                mView.showToast(mContext.getString(R.string.thhp_report_cancle));
                //重新查询
                requestData();
                break;
        }
    }

    /**
     * Passes the exam id, the pay flag and the countdown string to ThhpPayDetailActivity as intent
     * extras.
     */
    public void toJumpThhpPayDetail(Context context,String id,String countdown,boolean isPay){
        Intent intent = new Intent(context,ThhpPayDetailActivity.class);
        intent.putExtra("thhp_detail_pay_id",id);
        intent.putExtra("thhp_alibb_pay_state",isPay);
        intent.putExtra("thhp_detail_countdown",countdown);
        context.startActivity(intent);
    }

    /**比较状态值,不一致时重新请求列表数据*/
    public void compardResultStateAndNext(int resultstate,int state){
        // A current state of 8 returns before logging and never triggers a refresh. Otherwise
        // differing values reload the list, for example resultstate 1 against state 2, while equal
        // values leave it alone.
        if (state == 8){
            return;
        }
        PrintLog.e(TAG,"resultState: " + resultstate + " currentState: " + state);
        if (state != resultstate){
            requestData();
        }
    }

    public void requestData(){
        // The loading dialog opened here is dismissed in onFinished without checking mFinished.
        mView.showLoadingDialog();

        EntityBean requestBean = new EntityBean();
        requestBean.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean sendBean = new EntityBean();
        sendBean.set("bean",requestBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_exam_getExamList", sendBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String s, String s1, Object o) {
                if (mFinished){
                    return;
                }
                if (o instanceof EntityBean){
                    EntityBean reportBean = (EntityBean) o;
                    int resultState = reportBean.getInt("resultstate");
                    if (resultState == 1){
                        //success
                        EntityBean result = reportBean.getBean("result");
                        // Any exception thrown while reading the result is only logged, which
                        // leaves the view in whatever layout it already showed.
                        try {
                            parse(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }else {
                        mView.setNotHasReportData();
                    }
                }else{
                    mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                    mView.setNotHasReportData();
                }
            }

            @Override
            public void onError(String s, String s1, Throwable throwable, boolean b) {
                if (!mFinished){
                    mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                }
            }

            @Override
            public void onFinished(String s, String s1) {
                mView.dismissLoadingDialog();
            }
        });

    }

    /**
     * A null or empty "exambean" array shows the empty layout. Otherwise the beans go to the view
     * together with the countdown and configtime.
     */
    private void parse(EntityBean result){
        EntityBean[] exambean = result.getBeans("exambean");
        if (null != exambean && exambean.length > 0){
            String countdown = result.getString("countdown");
            // configtime stays 0 when countdown is "0" and is read from the result for any other
            // value, null included. For example, countdown "0" gives 0, while countdown "120"
            // reads configtime.
            int configtime = 0;
            if (!"0".equals(countdown)){
                configtime = result.getInt("configtime");
            }
            PrintLog.e(TAG,"countdown: " + countdown);
            mView.setHasReportData(exambean,countdown,configtime);
        }else {
            mView.setNotHasReportData();
        }

    }

}
