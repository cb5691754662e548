/*
 * Shows a home-page module's "moduleinfo" entries in an AutoSwitchView banner and acts as its
 * click listener, so a tapped item's bean goes to JumpRouter2.jump.
 */
package com.quarador.android.tab.home.moduletype

import android.content.Context
import android.util.AttributeSet

import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.modulebase.jump.JumpRouter2
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoSwitchView
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoViewAdapter

class AdBannerModuleView(context: Context, attrs: AttributeSet?) : AutoSwitchView(context, attrs), AutoViewAdapter.BannerItemClickListener<EntityBean> {

    init {
        setViewPagerClipChildren(false)
        setBannerClickListener(this)
    }

    fun setData(bean: EntityBean?) {
        // A null module bean is ignored, and any banner already shown is kept.
        if (bean == null) return
        setData(bean.getBeans("moduleinfo"))
    }

    override fun onBannerItemClick(params: EntityBean?) {
        JumpRouter2.jump(context, params)
    }
}
