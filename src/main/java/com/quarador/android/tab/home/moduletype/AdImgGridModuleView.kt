/*
 * Shows a home-page module's "moduleinfo" beans as a two-column image grid. setData refills the
 * adapter's list and refreshes it. convert loads each item's "androidcdnurl" with Glide, or shows
 * a default drawable, and tags the item view with its bean. The adapter is also the one click
 * listener, and it reads that tag back to call JumpRouter2.
 */
package com.quarador.android.tab.home.moduletype

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.jump.JumpRouter2
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView

class AdImgGridModuleView(context: Context, attrs: AttributeSet?) : BetterRecyclerView(context, attrs) {

    private var mRcvAdapter: ImgGridAdapter? = null

    init {
        // Keeps two off-screen item views ready for reuse without rebinding.
        setItemViewCacheSize(2)
        bindAdapter(context)
    }

    fun setData(bean: EntityBean?) {
        if (bean == null) return
        // A null array from getBeans is ignored by the adapter, so the current grid stays as it
        // is.
        if (mRcvAdapter != null) {
            val beans = bean.getBeans("moduleinfo")
            mRcvAdapter?.setData(beans)
        }
    }

    private fun bindAdapter(cxt: Context) {
        mRcvAdapter = ImgGridAdapter(R.layout.item_home_module_ad_img_grid)
        mRcvAdapter?.setHasStableIds(false)
        layoutManager = GridLayoutManager(cxt, 2)
        adapter = mRcvAdapter
    }

    private class ImgGridAdapter(layoutId: Int, data: MutableList<EntityBean>? = null) : BaseQuickAdapter<EntityBean, BaseViewHolder>(layoutId, data), View.OnClickListener {

        private val mBeans: MutableList<EntityBean>? = ArrayList()

        fun setData(beans: Array<out EntityBean>?) {
            if (beans == null) return
            // The same list is cleared and refilled on each call and then passed to setNewData, so
            // a shorter array also drops the old extra items.
            mBeans?.clear()
            beans.forEach {
                mBeans?.add(it)
            }

            setNewData(mBeans)
            notifyDataSetChanged()
        }

        override fun convert(helper: BaseViewHolder?, data: EntityBean?) {
            val imgView = helper?.getView<ImageView>(R.id.iv_ad_img)

            data?.let {
                val url = data.getString("androidcdnurl")
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mContext)
                            .load(url)
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(imgView)

                } else {
                    imgView?.let { Glide.clear(it) }
                    imgView?.setImageResource(R.drawable.default_image_homefragment_reversion)
                }

                helper?.itemView?.setTag(helper.itemView.id, data)
                // The listener is attached once per item view. On rebinding only the tag changes,
                // and that tag is how the one shared listener knows the current bean.
                if (!helper?.itemView?.hasOnClickListeners()!!) {
                    helper?.itemView?.setOnClickListener(this)
                }
            }
            // A null item clears the image, any pending load and the tag, so a reused view neither
            // shows nor opens an earlier bean.
            if (data == null) {
                imgView?.let { Glide.clear(it) }
                imgView?.setImageDrawable(null)
                helper?.itemView?.setTag(helper.itemView.id, null)
            }
        }

        override fun onClick(v: View) {
            // The tag is read with the view's own id as key, the same key convert used; any other
            // tag value is ignored.
            val tag = v.getTag(v.id)
            if (tag is EntityBean) {
                JumpRouter2.jump(mContext, tag)
            }
        }

    }
}
