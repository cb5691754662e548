/*
 * Loads a learner's sub-course list and opens a chosen course. requestData sends the type, train
 * type and the current user's ID card number to the bbt_course_sMyBBCourseList service, and passes
 * the result array to the view. toCourseDetail opens the course-detail screen for a result.
 * toOucCourseDetail hands the course to a routed helper that opens the learning platform. After
 * setFinished, the callbacks leave the view alone.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.eduattainment.pview.SubCourseListView;
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;

/**
 * Describe:子课程列表presenter层
 */

public class SubCourseListPresnter extends BasePresenter<SubCourseListView> {
    private static final String TAG = "SubCourseListPresnter";

    /**
     * Set by setFinished so that late network callbacks skip the view.
     */
    private boolean mFinished;
    @Override
    protected void init() {

    }

    public void setFinished(){
        this.mFinished = true;
    }

    /**
     * 跳转课程学习页
     */
    public void toCourseDetail(Fragment context, String courseID, String studentNo){
        // The course id is stored under the key "address", and course_detail_comform is set to
        // true.
        Bundle bundle = CachePools.getBundle();
        bundle.putString("student_no", studentNo);
        bundle.putString("address", courseID);
        bundle.putBoolean("course_detail_comform", true);
        // Opened for a result with REQUEST_CODE_COURSE_DETAIL3, so the fragment receives the
        // outcome under that code.
        JumpRouter2.jumpForResult(context, CourseDetailActivity3.class, bundle, RequestCodeConts.REQUEST_CODE_COURSE_DETAIL3);
    }

    public void toOucCourseDetail(Fragment context, String courseID){
        // Looks up the helper registered at "/app/SplatJumpHelper". If nothing is found, a toast
        // is shown and the method returns.
        IEnterSplatInit initSplat = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
        if(initSplat == null){
            AlertUtil.showToast("进入学习平台异常");
            return;
        }
        // Passes the fragment's context, the course id and the platform URL to the helper.
        initSplat.enterSplatCata(context.getContext(), courseID, UrlConstants.OucSplatWeexUrl);
    }

    public void requestData(int type, String traintype){
        mView.showLoadingDialog();
        EntityBean entityBean = CacheBean.paramsBean();
        entityBean.set("type", type);
        entityBean.set("traintype", traintype);
        entityBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        // The base parameters are wrapped once more before sending.
        entityBean = CacheBean.requestParams(entityBean);
        LoadDataManager.getInstance(mContext).callService(null ,
                UrlConstants.BaseUrl, "bbt_course_sMyBBCourseList", entityBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String action, String tag, Object object) {
                        if(mFinished){
                            return;
                        }
                        if(object instanceof EntityBean){
                            EntityBean jsonBean = (EntityBean) object;
                            if(jsonBean.getInt("resultstate") == 1){
                                EntityBean[] result = jsonBean.getBeans("result");
                                // The view gets the result array, which may be null if the node is
                                // missing.
                                mView.setData(result);
                            }else{
                                // A failed resultstate still calls setData(null), so the view can
                                // show an empty list.
                                mView.setData(null);
                            }
                        }else{
                            // A response that is not an EntityBean only shows a toast and does not
                            // call setData.
                            mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                        }
                    }

                    @Override
                    public void onError(String action, String tag, Throwable e, boolean isCache) {
                        if(!mFinished){
                            // A network failure only shows a toast. The list is left as it was.
                            mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                        }
                    }

                    @Override
                    public void onFinished(String action, String tag) {
                        if(!mFinished){
                            // The loading dialog is closed here rather than in onSuccess or
                            // onError.
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }
}
