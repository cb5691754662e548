/*
 * Callbacks through which CourseSearchPresenter delivers history, hot tags, search results and a
 * newly chosen area; all three data callbacks accept null.
 */
package com.quarador.android.tab.home.search

import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.modulebase.base.mvp.BaseView
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams

interface ICourseSearchView : BaseView {
    fun getHistory(list: MutableList<String>?)

    fun getSearchData(beans: Array<EntityBean>?)

    fun getHot(list: MutableList<String>?)

    fun exchangeAreaParams(params: AreaParams)

}
