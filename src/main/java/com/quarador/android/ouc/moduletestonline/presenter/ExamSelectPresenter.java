/*
 * Loads data for an exam-selection screen through three remote service calls and passes the
 * results to an IExamSelectView. showData fetches the exam types for a card number and flattens
 * them into header rows and subject rows. getExamState fetches the configuration for one chosen
 * exam, and requestHelperCenter, started from init, fetches an entry path. Every callback reads
 * the shared mFinished flag, set by setFinished, so that a success response arriving after the
 * owner is done never reaches the view. A response counts as successful only when it is an
 * EntityBean whose resultstate is 1.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.model.ExamSelectBean;
import com.quarador.android.ouc.moduletestonline.view.IExamSelectView;

import java.util.ArrayList;
import java.util.List;

public class ExamSelectPresenter extends BasePresenter<IExamSelectView> {

    /**
     * Only ever set to true, by setFinished, and never reset; once true, success callbacks return
     * early and most error and finish callbacks skip their view calls.
     */
    private boolean mFinished;

    /**
     * Call when the view is going away, so that requests still in flight stop touching it.
     */
    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {
        // Each time init runs, the helper-center entry path is requested.
        requestHelperCenter();
    }

    public void showData(String cardno) {
        // This loading dialog is closed only in onFinished, and only while mFinished is still
        // false.
        mView.showLoadingDialog();

        EntityBean bean = new EntityBean();
        bean.set("cardno", cardno);

        EntityBean reqparams = new EntityBean();
        // The service expects the query fields nested under the key "bean" of the outer parameter
        // bean.
        reqparams.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseExamUrl, "examol_bbt_getExamTypeByCardno", reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                // Drops the response once setFinished has been called, so a view that is gone is
                // not updated.
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    // Any resultstate other than 1 makes the view receive null instead of a list.
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean[] beans = result_bean.getBeans("result");
                        // A failure while parsing or while the view renders is only logged, and
                        // onFinished still dismisses the dialog.
                        try {
                            List<ExamSelectBean> list = parseData(beans);//考试项目列表
                            mView.showData(list);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        mView.showData(null);
                    }
                } else {
                    // A payload that is not an EntityBean shows a generic data-error toast, and
                    // showData is not called at all.
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String ws, String m) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }

        });

    }

    /**
     * Flattens the nested response into one list: each exam type adds a header row built with true
     * and examtypename, followed by one row for each entry in its "list". For example, type A with
     * two subjects and type B with none gives four rows: A header, A subject, A subject, B header.
     * Null or empty input returns an empty list, never null.
     */
    private List<ExamSelectBean> parseData(EntityBean[] beans) {
        List<ExamSelectBean> list = new ArrayList<>();
        if (beans == null || beans.length == 0) {
            return list;
        }
        for (int i = 0; i < beans.length; i++) {
            ExamSelectBean bean = new ExamSelectBean(true, beans[i].getString("examtypename"));
            list.add(bean);

            EntityBean[] subjects = beans[i].getBeans("list");
            // A type with no subjects still keeps its header row.
            if (subjects == null || subjects.length == 0) {
                continue;
            }
            for (int j = 0; j < subjects.length; j++) {
                EntityBean entityBean = new EntityBean();
                // examtype comes from the parent type, so each subject row holds examtype,
                // examsubject and examid, the same three values that getExamState sends.
                entityBean.set("examtype", beans[i].getString("examtype"));
                entityBean.set("examsubject", subjects[j].get("examsubject"));
                entityBean.set("examsubjectname", subjects[j].get("examsubjectname"));
                entityBean.set("examid", subjects[j].get("examid"));
                entityBean.set("exampic", subjects[j].get("exampic"));
                entityBean.set("signupno", subjects[j].get("signupno"));
                ExamSelectBean entity = new ExamSelectBean(entityBean);

                list.add(entity);
            }
        }
        return list;
    }

    //考试状态
    public void getExamState(String code, String examsubject, String examid) {
        // Unlike showData, this call shows no loading dialog, and its onFinished does nothing.
        EntityBean bean = new EntityBean();
        bean.set("examtype", code);
        bean.set("examsubject", examsubject);
        bean.set("examid", examid);

        EntityBean reqparams = new EntityBean();
        reqparams.set("bean", bean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseExamUrl, "examol_bbt_getExamConfigByExamType", reqparams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean bean = result_bean.getBean("result");
                        try {
                            mView.getExamState(bean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        // On failure, the server's own resultdesc text is shown as the toast.
                        String resultdesc = result_bean.getString("resultdesc");
                        mView.showToast(resultdesc);
                    }
                } else {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String ws, String m) {

            }
        });

    }

    /**
     * 请求帮助中心URL
     */
    public void requestHelperCenter() {
        // The parameters are built with the CacheBean helpers, rather than the manual "bean"
        // wrapping used by the other two calls.
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("devicetype", "android");
        entityBean.set("urltype", "examol");
        EntityBean params = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_getAppEntryPath", params, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String ws, String m, Object data) {
                if (mFinished) return;

                if (data instanceof EntityBean) {
                    EntityBean result_bean = (EntityBean) data;
                    int resultstate = result_bean.getInt("resultstate");
                    if (resultstate == 1) {
                        //请求成功
                        EntityBean bean = result_bean.getBean("result");
                        try {
                            mView.getExamUrl(bean);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    } else {
                        String resultdesc = result_bean.getString("resultdesc");
                        // This method sends its toasts through DZZWTools instead of mView.
                        DZZWTools.showToast(resultdesc);
                    }
                } else {
                    DZZWTools.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                }
            }

            @Override
            public void onError(String ws, String m, Throwable e, boolean state) {
                if (!mFinished) {
                    DZZWTools.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String ws, String m) {
                // The dialog is dismissed whether or not mFinished is set.
                DZZWTools.dismissDialog();
            }
        });
    }
}
