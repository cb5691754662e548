/*
 * Fetches exam data for the exam screens through three service calls. Each builds a parameter bean
 * nested under "bean", shows the view's loading dialog and hides it again in onFinished. The
 * five-argument showList searches the user's exams with a method chosen by user type and falls
 * back to showNullData on failure or an empty result. The three-argument showList loads a class
 * exam summary that parse splits into report data with a countdown time, or a no-report state.
 * showData loads exam info for an exam type and area. All callbacks return early once setFinished
 * has been called, so the view is not touched after teardown.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.view.IExamView;

public class ExamPresenter extends BasePresenter<IExamView> {

    private static final String TAG = "ExamPresenter";

    /**
     * Set only by setFinished and never cleared, so a finished presenter ignores all pending
     * replies.
     */
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * type, subject and state are sent as examtype, examsubject and examstate.
     */
    public void showList(String cardno, String type, String subject, String state, String userType) {
        mView.showLoadingDialog();

        EntityBean bean_param = new EntityBean();
        bean_param.set("cardno", cardno);
        bean_param.set("examtype", type);
        bean_param.set("examsubject", subject);
        bean_param.set("examstate", state);
        EntityBean beanSearchParam = new EntityBean();
        beanSearchParam.set("bean", bean_param);

        // The same selection rule as the subject list applies: "ouc" and "hg" pick their own
        // method, and null or any other value keeps the default search.
        String method = "bbt_sEXAMSUSearchList";
        if (userType != null) {
            switch (userType) {
                case "ouc": {
                    method = "bbt_ouc_sEXAMSUSearchList";
                }
                break;
                case "hg": {
                    method = "bbt_hg_sEXAMSUSearchList";
                }
                break;
            }
        }
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                method, beanSearchParam,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished)
                            return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean entityBean = (EntityBean) o;
                        Integer result = entityBean.getInt("resultstate");
                        // A refusal shows the server's message and also switches the view to its
                        // empty state.
                        if (result != 1) {
                            String resultdesc = entityBean.getString("resultdesc");
                            mView.showToast(resultdesc);
                            mView.showNullData();
                            return;
                        }
                        EntityBean[] myExamList = entityBean.getBeans("result");
                        // A null or zero-length array shows the empty state; an exception thrown
                        // by the view while showing the data also falls back to the empty state
                        // and is logged.
                        try {
                            if (myExamList != null && myExamList.length != 0) {
                                mView.showData(myExamList);
                            } else {
                                mView.showNullData();
                            }
                        } catch (Exception e) {
                            mView.showNullData();
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        // A network error shows the empty state as well as a toast, so the list
                        // does not keep stale content.
                        mView.showNullData();
                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    // This is the only place the dialog is dismissed, covering both the success
                    // and the error paths.
                    @Override
                    public void onFinished(String s, String s1) {
                        if (mFinished)
                            return;

                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * pageId is sent as examtype, and no subject or user type is involved, so the method name is
     * fixed.
     */
    public void showList(String cardno, String pageId, String state) {
        mView.showLoadingDialog();
        EntityBean bean_param = new EntityBean();
        bean_param.set("cardno", cardno);
        bean_param.set("examtype", pageId);
        bean_param.set("examstate", state);
        EntityBean beanSearchParam = new EntityBean();
        beanSearchParam.set("bean", bean_param);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_exam_getBJExamList", beanSearchParam,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished)
                            return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                        EntityBean entityBean = (EntityBean) o;
                        Integer result = entityBean.getInt("resultstate");
                        // A refusal here is silent: no toast, and neither report method on the
                        // view is called.
                        if (result != 1) {
                            return;
                        }
                        EntityBean result1 = entityBean.getBean("result");
                        // A missing result bean makes parse throw when it reads exambean; that
                        // exception, like any thrown by the view, is caught and logged.
                        try {
                            parse(result1);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        if (mFinished)
                            return;

                        mView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Chooses between the two view states by whether exambean holds at least one entry, and only
     * then reads countdown and configtime.
     */
    private void parse(EntityBean result1) {
        EntityBean[] exams = result1.getBeans("exambean");
        if (exams != null && exams.length > 0) {
            String countdown = result1.getString("countdown");
            // A countdown of exactly "0" gives 0; any other value, null included, takes
            // configtime. For example, countdown "1" with configtime 90 gives a totalTime of 90.
            int totalTime = !"0".equals(countdown) ? result1.getInt("configtime") : 0;
            PrintLog.e("ExamPresenter", "countdown: " + countdown);
            mView.setHasReportData(exams, countdown, totalTime);
        } else {
            mView.setNotHasReportData();
        }
    }

    /**
     * id, type and typeId are sent as examtypeid, areaid and type, so the argument names do not
     * match the keys.
     */
    public void showData(String cardno, String id, String type, String typeId) {
        mView.showLoadingDialog();

        EntityBean bean_param = new EntityBean();
        bean_param.set("cardno", cardno);
        bean_param.set("examtypeid", id);
        bean_param.set("areaid", type);
        bean_param.set("type", typeId);
        EntityBean beanSearchParam = new EntityBean();
        beanSearchParam.set("bean", bean_param);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                "bbt_sMyExamInfoByExamType", beanSearchParam,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if (mFinished)
                            return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean entityBean = (EntityBean) o;
                        Integer result = entityBean.getInt("resultstate");
                        // A refusal shows the server's resultdesc and leaves the view's current
                        // content unchanged.
                        if (result != 1) {
                            String resultdesc = entityBean.getString("resultdesc");
                            mView.showToast(resultdesc);
                            return;
                        }
                        EntityBean[] forExam = entityBean.getBeans("result");
                        try {
                            // Unlike the search list, a null or empty result updates nothing, and
                            // no empty state is shown.
                            if (forExam != null && forExam.length != 0)
                                mView.showData(forExam);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    // The loading dialog opened at the start of showData is dismissed here, after
                    // either outcome.
                    @Override
                    public void onFinished(String s, String s1) {
                        if (mFinished)
                            return;

                        mView.dismissLoadingDialog();
                    }
                });
    }
}
