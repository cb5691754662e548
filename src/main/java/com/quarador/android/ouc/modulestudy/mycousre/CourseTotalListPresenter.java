/*
 * Loads the user's course categories from a remote service and pushes the outcome to the view.
 * init starts a load with the user's id, and the activity calls showData again on refresh. After
 * the activity calls setFinished, every callback returns without touching the view.
 */
package com.quarador.android.ouc.modulestudy.mycousre;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;

public class CourseTotalListPresenter extends BasePresenter<ICourseTotalListView> {
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {
        showData(UserInfor.getInstance().getUsersfzh());
    }

    public void showData(String cardNo) {
        mView.showLoadingDialog();
        // The card number is nested as {bean: {cardno: ...}} before the call to the
        // bbt_course_sMyCourseClassify service.
        EntityBean query = new EntityBean();
        query.set("cardno", cardNo);
        EntityBean entityBean = new EntityBean();
        entityBean.set("bean", query);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sMyCourseClassify", entityBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String servicename, String actionname, Object o) {
                if (mFinished) {
                    return;
                }
                // A result that is not a bean only shows a toast. The list and the empty view keep
                // their state.
                if (!(o instanceof EntityBean)) {
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean result = (EntityBean) o;
                int resultstate = result.getInt("resultstate");
                // resultstate 1 means success. Any other value is treated as empty and shows the
                // empty view through showData(null).
                if (resultstate == 1) {
                    EntityBean[] beans = result.getBeans("result");
                    try {
                        mView.showData(beans);
                    } catch (Exception e) {
                        PrintLog.printStackTrace(e);
                    }
                } else {
                    //为空或异常
                    mView.showData(null);
                    return;
                }
            }

            @Override
            public void onError(String servicename, String actionname, Throwable ex, boolean isLoacal) {
                if (!mFinished) {
                    // On failure the list is cleared to the empty view before the network-error
                    // toast appears.
                    mView.showData(null);
                    mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                }
            }

            @Override
            public void onFinished(String servicename, String actionname) {
                if (!mFinished) {
                    // Stopping the spinner is left to this callback rather than to onSuccess or
                    // onError.
                    mView.dismissLoadingDialog();
                }

            }
        });
    }
}
