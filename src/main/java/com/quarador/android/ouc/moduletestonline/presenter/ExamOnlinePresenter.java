/*
 * Uploads a captured image, already encoded as Base64, to the exam server together with the card
 * and student numbers, then deletes the local file at lFileDir when the request finishes. The call
 * goes to BaseExamUrl and the online-exam service, not to the BaseUrl used by the other
 * presenters. Each callback returns at once after setFinished, so the view is left alone after
 * teardown and the local file is then also left in place. A successful upload gives no feedback;
 * only failures show a toast.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.utils.ImageUtils;
import com.quarador.android.ouc.moduletestonline.view.IExamOnlineView;

public class ExamOnlinePresenter extends BasePresenter<IExamOnlineView> {

    private static final String TAG = "EActPresenter";

    private boolean mFinished;

    public boolean mFinishedExercises;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    /**
     * lFileDir is final so the anonymous callback can capture it and delete the file afterwards.
     */
    public void cameraToServer(String base64Code, String cardNo, String studentNo, final String lFileDir) {
        EntityBean lParam = new EntityBean();
        lParam.set("base64code", base64Code);
        lParam.set("cardno", cardNo);
        lParam.set("studentno", studentNo);

        EntityBean lParamBean = new EntityBean();
        // The service expects the parameters nested under the key "bean".
        lParamBean.set("bean", lParam);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseExamUrl,
                "examol_bbt_base64ToFile", lParamBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object result) {
                        if (mFinished)
                            return;

                        if (!(result instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                        EntityBean resultBean = (EntityBean) result;
                        Integer resultState = resultBean.getInt("resultstate");
                        // Only a refusal is reported, using the server's resultdesc; state 1
                        // passes silently.
                        if (resultState != 1) {
                            String resultDesc = resultBean.getString("resultdesc");
                            mView.showToast(resultDesc);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                    }

                    // Deletion sits here rather than in onSuccess or onError, so the file is
                    // removed after either outcome as long as mFinished is still false.
                    @Override
                    public void onFinished(String s, String s1) {
                        if (mFinished)
                            return;

                        ImageUtils.delete(lFileDir);
                    }
                });
    }
}
