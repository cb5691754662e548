/*
 * Asks the server for the payment state of an Alipay order and turns the exam state in the reply
 * into a view update or a jump to the payment-exception screen. queryPayState disables the query
 * button and sends the order fields, nested under "bean", to the "bbt_exam_getExamPayState"
 * service. The anonymous listener passes a successful reply to parse and re-enables the button
 * when the call ends. Each callback first checks mFinished, which setFinised turns on, so a reply
 * that arrives while the screen is closing changes no views.
 */
package com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.paydetail.pay.ThhpPayExceptionActivity;
import com.quarador.android.ouc.plugins.dealsituation.pay.thhppay.pview.ThhpAlibbView;

public class ThhpAlibbPresenter extends BasePresenter<ThhpAlibbView> {

    private static final String TAG = "ThhpAlibbPresenter";

    /**
     * Once true it stays true, and each callback then returns before it shows a toast, changes the
     * button or opens another screen.
     */
    private boolean mFinished;

    @Override
    protected void init() {

    }

    /**
     * Call this when the host screen is closing. Nothing resets the flag, so the presenter cannot
     * be reused after this call.
     */
    public void setFinised(){
        mFinished = true;
    }

    /**
     * 查询支付结果
     */
    public void queryPayState(String outTradeNo,String signUpid,String payfrom) {
        //设置查询按钮不可点击
        mView.queryBtnState(false,
                mContext.getString(R.string.thhp_alipay_querying_text));

        // The request sends the order number, the fixed pay type "AliPay", the sign-up id and the
        // current user's card number from UserInfor.
        EntityBean eb = new EntityBean();
        eb.set("out_trade_no", outTradeNo);
        eb.set("paytype","AliPay");
        eb.set("id", signUpid);
        eb.set("cardno", UserInfor.getInstance().getUsersfzh());

        // The service expects these fields nested under the "bean" key.
        final EntityBean reb = new EntityBean();
        reb.set("bean", eb);
        //联网查询支付结果
        LoadDataManager.getInstance(mContext)
                .callService(null, UrlConstants.BaseUrl,
                        "bbt_exam_getExamPayState",
                        reb,
                        new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String tag, String out, Object in) {
                                if (mFinished) {
                                    return;
                                }
                                // A reply that is not an EntityBean, including null, only shows a
                                // toast. onFinished still re-enables the button afterwards.
                                if (!(in instanceof EntityBean)) {
                                    //数据请求异常
                                    mView.showToast("数据结构异常");
                                    return;
                                }
                                EntityBean eb = (EntityBean) in;
                                // Exceptions from parse are printed and swallowed. A reply with no
                                // "result" bean therefore leaves the view unchanged, apart from
                                // the button reset in onFinished.
                                try {
                                    parse(eb);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String tag, String out, Throwable t, boolean isOnCallback) {
                                if (mFinished) {
                                    return;
                                }
                                mView.showToast(
                                        mContext.getString(R.string.modulebase_string_network_error));
                            }

                            // Unless the screen is finishing, the query button is re-enabled
                            // after both success and error. "page_flag_pay" only changes its
                            // label.
                            @Override
                            public void onFinished(String tag, String out) {
                                if (mFinished) {
                                    return;
                                }
                                //设置查询按钮可点击
                                if (!TextUtils.isEmpty(payfrom) && payfrom.equals("page_flag_pay")) {
                                    mView.queryBtnState(true,
                                            "已付款，查看报名信息");
                                } else {
                                    mView.queryBtnState(true,
                                            mContext.getString(R.string.thhp_alipay_query_text));
                                }
                            }
                        }
                );
    }

    /**
     * A resultstate other than 1 shows the server's resultdesc. Otherwise examstate picks the
     * outcome: "0" warns that the order is unpaid; "1", "4" and "5" report queryPayStateResult(0);
     * "2" and "6" open the exception screen with 0; "3" and "7" open it with 1. Any other value
     * does nothing.
     */
    private void parse(EntityBean eb) {
        int resultstate = eb.getInt("resultstate");
        if (resultstate != 1) {
            //显示错误信息
            mView.showToast(eb.getString("resultdesc"));
            return;
        }

        EntityBean reb = eb.getBean("result");
        // The "" default means a missing examstate reaches the switch as a non-null string that
        // matches no case, so nothing happens.
        String examstate = reb.getString("examstate","");
        switch (examstate) {
            case "0":
                mView.showToast(mContext.getString(R.string.thhp_unpay_hint));
                break;
            case "1":
                mView.queryPayStateResult(0);
                break;
            case "2":
                toPayExceptionActivity(0);
                break;
            case "3":
                toPayExceptionActivity(1);
                break;
            case "4":
                mView.queryPayStateResult(0);
                break;
            case "5":
                mView.queryPayStateResult(0);
                break;
            case "6":
                toPayExceptionActivity(0);
                break;
            case "7":
                toPayExceptionActivity(1);
                break;
        }
    }


    /**
     * Passes the state under "thhp_pay_exception_key". It then reports queryPayStateResult(1) so
     * the view knows the query ended on the exception path.
     */
    private void toPayExceptionActivity(int exceptionState) {
        Intent toEx = new Intent(mContext, ThhpPayExceptionActivity.class);
        toEx.putExtra("thhp_pay_exception_key", exceptionState);
        mContext.startActivity(toEx);
        mView.queryPayStateResult(1);
    }
}
