/*
 * Shows a course module as a single-column list under a one-line header, giving the first and last
 * rows top and bottom click backgrounds. setData on the view reads a title and an item array from
 * an EntityBean, writes the title into the header and passes the array to the inner adapter, which
 * copies it into a reused list and rebinds. convert fills each row and tags its view with the
 * bean; onClick reads that tag and asks an IEnterSplatInit service, found through ARouter, to open
 * the study platform. Data rows start at position 1 because the header holds position 0.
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.common.UrlConstants
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView
import com.quarador.android.ouc.modulestudy.mycousre.impl.IEnterSplatInit
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform

class SplatLinearModuleView constructor(context: Context, attrs: AttributeSet?) : BetterRecyclerView(context, attrs){

    /**
     * Declared before the init block because Kotlin runs initializers in order, and bindAdapter in
     * init already uses the inflater.
     */
    private val mInflater:LayoutInflater = LayoutInflater.from(context)
    private var mRcvAdapter:SplatLinearAdapter? =null
    private var mHeadName: TextView? =null
    /**
     * Non-null but declared without an initializer, so the init block must assign it before
     * anything reads it.
     */
    private var mDisText :String

    init {
        mDisText = ""
        setItemViewCacheSize(2)
        bindAdapter(context)
    }

    /**
     * Ignores a null bean. A missing moduleinfo array still updates the header title, but the
     * adapter keeps its old rows.
     */
    public fun setData(bean: EntityBean?) {
        bean?.let {

            mRcvAdapter?.let {
                var beans = bean.getBeans("moduleinfo")

                mDisText = bean.getString("distext") ?: ""
                mHeadName?.text = mDisText
                mRcvAdapter?.setData(beans)
            }
        }
    }

    private fun bindAdapter(cxt: Context) {

        mRcvAdapter = SplatLinearAdapter(R.layout.item_homefragment_study_style1)
        // Set before the adapter is assigned, because RecyclerView refuses this change once the
        // adapter has observers.
        mRcvAdapter?.setHasStableIds(false)
        adapter = mRcvAdapter

        // No span lookup is needed here, since a linear list already gives the header a full row.
        layoutManager = LinearLayoutManager(cxt)

        // Inflated without a parent and added as the adapter header, so it sits at position 0
        // above every row.
        val headcView: View = mInflater.inflate(R.layout.home_module_study_head_view, null)
        mHeadName =  headcView.findViewById<TextView>(R.id.tv_study_head_name)
        mRcvAdapter?.addHeaderView(headcView)
    }

    private class SplatLinearAdapter constructor(layoutId: Int, data: MutableList<EntityBean>? = null)
        : BaseQuickAdapter<EntityBean, BaseViewHolder>(layoutId, data),
            View.OnClickListener{

        /**
         * Backing list kept for the adapter's lifetime; its size also marks the last row in
         * convert.
         */
        private var mBeans :MutableList<EntityBean> ? = mutableListOf()
        /**
         * Copies the array into mBeans in order and rebinds all rows. A null array is ignored, and
         * an empty one removes every row.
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
         * Views are fetched before the null check so that the closing branch can reset them on a
         * recycled holder.
         */
        override fun convert(helper: BaseViewHolder?, item: EntityBean?) {
            var itemLayout = helper?.getView<RelativeLayout>(R.id.rl_item)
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

                var bFee = false
                // Position 0 is the header, so items run from 1 to mBeans.size
                if (helper?.layoutPosition == 1) {
                    itemLayout?.setBackgroundResource(com.briremex.R.drawable.modulebase_selector_item_click_top)
                } else if (helper?.layoutPosition == mBeans?.size) {
                    itemLayout?.setBackgroundResource(com.briremex.R.drawable.modulebase_selector_item_click_bottom)
                }

                if (!TextUtils.isEmpty(url)) {
                    Glide
                            .with(mContext)
                            .load(url)
                            .transform(GlideRoundTransform(mContext, 5))
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(courseImage)
                } else {
                    // Clearing cancels any pending load for this recycled ImageView, so a late
                    // image cannot overwrite the placeholder.
                    courseImage?.let { Glide.clear(it) }
                    courseImage?.setImageResource(R.drawable.default_image_homefragment_reversion)
                }

                courseName?.text = title
                courseTime?.text = time
                // With a discount, the original groupfee is shown struck through and discountfee
                // becomes the main price. For example, 99 and 49 give a struck ￥99 and a main ￥49.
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

                // Only the exact string "0" gets the free label; other zero spellings show as a
                // currency amount.
                if (courseFee == "0" ) {
                    coursePrice?.text = "免费"
                } else {
                    var spannableString = SpannableString("￥$courseFee")
                    // Only index 0, the currency sign, is drawn at 60% size.
                    spannableString.setSpan(RelativeSizeSpan(0.6f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    coursePrice?.text = spannableString
                }
                courseStudyCount?.text = "${count ?: ""}人"

                // The row's own view id is the tag key, and onClick reads the bean back with that
                // same key.
                helper?.itemView?.setTag(helper.itemView.id, item)
                // The adapter is the shared listener, attached once per item view and kept across
                // rebinds; the tag tells it which bean was tapped.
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

        override fun onClick(v: View) {
            val bean = v.getTag(v.id) as? EntityBean
            bean?.let {
                // Looks up the service registered under this route; when it is null, an error
                // toast is shown and nothing opens.
                var bxServices = ARouter.getInstance().build("/app/SplatJumpHelper").navigation()
                var splatInit = bxServices as IEnterSplatInit?
                if (splatInit == null) {
                    AlertUtil.showToast("进入学习平台异常")
                    return
                }
                var titleid = bean.getString("titleid")
                var weexUrl = UrlConstants.BxSplatWeexUrl
                // Passes this row's titleid together with the fixed UrlConstants.BxSplatWeexUrl to
                // the service.
                splatInit.enterSplatCata(mContext, titleid, weexUrl)
            }
        }
    }
}
