/*
 * Runs the sign-in sequence against the backend through LoadDataManager. It first sends a sign-in
 * request built from the current UserInfor, then makes two reads, the user's streak and points and
 * the points ranking, and passes each result to the view. The two reads start from parseSignBean
 * after a parsed reply, or from onError after a failed request. Each reply is an EntityBean whose
 * integer resultstate decides between showing data and toasting resultdesc.
 */
package com.quarador.android.ouc.plugins.vip.dailysign;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

/**
 * 签到
 */

public class DailySignPresenter extends DailySignContract.Presenter {

    @Override
    void refreshData(boolean isRefresh) {
        // isRefresh is not used; each call signs in again.
        toSign();//签到->刷新签到后的数据
    }

    /**
     * 签到
     */
    private void toSign() {

        UserInfor userInfor = UserInfor.getInstance();
        // Profile fields come from the UserInfor singleton and, as in every request here, are
        // wrapped under the key "bean".
        EntityBean signBean = new EntityBean();
        signBean.set("userid", userInfor.getUserid());
        signBean.set("devicetype", "android");
        signBean.set("cardno", userInfor.getUsersfzh());
        signBean.set("nickname", userInfor.getUserNickName());
        signBean.set("name", userInfor.getPersonname());
        signBean.set("userheadurl", userInfor.getUserHeadIcon());
        signBean.set("companyname", userInfor.getCompanyname());
        signBean.set("managerzonename", userInfor.getManagerzonename());

        EntityBean parambean = new EntityBean();
        parambean.set("bean", signBean);

        // Only the sign-in request shows the loading dialog; its onFinished dismisses it, and the
        // two follow-up reads never touch it.
        mView.showLoadingDialog();
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_iVipUserScoresbyqd",
                parambean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onFinished(String action, String tag) {
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(String action, String tag, Object
                            obj) {
                        // If the cast or parsing throws, the stack trace is printed and the
                        // follow-up reads at the end of parseSignBean never run, so the header and
                        // ranking stay unfilled.
                        try {
                            EntityBean resultBean = (EntityBean) obj;
                            parseSignBean(resultBean);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    @Override
                    public void onError(String action, String tag, Throwable t, boolean isNetError) {
                        // A failed sign-in still loads the current streak and ranking, so the
                        // screen is not left empty.
                        toGetSignScores();
                        toGetSignScoreRank();
                    }
                });

    }

    /**
     * 解析签到返回值
     *
     * @param resultBean
     */
    private void parseSignBean(EntityBean resultBean) {
        String resultDesc = resultBean.getString("resultdesc");//String类型 说明，信息描述。
        // Unboxing cast: a missing resultstate throws NullPointerException and a non-Integer value
        // throws ClassCastException, both caught in onSuccess.
        int resultState = (Integer) resultBean.get("resultstate");
        if (resultState == 1) {
            EntityBean result = resultBean.getBean("result");
            String continuityDays = result.getString("continuitydays");//String类型     连续签到天数

            String acquiredScore = result.getString("acquiredscore");//String类型      本次获得积分
            String infoState = result.getString("infostate");//签到状态
            String totalScores = result.getString("totalscores");// 当前总积分
            String qdRank = result.getString("qdrank");// 我的排名
            // The rank is shown before branching, so it appears whatever infostate says.
            mView.showMyRank(qdRank);

            // infostate "0" toasts the server's description, and "1" opens the success dialog with
            // streak, points gained and total. Other values add nothing, and a null value throws
            // inside the switch, which the caller catches and which skips the follow-up reads.
            switch (infoState) {
                case "0":
                    mView.showToast(resultDesc);
                    break;
                case "1":
                    mView.showSignSuccessDialog(continuityDays, acquiredScore, totalScores);
                    break;
                default:
                    break;
            }

        } else if (resultState == 2) {
            // State 2 and every other non-1 state both just toast resultdesc.
            mView.showToast(resultDesc);
        } else {
            mView.showToast(resultDesc);
        }

        // Runs after every reply parsed this far, whatever its state, so the header and ranking
        // reflect the latest points.
        toGetSignScores();
        toGetSignScoreRank();
    }


    /**
     * 签到天数
     */
    private void toGetSignScores() {
        UserInfor userInfor = UserInfor.getInstance();
        EntityBean signBean = new EntityBean();
        signBean.set("userid", userInfor.getUserid());
        // The scores query sends only userid and cardno.
        signBean.set("cardno", userInfor.getUsersfzh());

        EntityBean parambean = new EntityBean();
        parambean.set("bean", signBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sVipUserScoresbyqd",
                parambean, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String action, String tag, Object
                            obj) {
                        try {
                            EntityBean resultBean = (EntityBean) obj;
                            parseSignScores(resultBean);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                    // This read shows no loading dialog, so there is nothing to close.
                    @Override
                    public void onFinished(String action, String tag) {

                    }

                    // A failed read is ignored and the header keeps its earlier content.
                    @Override
                    public void onError(String action, String tag, Throwable t, boolean isNetError) {

                    }

                });
    }

    /**
     * 解析签到返回值
     *
     * @param resultBean
     */
    private void parseSignScores(EntityBean resultBean) {
        String resultDesc = resultBean.getString("resultdesc");//String类型 说明，信息描述。
        int resultState = (Integer) resultBean.get("resultstate");
        if (resultState == 1) {

            EntityBean result = resultBean.getBean("result");
            String continuityDays = result.getString("continuitydays");//String类型     连续签到天数
            String vipScores = result.getString("vipscores");//String类型  vip我的积分
            // If qdInfos is absent and getBeans yields null, showUserScores still sets the texts
            // and skips the day row.
            EntityBean[] infoBeans = result.getBeans("qdInfos");
            mView.showUserScores(continuityDays, vipScores, infoBeans);
        } else {
            mView.showToast(resultDesc);
        }

    }

    /**
     * 签到积分排名
     */
    private void toGetSignScoreRank() {
        UserInfor userInfor = UserInfor.getInstance();
        EntityBean signBean = new EntityBean();
        // The ranking query needs only userid.
        signBean.set("userid", userInfor.getUserid());

        EntityBean parambean = new EntityBean();
        parambean.set("bean", signBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sVipUserScoresrank",
                parambean, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String action, String tag, Object
                            obj) {
                        try {
                            EntityBean resultBean = (EntityBean) obj;
                            String resultDesc = resultBean.getString("resultdesc");//String类型 说明，信息描述。
                            int resultState = (Integer) resultBean.get("resultstate");
                            PrintLog.e("resultstate", "resultstate = " + resultState);
                            if (resultState == 1) {
                                EntityBean[] infoBeans = resultBean.getBeans("result");
                                // If getBeans yields null here, reading length throws and the
                                // catch below skips showScoresrank, leaving the list unchanged.
                                PrintLog.e("resultbeans", "resultbeans = " + infoBeans.length);
                                mView.showScoresrank(infoBeans);
                            } else {
                                mView.showToast(resultDesc);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String action, String tag, Throwable t, boolean isNetError) {

                    }

                    @Override
                    public void onFinished(String action, String tag) {

                    }
                });
    }

    /**
     * No setup is needed here; the view and context come from the base presenter.
     */
    @Override
    protected void init() {

    }
}
