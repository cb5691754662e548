/*
 * Shows a course module as a two-column grid under a one-line header, and opens the study platform
 * when a card is tapped. setData on the view reads a title and an item array from an EntityBean,
 * writes the title into the header TextView and hands the array to the inner adapter, which copies
 * it into its own list and rebinds. convert stores each card's bean as a view tag, and onClick
 * reads that tag back to call an IEnterSplatInit service found through ARouter. The header holds
 * adapter position 0 and spans both columns, so data cards start at position 1.
 */
package com.quarador.android.tab.home.moduletype

import android.content.Context
import android.graphics.Paint
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.common.UrlConstants
import com.quarador.android.ouc.modulebase.utils.ScreenUnit
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform
import com.quarador.android.tab.home.moduletype.derection.GridItemDecoration

class SplatGridModuleView constructor(context: Context, attrs: AttributeSet?) : BetterRecyclerView(context, attrs){

    /**
     * Spacing values handed to GridItemDecoration, computed once by ScreenUnit.dip2px from 8 and
     * 12.
     */
    companion object {
        val MARGIN_LEFT = ScreenUnit.dip2px(8f)
        val MARGIN_BOTTOM = ScreenUnit.dip2px(12f)
    }

    /**
     * Last title given to setData; it stays empty until then, and a missing distext also leaves it
     * empty.
     */
    private var mDisText :String = ""
    /**
     * Declared before the init block because Kotlin runs initializers in order, and bindAdapter in
     * init already needs the inflater.
     */
    private val mInflater:LayoutInflater = LayoutInflater.from(context)
    private var mRcvAdapter:SplatGridAdapter? =null
    private var mHeadName:TextView? =null

    init {
        setItemViewCacheSize(2)
        bindAdapter(context)
    }

    /**
     * Does nothing for a null bean. If moduleinfo is absent the header title is still replaced,
     * but the old cards remain, because the adapter's setData ignores a null array.
     */
    public fun setData(bean: EntityBean?) {
        bean?.let {
            mRcvAdapter?.let {
                val beans = bean.getBeans("moduleinfo")
                mDisText = bean.getString("distext") ?: ""
                mHeadName?.text = mDisText
                mRcvAdapter?.setData(beans)
            }
        }
    }

    private fun bindAdapter(cxt: Context) {
        mRcvAdapter = SplatGridAdapter(R.layout.item_homefragment_study_style2)
        // Called before the adapter is assigned below, because RecyclerView refuses this change
        // once the adapter has registered observers.
        mRcvAdapter?.setHasStableIds(false)
        addItemDecoration(GridItemDecoration(MARGIN_LEFT, MARGIN_BOTTOM))

        // The layout manager must be set before the adapter: assigning the adapter triggers
        // onAttachedToRecyclerView, which installs the full-width header span only if it finds a
        // GridLayoutManager.
        layoutManager = GridLayoutManager(cxt, 2)
        adapter = mRcvAdapter

        // Inflated without a parent and registered as the adapter header, so it takes position 0
        // ahead of every card.
        val headcView: View = mInflater.inflate(R.layout.home_module_study_head_view, null)
        mHeadName =  headcView.findViewById<TextView>(R.id.tv_study_head_name)
        mRcvAdapter?.addHeaderView(headcView)
    }

    private class SplatGridAdapter constructor(layoutId: Int, data: MutableList<EntityBean>? = null)
        : BaseQuickAdapter<EntityBean, BaseViewHolder>(layoutId, data),
            View.OnClickListener{

        /**
         * Backing list kept for the adapter's lifetime; setData empties and refills it instead of
         * replacing it.
         */
        private var mBeans :MutableList<EntityBean> ? = mutableListOf()
        /**
         * Copies the array in order into mBeans and rebinds every row. A null array is ignored and
         * the old cards stay, while an empty array removes them all.
         */
        fun setData(beans: Array<EntityBean>?) {
            beans?.let {
                mBeans?.clear()
                beans.forEach {
                    mBeans?.add(it)
                }
                setNewData(mBeans)
                notifyDataSetChanged()
            }
        }

        /**
         * Views are looked up before the null check so that the branch at the end can also reset
         * them on a recycled holder.
         */
        override fun convert(helper: BaseViewHolder?, item: EntityBean?) {
            var courseImage = helper?.getView<ImageView>(R.id.iv_course)
            var courseName = helper?.getView<TextView>(R.id.tv_course_name)
            var courseTime = helper?.getView<TextView>(R.id.tv_course_time)
            var coursePrice = helper?.getView<TextView>(R.id.tv_course_price)
            var coursePriceDiscount = helper?.getView<TextView>(R.id.tv_course_price_discount)
            var courseStudyCount = helper?.getView<TextView>(R.id.tv_course_has_study)

            item?.let {
                val url = item.getString("androidcdnurl")
                val title = item.getString("title")
                val time = item.getString("grouptime")
                val count = item.getString("studycount")
                val fee = item.getString("groupfee")
                val fee2 = item.getString("discountfee")

                // Becomes true when discountfee is present, which makes discountfee the main
                // price.
                var bFee = false
                if (!TextUtils.isEmpty(url)) {
                    var glideRoundTransform = GlideRoundTransform(mContext, 5)
                    glideRoundTransform.setExceptCorner(false,false,true,true)
                    Glide
                            .with(mContext)
                            .load(url)
                            .transform(glideRoundTransform)
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(courseImage)
                } else {
                    // Clearing cancels any pending load for this recycled ImageView, so a late
                    // image cannot replace the placeholder.
                    courseImage?.let { Glide.clear(it) }
                    courseImage?.setImageResource(R.drawable.default_image_homefragment_reversion)
                }

                courseName?.text = title
                courseTime?.text = time
                // With a discount, the secondary label shows the original groupfee struck through.
                // For example, groupfee 99 and discountfee 49 give a struck ￥99 and a main price
                // of ￥49.
                if (!TextUtils.isEmpty(fee2)) {
                    bFee = true
                    coursePriceDiscount?.visibility = View.VISIBLE
                    coursePriceDiscount?.text = "￥$fee"
                    coursePriceDiscount?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    coursePriceDiscount?.visibility = View.GONE
                }

                var courseFee = fee
                if (bFee) {
                    courseFee = fee2
                }

                // Only the exact string "0" shows the free label; a value such as "0.00" goes
                // through the currency branch.
                if (courseFee == "0" ) {
                    coursePrice?.text = "免费"
                } else {
                    var spannableString = SpannableString("￥$courseFee")
                    // Shrinks only character 0, the currency sign, to 60% of the text size.
                    spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    coursePrice?.text = spannableString
                }
                courseStudyCount?.text = "${count ?: ""}人"

                // The bean is stored with the view's own id as the tag key, and onClick reads it
                // back with the same key.
                helper?.itemView?.setTag(helper.itemView.id, item)
                // The adapter itself is the listener, so it is attached once per item view and
                // kept when the view is rebound; the tag identifies which bean was tapped.
                var click : Boolean? = helper?.itemView?.hasOnClickListeners()
                if (!click!!) {
                    helper!!.itemView.setOnClickListener(this)
                }
            }
            if (item == null) {
                courseImage?.let { Glide.clear(it) }
                courseImage?.setImageDrawable(null)
                courseName?.text = null
                courseTime?.text = null
                coursePrice?.text = null
                coursePriceDiscount?.visibility = View.GONE
                courseStudyCount?.text = null
                helper?.itemView?.setTag(helper.itemView.id, null)
            }
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            super.onAttachedToRecyclerView(recyclerView)
            val manager = recyclerView.layoutManager
            if (manager is GridLayoutManager) {
                //设置GridLayoutManager的SpanSizeLookup
                manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // The header at position 0 takes all spanCount columns and each card takes
                        // one, so with 2 columns, positions 1 and 2 share the first row under the
                        // header.
                        return if (position == 0) (manager as GridLayoutManager).spanCount else 1
                    }
                }
            }
        }

        override fun onClick(v: View) {
            val bean = v.getTag(v.id) as? EntityBean
            bean?.let {
                // Resolves the service registered under this route; a null result shows an error
                // toast and stops.
                var bxServices = ARouter.getInstance().build("/app/SplatJumpHelper").navigation()
                var splatInit = bxServices as IEnterSplatInit?
                if (splatInit == null) {
                    AlertUtil.showToast("进入学习平台异常")
                    return
                }
                var titleid = bean.getString("titleid")
                var weexUrl = UrlConstants.BxSplatWeexUrl
                // Passes this card's titleid and the fixed UrlConstants.BxSplatWeexUrl to the
                // service.
                splatInit.enterSplatCata(mContext, titleid, weexUrl)
            }
        }
    }
}
