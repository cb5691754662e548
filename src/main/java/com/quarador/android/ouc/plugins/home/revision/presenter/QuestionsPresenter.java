/*
 * Loads the question-and-answer classification list when the presenter initialises and hands it to
 * the view. `init` calls `getTypes`, which shows a loading dialog and sends one service request
 * through `LoadDataManager`. On success the `result` beans go to the view's `getNewsType`. A bad
 * response or a network error shows a toast, and `onFinished` closes the dialog. Once
 * `setFinished` has set `mFinished`, every callback returns at once and leaves the view untouched.
 */
package com.quarador.android.ouc.plugins.home.revision.presenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.plugins.home.revision.view.IQuestionView;

public class QuestionsPresenter extends BasePresenter<IQuestionView> {

    /**
     * Once true, all three request callbacks return immediately, so late responses cannot call
     * into a view that has gone away.
     */
    private boolean mFinished;

    @Override
    protected void init() {
        getTypes();
    }

    /**
     * 获取问答分类列表
     */
    private void getTypes() {
        // The dialog opened here is closed only by `onFinished` below.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.requestParams(CacheBean.paramsBean());
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_qa_sQAClassifyList", paramsBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String tag, String action, Object obj) {
                if (mFinished) {
                    return;
                }
                // A response that is not an `EntityBean` is reported as a data exception and goes
                // no further.
                if (!(obj instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }

                EntityBean entity = (EntityBean) obj;

                // Treats `resultstate` 1 as success; for any other value the server's `resultdesc`
                // text is shown as the toast.
                if (entity.getInt("resultstate") != 1) {
                    String resultDesc = entity.getString("resultdesc");
                    mView.showToast(resultDesc);
                    return;
                }
                EntityBean[] result = entity.getBeans("result");
                // Failures inside the view's handling are logged and swallowed rather than thrown
                // back into the request callback.
                try {
                    mView.getNewsType(result);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }
            }

            @Override
            public void onError(String tag, String action, Throwable throwable, boolean b) {
                if (mFinished) {
                    return;
                }
                mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
            }

            @Override
            public void onFinished(String tag, String action) {
                if (mFinished) {
                    return;
                }
                // Skipped once the presenter is finished, like the other callbacks.
                mView.dismissLoadingDialog();
            }
        });
    }

    public void setFinished() {
        mFinished = true;
    }
}
