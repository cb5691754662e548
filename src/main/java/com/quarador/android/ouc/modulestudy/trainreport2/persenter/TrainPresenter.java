/*
 * Loads the training records for one Train entry and opens the course a user picks from them.
 * requestData sends the Train's fields, as TrainListPresenter fills them, together with a resolved
 * area id to bbt_course_sNewTrainRecord, and passes the result array to the view's
 * parseTrainListData. getAreaId resolves the area id by order of preference: the explicit
 * argument, then the zone of a cert-type user, then the id in AreaCache. toCourseDetail chooses
 * between the study platform reached through ARouter and CourseDetailActivity3.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.persenter;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainView;

public class TrainPresenter extends BasePresenter<TrainView> {
    private static final String TAG = "TrainPresenter";

    @Override
    protected void init() {

    }

    /**
     * An empty or null courseID does nothing; only the exact string "study" opens the study
     * platform, and any other value, null included, opens CourseDetailActivity3 with false.
     */
    public void toCourseDetail(String courseID, String hasStudyInSplat) {
        if (TextUtils.isEmpty(courseID)) {
            return;
        }
        if ("study".equals(hasStudyInSplat)) {
            // ARouter resolves the provider by its path; when nothing is registered the result is
            // null, so a toast is shown instead.
            IEnterSplatInit jumpHelper = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
            if (jumpHelper == null) {
                AlertUtil.showToast("进入学习平台异常");
                return;
            }
            jumpHelper.enterSplatCata(mContext, courseID, UrlConstants.BxSplatWeexUrl);
        } else {
            CourseDetailActivity3.entry(mContext, courseID, false);
        }
    }

    /**
     * train must be non-null, since its fields are read directly into the request.
     */
    public void requestData(TrainParams.Train train, String areaId) {
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("areaid", getAreaId(areaId));
        paramsBean.set("iswitharea",train.mHasArea);
        paramsBean.set("traintype", train.mId);
        paramsBean.set("iscontinuingedu", train.mTypeStyle);
        paramsBean.set("isproduct", train.mProduct);
        paramsBean.set("courserestype", train.mCourseResType);
        final EntityBean requestParams = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sNewTrainRecord", requestParams, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String service, String tag, Object data) {
                if (mFinish)
                    return;
                // Unlike the other presenters, a non-EntityBean response shows a toast from a
                // string resource, then returns without changing the view state.
                if (!(data instanceof EntityBean)) {
                    AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean respone = (EntityBean) data;
                if (respone.getInt("resultstate") != 1) {
                    AlertUtil.showToast(respone.getString("resultdesc"));
                    mView.showLoadingError();
                    return;
                }
                try {
                    EntityBean[] beans = respone.getBeans("result");
                    parse(beans);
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
     * Only null shows the empty state; a zero-length array still dismisses the dialog and reaches
     * parseTrainListData, so an empty list is left to the view.
     */
    private void parse(EntityBean[] beans) {
        if (beans == null) {
            mView.showLoadingEmpty();
            return;
        }
        mView.dismissLoadingDialog();
        mView.parseTrainListData(beans);
    }

    /**
     * For example, an areaId of "" for a cert-type user yields getManagerzoneno(), and for any
     * other user yields AreaCache.getAreaId(), which may itself be empty.
     */
    private String getAreaId(String areaId) {
        if (!TextUtils.isEmpty(areaId)) {
            return areaId;
        }
        if (UserInfor.getInstance().getCertType()) {
            return UserInfor.getInstance().getManagerzoneno();
        } else {
            return AreaCache.getAreaId();
        }
    }
}
