/*
 * Runs two remote service calls through the LoadDataManager singleton and hands each reply to a
 * BaseModel.OnLoadListener as an array of EntityBean. Both methods build parameters with
 * CacheBean.paramsBean, wrap them with CacheBean.requestParams, and handle replies the same way. A
 * resultstate of 1 releases the "result" beans. Any other state, or a failed cast, gives
 * onComplete(null), and a transport error gives onFailed with the localized network-error text. A
 * reply that is not an EntityBean returns without calling the listener at all.
 */
package com.quarador.android.tab.home.search

import android.content.Context

import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.loaddata.LoadDataManager
import com.quarador.android.ouc.modulebase.appbase.AppContext
import com.quarador.android.ouc.modulebase.base.mvp.BaseModel
import com.quarador.android.ouc.modulebase.common.UrlConstants
import com.quarador.android.ouc.modulebase.model.CacheBean
import com.quarador.android.ouc.modulebase.utils.app.AppUtil
import com.quarador.android.ouc.modulebase.utils.log.PrintLog
import com.briremex.R

/**
 * Description : 搜索model
 */

class CourseSearchModel : BaseModel {
    /**
     * Sends only the CacheBean default parameters and takes its Context from AppContext rather
     * than from the caller.
     */
    fun getHotData(listener: BaseModel.OnLoadListener<Array<EntityBean>>){
        val params = CacheBean.paramsBean()
        val requestParams = CacheBean.requestParams(params)
        LoadDataManager.getInstance(AppContext.get())
                .callService(null, UrlConstants.BaseUrl,
                        "bbt_course_shotcoursetag",
                        requestParams,
                        object : LoadDataManager.OnRequestCallListener {
                            override fun onSuccess(taskid: String?, service: String, result: Any) {
                                // Neither onComplete nor onFailed is called here, so the caller
                                // gets no answer for this request.
                                if (result !is EntityBean) {
                                    return
                                }
                                val resultstate = result.getInt("resultstate")
                                // The null check guards the comparison against a missing value;
                                // for example, a reply with resultstate 0 ends in
                                // onComplete(null).
                                if (resultstate != null && resultstate == 1) {
                                    try {
                                        // If "result" is missing, casting null to a non-null array
                                        // throws, and a value of another type throws too; both
                                        // cases land in the catch and become onComplete(null).
                                        val beans = result.getBeans("result") as Array<EntityBean>
                                        listener.onComplete(beans)
                                    } catch (ex: Exception) {
                                        PrintLog.printStackTrace(ex)
                                        listener.onComplete(null)
                                    }

                                } else {
                                    listener.onComplete(null)
                                }
                            }

                            // The exception is ignored, and the listener always receives the same
                            // generic network-error string.
                            override fun onError(taskid: String?, service: String, ex: Throwable?, isOnCallback: Boolean) {
                                listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text))
                            }

                            override fun onFinished(taskid: String?, service: String) {

                            }

                        })
    }

    /**
     * Handles replies the same way as getHotData, but adds areaid and groupname to the request and
     * uses the caller's Context, which may be null.
     */
    fun getSearchData(context: Context?,areaid : String,groupname : String,listener: BaseModel.OnLoadListener<Array<EntityBean>>){

        val params = CacheBean.paramsBean()
        params.set("areaid", areaid)
        params.set("groupname", groupname)
        val requestParams = CacheBean.requestParams(params)
        LoadDataManager.getInstance(context)
                .callService(null, UrlConstants.BaseUrl, "bbt_course_sTrainBeanByplanname", requestParams, object : LoadDataManager.OnRequestCallListener {
                    override fun onSuccess(taskid: String?, service: String, result: Any) {
                        if (result !is EntityBean) {
                            return
                        }
                        val resultstate = result.getInt("resultstate")
                        if (resultstate != null && resultstate == 1) {
                            try {
                                val beans = result.getBeans("result") as Array<EntityBean>
                                listener.onComplete(beans)
                            } catch (ex: Exception) {
                                PrintLog.printStackTrace(ex)
                                listener.onComplete(null)
                            }

                        } else {
                            listener.onComplete(null)
                        }
                    }

                    override fun onError(taskid: String?, service: String, ex: Throwable?, isOnCallback: Boolean) {
                        listener.onFailed(AppUtil.getString(R.string.modulebase_string_network_error_text))
                    }

                    override fun onFinished(taskid: String?, service: String) {

                    }

                })
    }

    /**
     * Both BaseModel hooks are empty; this model only works through its two explicit request
     * methods.
     */
    override fun init(){

    }

    override fun loadData(listener: BaseModel.OnLoadListener<*>) {

    }
}
