/*
 * Loads the user's study types, builds drop-down entries from them, and picks the first type when
 * none is chosen yet. Selecting a type sets the title, caches the name and id, and posts
 * CourseTypeEvent, which the list fragment uses to reload. Picks made in ExercisesWindow go
 * through onTypeClick and follow the same steps. setFinished stops late responses to the types
 * request from reaching the view. checkWx separately fetches the WeChat binding, hands the unionid
 * and nickname to a routed helper, and then opens the security screen.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.window.ExercisesWindow;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.mygkcourse.assist.CourseGkHelper;
import com.quarador.android.ouc.modulestudy.mygkcourse.event.CourseTypeEvent;
import com.quarador.android.ouc.modulestudy.mygkcourse.impl.IWxBindInit;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CourseGkListPresenter extends BasePresenter<ICourseGkListView> implements ExercisesWindow.OnItemClickListener {

    /**
     * The edusignupid of the selected type; while it is empty, the first type loaded is selected
     * automatically.
     */
    private String mTypeId;
    private ExercisesWindow mTypeWindow;
    /**
     * Entries for the drop-down, rebuilt on each successful load; while it is empty,
     * showDropWindow refuses to open.
     */
    private final List<EntityBean> mTypeBeans = new ArrayList<>();
    /**
     * Set by setFinished and checked only in the callbacks of the study-types request.
     */
    private boolean mFinished;

    /**
     * Runs when the screen starts: loads the study types, whose first entry is then chosen.
     */
    @Override
    protected void init() {
        requestStudyTypes();
    }

    public void setFinished() {
        mFinished = true;
    }

    private void requestStudyTypes() {
        EntityBean iParamEntityBean = new EntityBean();
        // The request carries the user's ID card number, wrapped under the key "bean".
        iParamEntityBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        EntityBean iParamBean = new EntityBean();
        iParamBean.set("bean", iParamEntityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sMyOUCCourseClassify", iParamBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String methodName, Object result) {
                // A response arriving after setFinished is dropped, so the view is not touched.
                if (mFinished) {
                    return;
                }
                // A result that is not an EntityBean is ignored, and the loading state is left
                // unchanged.
                if (!(result instanceof EntityBean)) {
                    return;
                }
                EntityBean iResultEntityBean = (EntityBean) result;
                int iResultState = iResultEntityBean.getInt("resultstate");
                switch (iResultState) {
                    // resultstate 1 means success, with the types under "result"; any other value
                    // toasts resultdesc and hides loading.
                    case 1:
                        //获取学习类型列表
                        EntityBean[] iStudyTypeBeans = iResultEntityBean.getBeans("result");
                        parseTypeData(iStudyTypeBeans);
                        break;
                    default:
                        AlertUtil.showToast(iResultEntityBean.getString("resultdesc"));
                        mView.dismissLoadingDialog();
                        break;

                }
            }

            @Override
            public void onError(String url, String method, Throwable e, boolean isNetWorkError) {
                if (mFinished) {
                    return;
                }
                AlertUtil.showToast(mContext.getString(R.string.modulebase_string_network_error));
                mView.dismissLoadingDialog();
            }

            @Override
            public void onFinished(String url, String method) {

            }
        });
    }

    public void checkWx() {
        // Loading is shown here and hidden in onFinished.
        mView.showLoadingDialog();
        // 首先检查是否已经微信授权
        EntityBean iParamEntityBean = new EntityBean();
        iParamEntityBean.set("userid", UserInfor.getInstance().getUserid());
        EntityBean iParamBean = new EntityBean();
        iParamBean.set("bean", iParamEntityBean);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_sWxBind", iParamBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String url, String methodName, Object result) {
                if (!(result instanceof EntityBean)) {
                    return;
                }
                EntityBean mResultEntity = (EntityBean) result;
                int iResultState = mResultEntity.getInt("resultstate");
                switch (iResultState) {
                    case 1:
                        // The unionid and nickname from the result go to the helper resolved by
                        // router path.
                        EntityBean iResultEntity = mResultEntity.getBean("result");
                        String iMsgKey = iResultEntity.getString("unionid");
                        String iMsgSet = iResultEntity.getString("weixinnickname");
                        IWxBindInit iWxBind = (IWxBindInit) ARouter.getInstance().build("/app/WxBindHelper").navigation();
                        iWxBind.wxBind(iMsgKey , iMsgSet);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(String url, String method, Throwable e, boolean isNetWorkError) {
                // On error only a toast is shown; navigation still happens in onFinished.
                DZZWTools.showToast(mContext, AppUtil.getString(R.string.modulestudy_string_networkerror_sleep), 0);
            }

            @Override
            public void onFinished(String url, String method) {
                // The security screen is opened from onFinished rather than the success branch, so
                // it does not depend on the bind result.
                mView.dismissLoadingDialog();
                ARouter.getInstance().build("/app/SecurityActivity").navigation();
            }
        });


    }

    public void showDropWindow(View view) {
        // The drop-down needs the loaded types; until then a toast asks the user to refresh and
        // retry.
        if (mTypeBeans.size() <= 0) {
            AlertUtil.showToast("请刷新后重试");
            return;
        }
        // A new window is built on each call and given mTypeId, so the current selection is passed
        // along.
        mTypeWindow = new ExercisesWindow(mContext);
        mTypeWindow.setData(mTypeBeans, mTypeId);
        mTypeWindow.addItemClickListener(this);
        mTypeWindow.showAsDropDown(view);
    }

    private void parseTypeData(EntityBean[] typeBeans) {
        // A null array keeps the previous entries and selection.
        if (null == typeBeans) {
            return;
        }
        mTypeBeans.clear();
        int iCount = typeBeans.length;
        for (int i = 0; i < iCount; i++) {
            EntityBean iAimBean = new EntityBean();
            EntityBean iOriginBean = typeBeans[i];
            // The display name joins the speciality name and level name with no separator, so "A"
            // and "B" give "AB"; tktype holds the edusignupid used as mTypeId.
            iAimBean.put("typename", iOriginBean.getString("specialityname") + iOriginBean.getString("specialitylevelname"));
            iAimBean.put("tktype", iOriginBean.getString("edusignupid"));
            mTypeBeans.add(iAimBean);
        }

        checkCurrentTypeId(typeBeans);

    }

    private void checkCurrentTypeId(EntityBean[] typeBeans) {
        // An existing selection is kept across reloads, so only a load made while no type is
        // chosen selects one.
        if (!TextUtils.isEmpty(mTypeId)) {
            return;
        }
        if (typeBeans.length == 0) {
            return;
        }
        // The first type is the default; a null first entry skips the selection but still reaches
        // the single-type check.
        EntityBean iCurrentBean = typeBeans[0];
        if (null != iCurrentBean) {
            String iTypeName = iCurrentBean.getString("specialityname") + iCurrentBean.getString("specialitylevelname");
            mView.setTitle(iTypeName);
            mTypeId = iCurrentBean.getString("edusignupid");
            //设置完成后，将typename和typeid加入到缓存，在跳转课程详情页面后下载课程时使用
            CourseGkHelper.saveTypeIdAndTypeNameToCache(iTypeName ,mTypeId);
            EventBus.getDefault().post(new CourseTypeEvent(mTypeId));
        }
        // Because of the early returns above, oneType is reported only on the load that makes the
        // first selection.
        if (typeBeans.length == 1) {
            mView.oneType();
        }
    }

    @Override
    public void onTypeClick(String str, String typeid) {
        // Follows the same steps as the automatic selection: id, title, cache, then the event that
        // makes the list fragment reload.
        mTypeId = typeid;
        mView.setTitle(str);
        //设置完成后，将typename和typeid加入到缓存，在跳转课程详情页面后下载课程时使用
        CourseGkHelper.saveTypeIdAndTypeNameToCache(str ,typeid);
        EventBus.getDefault().post(new CourseTypeEvent(mTypeId));
    }

    @Override
    public void dismiss(RotateAnimation mAnim, AlphaAnimation animation) {
        // The drop-down's dismiss and show animations are forwarded for the view to reset or
        // rotate its nav indicator.
        mView.resetNav(mAnim, animation);
    }

    @Override
    public void show(RotateAnimation mAnim, AlphaAnimation animation) {
        mView.rotateNav(mAnim, animation);
    }

}
