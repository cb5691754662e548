/*
 * Presenter behind the study record screen. It loads either the user's training records or their
 * certificate list through LoadDataManager, sends the outcome to a RecordView, and opens the
 * certificate or course screens on request. The two requests differ only in method name and
 * parameters, and they share the same callback handling: a bean with resultstate 1 and a non-empty
 * result array goes to parseRecordData, and any other answer goes to notHasStudyRecord. Once
 * setFinished has been called, every callback returns without touching the view.
 */
package com.quarador.android.ouc.modulestudy.educontinuing.studyrecord;

import android.content.Intent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.eduattainment.cert.CertActivity;
import com.quarador.android.ouc.modulestudy.mode.VideoParams;

/**
 * 学习记录
 */

public class RecordPresenter extends BasePresenter<RecordView> {
    /**
     * Request code on which StudyRecordActivity refreshes its list in onActivityResult.
     */
    public static final int STUDY_RECORD_REQUEST_CODE = 100;
    /**
     * Set by setFinished and checked first in each callback, so replies that arrive after that
     * point never reach the view.
     */
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    public void toCoruseList() {
        // Navigates through JumpRouter2 with fixed arguments. The activity calls this from the
        // empty-state link, and only in record mode.
        JumpRouter2.jump(mContext, "1", "1001");
    }

    /**
     * Builds VideoParams from a list item and opens CertActivity with them, under the same extra
     * key this screen reads. The planid field goes into mCourseId. Type 0 marks the params as
     * finished and any other type as not, and the type itself is passed on unchanged. A null item
     * opens nothing.
     */
    public void toCertActivity(EntityBean entityBean, int type) {
        if (entityBean == null) return;
        VideoParams params = new VideoParams();
        params.mCourseId = entityBean.getString("planid");//这里传的是planid  其实是planid
        params.mStudentNo = entityBean.getString("studentno");
        params.mTrainsiqnupid = entityBean.getString("signupareaid");
        params.mFinish = type == 0; //0 证书 1 学习记录
        params.mType = type;//学习记录和证书使用了同一个 activity 所以 用参数
        Intent intent = new Intent(mContext, CertActivity.class);
        intent.putExtra("video_params_parcelable", params);
        mContext.startActivity(intent);
    }

    /**
     * Shows the loading indicator first and leaves dismissal to onFinished. The record query sends
     * both the user id and the card number, while the certificate query sends only the card
     * number.
     */
    public void requestData() {
        mView.showLoadingDialog();
        EntityBean paramsbean = CacheBean.paramsBean();
        paramsbean.set("userid", UserInfor.getInstance().getUserid());
        paramsbean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(paramsbean);
        String methodSign = "bbt_course_sTrainRecordByTrainType";
        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, methodSign, requestParams
                        , new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String s, String s1, Object o) {
                                if (mFinished) return;
                                // Any payload that is not an EntityBean, including null, only
                                // raises a data-error toast.
                                if (!(o instanceof EntityBean)) {
                                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                                    return;
                                }
                                EntityBean bean = (EntityBean) o;
                                int resultstate = bean.getInt("resultstate");
                                // Every resultstate other than 1 is treated as having no records
                                // rather than as an error.
                                if (resultstate != 1) {
                                    mView.notHasStudyRecord();
                                    return;
                                }
                                // Failures while reading the result array are only logged, so the
                                // view keeps its previous content.
                                try {
                                    EntityBean[] results = bean.getBeans("result");
                                    parse(results);
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Throwable throwable, boolean b) {
                                // A network error shows a toast without switching the screen to
                                // the empty state.
                                if (!mFinished) {
                                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onFinished(String s, String s1) {
                                // Dismissal is skipped after setFinished, like every other view
                                // call.
                                if (!mFinished) {
                                    mView.dismissLoadingDialog();
                                }
                            }
                        });
    }

    public void requestCertData() {
        mView.showLoadingDialog();
        EntityBean paramsbean = CacheBean.paramsBean();
        paramsbean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean requestParams = CacheBean.requestParams(paramsbean);
        String methodSign = "bbt_course_sTrainCertList";
        LoadDataManager.getInstance(mContext).
                callService(null, UrlConstants.BaseUrl, methodSign, requestParams
                        , new LoadDataManager.OnRequestCallListener() {
                            @Override
                            public void onSuccess(String s, String s1, Object o) {
                                if (mFinished) return;
                                if (!(o instanceof EntityBean)) {
                                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                                    return;
                                }
                                EntityBean bean = (EntityBean) o;
                                int resultstate = bean.getInt("resultstate");
                                if (resultstate != 1) {
                                    mView.notHasStudyRecord();
                                    return;
                                }
                                try {
                                    EntityBean[] results = bean.getBeans("result");
                                    parse(results);
                                } catch (Exception e) {
                                    PrintLog.printStackTrace(e);
                                }
                            }

                            @Override
                            public void onError(String s, String s1, Throwable throwable, boolean b) {
                                if (!mFinished) {
                                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                                }
                            }

                            @Override
                            public void onFinished(String s, String s1) {
                                if (!mFinished) {
                                    mView.dismissLoadingDialog();
                                }
                            }
                        });

    }

    /**
     * Null and zero-length arrays both lead to the empty state.
     */
    private void parse(EntityBean[] results) {
        if (results != null && results.length > 0) {
            mView.parseRecordData(results);
        } else {
            mView.notHasStudyRecord();
        }
    }

    @Override
    protected void init() {

    }
}
