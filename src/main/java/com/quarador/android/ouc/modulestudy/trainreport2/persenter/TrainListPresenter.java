/*
 * Resolves a training classification into its second-level list and manages the area choice that
 * goes with it. queryFromTrainParams either gives the caller's TrainParams to the view unchanged
 * or fetches the children from bbt_course_sSecondTrainClassifyByID and fills them into that same
 * object before passing it on. toAreaSelector starts SelectAllAreaActivity2 for a result, and the
 * host activity must forward that result to onActivityResult here. mContext is cast to Activity in
 * both paths, so the presenter needs an Activity context.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.persenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.trainreport.SelectAllAreaActivity2;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache;
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams;
import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;
import com.quarador.android.ouc.modulestudy.trainreport2.view.TrainListView;

import java.util.ArrayList;
import java.util.List;

public class TrainListPresenter extends BasePresenter<TrainListView> {
    private static final String TAG = "TrainListPresenter";

    // 请求区域的code
    private static final int REQUEST_CODE_TRAIN_LIST = 105;

    private TrainParams mParams;

    @Override
    protected void init() {

    }

    /**
     * A null params is ignored; otherwise checkFrom decides whether the network is needed.
     */
    public void queryFromTrainParams(TrainParams params) {
        if (params == null) {
            return;
        }
        // For example, params holding two Train entries, or an empty mTypeId, goes straight to the
        // view; an empty list with mTypeId "12" triggers a request.
        if (checkFrom(params)) {
            mView.parseTrainData(params);
        } else {
            requestData(params);
        }
    }

    /**
     * The result comes back with request code 105 and is handled only if the activity passes it to
     * onActivityResult below.
     */
    public void toAreaSelector() {
        Intent intent = new Intent(mContext, SelectAllAreaActivity2.class);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_TRAIN_LIST);
    }

    /**
     * True only when AreaCache holds both a non-empty area name and a non-empty area id.
     */
    public boolean selectedArea() {
        String areaName = AreaCache.getAreaName();
        String areaId = AreaCache.getAreaId();
        return !TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(areaId);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and so is a null Intent, which does not finish the
        // page.
        if (requestCode == REQUEST_CODE_TRAIN_LIST && data != null) {
            // The key must match the extra the area selector puts in its result Intent.
            AreaParams areaParams = data.getParcelableExtra("extra_params_area");
            if (areaParams == null) {
                // 非证书用户且没有选择任何区域，finish页面
                if (notCertTypeAndNotSelectedArea()) {
                    ((Activity) mContext).finish();
                }
                return;
            }
            // The chosen area goes to the view; nothing is written to AreaCache here.
            mView.exchangeAreaParams(areaParams);
        }
    }

    // 已有二级列表数据或没有分类id时，无需再请求
    private boolean checkFrom(TrainParams params) {
        // Not reached from queryFromTrainParams, which returns first on null.
        if (params == null) {
            return false;
        } else {
            List<TrainParams.Train> trainLists = params.mTrainLists;
            return (trainLists != null && trainLists.size() > 0) || TextUtils.isEmpty(params.mTypeId);
        }
    }

    // 非证书用户，没有选过区域
    private boolean notCertTypeAndNotSelectedArea() {
        // A cert-type user never meets this condition, whatever the cached area holds.
        return !UserInfor.getInstance().getCertType() && !selectedArea();
    }

    /**
     * 二级数据请求
     */
    private void requestData(final TrainParams params) {
        // Only classifyid is sent; params is final so the callback fills the very object the
        // caller passed in.
        mView.showLoadingDialog();
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("classifyid", params.mTypeId);
        final EntityBean requestParams = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_course_sSecondTrainClassifyByID", requestParams,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String service, String tag, Object data) {
                        if (mFinish)
                            return;
                        if (!(data instanceof EntityBean))
                            return;
                        EntityBean respone = (EntityBean) data;
                        if (respone.getInt("resultstate") != 1) {
                            AlertUtil.showToast(respone.getString("resultdesc"));
                            mView.showLoadingError();
                            return;
                        }
                        try {
                            // Unlike the other requests here, the result is read as a single bean,
                            // not an array.
                            EntityBean classBean = respone.getBean("result");
                            beanConvertToTrainParams(classBean, params);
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
     * 将二级分类数据填入 params
     */
    private void beanConvertToTrainParams(EntityBean bean, TrainParams params) {
        // A missing result bean shows the empty state instead of passing params to the view.
        if (bean == null || params == null) {
            mView.showLoadingEmpty();
            return;
        }
        // Title and mHasArea overwrite whatever the caller's params held.
        params.mTitle = bean.getString("classifyname");
        params.mHasArea = bean.getInt("iswitharea");

        // 有孩子时解析孩子列表
        EntityBean[] childs = bean.getBeans("typebean");
        if (childs != null) {
            // A present typebean array replaces the list with a new one sized to it; an absent one
            // leaves mTrainLists as it was.
            params.mTrainLists = new ArrayList<>(childs.length);
            for (EntityBean child : childs) {
                TrainParams.Train listTrain = TrainParams.newTrainInstance();
                // The title falls back to "" when missing; the other child fields are read without
                // defaults.
                listTrain.mTitle = child.getString("classifyname", "");
                listTrain.mId = child.getString("traintypecode");
                listTrain.mTypeStyle = child.getInt("iscontinuingedu");
                // Every child gets mProduct 0, which TrainPresenter later sends as isproduct.
                listTrain.mProduct = 0;
                listTrain.mCourseResType = child.getString("courserestype");

                params.mTrainLists.add(listTrain);
            }
        }
        // The view receives the filled params before the loading dialog is dismissed.
        mView.parseTrainData(params);
        mView.dismissLoadingDialog();
    }
}
