/*
 * Connects CourseSearchModel to ICourseSearchView, using mView, mModel and mContext supplied by
 * BasePresenterEx. init first shows the saved search history, which it reads as a JSON string from
 * SearchSpCache, and then requests hot tags from the model. A search resolves the area id from the
 * argument, the user's cert type or AreaCache before calling the model. An area chosen on another
 * screen comes back through onActivityResult.
 */
package com.quarador.android.tab.home.search

import android.content.Intent
import android.text.TextUtils

import com.alibaba.fastjson.JSON
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.modulebase.base.BasePresenterEx
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel
import com.quarador.android.ouc.modulebase.model.UserInfor
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil
import com.quarador.android.ouc.modulebase.utils.app.AppUtil
import com.quarador.android.ouc.modulestudy.educontinuing.CourseDetailActivity3
import com.quarador.android.ouc.modulestudy.trainreport2.TrainReportActivity
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams
import com.quarador.android.tab.home.search.cache.SearchSpCache
import com.briremex.R

class CourseSearchPresenter : BasePresenterEx<CourseSearchModel, ICourseSearchView>() {

    /**
     * History is read locally and shown at once, while hot tags arrive later through the model
     * callback.
     */
    override fun init() {
        getHistoryData()
        getHotData()
    }

    /**
     * 获取最近搜索缓存数据
     */
    private fun getHistoryData() {
        val search = SearchSpCache.getSearch()
        // A null or empty cache means the view's getHistory is never called.
        if (search.isNullOrEmpty()) {
            return
        }
        val parse = JSON.parse(search)
        // fastjson yields a list for JSON array text, and an object or scalar is dropped silently
        // here. The cast below does not check element types.
        if (parse !is MutableList<*>){
            return
        }
        val list = parse as MutableList<String>
        mView.getHistory(list)
    }

    /**
     * 获取热门搜索数据
     */
    private fun getHotData() {
        mModel.getHotData(object : BaseModel.OnLoadListener<Array<EntityBean>> {
            // The model's desc is ignored, and getHot is not called on failure.
            override fun onFailed(desc: String) {
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text))
            }

            // A null array still reaches the view as an empty list, and each bean contributes its
            // "name" field in order.
            override fun onComplete(params: Array<EntityBean>?) {
                val list = mutableListOf<String>()
                params?.let {
                    for (bean in it) {
                        val string = bean.getString("name")
                        list.add(string)
                    }
                }
                mView.getHot(list)
            }

        })
    }

    /**
     * 搜索
     */
    fun getSearchData(areaId: String, groupName: String) {
        mView.showLoadingDialog()
        // The loading dialog is shown before the area id is resolved, and a null id returns before
        // any request is sent.
        val areaId = getAreaId(areaId) ?: return
        mModel.getSearchData(mContext,areaId,groupName,object : BaseModel.OnLoadListener<Array<EntityBean>> {
            // On failure the view gets showLoadingError rather than dismissLoadingDialog.
            override fun onFailed(desc: String) {
                mView.showLoadingError()
                AlertUtil.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text))
            }

            override fun onComplete(params: Array<EntityBean>?) {
                mView.getSearchData(params)
                mView.dismissLoadingDialog()
            }

        })
    }

    /**
     * 跳转课程详情
     */
    fun toCourseDetail(id: String?) {
        // A null or empty id is ignored without feedback.
        if (!TextUtils.isEmpty(id)) {
            CourseDetailActivity3.entry(mContext, id, false)
        }
    }

    /**跳转培训上报 */
    fun toTrain() {
        TrainReportActivity.entry(mContext)
    }

    /**
     * 未备案并且未选择区域
     */
    private fun notCertTypeAndNotSelectedArea(): Boolean {
        val userInfor = UserInfor.getInstance()
        return !userInfor.certType && !selectedArea()
    }

    /**
     * Returns true only when both the cached area name and the cached area id are non-empty.
     */
    private fun selectedArea(): Boolean {
        val areaName = AreaCache.getAreaName()
        val areaId = AreaCache.getAreaId()
        return !TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(areaId)
    }

    /**
     * 获取区域id
     */
    private fun getAreaId(areaId1: String): String? {
        // A non-empty argument wins. Otherwise a cert-type user gets managerzoneno, and anyone
        // else gets the cached area id or "". For example, an empty argument with certType false
        // and no cached id resolves to "", which is still sent as areaid.
        return if (!TextUtils.isEmpty(areaId1)) {
            areaId1
        } else {
            val userInfor = UserInfor.getInstance()
            if (userInfor.certType) {
                UserInfor.getInstance().managerzoneno
            } else {
                val areaId2 = AreaCache.getAreaId()
                if (areaId2.isNullOrEmpty()) {
                    ""
                } else {
                    AreaCache.getAreaId()
                }
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only REQUEST_CODE_TRAIN_LIST with an AreaParams extra under "extra_params_area" updates
        // the view's area.
        if (requestCode == CourseSearchActivity.REQUEST_CODE_TRAIN_LIST && data != null) {
            val parcelableExtra = data.getParcelableExtra<AreaParams>("extra_params_area")
            if (parcelableExtra != null) {
                mView.exchangeAreaParams(parcelableExtra)
            }
        }
    }
}
