/*
 * Runs a course search screen in which a typed query or a tapped history or hot tag becomes the
 * current search. Each search updates a history list of at most eight entries, newest first, saves
 * it as JSON through SearchSpCache and asks the presenter for results for the current area id. The
 * view callbacks getHistory, getHot, getSearchData and exchangeAreaParams bring data back in. The
 * hasSearched flag switches between the history and hot screen and result layouts that are
 * inflated from stubs on first use. The same flag decides what back does, whether the area button
 * opens the area picker, and whether late results are shown.
 */
package com.quarador.android.tab.home.search

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.ouc.R
import com.quarador.android.ouc.modulebase.base.BaseActivity2
import com.quarador.android.ouc.modulebase.model.UserInfor
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil
import com.quarador.android.ouc.modulebase.utils.app.AppUtil
import com.quarador.android.ouc.modulestudy.trainreport.SelectAllAreaActivity2
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache
import com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaParams
import com.quarador.android.ouc.widget.view.ImputBoxView2
import com.quarador.android.tab.home.search.adapter.CourseSearchRcvAdapter
import com.quarador.android.tab.home.search.cache.SearchSpCache
import com.quarador.android.thirdparty.bx.activity.FlowLayout
import com.quarador.android.thirdparty.bx.activity.TagAdapter
import com.quarador.android.thirdparty.bx.activity.TagFlowLayout
import com.quarador.android.util.Util

class CourseSearchActivity :
    BaseActivity2<CourseSearchPresenter>(),
    ICourseSearchView,
    View.OnClickListener,
    CourseSearchRcvAdapter.OnTrainItemClick {
    private var mIvBack: ImageView? = null

    private var mSlCourseName: ScrollView? = null

    private var mEtCourseSearch: ImputBoxView2? = null

    private var mTvSearchOrCancel: TextView? = null

    internal var mSearHistory: TagFlowLayout? = null

    private var mSearHot: TagFlowLayout? = null

    private var mIvDelete: ImageView? = null

    var mInflater: LayoutInflater? = null

    /**
     * Holds the search history, newest first, capped at eight by searClickData; the history tag
     * adapter is built over this same list object, so changes made in place appear after
     * notifyDataChanged.
     */
    private var mHistoryList: MutableList<String> = ArrayList(8)

    private var mHotList: MutableList<String> = ArrayList()

    private var mRlHistory: RelativeLayout? = null

    private var mTvHot: TextView? = null


    private var mSearchLayout: View? = null

    private var mEmptyView: View? = null

    private var mRcvCourse: RecyclerView? = null

    /**
     * Becomes true when a search starts and false when back returns to history; while false, back
     * closes the screen, the area button does nothing and arriving results are dropped.
     */
    private var hasSearched = false

    private var mAdapter : CourseSearchRcvAdapter? = null

    /**
     * Stays empty until an area is picked; while it is empty, searches send an empty area id and
     * displayAreaName fills in a default label.
     */
    private var mCurrentAreaId = ""

    /**
     * Fallback text for the area button when no area name can be found.
     */
    private var mCurrentName = "选择地区"

    /**
     * Last query text, passed to the adapter along with each result set.
     */
    private var mClickCourse = ""

    /**
     * Views are looked up first because initEditText, initList and initListener use them;
     * mInflater must be set before the tag adapters inflate any tags.
     */
    override fun initView2() {
        mInflater = LayoutInflater.from(this@CourseSearchActivity)
        mIvBack = findViewById<ImageView>(R.id.iv_back)
        mSlCourseName = findViewById<ScrollView>(R.id.sl_course_name)
        mEtCourseSearch = findViewById<ImputBoxView2>(R.id.et_course_search)
        mTvSearchOrCancel = findViewById<TextView>(R.id.tv_search_or_cancel)
        mSearHistory = findViewById<TagFlowLayout>(R.id.tfl_search_history)
        mSearHot = findViewById<TagFlowLayout>(R.id.tfl_search_hot)
        mIvDelete = findViewById<ImageView>(R.id.iv_delete_history)
        mRlHistory = findViewById<RelativeLayout>(R.id.rl_history)
        mTvHot = findViewById<TextView>(R.id.tv_hot)


        initEditText()
        initList()
        initListener()
    }

    private fun initEditText() {
        mEtCourseSearch?.setRightClickMode(4)
        mEtCourseSearch?.editText?.isFocusable = true
        mEtCourseSearch?.editText?.inputType = EditorInfo.TYPE_CLASS_TEXT
        mEtCourseSearch?.editText?.imeOptions = EditorInfo.IME_ACTION_SEARCH
        mEtCourseSearch?.editText?.setSingleLine()
        // Pressing the keyboard's search action goes through searData, which rejects empty input;
        // returning true consumes the action.
        mEtCourseSearch?.editText?.setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searData()
                    return true
                }
                return false
            }
        })
    }

    /**
     * 提供历史
     */
    private fun initList() {
        // Passing the current empty list hides the history block and installs the tag adapter over
        // mHistoryList, which the click handler below indexes by position.
        getHistory(mHistoryList)


        mSearHistory?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // Fills the box with the tag, puts the cursor at its end and searches directly,
                // skipping the empty check that typed input gets.
                mEtCourseSearch?.editText?.setText(mHistoryList[position])
                mEtCourseSearch?.editText?.setSelection(mHistoryList[position].length)
                mEtCourseSearch?.editText?.clearFocus()
                Util.hideSoftInput(mContext)
                searClickData(mHistoryList[position])
                return true
            }

        })

        mSearHot?.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                mEtCourseSearch?.editText?.setText(mHotList[position])
                mEtCourseSearch?.editText?.setSelection(mHotList[position].length)
                mEtCourseSearch?.editText?.clearFocus()
                Util.hideSoftInput(mContext)
                searClickData(mHotList[position])
                return true
            }

        })
    }

    private fun initListener() {
        mIvBack?.setOnClickListener(this)
        mIvDelete?.setOnClickListener(this)
        mTvSearchOrCancel?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                // Matches onKeyDown: from results, back returns to history; from history, it
                // closes the screen.
                if (hasSearched) {
                    clearSearchList()
                } else {
                    finish()
                }
            }
            R.id.tv_search_or_cancel -> {
                if (hasSearched) {
                    //跳转到地区搜索页面
                    val intent = Intent(mContext, SelectAllAreaActivity2::class.java)
                    val activity: Activity = mContext as Activity
                    // The picker result comes back through onActivityResult, which passes it to
                    // the presenter.
                    activity.startActivityForResult(intent, REQUEST_CODE_TRAIN_LIST)
                }

            }
            R.id.iv_delete_history -> {
                // Saves an empty string to the cache and clears the list in place, so the adapter
                // that shares it shows no tags.
                SearchSpCache.setSearch("")
                mHistoryList.clear()
                mSearHistory?.adapter?.notifyDataChanged()
                mRlHistory?.visibility = View.GONE
            }
        }
    }

    /**
     * Only hides the result views; the inflated layouts and adapter stay for reuse, and resetting
     * hasSearched makes late results be ignored.
     */
    private fun clearSearchList() {
        mSearchLayout?.visibility = View.GONE
        mEmptyView?.visibility = View.GONE
        mSlCourseName?.visibility = View.VISIBLE
        mTvSearchOrCancel?.visibility = View.INVISIBLE
        hasSearched = false
    }

    private fun searData() {
        val content = mEtCourseSearch?.editText?.text
        // TextUtils.isEmpty treats null and zero length as empty; text made only of spaces still
        // searches.
        if (TextUtils.isEmpty(content)) {
            AlertUtil.showToast("请输入课程名称")
            return
        }
        searClickData("$content")
    }

    /**
     * Moves a repeated query to the front and trims the oldest entry at eight. For example, with
     * [a..h] a search for x drops h and gives [x,a..g]; a search for c removes c first, leaving
     * seven, so nothing is trimmed and the result is [c,a,b,d..h].
     */
    private fun searClickData(clickCourse: String) {
        hasSearched = true
        mClickCourse = clickCourse
        //当历史中包含本次搜索时移除
        if (mHistoryList.contains(clickCourse)) {
            mHistoryList.remove(clickCourse)
        }

        if (mHistoryList.size >= 8) {
            mHistoryList.removeLast()
        }
        mHistoryList.add(0, clickCourse)
        mRlHistory?.visibility = View.VISIBLE
        // The whole list is written again as JSON on every search.
        SearchSpCache.setSearch(JSON.toJSONString(mHistoryList))
        mSearHistory?.adapter?.notifyDataChanged()

        mPresenter.getSearchData(mCurrentAreaId, clickCourse)

        // Sets the area label at once, before any results arrive.
        displayAreaName()
        Util.hideSoftInput(mContext)
    }

    /**
     * Shows the history block only for a non-empty list; a null list leaves the previous list and
     * adapter in place.
     */
    override fun getHistory(list: MutableList<String>?) {
        if (list == null || list.isEmpty()) {
            mRlHistory?.visibility = View.GONE
        } else {
            mRlHistory?.visibility = View.VISIBLE
        }
        if (list != null) {
            mHistoryList = list
            // The list and the adapter are replaced together, so tag positions still index the
            // list that is shown.
            mSearHistory?.setAdapter(object : TagAdapter<String>(mHistoryList) {
                override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                    val text = mInflater?.inflate(
                        R.layout.search_flow_tv,
                        mSearHistory,
                        false
                    ) as TextView

                    text.text = s
                    return text
                }


            })
        }
    }

    override fun getHot(list: MutableList<String>?) {
        // Hides the hot title for a null or empty list; nothing here shows it again.
        if (list == null || list.isNullOrEmpty()) {
            mTvHot?.visibility = View.GONE
        }
        if (list != null) {
            mHotList = list
            mSearHot?.setAdapter(object : TagAdapter<String>(mHotList) {
                override fun getView(parent: FlowLayout?, position: Int, s: String?): View {
                    val text = mInflater?.inflate(
                        R.layout.search_flow_tv,
                        mSearHistory,
                        false
                    ) as TextView

                    text.text = s
                    return text
                }


            })
        }
    }

    override fun getSearchData(beans: Array<EntityBean>?) {
        // Results that arrive after back has returned to the history view are not shown.
        if (!hasSearched) return
        // The stub must be inflated before bindAdapter, because the adapter is attached to
        // mRcvCourse.
        initSearchList()
        //绑定数据到列表
        bindAdapter()

        // Only null counts as no data; an empty array is passed to the adapter and the list stays
        // visible.
        if (beans == null) {
            //如果没有数据则显示空视图或空列表
            initEmptyView()
        } else {
            mAdapter?.setData(beans, mClickCourse)
        }

        mSlCourseName?.visibility = View.GONE


        // Turns the area button into a dropdown with a down arrow; compoundDrawablePadding is
        // given in pixels.
        val drawable = AppUtil.getDrawable(R.drawable.moduledownload_arrow_down)
        mTvSearchOrCancel?.visibility = View.VISIBLE
        mTvSearchOrCancel?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
        mTvSearchOrCancel?.compoundDrawablePadding = 6
    }

    private fun displayAreaName() {
        // A chosen area's name is already on the button, so only the default case is handled here.
        if (mCurrentAreaId.length > 0) return
        val certType = UserInfor.getInstance().certType
        // certType users get managerzonename, and another area cache is cleared for them; everyone
        // else gets the name cached by AreaCache.
        val areaName: String = if (certType) {
            UserInfor.getInstance().managerzonename
        } else {
            com.quarador.android.ouc.modulestudy.trainreport2.cache.AreaCache.getAreaName()
        }
        if (certType) com.quarador.android.ouc.modulestudy.trainreport.cache.AreaCache.AreaSpCache.clear()

        mTvSearchOrCancel?.text = if (TextUtils.isEmpty(areaName)) mCurrentName else areaName
    }

    override fun exchangeAreaParams(params: AreaParams) {
        // Picking the area that is already current does nothing. Otherwise the label, id and cache
        // are updated and the query in the box is searched again, without an empty check; a null
        // id becomes the text "null" through the string template.
        if (TextUtils.equals(mCurrentAreaId, params?.mOriginAreaId)) return
        mTvSearchOrCancel?.text = params?.mAreaName
        mCurrentAreaId = "${params?.mOriginAreaId}"
        AreaCache.cacheAreaInfor(params?.mOriginAreaId, params?.mAreaName)

        mClickCourse = "${mEtCourseSearch?.editText?.text}"
        mPresenter.getSearchData(mCurrentAreaId, mClickCourse)
    }

    /**
     * 填内容
     */
    private fun bindAdapter() {
        // The adapter is created and registered for item clicks once, then reused for later result
        // sets.
        if (mAdapter == null) {
            mAdapter = CourseSearchRcvAdapter(mContext)
            mRcvCourse?.adapter = mAdapter
            mAdapter?.addOnTrainItemClick(this)
        }
    }

    private fun initSearchList() {
        mEmptyView?.visibility = View.GONE

        // A ViewStub can only be inflated once, so the inflated layout is kept and reused.
        if (mSearchLayout == null) {
            mSearchLayout = (findViewById<ViewStub>(R.id.vs_search_course_list)).inflate()
            mRcvCourse = mSearchLayout?.findViewById<View>(R.id.rcv_search_list) as RecyclerView
            mRcvCourse?.layoutManager = LinearLayoutManager(mContext)
        }

        mSearchLayout?.visibility = View.VISIBLE
    }

    /**
     * 为空时显示相关文字
     */
    private fun initEmptyView() {
        mSearchLayout?.visibility = View.GONE

        // The empty layout is inflated once, and its jump link is wired to presenter.toTrain.
        if (mEmptyView == null) {
            mEmptyView = (findViewById<View>(R.id.vs_search_course_empty) as ViewStub).inflate()
            (mEmptyView?.findViewById<View>(R.id.modulebase_tv_jump_train) as TextView?)?.setOnClickListener(
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mPresenter.toTrain()
                    }
                }
            )
        }

        mEmptyView?.visibility = View.VISIBLE
    }

    override fun hasTitle(): String {
        return ""
    }

    override fun getContentViewId2(savedInstanceState: Bundle?): Int = R.layout.activity_course_search

    override fun hasTitleBar(): Boolean = false

    /**
     * Called by the adapter, which was registered in bindAdapter, with the tapped item's id.
     */
    override fun itemClick(id: String) {
        mPresenter.toCourseDetail(id)
    }

    /**
     * 点选地区后回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // All request codes go to the presenter, including REQUEST_CODE_TRAIN_LIST from the area
        // picker.
        super.onActivityResult(requestCode, resultCode, data)
        mPresenter.onActivityResult(requestCode, resultCode, data)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is always consumed here, so when results are shown it returns to history instead of
        // leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasSearched) {
                clearSearchList()
            } else {
                finish()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)

    }

    companion object {
        /**
         * Request code used when opening SelectAllAreaActivity2 from the area button.
         */
        const val REQUEST_CODE_TRAIN_LIST = 0x69
    }
}
