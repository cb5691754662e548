/*
 * Shows a header row above a two-column grid of course cells, all taken from one EntityBean.
 * Construction wires the adapter, grid layout, spacing and header in a fixed order. setData fills
 * the header text, shows or hides the "more" link, and passes the "childmodule" children to the
 * adapter. The adapter binds an image, title and count to each cell. It stores the cell's bean as
 * a view tag so that one shared click handler can route that bean through JumpRouter2.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.jump.JumpRouter2
import com.quarador.android.ouc.modulebase.utils.ScreenUnit
import com.quarador.android.ouc.modulebase.widget.view.BetterRecyclerView
import com.quarador.android.ouc.modulebase.utils.img.GlideRoundTransform
import com.quarador.android.tab.home.moduletype.derection.GridItemDecoration

/**
 * @desc 随堂练习空间的2x(n/2)的表格view
 */
class ExerciseCourseGridModuleView constructor(context: Context, attrs: AttributeSet?)
    : BetterRecyclerView(context,attrs) {
    companion object {
        val MARGIN_LEFT = ScreenUnit.dip2px(8f)
        val MARGIN_BOTTOM = ScreenUnit.dip2px(12f)
    }
    private var mRcvAdapter: SplatGridAdapter? = null
    private val mInflater: LayoutInflater
    private var mHeadName: TextView? = null
    private var mLlMore: LinearLayout? = null
    private var mDisText = ""

    init {
        mInflater = LayoutInflater.from(context)
        // Keeps up to two off-screen cells cached before they go back to the shared recycled pool.
        setItemViewCacheSize(2)
        bindAdapter(context)
    }
    fun setData(bean:EntityBean?){
        // A null bean leaves the header and cells exactly as they were.
        bean?:return
        mRcvAdapter?.let {
            val beans = bean.getBeans("childmodule")
            mDisText = bean.getString("distext") ?: ""
            mHeadName?.text =mDisText
            // Only the exact string "1" shows the "more" link; a missing or different value hides
            // it.
            mLlMore?.visibility = if ("1"==bean.getString("ismore")) View.VISIBLE else View.GONE
            // If "childmodule" is absent, the adapter keeps its old cells even though the header
            // text has already changed.
            it.setData(beans)
        }
    }

    /**
     * The layout manager is assigned before the adapter because setting the adapter triggers
     * onAttachedToRecyclerView. That method installs the header span lookup only when it finds a
     * GridLayoutManager, so with the order reversed the header would take a single column.
     */
    private fun bindAdapter(cxt:Context){
        mRcvAdapter = SplatGridAdapter(R.layout.item_exercise_fragment_study_style2)
        mRcvAdapter?.setHasStableIds(false)
        addItemDecoration(GridItemDecoration(MARGIN_LEFT, MARGIN_BOTTOM))
        layoutManager = GridLayoutManager(cxt,2)
        adapter = mRcvAdapter

        //添加头部
        val headView = mInflater.inflate(R.layout.home_module_exercise_course_head_view,null)
        mHeadName = headView.findViewById(R.id.tv_linearview_sf)
        mLlMore = headView.findViewById(R.id.ll_more_tbvp)
        mLlMore?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // The fixed arguments are passed through as they are; no bean is involved in this
                // jump.
                JumpRouter2.jump(context,"1","1002")
            }
        })
        mRcvAdapter?.addHeaderView(headView)
    }

    @SuppressLint("SetTextI18n")
    internal class SplatGridAdapter(@LayoutRes layoutId:Int, data:MutableList<EntityBean>? = null)
        :BaseQuickAdapter<EntityBean, BaseViewHolder>(layoutId, data), View.OnClickListener{
        /**
         * The same list instance is cleared and refilled on every setData call, then handed to
         * setNewData.
         */
        private val mBeans = mutableListOf<EntityBean>()
        fun setData(beans: Array<EntityBean>?){
            beans?:return
            mBeans?.clear()
            beans.forEach {
                mBeans?.add(it)
            }
            setNewData(mBeans)
            notifyDataSetChanged()
        }
        override fun convert(helper: BaseViewHolder?, bean: EntityBean?) {
            val ivCoursePic = helper?.getView<ImageView>(R.id.iv_course)
            val tvCourseName = helper?.getView<TextView>(R.id.tv_course_name)
            val tvCourseNumber = helper?.getView<TextView>(R.id.tv_course_has_study)
            bean?.let {
                val url = it.getString("androidcdnurl")
                val title = it.getString("title")
                val number = it.getString("basecount")
                // A null or empty URL cancels any pending Glide load on the view and shows the
                // default drawable, so a recycled cell never shows the previous course's picture.
                if(!TextUtils.isEmpty(url)){
                    val transform = GlideRoundTransform(mContext, 5)
                    transform.setExceptCorner(false,false,true,true)
                    Glide.with(mContext)
                            .load(url)
                            .transform(transform)
                            .error(R.drawable.default_image_homefragment_reversion)
                            .into(ivCoursePic)
                }else{
                    ivCoursePic?.let { Glide.clear(it) }
                    ivCoursePic?.setImageResource(R.drawable.default_image_homefragment_reversion)
                }
                tvCourseName?.text = title
                // A basecount of "30" becomes "30人"; a missing count still shows "人".
                tvCourseNumber?.text = (number ?: "")+"人"
                // The tag is keyed by the item view's own id, which is the same key onClick reads
                // back with v.getTag(v.id).
                helper?.itemView?.setTag(helper.itemView.id, it)
                // The listener is attached only once per item view. A recycled view keeps it, and
                // the tag replaced above makes clicks act on the newly bound bean.
                val hasOnClickListeners = helper?.itemView?.hasOnClickListeners()?:false
                if(!hasOnClickListeners)
                    helper!!.itemView.setOnClickListener(this)
            }
            // A null bean blanks every field and the tag, so a click on that cell does nothing.
            if (bean == null) {
                ivCoursePic?.let { Glide.clear(it) }
                ivCoursePic?.setImageDrawable(null)
                tvCourseName?.text = null
                tvCourseNumber?.text = null
                helper?.itemView?.setTag(helper.itemView.id, null)
            }
        }

        override fun onAttachedToRecyclerView(rcv: RecyclerView) {
            super.onAttachedToRecyclerView(rcv)
            val mgr = rcv.layoutManager
            if (mgr is GridLayoutManager) {
                val glm: GridLayoutManager = mgr
                //头部占满一行
                glm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    // With spanCount 2, position 0 (the header) returns 2 and fills the row, while
                    // every other position returns 1 and takes one column.
                    override fun getSpanSize(position: Int)
                            = if (position == 0) glm.spanCount else 1
                }

            }
        }

        override fun onClick(v: View) {
            val tag = v.getTag(v.id)
            if (tag is EntityBean) {
                //先设置address，再jump
                tag.set("address", tag.getString("titleid"))
                JumpRouter2.jump(v.context, tag)
            }
        }
    }

}
