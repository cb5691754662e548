/*
 * Drives an identity-info view from the cached UserInfor singleton and three remote calls. init
 * first sets the completeness status and photo from cached fields. It then opens the loading
 * dialog and sends the cert-info, waiting-exam and organisation requests. Each onFinished adds to
 * the shared mRequestTimes counter so the dialog can be closed. Once setFinished has run, the
 * response callbacks stop updating mView.
 */
package com.quarador.android.ouc.plugins.aboutme.personalInfo.identity;

import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.change.ChangeInfoActivity;
import com.quarador.android.ouc.utils.StringUtils;

public class IdentityInfoPresenter extends BasePresenter<IIdentityInfoView> {

    /**
     * Request code that changeZYXX passes to startActivityForR; whatever handles the returned
     * result has to compare against this same value.
     */
    public static final int CHANGEZYXX = 5; //去修改资源信息标志

    /**
     * Shared finish counter. searchEliInfo and every onFinished increment it, and nothing here
     * resets it. After init's calls have finished it sits at MAX_TIMES or above, so any later
     * onFinished, such as searchIdCardPic's, closes the dialog at once.
     */
    public int mRequestTimes;
    /**
     * Two counts close the loading dialog. At init, searchEliInfo adds 1 at once, so the first of
     * requestZYXX, searchExam or getOrg to finish brings the count to 2 and closes it, whether or
     * not the others have finished.
     */
    private int MAX_TIMES=2;

    /**
     * Set only through setFinished and never cleared here. Once true, the success callbacks return
     * early, and the error callbacks in searchExam and searchIdCardPic do nothing. Every
     * onFinished then skips closing the dialog.
     */
    private boolean mFinished;

    public void setFinished(){
        mFinished=true;
    }

    @Override
    protected void init() {
        setStatus(UserInfor.getInstance());
        serImg(UserInfor.getInstance().getUsersfzh());
        // requestZYXX has to run first because it is the only call here that shows the loading
        // dialog. The others only count toward closing it.
        requestZYXX();
        searchEliInfo(UserInfor.getInstance().getUsersfzh());
        searchExam(UserInfor.getInstance().getUsersfzh());
        getOrg();
    }

    private void setStatus(UserInfor userInfor) {
        try {
            // From init the argument is the same singleton, so a non-empty usersfzh makes the
            // inner isEmpty false. The test then really needs name, ID number and phone, plus
            // getIsRealCardNo equal to "1". If getIsRealCardNo returns null, the
            // NullPointerException is caught below and setStatus is never called on the view.
            if (!StringUtils.isEmpty(userInfor.getPersonname()) &&
                    !StringUtils.isEmpty(userInfor.getUsersfzh()) &&
                    (StringUtils.isEmpty(UserInfor.getInstance().getUsersfzh()) || UserInfor.getInstance().getIsRealCardNo().equals("1")) &&
                    !StringUtils.isEmpty(userInfor.getUserphone())) {
                mView.setStatus(true);
            } else {
                mView.setStatus(false);
            }
        } catch (Exception e) {
            // On an exception the view's status is left as it was before.
            e.printStackTrace();
        }

    }

    /**
     * 请求资源信息
     */
    private void requestZYXX() {

        mView.showLoadingDialog();

        // Unlike the other requests, cardno is nested one level down under the "bean" key instead
        // of going through CacheBean.paramsBean.
        EntityBean bean = new EntityBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean reqParam = new EntityBean();
        reqParam.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_user_sDevCertInfo", reqParam, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished) {
                            return;
                        }
                        try {
                            EntityBean entityBean = (EntityBean) o;
                            int resultState = entityBean.getInt("resultstate");
                            // A resultstate of 1 means success. Any other value shows state 0 and
                            // toasts the server's resultdesc.
                            if (resultState != 1) {
                                mView.setZYXX(0);
                                mView.showToast(entityBean.getString("resultdesc"));
                                return;
                            }

                            EntityBean result = entityBean.getBean("result");
                            parseZYXX(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A cast failure or a missing "result" bean also shows state 0.
                            mView.setZYXX(0);
                        }
                    }

                    // Network errors show nothing here; only onFinished still runs.
                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        // Called even after setFinished, because it comes before the mFinished
                        // check.
                        mView.searchZyxxFinished(true);

                        mRequestTimes++;
                        if (!mFinished&&mRequestTimes>=MAX_TIMES){
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    private void parseZYXX(EntityBean result) {
        // The "certfrom" number goes to the view unchanged. Failures elsewhere use 0.
        int certState = result.getInt("certfrom");
        mView.setZYXX(certState);
    }

    /**
     * 不发起查询，仅计入一次请求
     */
    public void searchEliInfo(String cardno) {
        // Stands in for one finished request, so for example the first real onFinished raises the
        // count from 1 to 2.
        mRequestTimes++;

    }

    /**
     * 查询考试名称
     */
    public void searchExam(String cardno) {
        EntityBean params = CacheBean.paramsBean();
        params.set("cardno",cardno);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BxExamUrl,
                "examol_getWaitingExamIDByCardno", params, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished) return;

                        // A response that is not an EntityBean only shows a toast; getExamInfo is
                        // not called in that case.
                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean retInfo = (EntityBean) o;
                        String errmsg = retInfo.getString("resultdesc");

                        int resultState = retInfo.getInt("resultstate");
                        if (resultState != 1) {
                            mView.getExamInfo(null);
                            mView.showToast(errmsg);
                            return;
                        }

                        // Only the first waiting exam is used. A null or empty array gives the
                        // view null.
                        EntityBean[] retBel = retInfo.getBeans("result");
                        try {
                            if (retBel != null && retBel.length>0) {
                                EntityBean bean = retBel[0];
                                mView.getExamInfo(bean);
                            } else {
                                mView.getExamInfo(null);
                            }
                        } catch (Exception e) {
                            mView.getExamInfo(null);
                            PrintLog.printStackTrace(e);
                        }

                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (!mFinished) {
                            // Unlike onError in searchIdCardPic, a network failure here also
                            // clears the exam info with null.
                            mView.getExamInfo(null);
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        mRequestTimes++;
                        if (!mFinished && mRequestTimes>=MAX_TIMES){
                            mView.dismissLoadingDialog();
                        }

                    }
                });

    }

    /**
     * Looks up the ID-card OCR result for the given card number. init does not call it.
     */
    public void searchIdCardPic(String cardno) {
        EntityBean params = CacheBean.paramsBean();
        params.set("cardno",cardno);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BxExamUrl,
                "examol_searchIDCardOCRResult", params, new LoadDataManager.OnRequestCallListener() {

                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished) return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean retInfo = (EntityBean) o;
                        String errmsg = retInfo.getString("resultdesc");

                        int resultState = retInfo.getInt("resultstate");
                        if (resultState != 1) {
                            mView.getIdCardInfo(null);
                            mView.showToast(errmsg);
                            return;
                        }

                        // Here "result" is read as a single bean, not an array, and may be null.
                        EntityBean retBel = retInfo.getBean("result");
                        try {
                            mView.getIdCardInfo(retBel);
                        } catch (Exception e) {
                            mView.getIdCardInfo(null);
                            PrintLog.printStackTrace(e);
                        }

                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        // A network error only shows a toast and leaves any ID-card info already
                        // on the view in place.
                        if (!mFinished) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        mRequestTimes++;
                        if (!mFinished && mRequestTimes>=MAX_TIMES){
                            mView.dismissLoadingDialog();
                        }

                    }
                });
    }

    /**
     * 查询机构
     */
    public void searchOrg(){
        String orgName = UserInfor.getInstance().getOrgName();
        String orgNo = UserInfor.getInstance().getOrgNo();
        // A null or empty name or number is sent to the view as "".
        mView.setOrg(TextUtils.isEmpty(orgName) ? "" : orgName,TextUtils.isEmpty(orgNo) ? "" : orgNo);
    }

    /**
     * 从服务器获取机构信息
     */
    public void getOrg(){
        EntityBean params = CacheBean.paramsBean();
        params.set("cardno", UserInfor.getInstance().getUsersfzh());
        // Wraps params with CacheBean.requestParams before sending. Its resultstate is checked
        // here and again in parseUserData.
        EntityBean reqParams = CacheBean.requestParams(params);
        LoadDataManager.getInstance(mContext).callService("", UrlConstants.BaseUrl,
                "bbt_course_AuthUser", reqParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinish) return;

                        if (!(o instanceof EntityBean)) {
                            return;
                        }
                        EntityBean result = (EntityBean) o;
                        int resultState = result.getInt("resultstate");
                        if (resultState != 1){
                            return;
                        }

                        try {
                            // parseUserData copies orgno and orgname into the singleton; it does
                            // not update the view itself.
                            parseUserData(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {

                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        if (!mFinish){
                            // searchOrg reads back from the singleton. It shows fresh values if
                            // parsing succeeded, otherwise the earlier cached ones or "".
                            searchOrg();
                        }
                        mRequestTimes++;

                        if (!mFinished && mRequestTimes >= MAX_TIMES) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    private void parseUserData(Object retInfo) {

        try {
            DZZWTools.dismissDialog(null);
            if (null != retInfo) {
                EntityBean bean = (EntityBean) retInfo;
                String msg = bean.getString("resultdesc");

                int resultState = bean.getInt("resultstate");
                if (resultState == 1) {
                    // If "result" is missing, the exception below is caught and the cached org
                    // fields keep their old values.
                    EntityBean result = bean.getBean("result");
                    UserInfor infor = UserInfor.getInstance();
                    infor.setOrgNo(result.getString("orgno"));
                    infor.setOrgName(result.getString("orgname"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置图片
    public void serImg(String cardno){

        // The photo URL comes from the singleton. An empty or null URL is passed to the view as
        // "".
        String url = UserInfor.getInstance().getUserExamPic();
        if (!TextUtils.isEmpty(url)){
            mView.setImg(url);
        } else {
            mView.setImg("");
        }

    }

    /**
     * 去修改资源信息
     */
    public void changeZYXX() {
        // Opens ChangeInfoActivity for a result, using CHANGEZYXX (5) as the request code.
        mView.startActivityForR(CHANGEZYXX, ChangeInfoActivity.class);
    }

}
