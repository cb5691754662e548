package com.quarador.android.ouc.modulestudy.mygkcourse;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit;
import com.quarador.android.ouc.modulestudy.mygkcourse.assist.CourseGkHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 国开课程列表的一页：按当前学习类型（CourseGkHelper 缓存的报名 id）、培训类型和分页类型取课程，
 * 按学期分组；点课程进学习平台的课程详情。
 */
public class CourseGkFragmentPresenter extends BasePresenter<ICourseGkFragmentView> {

    /**
     * Set when the fragment is destroyed; later network callbacks then leave the view alone.
     */
    private boolean mFinished;

    @Override
    protected void init() {

    }

    public void setFinished() {
        mFinished = true;
    }

    /**
     * @param trainType 培训类型
     * @param type      分页类型：1 学习中，2 已完成，3 已过期，4 全部
     */
    public void showData(String trainType, int type) {
        mView.showLoadingDialog();
        EntityBean bean = new EntityBean();
        bean.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean.set("edusignupid", CourseGkHelper.getTypeId());
        bean.set("traintype", trainType);
        bean.set("type", type);
        EntityBean param = new EntityBean();
        param.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sMyOUCCourseList", param, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String method, Object result) {
                if (mFinished) {
                    return;
                }
                if (!(result instanceof EntityBean)) {
                    mView.showToast(mContext.getString(R.string.modulebase_string_result_data_exception));
                    return;
                }
                EntityBean resultBean = (EntityBean) result;
                if (resultBean.getInt("resultstate") == 1) {
                    List<CourseGkListItem> items = parseData(resultBean.getBeans("result"));
                    mView.showData(items, !items.isEmpty());
                } else {
                    mView.showToast(resultBean.getString("resultdesc"));
                    mView.showData(new ArrayList<CourseGkListItem>(), false);
                }
            }

            @Override
            public void onError(String url, String method, Throwable e, boolean isNetWorkError) {
                if (!mFinished) {
                    mView.showToast(mContext.getString(R.string.modulebase_string_network_error));
                }
            }

            @Override
            public void onFinished(String url, String method) {
                if (!mFinished) {
                    mView.dismissLoadingDialog();
                }
            }
        });
    }

    /**
     * 每个学期一个分组头（semestername），后面是该学期的课程（list）
     */
    private List<CourseGkListItem> parseData(EntityBean[] groups) {
        List<CourseGkListItem> list = new ArrayList<>();
        if (groups == null) {
            return list;
        }
        for (EntityBean group : groups) {
            list.add(new CourseGkListItem(true, group.getString("semestername")));
            EntityBean[] courses = group.getBeans("list");
            if (courses == null) {
                continue;
            }
            for (EntityBean course : courses) {
                list.add(new CourseGkListItem(course));
            }
        }
        return list;
    }

    /**
     * 课程详情在学习平台（国开）
     */
    public void toCourseDetail(Fragment fragment, String courseId) {
        IEnterSplatInit enterSplat = (IEnterSplatInit) ARouter.getInstance().build("/app/SplatJumpHelper").navigation();
        if (enterSplat == null) {
            AlertUtil.showToast("进入学习平台异常");
            return;
        }
        enterSplat.enterSplatCata(fragment.getContext(), courseId, UrlConstants.OucSplatWeexUrl);
    }
}
