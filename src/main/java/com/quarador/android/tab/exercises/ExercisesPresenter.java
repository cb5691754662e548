/*
 * Drives the exercise pool screen in two network steps: it loads the list of question-library
 * types, settles on a current type id, then loads that type's header counts and module list and
 * hands both to the view. The current type comes from the helper's cache, or else from the first
 * type returned, and it changes when the user picks from the drop-down window. The window also
 * reports open and close animations, which are forwarded to the view. mTypeId is the state shared
 * by these steps, and mFinished, set by setFinished, makes late success callbacks do nothing once
 * the screen is gone.
 */
package com.quarador.android.tab.exercises;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.window.ExercisesWindow2;
import com.quarador.android.tab.exercises.assist.ExercisesHelper;
import com.briremex.R;

import java.util.ArrayList;
import java.util.List;

public class ExercisesPresenter extends BasePresenter<ExercisesView> implements ExercisesWindow2.OnItemClickListener {

    /**
     * Rebuilt on each showDropWindow call.
     */
    private ExercisesWindow2 mTypeWindow;

    private boolean mFinished;

    /**
     * Current type id; it is empty until it is read from the cache or taken from the type list,
     * and responses are checked against it to drop stale ones.
     */
    private String mTypeId;

    private final static String TAG = "ExercisesPresenter";

    /**
     * Type list from the last successful type request; it is final, so it is cleared and refilled
     * in place.
     */
    private final List<EntityBean> mTypeBeans = new ArrayList<>();


    public ExercisesPresenter() {
    }

    public ExercisesPresenter(ExercisesView view) {
        // mContext is not set here; the caller must assign it before any request.
        mView = view;
    }

    @Override
    protected void init() {
    }

    public void setFinished(){
        mFinished = true;
    }

    public void dispatchRequest(){
        mView.showLoadingDialog();
        // Reread from the cache on every refresh, so a refresh keeps the type last saved by
        // onTypeClick or checkCurrentTypeId.
        mTypeId  = ExercisesHelper.getTypeId();
        String name = ExercisesHelper.getTypeName();
        // The title is set early only when a name is cached; otherwise checkCurrentTypeId sets it
        // from the first type.
        if(!TextUtils.isEmpty(name)){
            mView.setTitle(name);
        }
        requestStudyTypes(); //发起网络请求
    }

    private void requestStudyTypes(){
        EntityBean param = new EntityBean();
        // The request body is a bean nested under the key bean and carries only the zone number.
        param.set("managerzoneno",UserInfor.getInstance().getManagerzoneno());
        EntityBean  childbean  = new EntityBean();
        childbean.set("bean",param);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl
                , "bbt_questionLibraryHomePageType", childbean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if(mFinished){
                            return;
                        }

                        if(!(o instanceof EntityBean)){
                            return;
                        }

                        EntityBean bean = (EntityBean)o;
                        Integer infostate = bean.getInt("resultstate");
                        // Any result state other than 1 counts as a failure: the server
                        // description is toasted and loading ends.
                        if(infostate.intValue() != 1){
                            AlertUtil.showToast(bean.getString("resultdesc"));
                            mView.dismissLoadingDialog();
                            return;
                        }

                        EntityBean[] beans = bean.getBeans("result");
                        // The spinner stays on here; parseTypeData goes on to the item request,
                        // whose onFinished hides it.
                        parseTypeData(beans);
                        // Runs after the type list is stored, so a menu opened by firstType has
                        // data to show.
                        mView.firstType();
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        PrintLog.e(TAG,"requestStudyTypes: onError");
                        if(!mFinished){
                            AlertUtil.showToast(mContext.getString(R.string.modulebase_string_network_error));
                            mView.dismissLoadingDialog();
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                      PrintLog.e(TAG,"requestStudyTypes: onFinished");
                    }
                });
    }

    //根据Type获取具体类容
    public void requestStudyTypeItem(){
        EntityBean param = new EntityBean();
        param.set("managerzoneno",UserInfor.getInstance().getManagerzoneno());
        param.set("userid",UserInfor.getInstance().getUserid());
        param.set("cardno",UserInfor.getInstance().getUsersfzh());
        param.set("devicetype","android");
        param.set("tktype",mTypeId);
        // Captured so a late reply for an old type is dropped: if a request for A is in flight and
        // the user picks B, A's reply sees A not equal to B and returns.
        final String requestTypeId = mTypeId;
        EntityBean  childbean  = new EntityBean();
        childbean.set("bean",param);
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl
                , "bbt_questionLibraryHomePageConfig", childbean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        if(mFinished || !TextUtils.equals(requestTypeId, mTypeId)){
                            return;
                        }

                        if(!(o instanceof EntityBean)){
                            return;
                        }

                        EntityBean bean = (EntityBean)o;
                        Integer infostate = bean.getInt("resultstate");
                        if(infostate.intValue() != 1){
                            AlertUtil.showToast(bean.getString("resultdesc"));
                            // A failed state clears the module list in the view and removes this
                            // type's cached data.
                            notHasModuleData();
                            return;
                        }

                        EntityBean data = bean.getBean("result");
                        if(null != data){
                            // Cached per type, so a later switch back to this type can show data
                            // before the network answers.
                            ExercisesHelper.saveExercesesToCache(mTypeId,data);
                        }
                        parseTypeItem(data);
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                           AlertUtil.showToast(mContext.getString(R.string.modulebase_string_network_error));
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                           // For this request the spinner is hidden only here, not in onSuccess or
                           // onError.
                           mView.dismissLoadingDialog();
                    }
                });
    }


    public void showDropWindow(View view){
        // An empty list means no type request has succeeded yet, so the user is asked to refresh
        // and try again.
        if(mTypeBeans.size() > 0){
             mTypeWindow = new ExercisesWindow2(mContext);
             mTypeWindow.setData(mTypeBeans,mTypeId);
             mTypeWindow.addItemClickListener(this);
             // The window is dropped below the title bar: the 44dp offset, plus the status bar
             // height on API 19 and above.
             int offset = AppUtil.getDimens(R.dimen.dp_44);
             if(Build.VERSION.SDK_INT >= 19){
                 offset += ScreenUnit.getStatusBarHeight(mContext);
             }
             mTypeWindow.showAtLocation(view, Gravity.TOP,0,offset);
        }else{
            AlertUtil.showToast("请刷新后重试");
        }
    }

    private void notHasModuleData(){
        mView.notHasModuleData();
        ExercisesHelper.removeExercisesType(mTypeId);
    }

    private void parseTypeData(EntityBean[] type){
        if(null == type){
            mView.showToast("数据结构异常");
            mView.dismissLoadingDialog();
            return;
        }

        // Replaced as a whole, so the menu shows only the latest list.
        mTypeBeans.clear();
        for(EntityBean bean : type){
            mTypeBeans.add(bean);
        }
        // Must run before the item request, which sends mTypeId as tktype.
        checkCurrentTypeId(type);
        requestStudyTypeItem();
    }

    //检测类别
    private void checkCurrentTypeId(EntityBean[] type){
        // A cached type id is kept even if the new list does not contain it.
        if(!TextUtils.isEmpty(mTypeId)){
            return;
        }
        //没有就获取默认的类容
        EntityBean bean = type.length > 0 ? type[0] : null;
        // An empty type list leaves mTypeId empty and the title unchanged.
        if(null != bean){
            String typeName = bean.getString("typename");
            mView.setTitle(typeName);
            mTypeId = bean.getString("tktype");
            ExercisesHelper.saveTypeIdAndTypeNameToCache(typeName,mTypeId);
        }
    }

    private void parseTypeItem(EntityBean bean){
        if(null == bean){
            return;
        }
         //模块个数  题的个数  学习人数
        EntityBean head = bean.getBean("count_module");
        // count_module holds the header counts; the view ignores a null one.
        mView.parseHeadData(head);
        //具体模块列表
        EntityBean[] result = bean.getBeans("bean_module");
        mView.parseDatas(result);
    }

    /**
     * 切换类别，类别为空或未变化时直接返回
     */
    @Override
    public void onTypeClick(String typeName, String typeId) {
        if(TextUtils.isEmpty(typeId)){
            return;
        }

        if(typeId.equals(mTypeId)){
            return;
        }

        mTypeId = typeId;
        mView.setTitle(typeName);
        mView.showLoadingDialog();
        // Cached items are shown at once; if this type was never cached, nothing is drawn, because
        // parseTypeItem returns on null.
        EntityBean bean = ExercisesHelper.getExercisesFormCache(mTypeId);
        parseTypeItem(bean);
        // The network reply then replaces the cached data, and a pending reply for the previous
        // type is dropped by its type-id check.
        requestStudyTypeItem();
        // Saved last, so the next dispatchRequest restores this type and its name.
        ExercisesHelper.saveTypeIdAndTypeNameToCache(typeName,typeId);
    }


    @Override
    public void dismiss(RotateAnimation anim, AlphaAnimation alpha) {
       // The window's close and open events are forwarded to the view, which animates the nav
       // arrow and the haze.
       mView.resetNav(anim,alpha);
    }

    @Override
    public void show(RotateAnimation anim, AlphaAnimation alpha) {
        mView.rotateNav(anim,alpha);
    }




}
