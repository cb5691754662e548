/*
 * Builds the home tab screen: a swipe-to-refresh list whose first row is an auto-switching banner,
 * plus a title bar and a status-bar strip drawn over the list. Loading is delegated to
 * HomePresenter, which calls back through the HomeView methods here to fill the banner and module
 * list and to show the sign-in and ad dialogs. init must run first: it finds the views, wires the
 * listeners, creates the presenter, requests data and registers with EventBus. onDestory undoes
 * those steps, and onResume and onPause start and stop the banner switching. Scroll offsets from
 * the list drive the fade of the title and status-bar background.
 */
package com.quarador.android.tab.home

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.quarador.LEAP.Base.Objects.EntityBean
import com.quarador.android.FormParameter
import com.quarador.android.LFView
import com.quarador.android.loaddata.LoadDataManager
import com.quarador.android.ouc.event.ChangePersonalMsgEvent
import com.quarador.android.ouc.modulebase.jump.JumpRouter2
import com.quarador.android.ouc.modulebase.utils.ScreenUnit
import com.quarador.android.ouc.modulebase.utils.Tracker_Google
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil
import com.quarador.android.ouc.modulebase.utils.alert.DialogUtil
import com.quarador.android.ouc.modulebase.utils.app.AppUtil
import com.quarador.android.ouc.modulebase.utils.log.PrintLog
import com.quarador.android.ouc.modulebase.utils.net.NetUtil
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoSwitchView
import com.quarador.android.ouc.modulebase.widget.view.autoviewpager.AutoViewAdapter
import com.quarador.android.ouc.plugins.home.HomeViewJumpHelper
import com.quarador.android.tab.IMainStatusBar
import com.quarador.android.tab.home.adapter.HomeRcvAdapter
import com.quarador.android.tab.home.dialoghelper.HomeAdImgDialog
import com.quarador.android.tab.home.dialoghelper.SignDialog
import com.briremex.R
import com.quarador.android.ouc.R as OucR

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment3(private val mCxt: Context) : LFView(mCxt), HomeView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AutoViewAdapter.BannerItemClickListener<EntityBean> {
    companion object {
        private val TAG = "HomeFragment3"
        /**
         * Used twice: as the header banner's height and as the scroll distance over which the
         * title background fades in.
         */
        private val BANNER_HEIGHT = AppUtil.getDimens(R.dimen.dp_210)
    }

    private var mRcv: RecyclerView? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Running sum of every dy reported by the scroll listener, in pixels; it is the only input to
     * setTitleBgColor.
     */
    private var mOverallYScrol: Int = 0
    private val mScrollListener = ScrollListener()

    private var mRootView: View? = null
    //mvp
    private var mHomePresenter: HomePresenter? = null

    private var mIvScan: ImageView? = null
    private var mScan: View? = null
    private var mSign: View? = null
    private var mRlCourseSearch: RelativeLayout? = null
    private var mTitleBottomLine: View? = null
    private var mLlStatusBar: LinearLayout? = null
    private var mFlSearch: FrameLayout? = null

    private var mHeadView: AutoSwitchView? = null
    private var mAdapter: HomeRcvAdapter? = null

    fun setStatusBar(mainStatusBar: IMainStatusBar?) {
        mMainStatusBar = mainStatusBar
    }

    private var mMainStatusBar: IMainStatusBar? = null

    override fun getFormParameter(): FormParameter {
        val fp = FormParameter()
        fp.setShowtitle(false)
        return fp
    }

    override fun getView(): View? {
        return mRootView
    }

    override fun init() {
        // mRootView is still null at this point, so the layout is inflated with no parent and is
        // not attached.
        mRootView = LayoutInflater.from(mCxt).inflate(OucR.layout.fragment_home3, mRootView as ViewGroup?, false)
        mRefreshLayout = mRootView?.findViewById<View>(OucR.id.swipe_homefragment) as SwipeRefreshLayout
        mRefreshLayout?.setProgressViewEndTarget(true, AppUtil.getDimens(R.dimen.dp_120))
        mRcv = mRootView?.findViewById<View>(OucR.id.rcv_homefragment) as RecyclerView
        mRcv?.layoutManager = LinearLayoutManager(context)

        mFlSearch = mRootView?.findViewById(OucR.id.fl_search)
        // The 56dp search bar is pushed down by the status-bar height so it sits below the status
        // bar rather than under it.
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil.getDimens(R.dimen.dp_56))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.setMargins(0, ScreenUnit.getStatusBarHeight(mCxt), 0, 0)
        }
        mFlSearch?.layoutParams = params

        // Non-null assertion: fragment_home3 must contain ll_status_bar, or init throws here.
        mLlStatusBar = mRootView!!.findViewById(OucR.id.ll_status_bar)
        setStatusMargin()
        // Order matters: regEvent attaches listeners to the views found by initTitle and
        // bindHeadView, the header needs the adapter from bindAdapter, and refrushData needs the
        // presenter from initMvp.
        initTitle()
        bindAdapter()
        bindHeadView()
        initMvp()
        //注册事件
        regEvent(true)
        mHomePresenter?.refrushData()
        EventBus.getDefault().register(this)
        //统计当前页面
        Tracker_Google.getInstance().addGoogleScreenName("homepage")
        val loadDataManager = LoadDataManager.getInstance(mCxt)
        // Logs only whether a token exists and masks its value.
        PrintLog.e(TAG, "token: " + if (loadDataManager.token.isNullOrEmpty()) "empty" else "***")
    }

    private fun setStatusMargin() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Sizes the strip to exactly the status-bar height so the fading color also covers the
            // status-bar area.
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUnit.getStatusBarHeight(mCxt))
            mLlStatusBar!!.layoutParams = params
        }
    }

    /**注册按钮事件*/
    private fun regEvent(isClick: Boolean) {
        // Passing false detaches every listener by setting null and also removes the scroll
        // listener, which reverses the true case.
        val l = if (isClick) this else null
        mRefreshLayout?.setOnRefreshListener(l)
        mScan?.setOnClickListener(l)
        mSign?.setOnClickListener(l)
        mRlCourseSearch?.setOnClickListener(l)
        val listener = if (isClick) this else null
        mHeadView?.setBannerClickListener(listener)
        if (isClick) {
            mRcv?.addOnScrollListener(mScrollListener)
        } else {
            mRcv?.removeOnScrollListener(mScrollListener)
        }
    }

    /**初始化标题*/
    private fun initTitle() {
        // The casts are non-null, so each id must exist with this view type in the layout, or init
        // throws.
        mScan = mRootView?.findViewById<View>(OucR.id.home_fragment2_title_scan_rl) as LinearLayout
        mSign = mRootView?.findViewById<View>(OucR.id.home_fragment2_title_sign_rl) as LinearLayout
        mIvScan = mRootView?.findViewById<View>(OucR.id.home_fragment2_title_scan_iv) as ImageView
        mTitleBottomLine = mRootView?.findViewById(OucR.id.home_fragment2_title_divide)
        mRlCourseSearch = mRootView?.findViewById<View>(OucR.id.rl_course_search) as RelativeLayout
    }

    /**绑定adapter*/
    private fun bindAdapter() {
        // The adapter starts with no data; parseHomeModuleData fills it once the presenter
        // delivers results.
        mAdapter = HomeRcvAdapter(null)
        mRcv?.adapter = mAdapter
    }

    /**绑定headerView*/
    private fun bindHeadView() {
        mHeadView = AutoSwitchView(mCxt)
        val l = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, BANNER_HEIGHT)
        mHeadView?.layoutParams = l
        // The banner becomes the list's first row, so it scrolls away with the content and feeds
        // mOverallYScrol.
        mAdapter?.addHeaderView(mHeadView)
    }

    private fun initMvp() {
        mHomePresenter = HomePresenter(this)
        // The context is assigned before the presenter's init() is called.
        mHomePresenter?.mContext = mCxt
        mHomePresenter?.init()
    }

    override fun refresh() {

    }

    override fun refreshByTime() {
    }

    override fun showLoadingEmpty() {
    }

    override fun showLoadingError() {
    }

    override fun showToast(msg: String) {
        AlertUtil.showToast(msg)
    }

    override fun showSnackbar(msg: String) {
        AlertUtil.showSnackbar(mRootView, msg)
    }

    override fun showLoadingDialog() {
        // The "loading dialog" is the pull-to-refresh spinner, not a separate dialog.
        mRefreshLayout?.isRefreshing = true
    }

    override fun dismissLoadingDialog() {
        // The spinner is hidden 300 ms later on the refresh layout's thread, not at once.
        mRefreshLayout?.postDelayed({
            mRefreshLayout?.isRefreshing = false
        }, 300L)
    }

    override fun onRefresh() {
        // With no network, the presenter is not called and the spinner a swipe has started is
        // stopped at once.
        if (!NetUtil.isNetWorkEnable()) {
            val noNetText = AppUtil.getString(R.string.modulebase_string_network_error_text)
            showToast(noNetText)
            dismissLoadingDialog()
            return
        }
        mHomePresenter?.refrushData()
    }

    /**刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun toMsgRefresh(event: ChangePersonalMsgEvent?) {
        if (!NetUtil.isNetWorkEnable()) {
            val noNetText = AppUtil.getString(R.string.modulebase_string_network_error_text)
            showToast(noNetText)
            dismissLoadingDialog()
            return
        }
        mHomePresenter?.refrushData()
    }

    override fun onClick(v: View) {
        // Ids match the three views given this listener in regEvent; any other id is ignored.
        when (v.id) {
            OucR.id.home_fragment2_title_scan_rl -> {
                mHomePresenter?.toScanActivity()
            }
            OucR.id.home_fragment2_title_sign_rl -> {
                mHomePresenter?.toSignActivity()
            }
            OucR.id.rl_course_search -> {
                mHomePresenter?.toCourseSearchActivity()
            }
            else -> {
            }
        }
    }

    /**
     * Reverses init: stops auto-switching, detaches listeners, leaves EventBus and tells the
     * presenter it is finished.
     */
    fun onDestory() {
        mHeadView?.stopAutoSwitch()
        mAdapter?.stopAutoSwitch()
        regEvent(false)
        EventBus.getDefault().unregister(this)
        mHomePresenter?.setFinished()
    }

    fun setMonitor(monitor: Boolean) {
    }

    override fun parseBannerData(banner: Array<EntityBean>) {
        // Banner entries go to the header view, while module entries go to the list adapter below.
        mHeadView?.setData(banner)
    }

    override fun parseHomeModuleData(bean: Array<EntityBean>) {
        mAdapter?.setData(bean)
    }

    override fun showSignDialog(signData: SignDialog.SignData) {
        val signDialog = SignDialog()
        // Both buttons close the dialog through the shared DialogUtil instance and log a tracking
        // event; only onNext also navigates to sign-in.
        signDialog.showSignDialog(mCxt, signData, object : SignDialog.SignListener {
            override fun onNext() {
                DialogUtil.getInstance().dismiss()
                HomeViewJumpHelper.signJump(mCxt)
                Tracker_Google.getInstance().addEvent("每日签到弹窗", "立即签到", "")
            }

            override fun onCancle() {
                DialogUtil.getInstance().dismiss()
                Tracker_Google.getInstance().addEvent("每日签到弹窗", "我知道了", "")
            }
        })
    }

    override fun setAdData(ads: Array<EntityBean>?) {
        // A null or empty ad array shows no dialog.
        if (ads == null || ads.isEmpty()) return
        val data = HomeAdImgDialog.AdData()
        data.beans = ads
        val adDialog = HomeAdImgDialog()
        adDialog.showAdDialog(mCxt, data, object : HomeAdImgDialog.AdListener {
            override fun close() {
                DialogUtil.getInstance().dismiss()
            }

            override fun onNext() {
            }
        })
    }


    fun onResume() {
        // The header banner and the adapter's own switching views are started and stopped
        // together.
        mHeadView?.startAutoSwitch()
        mAdapter?.startAutoSwitch()
    }

    fun onPause() {
        mHeadView?.stopAutoSwitch()
        mAdapter?.stopAutoSwitch()
    }

    override fun onBannerItemClick(params: EntityBean?) {
        PrintLog.e("banner", params.toString())
        // The jump runs even when params is null, but the tracking event is sent only for a
        // non-null entry, using its name field.
        JumpRouter2.jump(mCxt, params)
        //统计banner点击
        if (params != null) {
            val content = params.getString("name")
            Tracker_Google.getInstance().addEvent("homepage", "click-banner", content)
        }
    }

    /**
     * Declared inner so it can update the outer mOverallYScrol.
     */
    inner class ScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            //累加y值
            mOverallYScrol += dy
            setTitleBgColor(mOverallYScrol)
        }
    }

    /**
     * 逐渐改变toolbar的transparent值
     */
    private fun setTitleBgColor(space: Int) {
        val h: Int = BANNER_HEIGHT//计算变色的距离
        // ratio is the scrolled distance as a fraction of the banner height; for example, with a
        // 630 px banner and 315 px scrolled, ratio is 0.5 and the alpha is (255*0.5).toInt() =
        // 127.
        val ratio = space.toFloat() / h
        val transparent = (255 * ratio).toInt()

        // At ratio 0.2 or less, including negative offsets, both bars are fully transparent. For a
        // 630 px banner this is up to 126 px of scroll.
        if (ratio <= 0.2) {
            mFlSearch?.setBackgroundColor(AppUtil.getColor(R.color.transparent))
            mLlStatusBar?.setBackgroundColor(AppUtil.getColor(R.color.transparent))
        } else if (ratio > 0.2 && ratio < 0.8) {
            mFlSearch?.setBackgroundColor(Color.argb(transparent, 0xc9, 0x16, 0x1e))
            mLlStatusBar?.setBackgroundColor(Color.argb(transparent, 0xc9, 0x16, 0x1e))
        } else {
            mFlSearch?.setBackgroundColor(Color.argb(255, 0xc9, 0x16, 0x1e))
            mLlStatusBar?.setBackgroundColor(Color.argb(255, 0xc9, 0x16, 0x1e))
        }

    }

}
