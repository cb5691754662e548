/*
 * Loads the exam subjects for the current user and keeps them as a type list headed by an "all"
 * entry whose id is "0", from which the user picks a subject in a drop-down window.
 * dispatchRequest starts the service call, and a successful reply is turned by parseTypeData into
 * mTypeBeans. showDropWindow later hands that list to an ExercisesWindowEx together with the
 * selected id mTypeId. When the user picks an entry, onTypeClick records it, updates the title,
 * caches the choice through ExamListHelper and posts an ExamTypeEvent on the default EventBus. The
 * presenter is also the window's listener and forwards its show and dismiss animations to the
 * view.
 */
package com.quarador.android.ouc.moduletestonline.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.moduletestonline.R;
import com.quarador.android.ouc.moduletestonline.assist.ExamListHelper;
import com.quarador.android.ouc.moduletestonline.event.ExamTypeEvent;
import com.quarador.android.ouc.moduletestonline.view.IExamListView;
import com.quarador.android.ouc.moduletestonline.widget.ExercisesWindowEx;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExamListPresenter extends BasePresenter<IExamListView> implements ExercisesWindowEx.OnItemClickListener {
    private boolean mFinished;

    public void setFinished() {
        mFinished = true;
    }

    /**
     * Replaced by a new window on every showDropWindow call.
     */
    private ExercisesWindowEx mTypeWindow;

    /**
     * Starts as "0", the tktype of the "all" entry, so it is non-empty and checkCurrentTypeId
     * returns early unless onTypeClick has stored an empty id.
     */
    private String mTypeId = "0";

    /**
     * Cleared and refilled on each successful parse, and shared with the drop-down window, which
     * receives this list itself.
     */
    private final List<EntityBean> mTypeBeans = new ArrayList<>();

    @Override
    protected void init() {

    }

    /**
     * The first argument travels unchanged into requestStudyTypes, where it is sent as examtype.
     */
    public void dispatchRequest(String studentNo, String userType) {
        requestStudyTypes(studentNo, userType);
    }

    private void requestStudyTypes(String studentNo, String userType) {

        EntityBean bean_param = new EntityBean();
        // The card number comes from the UserInfor singleton, not from the arguments; studentNo
        // fills examtype.
        bean_param.set("cardno", UserInfor.getInstance().getUsersfzh());
        bean_param.set("examtype", studentNo);
        EntityBean beanSearchParam = new EntityBean();
        beanSearchParam.set("bean", bean_param);

        // A null userType, or any value other than "ouc" or "hg", keeps the default method; for
        // example, "hg" selects bbt_hg_sEXAMSUSubjectList.
        String method = "bbt_sEXAMSUSubjectList";
        if (userType != null) {
            switch (userType) {
                case "ouc": {
                    method = "bbt_ouc_sEXAMSUSubjectList";
                }
                break;
                case "hg": {
                    method = "bbt_hg_sEXAMSUSubjectList";
                }
                break;
            }
        }
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl,
                method, beanSearchParam,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object result) {
                        if (mFinished)
                            return;

                        // A reply that is not an EntityBean is dropped silently, with no toast and
                        // no dialog dismissal.
                        if (!(result instanceof EntityBean)) {
                            return;
                        }
                        EntityBean resultBean = (EntityBean) result;
                        Integer resultState = resultBean.getInt("resultstate");
                        if (resultState != 1) {
                            String resultDesc = resultBean.getString("resultdesc");
                            AlertUtil.showToast(resultDesc);
                            // Only the failure paths, here and in onError, dismiss the view's
                            // loading dialog, because onFinished is empty.
                            mView.dismissLoadingDialog();
                            return;
                        }
                        // A missing result array reaches parseTypeData as null, which leaves the
                        // previous list untouched.
                        EntityBean[] beans = resultBean.getBeans("result");
                        ExamListPresenter.this.parseTypeData(beans);
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (mFinished)
                            return;

                        AlertUtil.showToast(mContext.getString(R.string.modulebase_string_network_error));
                        mView.dismissLoadingDialog();
                    }

                    @Override
                    public void onFinished(String s, String s1) {

                    }
                });
    }

    public void showDropWindow(View view) {
        // The list is empty only before the first successful parse, since parsing always adds the
        // "all" entry even when no subjects come back.
        if (mTypeBeans.size() <= 0) {
            AlertUtil.showToast("暂无科目列表");
            return;
        }
        mTypeWindow = new ExercisesWindowEx(mContext);
        // The current id is passed so the window can mark the selected entry.
        mTypeWindow.setData(mTypeBeans, mTypeId);
        mTypeWindow.addItemClickListener(this);
        mTypeWindow.showAsDropDown(view);
    }

    /**
     * Maps examsubjectname to typename and examsubject to tktype; for example, two subjects yield
     * three entries, the first being the "all" entry with tktype "0".
     */
    private void parseTypeData(EntityBean[] beans) {
        // A null array leaves the earlier mTypeBeans and selection unchanged.
        if (beans == null) {
            return;
        }
        mTypeBeans.clear();
        EntityBean typeBean0 = new EntityBean();
        typeBean0.put("typename", "全部");
        typeBean0.put("tktype", "0");
        mTypeBeans.add(typeBean0);
        for (int i = 0, lenth = beans.length; i < lenth; i++) {
            EntityBean typeBean = new EntityBean();
            typeBean.put("typename", beans[i].getString("examsubjectname"));
            typeBean.put("tktype", beans[i].getString("examsubject"));
            mTypeBeans.add(typeBean);
        }
        // The array always holds at least the "all" entry, so data[0] in checkCurrentTypeId
        // exists.
        checkCurrentTypeId(mTypeBeans.toArray(new EntityBean[0]));
    }

    /**
     * Picks a default only when no id is selected: it takes the first entry, which is "all" with
     * id "0", shows its name as the title and caches it.
     */
    private void checkCurrentTypeId(EntityBean[] data) {
        if (!TextUtils.isEmpty(mTypeId)) {
            return;
        }
        EntityBean bean = data[0];
        if (bean != null) {
            String typeName = bean.getString("typename");
            mView.setTitle(typeName);
            mTypeId = bean.getString("tktype");
            ExamListHelper.saveTypeIdAndTypeNameToCache(typeName, mTypeId);
        }
    }

    /**
     * Called by the drop-down window. It updates the selection, title and cache before posting the
     * event, so any code reacting to the event reads the new id.
     */
    @Override
    public void onTypeClick(String typeName, String typeId) {
        this.mTypeId = typeId;
        mView.setTitle(typeName);
        ExamListHelper.saveTypeIdAndTypeNameToCache(typeName, typeId);

        EventBus.getDefault().post(new ExamTypeEvent(typeId));
    }

    @Override
    public void dismiss(RotateAnimation mRotateAnimation, AlphaAnimation mAlphaAnimation) {
        mView.resetNav(mRotateAnimation, mAlphaAnimation);
    }

    @Override
    public void show(RotateAnimation mRotateAnimation, AlphaAnimation mAlphaAnimation) {
        mView.rotateNav(mRotateAnimation, mAlphaAnimation);
    }
}
