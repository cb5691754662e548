/*
 * Shows up to four "moduleinfo" beans of a home-page module as a four-column grid of shortcut
 * items. setData stores the array in the adapter and redraws. Each bind fills an icon from
 * "androidcdnurl", a caption from "distext" and an optional label image from "labelurl", then tags
 * the item view with its bean. A tap reads that tag, jumps through JumpRouter2 and records a
 * tracker event.
 */
package com.quarador.android.tab.home.moduletype

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.jump.JumpRouter2
import com.quarador.android.ouc.modulebase.utils.Tracker_Google
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView

class HomeCoreFunModuleView(context: Context, attrs: AttributeSet?) : BetterRecyclerView(context, attrs) {

    private var mRcvAdapter: CoreFunctionAdapter? = null

    init {
        // Caches up to four off-screen item views, the most the adapter ever shows.
        setItemViewCacheSize(4)
        bindAdapter(context)
    }

    fun setData(bean: EntityBean?) {
        if (bean == null) return
        if (mRcvAdapter != null) {
            val arrays = bean.getBeans("moduleinfo")
            mRcvAdapter?.setData(arrays)
        }
    }

    private fun bindAdapter(cxt: Context) {
        mRcvAdapter = CoreFunctionAdapter(cxt)
        mRcvAdapter?.setHasStableIds(false)
        adapter = mRcvAdapter
        layoutManager = GridLayoutManager(cxt, 4)
    }

    private class CoreFunctionAdapter(private val mCxt: Context) : RecyclerView.Adapter<CoreFunctionViewHolder>(), View.OnClickListener {

        private val mInflater: LayoutInflater = LayoutInflater.from(mCxt)

        private var mBeans: Array<out EntityBean>? = null

        fun setData(beans: Array<out EntityBean>?) {
            // A null array is ignored and the old items are kept. Otherwise the array is stored as
            // given, not copied.
            if (beans == null) return
            mBeans = beans
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoreFunctionViewHolder {
            val view = mInflater.inflate(R.layout.itemview_corefunctionview_homefragment, parent, false)

            return CoreFunctionViewHolder(view)
        }

        override fun onBindViewHolder(holder: CoreFunctionViewHolder, position: Int) {
            // An absent or empty array binds nothing.
            if (mBeans == null || mBeans!!.isEmpty()) return

            val data = mBeans?.get(position)
            data?.let {
                val url = data.getString("androidcdnurl")
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mCxt)
                            .load(url)
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(holder.mIv)
                } else {
                    Glide.clear(holder.mIv)
                    holder.mIv.setImageResource(R.drawable.default_image_homefragment_reversion)
                }
                val dstStr = data.getString("distext")
                // The text is set only when it differs, so rebinding the same bean skips a
                // needless setText.
                if (!TextUtils.equals(holder.mTv.text, dstStr)) {
                    holder.mTv.text = dstStr
                }
                // ivHot
                val ivHotUrl = data.getString("labelurl")
                if (!TextUtils.isEmpty(ivHotUrl)) {
                    // The label is shown only for a non-empty "labelurl", and visibility is
                    // written only when it would change.
                    if (holder.mIvHot.visibility != View.VISIBLE) {
                        holder.mIvHot.visibility = View.VISIBLE
                    }
                    Glide.with(mCxt).load(ivHotUrl).into(holder.mIvHot)
                } else {
                    if (holder.mIvHot.visibility != View.GONE) {
                        holder.mIvHot.visibility = View.GONE
                    }
                }

                // set click
                holder.itemView.setTag(holder.itemView.id, data)
                if (!holder.itemView.hasOnClickListeners()) {
                    holder.itemView.setOnClickListener(this)
                }
            }
            // A null bean resets the icon, caption, label and tag, so a reused holder shows
            // nothing stale and its click does nothing.
            if (data == null) {
                Glide.clear(holder.mIv)
                holder.mIv.setImageDrawable(null)
                holder.mTv.text = null
                holder.mIvHot.visibility = View.GONE
                holder.itemView.setTag(holder.itemView.id, null)
            }
        }

        override fun getItemCount(): Int {
            // The count is capped at four: six beans give 4 items, three give 3, and no array
            // gives 0. With four columns this is at most one row.
            return mBeans?.size?.coerceAtMost(4) ?: 0
        }

        override fun onClick(v: View) {
            val tag = v.getTag(v.id)
            if (tag is EntityBean) {
                JumpRouter2.jump(v.context, tag)
                // After the jump, a "homepage" event is logged with the bean's "distext" as its
                // label.
                Tracker_Google.getInstance().addEvent("homepage", "click-核心功能入口", tag.getString("distext"))
            }
        }
    }

    /**
     * Looks up the icon, caption and label views once when the holder is created, so binding never
     * calls findViewById.
     */
    class CoreFunctionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val mIv: ImageView = itemView.findViewById<View>(R.id.iv_itemview_functionview_homefragment) as ImageView
        val mTv: TextView = itemView.findViewById<View>(R.id.tv_itemview_functionview_homefragment) as TextView
        val mIvHot: ImageView = itemView.findViewById<View>(R.id.iv_itemview_funactionview_homefragment) as ImageView

    }
}
