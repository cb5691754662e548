/*
 * Shows one course's detail page: a header, a tabbed pager and a bottom bar, filled from data the
 * presenter loads for a course id and student number. getContentViewId reads those ids from the
 * launch intent or the saved state before initView wires the views, registers listeners and asks
 * for the first load. The presenter calls back into parseCourseDetailData, the loading methods and
 * tabIndicator. Later reloads come from pay broadcasts, the event bus, a returning catalog screen
 * or a successful purchase. Each of those sets mCurrentState, which finish() turns into a result
 * for the caller, and onDestroy undoes the registrations through regEvent(false).
 */
package com.quarador.android.ouc.modulestudy.educontinuing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulestudy.R;
import com.quarador.android.ouc.modulestudy.common.RequestCodeConts;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.educontinuing.adapter.CourseDetail3Adapter;
import com.quarador.android.ouc.modulestudy.educontinuing.moduleview.CourseDetail3BottomView;
import com.quarador.android.ouc.modulestudy.educontinuing.moduleview.CourseDetail3HeadView;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

/**
 * 课程详情页
 */
public class CourseDetailActivity3 extends BaseActivity<Course3Presenter> implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, Course3View, CourseDetail3BottomView.BottomViewListener, CourseDetail3HeadView.HeadViewListener {

    /**
     * Used both as the log tag and as the key under which the event-bus handler is registered and
     * later removed by unRegEvent.
     */
    private static final String TAG = "CourseDetailActivity3";

    private static final String GK = "24"; //公开课基地ID

    //支付失败请求数据延时
    private static final int PAY_FAIL_DELAY_TIME = 3000;

    /**
     * 跳转
     *
     * @param context        上下文
     * @param address        课程id/address
     * @param isChooseFaxian true: 打开时显示第二页(评分)
     */
    public static void entry(Context context, String address, boolean isChooseFaxian) {
        // Puts the same keys that getExtraData reads. entry itself adds no "student_no", so that
        // extra is absent unless something else supplies it.
        Bundle bundle = CachePools.getBundle();
        bundle.putString("address", address);
        bundle.putBoolean("course_detail_comform", isChooseFaxian);
        JumpRouter2.jump(context, CourseDetailActivity3.class, bundle);
    }

    //数据
    private String mCourseId;
    private String mStudentNo;
    /**
     * When true, bindAdapter opens the pager on page 1 instead of page 0.
     */
    private boolean mComform; //点击推荐课程跳转


    //View
    private View mLoadView;
    private TabLayout mTabLayout;
    private AppBarLayout mAppBar;
    private BetterViewPager mVp;
    private Toolbar mToolbar;
    private TextView mTvTitle;
    private ImageView mRightIv;
    private View mRightView;
    private Button mBtnAskTeacher;

    private CourseDetail3HeadView mHeadView;
    private CourseDetail3BottomView mBottomView;
    private CourseDetail3Adapter mAdapter;

    /**
     * Created lazily by registerReceiver and set back to null by unRegReceiver, so a repeated
     * unregister does nothing.
     */
    private BuyReceiver mBuyReceiver;

    //记录是否购买课程成功，如果成功，则需要在finish之前返回上个页面
    private boolean mCurrentState;


    @Override
    public int getContentViewId(Bundle savedInstanceState) {

        // A null bundle means a fresh launch, so the ids come from the intent. Otherwise they come
        // from the keys onSaveInstanceState wrote. Either way mCourseId is set before initView
        // uses it for the first request.
        if (savedInstanceState == null) { //第一次进来
            getExtraData();

        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulestudy_activity_course_detail3;
    }

    @Override
    public void initView() {


        //初始化头部
        initTitle();
        //初始化头部布局
        mHeadView = (CourseDetail3HeadView) findViewById(R.id.modulebasestudy_course_detail3_headview);
        mBottomView = (CourseDetail3BottomView) findViewById(R.id.modulestudy_course_detaile_bottomview);

        //初始化tablayout + viewpager
        mAppBar = (AppBarLayout) findViewById(R.id.modulestudy_abl_course_detail3);
        mTabLayout = (TabLayout) findViewById(R.id.modulestudy_tl_course_detail3);
        mBtnAskTeacher = findViewById(R.id.btn_ask_teacher);
        mVp = (BetterViewPager) findViewById(R.id.modulestudy_vp_course_detail3);
        //一上来就禁止ViewPager的动画效果
        mVp.setAnimationSpace(0);

        //加载动画view
        mLoadView = findViewById(R.id.bb_loading_view);

        // Needs mVp and mTabLayout from the lookups above, and it runs before regEvent so the
        // pager exists when the presenter's callbacks arrive.
        bindAdapter();

        //注册各种监听器
        regEvent(true);

        //请求课程详情数据
        mPresenter.requestData(mCourseId, mStudentNo, true);

        // The translucent status bar lets the toolbar sit over the header. This pairs with the
        // transparent toolbar that onOffsetChanged sets at offset 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        //google 统计
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页");

        PrintLog.e(TAG, "mCourseId==" + mCourseId);
        // Logs only whether a token exists, not its value.
        PrintLog.e(TAG, "token set: " + !TextUtils.isEmpty(LoadDataManager.getInstance(this).getToken()));
    }


    /**
     * 绑定适配器
     */
    private void bindAdapter() {
        mAdapter = new CourseDetail3Adapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);

        //如果是点击推荐课程跳转，ViewPager则百分百显示评分
        if (mComform) {
            // Selecting the page before setupWithViewPager means the tab layout picks up page 1 as
            // its selected tab when it links to the pager.
            mVp.setCurrentItem(1); //显示评分
        }

        //将viewpager跟tablayout绑定
        mTabLayout.setupWithViewPager(mVp);
    }

    /**
     * 初始化头部布局
     */
    private void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.modulestudy_bbtoolbar_course_detail3);


        //隐藏掉默认的title和返回按钮
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //点击返回
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden finish(), so a pending purchase or refresh result is
                // still handed to the caller.
                finish();
            }
        });

        mTvTitle = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_title);

        mRightView = findViewById(R.id.modulestudy_ll_right);
        mRightIv = findViewById(R.id.modulestudy_iv_right);
    }

    /**
     * 注册各种监听器 -- 默认
     */
    private void regEvent(boolean isReg) {

        // Every listener is added with isReg true and cleared or removed with false, so one method
        // serves both initView and onDestroy.
        if (mRightView != null) {
            mRightView.setOnClickListener(isReg ? this : null);
        }
        if (null != mAppBar) {

            if (isReg) {
                mAppBar.addOnOffsetChangedListener(this);
            } else {
                mAppBar.removeOnOffsetChangedListener(this);
            }

        }

        if (mBottomView != null) {
            mBottomView.addBottomListener(isReg ? this : null);
        }

        if (mHeadView != null) {
            mHeadView.setmHeadViewListener(isReg ? this : null);
        }

        if (mBtnAskTeacher != null) {
            mBtnAskTeacher.setOnClickListener(this);
        }

        //注册广播
        if (isReg) {
            // The receiver and the event-bus handler follow the same register and unregister
            // switch as the view listeners.
            registerReceiver();
        } else {
            unRegReceiver();
        }

        if (isReg) {
            this.regEvent();
        } else {
            this.unRegEvent();
        }
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the rating entry and the ask-teacher button, so the view id
        // decides which presenter request runs.
        int id = v.getId();
        if (id == R.id.modulestudy_ll_right) {
            //跳转到评价页面
            mPresenter.toScoreActivity(mCourseId);
        } else if (id == R.id.btn_ask_teacher) {
            //点击	问题和提问->帮助教学
            mPresenter.requestHtmlUrl("tw", mCourseId, "");
        }
    }

    //标题栏渐变的滑动范围
    private int mTotalScrollRange = 0;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

        // Computed on the first callback only and cut to 90%, e.g. a range of 300 becomes 270. If
        // the layout still reports 0, it stays 0 and any nonzero offset takes the solid-theme
        // branch, so no division by zero happens.
        if (mTotalScrollRange == 0) {
            mTotalScrollRange = appBarLayout.getTotalScrollRange();
            mTotalScrollRange = mTotalScrollRange * 9 / 10; //白色滑到标题栏的9/10
        }

        // Three cases: offset 0 gives the transparent theme with white-style icons and no title.
        // Reaching the trimmed range gives the solid primary theme with the title shown. Anything
        // between fades the background and title text.
        if (verticalOffset == 0) {
            changeTitlebarTheme(Color.TRANSPARENT, R.drawable.modulebase_ic_back_new, R.drawable.modulebase_icon_comment_new, false);
        } else {
            if (Math.abs(verticalOffset) >= mTotalScrollRange) {
                changeTitlebarTheme(AppUtil.getColor(R.color.colorPrimary), R.drawable.modulebase_bb_titlebar_ic_back, R.drawable.modulestudy_selector_course_detail3_comment, true);
            } else {
                changeTitlebarAlpha(Math.abs(verticalOffset));
            }
        }

    }

    /**
     * 改变标题栏主题
     */
    private void changeTitlebarTheme(int bgColor, int backIcon, int rightIconTitee, boolean tvTitleVisible) {

        mToolbar.setBackgroundColor(bgColor);
        mToolbar.setNavigationIcon(backIcon);
        mRightIv.setImageResource(rightIconTitee);
        mTvTitle.setVisibility(tvTitleVisible ? View.VISIBLE : View.GONE);

    }

    /**
     * 处理alpha渐变
     */
    private void changeTitlebarAlpha(int verticalOffset) {
        // Only reached when the offset is below mTotalScrollRange, so alpha stays between 0 and
        // 254. For example, an offset of 135 with a range of 270 gives 0.5 × 255 = 127.
        int alpha = (int) (((float) verticalOffset / (float) mTotalScrollRange) * 255);

        //#F3F3F3  r：243，b：243，g:243
        mToolbar.setBackgroundColor(Color.argb(alpha, 243, 243, 243));
        mTvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));
    }

    @Override
    public void parseCourseDetailData(CourseTrainDirBean2.Result result, boolean isOutDateHint) {
        // Results can arrive after finish() has begun, and this guard skips touching views in that
        // case.
        if (isFinishing()) {
            return;
        }

        //更新viewpager数据
        if (mAdapter != null) {
            mAdapter.setData(result, isOutDateHint);
        }

        if (mRightView != null) {
            // The rating entry in the toolbar is shown only when the presenter passes
            // isOutDateHint as true.
            mRightView.setVisibility(isOutDateHint ? View.VISIBLE : View.GONE);
        }

        parseCourseHeadData(result);
        //解析数据并显示 -- 底部自动提问发布箱
        parseCourseBottomData(result);
    }

    private void parseCourseHeadData(CourseTrainDirBean2.Result result) {
        //绑定头部view数据
        if (mHeadView != null) {
            mHeadView.setData(result);
        }

        //绑定标题头的title
        if (mTvTitle != null && result != null) {
            mTvTitle.setText(result.groupname);
        }

        // The ask-teacher button's visibility is changed only when a discussion URL is present.
        // Otherwise it keeps whatever state the layout or an earlier result left.
        if (!TextUtils.isEmpty(result.wttlqurl)) {

            // isablestudy 为ture显示，false隐藏
            if (result.isablestudy) {
                mBtnAskTeacher.setVisibility(View.VISIBLE);
            } else {
                mBtnAskTeacher.setVisibility(View.GONE);
            }
        }
    }

    private void parseCourseBottomData(CourseTrainDirBean2.Result result) {
        if (mBottomView != null) {
            mBottomView.setData(result);
        }
    }


    @Override
    public void showLoadingDialog() {
        if (mLoadView != null) {
            mLoadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
    }


    @Override
    public void tabIndicator(final int position) {
        if (mVp != null) {
            // Posting defers the page change until the pager has handled its pending work.
            // Animation space then goes back to 1, ending the no-animation state set in initView.
            mVp.post(new Runnable() {
                @Override
                public void run() {
                    mVp.setCurrentItem(position);
                    mVp.setAnimationSpace(1);
                }
            });
        }
    }


    private final class BuyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts tagged with receiver type 102 are handled; a missing extra reads as
            // 0 and is ignored.
            int receiverType = intent.getIntExtra("receiver_type", 0);
            if (receiverType == 102) {
                // After a failed payment the reload waits PAY_FAIL_DELAY_TIME (3000 ms), posted on
                // the pager. Success reloads at once. Both cases set mCurrentState, so finish()
                // reports a result either way.
                if ("PAY_FAIL".equals(intent.getAction())) {
                    mVp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.requestData(mCourseId, mStudentNo, false);
                        }
                    }, PAY_FAIL_DELAY_TIME);
                } else {
                    mPresenter.requestData(mCourseId, mStudentNo, false);
                }

                mCurrentState = true;
            }
        }
    }


    @Override
    public void onBuyCourseSuccess() {

        if (isFinishing()) {
            return;
        }

        //标记状态
        mCurrentState = true;
        // Reloads the course so the header and bottom bar can reflect the purchase.
        mPresenter.requestData(mCourseId, mStudentNo, false);
    }


    @Override
    public void completeProfile(int isTeacher) {
        if (isFinishing()) {
            return;
        }

        CourseHelper.toCompleteProfileDialog(this, isTeacher);
    }


    @Override
    public void bottomVisiable(boolean visiable) {

        if (visiable) {
            // Reserves 64dp under the pager while the bottom bar is visible and removes it when
            // the bar hides.
            mVp.setPadding(0, 0, 0, ScreenUnit.dip2px(64));
        } else {
            mVp.setPadding(0, 0, 0, 0);
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays false when no data comes back, so a cancelled child screen never triggers a
        // reload.
        boolean enrolled = false;
        if (data != null) {
            enrolled = data.getBooleanExtra("result_code_activity", false);
        }

        // Only a return from the catalog-detail request with the flag set marks a change and
        // reloads.
        if (requestCode == RequestCodeConts.REQUEST_CODE_CATALOG_DETAIL_ACTIVITY && enrolled) {
            mCurrentState = true;
            mPresenter.requestData(mCourseId, mStudentNo, false);
        }


        PrintLog.e(TAG, "onActivityResult: " + enrolled);
    }


    @Override
    public void toQuestion(String trainclassid, String trainclassname) {
        //wttlq: 问题讨论
        mPresenter.requestHtmlUrl("wttlq", trainclassid, trainclassname);
    }

    private void registerReceiver() {
        if (mBuyReceiver == null) {
            mBuyReceiver = new BuyReceiver();
        }

        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("PAY_SUCCESS");
        iFilter.addAction("PAY_FAIL");
        // From API 33 the platform asks for an export flag (targetSdk 34 throws without one). The
        // pay broadcasts come from this app only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBuyReceiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBuyReceiver, iFilter);
        }
    }

    private void unRegReceiver() {
        if (mBuyReceiver != null) {
            // Unregistering a receiver that is not registered throws IllegalArgumentException, so
            // the null check and reset keep a second call harmless.
            unregisterReceiver(mBuyReceiver);
            mBuyReceiver = null;
        }
    }

    private void setResultToFinish() {
        // Sets result code 103 with "result_code_activity" true only after a purchase or refresh
        // was recorded. Otherwise no result is set here.
        if (mCurrentState) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            setResult(103, intent);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same three keys that getExtraData reads from the intent.
        outState.putString("address", mCourseId);
        outState.putString("student_no", mStudentNo);
        outState.putBoolean("course_detail_comform", mComform);
    }


    @Override
    public void finish() {
        // The result has to be set before super.finish(), or the caller would not receive it.
        this.setResultToFinish();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Removes listeners, the broadcast receiver and the event-bus handler that initView
        // registered.
        super.onDestroy();
        //反注册各种事件
        regEvent(false);
    }

    private void getExtraData() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("address");
        mStudentNo = intent.getStringExtra("student_no");
        mComform = intent.getBooleanExtra("course_detail_comform", false);
    }

    private void onRestoreState(Bundle savedInstanceState) {
        this.mCourseId = savedInstanceState.getString("address");
        mStudentNo = savedInstanceState.getString("student_no");
    }


    private void regEvent() {

        //接受讨论发帖成功，需要刷新数据
        Event.getDefault().register(new NPNR(TAG, "refush_catalog_detail3") {
            @Override
            public void function() {
                mCurrentState = true;
                mPresenter.requestData(mCourseId, mStudentNo, false);
            }
        });
    }

    private void unRegEvent() {
        Event.getDefault().unRegister(TAG);
    }
}
