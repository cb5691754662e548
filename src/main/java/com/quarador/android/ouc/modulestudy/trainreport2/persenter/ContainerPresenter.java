/*
 * Fetches the detail entries of one training classification from the
 * bbt_course_sTrainClassifyDetails service and hands them to the ContainerView. requestData shows
 * the loading dialog, sends the classification id with the current user's fields from UserInfor,
 * and routes the response to a view state. A resultstate other than 1, a thrown parse exception or
 * a request error each end in the loading error state. A non-empty result array dismisses the
 * dialog and goes to the view, and an empty one shows the empty state.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.persenter;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.trainreport2.view.ContainerView;

public class ContainerPresenter extends BasePresenter<ContainerView> {

    private static final String TAG = "ContainerPresenter";

    @Override
    protected void init() {

    }

    public void requestData(String id) {
        PrintLog.e(TAG, "id: " + id);
        mView.showLoadingDialog();
        // The request carries the classification id together with the current user's zone, id and
        // card number from the UserInfor singleton, plus a fixed apptype of "android".
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        paramsBean.set("id", id);
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("apptype","android");

        final EntityBean requestParams = CacheBean.requestParams(paramsBean);

        // Only onSuccess and onError change the view; onFinished is left empty.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sTrainClassifyDetails", requestParams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String service, String tag, Object data) {
                // Once mFinish is set, late responses are dropped so the view is not touched.
                if (mFinish)
                    return;
                if (!(data instanceof EntityBean))
                    return;
                EntityBean respone = (EntityBean) data;
                // Any resultstate other than 1 shows resultdesc through the view's toast and the
                // loading error state.
                if (respone.getInt("resultstate") != 1) {
                    mView.showToast(respone.getString("resultdesc"));
                    mView.showLoadingError();
                    return;
                }
                // A parse failure is logged and the view is shown its loading error state.
                try {
                    EntityBean[] beans = respone.getBeans("result");
                    parseContainerData(beans);
                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                    mView.showLoadingError();
                }
            }

            @Override
            public void onError(String service, String tag, Throwable throwable, boolean isNetWorkError) {
                if (!mFinish) {
                    mView.showLoadingError();
                }
            }

            @Override
            public void onFinished(String service, String tag) {

            }
        });

    }

    /**
     * A null or zero-length array shows the empty state; the loading dialog is dismissed only on
     * the non-empty path, before the array goes to the view, so a result of 3 beans hands all 3 to
     * parseContainerData.
     */
    private void parseContainerData(EntityBean[] beans) {
        if (beans != null && beans.length > 0) {
            mView.dismissLoadingDialog();
            mView.parseContainerData(beans);
        } else {
            mView.showLoadingEmpty();
        }
    }
}
