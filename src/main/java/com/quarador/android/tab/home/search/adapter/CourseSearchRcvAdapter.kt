/*
 * Shows course search results in a RecyclerView, filling each row from an EntityBean with an image
 * loaded by Glide, a title with the search keyword highlighted, a price, a duration and a signup
 * end date. setData stores both the result list and the keyword that binding later highlights.
 * Every row uses the adapter itself as its click listener. The bound bean is kept as a view tag,
 * and onClick reads it back to pass its group id to the callback set through addOnTrainItemClick.
 */
package com.quarador.android.tab.home.search.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.LEAP.Base.Util.DateUtil
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.utils.app.AppUtil
import java.util.Formatter
import java.util.Locale

/**
 * @描述 自塾搜索结果列表的适配器
 */
class CourseSearchRcvAdapter(private val mCxt: Context) : RecyclerView.Adapter<CourseSearchRcvAdapter.TrainView2Holder>(), View.OnClickListener {
    /**
     * 自塾条目布局的点击事件
     */
    interface OnTrainItemClick {
        fun itemClick(id: String)
    }

    private val mInflater: LayoutInflater

    //自塾数据
    private val mBeans = ArrayList<EntityBean>()

    private val mFormatBuilder: StringBuilder

    private val mFormatter: Formatter

    private var mOnTrainItemClick: OnTrainItemClick? = null

    /**
     * Keyword to highlight in titles. It is replaced on every setData call, even when the list
     * itself is left unchanged.
     */
    private var mClickCourse = ""

    /**
     * A null or empty array keeps the previous results on screen, but the keyword is still updated
     * without a refresh, so rows bound later use the new keyword.
     */
    fun setData(beans: Array<EntityBean>?, clickCourse: String) {
        mClickCourse = clickCourse
        if (beans != null && beans.isNotEmpty()) {
            mBeans.clear()
            mBeans.addAll(beans)
            notifyDataSetChanged()
        }
    }

    fun clearAndNotify() {
        // Skips the refresh when the list is already empty.
        if(mBeans.size>0){
            mBeans.clear()
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrainView2Holder {
        val itemView = mInflater.inflate(R.layout.home_search_item_style2_train_list_frag, parent, false)
        return TrainView2Holder(itemView)
    }

    override fun onBindViewHolder(viewHolder: TrainView2Holder, position: Int) {
        val data = mBeans[position]
        bindViewHolderStyle2(viewHolder, data)
    }

    /**
     * 自塾2部局绑定
     */

    private fun bindViewHolderStyle2(holder: TrainView2Holder, item: EntityBean?) {
        if (item != null) {
            val cdnUrl = item.getString("cdnurl")
            Glide.with(mCxt).load(cdnUrl)
                    .placeholder(R.drawable.modulestudy_course_detail_top_default_icon)
                    .error(R.drawable.modulestudy_course_detail_top_default_icon)
                    .into(holder.mIv)

            val title = item.getString("groupname")
            //处理title
            val style = SpannableStringBuilder(title)
            // Highlights only the first match. For example, the title "Kotlin Basics" with the
            // keyword "Basics" gives index 7 and a span from 7 to 13. An empty keyword matches at
            // 0 and gives a zero-length span.
            val index = title.indexOf(mClickCourse)
            if (index != -1) {
                style.setSpan(ForegroundColorSpan(AppUtil.getColor(com.briremex.R.color.modulebase_color_FFAB1A)), index, index + mClickCourse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.mTvTitle.setText(style)

            //处理价格
            val fee = item.getDouble("groupfee", 0.0)
            // A missing fee defaults to 0.0 and takes the free label, as does any value at or
            // below zero. A fee of 12.5 shows "¥ 12.5", and 10.0 shows "¥ 10.0" because the Double
            // is appended as is.
            if (fee > 0.0) {
                // The builder is shared by every bind, so it must be emptied first or text from
                // earlier rows would pile up.
                mFormatBuilder.setLength(0)
                holder.mTvPrice.text = mFormatBuilder.append("¥").append(" ").append(fee).toString()
            } else {
                holder.mTvPrice.setText("免费")
            }
            //时长
            val time = item.getString("grouptime")
            mFormatBuilder.setLength(0)
            holder.mTvTime.setText(time)
            //截止时间
            var endTime = item.getString("signupendtime", "")
            mFormatBuilder.setLength(0)
            // The date is reformatted only when it is present; otherwise the label is followed by
            // an empty string.
            endTime = if (!TextUtils.isEmpty(endTime)) DateUtil.FormatDate(endTime, "yyyy-MM-dd") else ""
            holder.mTvReportTime.setText(mFormatBuilder.append("报名截止时间 ").append(endTime).toString())
            // The bean is stored under the view's own id, which is the same key onClick uses to
            // read it back. Because this runs on each bind, a recycled view always carries its
            // current item.
            holder.itemView.setTag(holder.itemView.id, item)
            // The listener is attached once per view, since it does not depend on the item and the
            // item is read from the tag instead.
            if (!holder.itemView.hasOnClickListeners()) {
                holder.itemView.setOnClickListener(this)
            }
        }
    }

    private fun formatTimeUnit(minutes: Int): String {
        val minute = minutes % 60
        val hours = minutes / 60
        return if (hours > 0) {
            if (minute > 0) {
                mFormatter.format("%d小时%02d分钟", hours, minute).toString()
            } else {
                mFormatter.format("%d小时", hours).toString()
            }
        } else {
            if (minute > 9) {
                mFormatter.format("%02d分钟", minute).toString()
            } else {
                mFormatter.format("%2d分钟", minute).toString()
            }

        }
    }

    /**
     * 自塾2布局的ViewHolder
     */
    class TrainView2Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mIv: ImageView = itemView.findViewById(R.id.modulestudy_iv_item_train_list_style2_frag)
        val mTvTitle: TextView = itemView.findViewById(R.id.modulestudy_tv_title_item_train_list_style2_frag)
        val mTvPrice: TextView = itemView.findViewById(R.id.modulestudy_tv_price_item_train_list_style2_frag)
        val mTvTime: TextView = itemView.findViewById(R.id.modulestudy_tv_time_train_list_style2_frag)
        val mTvReportTime: TextView = itemView.findViewById(R.id.modulestudy_tv_report_train_list_style2_frag)

    }

    override fun getItemCount(): Int {
        return mBeans.size
    }

    companion object {
        private val TAG = "CourseSearchRcvAdaper"
    }

    override fun onClick(v: View) {
        val tag = v.getTag(v.id)
        // Ignores views with no bean tag. The callback fires only if one was registered.
        if (tag is EntityBean) {
            if (mOnTrainItemClick != null) {
                mOnTrainItemClick!!.itemClick(tag.getString("groupid"))
            }
        }
    }

    init {
        mInflater = LayoutInflater.from(mCxt)
        // The builder is reused for all row text.
        mFormatBuilder = StringBuilder(5)
        mFormatter = Formatter(mFormatBuilder, Locale.getDefault())
    }

    /**
     * Replaces any earlier callback. Passing null stops click reports.
     */
    fun addOnTrainItemClick(onTrainItemClick: OnTrainItemClick?) {
        this.mOnTrainItemClick = onTrainItemClick
    }
}
