/*
 * Activity showing one course's detail screen, keyed by a course id that arrives as the "address"
 * extra or from saved state. getContentViewId reads that id before initView, which builds the
 * toolbar and the tabbed pager, attaches listeners, a broadcast receiver and an event
 * subscription, and asks the presenter for data. The results come back through
 * parseCourseDetailData and fill the adapter, header, bottom bar and ask button. A pay broadcast,
 * the event, or activity result 101 marks the course as bought (mCurrentState) and reloads it, and
 * finish then reports result 103. Scrolling the app bar recolours the toolbar from transparent to
 * solid.
 */
package com.quarador.android.ouc.modulemedia.splatdetail;

import com.alibaba.android.arouter.facade.annotation.Route;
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

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BaseActivity;
import com.quarador.android.ouc.modulebase.cachepool.CachePools;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.function.NPNR;
import com.quarador.android.ouc.modulebase.dialog.dialogpermission.PermissionUtil;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;
import com.quarador.android.ouc.modulemedia.R;
import com.quarador.android.ouc.modulemedia.splatdetail.adapter.CourseDetail4Adapter;
import com.quarador.android.ouc.modulemedia.splatdetail.moduleview.CourseDetail4BottomView;
import com.quarador.android.ouc.modulemedia.splatdetail.moduleview.CourseDetail4HeadView;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseHelper;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean2;

/**
 * Registered under this ARouter path, while entry launches it by class through JumpRouter2.
 */
@Route(path = "/modulemedia/CourseDetailActivity4")
public class CourseDetailActivity4 extends BaseActivity<Course4Presenter> implements
        View.OnClickListener, AppBarLayout.OnOffsetChangedListener,
        Course4View, CourseDetail4BottomView.BottomViewListener, CourseDetail4HeadView.HeadViewListener {

    private static final String TAG = "CourseDetailActivity4";

    private static final String GK = "24";

    private Toolbar mToolbar;
    private AppBarLayout mAppBar;

    private TextView mTvTitle;
    private View mRightView;
    private ImageView mRightIv;

    private CourseDetail4HeadView mHeadView;
    private CourseDetail4BottomView mBottomView;
    private TabLayout mTabLayout;
    private Button mBtnAskTeacher;
    private String mAskUrl;
    private BetterViewPager mVp;
    private View mLoadView;

    private CourseDetail4Adapter mAdapter;
    private BuyReceiver mBuyReceiver;

    /**
     * Zero means not yet measured; onOffsetChanged fills it with 90% of the app bar's scroll
     * range.
     */
    private int mTotalScrollRange = 0;

    private String mCourseId;
    private boolean mComform;
    private boolean mCurrentState; // 购买情况：true:购买

    /**
     * The bundle keys must match those read in getExtraData and written in onSaveInstanceState, or
     * the course id arrives as null.
     */
    public static void entry(Context context, String address, boolean comform) {
        Bundle bundle = CachePools.getBundle();
        bundle.putString("address", address);
        bundle.putBoolean("course_detail_comform", comform); // true:学习中直接跳转到学习视图
        JumpRouter2.jump(context, CourseDetailActivity4.class, bundle);
    }

    @Override
    public int getContentViewId(Bundle savedInstanceState) {
        // The state is restored before the layout id is returned, so mCourseId is already set when
        // initView requests data with it.
        if (savedInstanceState == null) {
            getExtraData();
        } else {
            onRestoreState(savedInstanceState);
        }
        return R.layout.modulemedia_activity_course_detail4;
    }


    @Override
    public void initView() {
        initTitle();
        mHeadView = (CourseDetail4HeadView) findViewById(R.id.modulebasestudy_course_detail3_headview);
        mBottomView = (CourseDetail4BottomView) findViewById(R.id.modulestudy_course_detaile_bottomview);
        mAppBar = (AppBarLayout) findViewById(R.id.modulestudy_abl_course_detail3);
        mTabLayout = (TabLayout) findViewById(R.id.modulestudy_tl_course_detail3);
        mBtnAskTeacher = (Button) findViewById(R.id.btn_ask_teacher);
        mVp = (BetterViewPager) findViewById(R.id.modulestudy_vp_course_detail3);
        // Starts at 0; tabIndicator raises it to 1 after its first programmatic page switch.
        mVp.setAnimationSpace(0);
        mLoadView = findViewById(R.id.bb_loading_view);

        bindAdapter();
        regEvent(true);
        //请求新数据
        mPresenter.requestDataSplat(mCourseId);

        //android4.4以上使用透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        Tracker_Google.getInstance().addGoogleScreenName("study-课程详情页");
        PrintLog.e(TAG, "mCourseId==" + mCourseId);
        PrintLog.e(TAG, "token present:" + !TextUtils.isEmpty(LoadDataManager.getInstance(this).getToken()));
    }


    private void bindAdapter() {
        mAdapter = new CourseDetail4Adapter(getSupportFragmentManager());
        mVp.setAdapter(mAdapter);
        // Page 1 is selected before setupWithViewPager, so the tab strip opens on that tab as
        // well.
        if(mComform) {
            //默认订阅转向课程内容
            mVp.setCurrentItem(1);
        }
        mTabLayout.setupWithViewPager(mVp);
    }

    private void initTitle() {
        mToolbar = (Toolbar) findViewById(R.id.modulestudy_bbtoolbar_course_detail3);
        mToolbar.setTitle(""); //必须处理
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle = (TextView) findViewById(R.id.modulestudy_tv_course_detail3_title);
        mRightView = findViewById(R.id.modulestudy_ll_right);
        mRightIv = (ImageView) findViewById(R.id.modulestudy_iv_right);
    }


    /**
     * The true and false calls mirror each other: true attaches this activity to every view, the
     * receiver and the event, and false, called from onDestroy, detaches them.
     */
    private void regEvent(boolean isShow) {
        if (mRightView != null) mRightView.setOnClickListener(isShow ? this : null);
        if (mAppBar != null) {
            if (isShow) mAppBar.addOnOffsetChangedListener(this);
            else mAppBar.removeOnOffsetChangedListener(this);
        }
        if (mBottomView != null) mBottomView.addBottomListener(isShow ? this : null);
        if (mHeadView != null) mHeadView.setmHeadViewListener(isShow ? this : null);
        if (mBtnAskTeacher != null) mBtnAskTeacher.setOnClickListener(this);

        if (isShow) {
            registerReceiver();
        }else {
            unRegReceiver();
        }

        if(isShow)
            regEvent();
        else
            unRegEvent();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.modulestudy_ll_right) {
            //评价
            mPresenter.toScoreActivity(mCourseId);
        } else if (id == R.id.btn_ask_teacher) {//答疑
            // mAskUrl is null until parseCourseHeadData has received a non-null result.
            mPresenter.toAskTeacherOrQuestion(mAskUrl);
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The range is measured lazily, on the first offset callback, because it is only known
        // after layout. With a range of 300 it becomes 270. If the measured value is 0 or 1, it
        // stays 0 and is measured again on the next call.
        if (mTotalScrollRange == 0) {
            mTotalScrollRange = appBarLayout.getTotalScrollRange();
            mTotalScrollRange = mTotalScrollRange * 9 / 10;
        }
        if (verticalOffset == 0) {//完全展开
            changeTitlebarTheme(Color.TRANSPARENT, R.drawable.modulebase_ic_back_new, R.drawable.modulebase_icon_comment_new, false);
        } else if (Math.abs(verticalOffset) >= mTotalScrollRange) {//完全折叠
            changeTitlebarTheme(AppUtil.getColor(R.color.colorPrimary), R.drawable.modulebase_bb_titlebar_ic_back, R.drawable.modulestudy_selector_course_detail3_comment, true);
        } else {//半折叠状态
            changeTitlebarAlpha(Math.abs(verticalOffset));
        }
    }

    /*
     *完全展开或收缩
     */
    private void changeTitlebarTheme(@ColorInt int bgColor, @DrawableRes int leftIcon, @DrawableRes int rightIcon, boolean showTitle) {
        mToolbar.setBackgroundColor(bgColor);
        mToolbar.setNavigationIcon(leftIcon);
        mRightIv.setImageResource(rightIcon);
        mTvTitle.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    /*
     * 滑动出现titlebar
     */
    private void changeTitlebarAlpha(final int offset) {
        // The float cast keeps the fraction: offset 135 of 270 gives 255 × 0.5 = 127. Integer
        // division would give 0 for every partial offset.
        int alpha = (int) (255 * (offset / (float) mTotalScrollRange));//float转换中间处理
        mToolbar.setBackgroundColor(Color.argb(alpha, 243, 243, 243));
        mTvTitle.setTextColor(Color.argb(alpha, 51, 51, 51));
    }

    //============================各种view的数据设置=================================

    @Override
    public void parseCourseDetailData(CourseTrainDirBean2.Result result, boolean isComform) {
        // Data can arrive after the user has left, so a finishing activity ignores it.
        if (isFinishing())
            return;
        if (mAdapter != null) {
            mAdapter.setData(result, isComform);
        }
        if (mRightView != null) {
            // The rating entry is shown only for a subscribed course (isComform).
            mRightView.setVisibility(isComform ? View.VISIBLE : View.GONE);
        }
        parseCourseHeadData(result);
        parseCourseBottomData(result);
    }

    /*
  解析介绍的底部view的数据
   */
    private void parseCourseBottomData(CourseTrainDirBean2.Result result) {
        if (mBottomView != null) {
            mBottomView.setData(result);
        }
    }

    /**
     * A null result still goes to the header view, but it leaves the title and mAskUrl unchanged.
     */
    private void parseCourseHeadData(CourseTrainDirBean2.Result result) {
        if (mHeadView != null) {
            mHeadView.setData(result);
        }
        if (mTvTitle != null && result != null) {
            mTvTitle.setText(result.groupname);
        }
        if (result == null) return;
        mAskUrl = result.askurl;
        // The button's visibility changes only when an ask url is present. Otherwise it keeps
        // whatever state the layout or an earlier result gave it.
        if (!TextUtils.isEmpty(mAskUrl)) {
            if (result.isablestudy) {
                mBtnAskTeacher.setVisibility(View.VISIBLE);
            } else {
                mBtnAskTeacher.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void showLoadingDialog() {
        if (mLoadView != null) mLoadView.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissLoadingDialog() {
        if (mLoadView != null) mLoadView.setVisibility(View.GONE);
    }


    @Override
    public void tabIndicator(final int position) {
        // Posting runs the switch on the pager's message queue, after any pending layout, rather
        // than inside the caller's frame.
        if (mVp != null)
            mVp.post(new Runnable() {
                @Override
                public void run() {
                    mVp.setCurrentItem(position);
                    mVp.setAnimationSpace(1);
                }
            });
    }


    @Override
    public void onBuyCourseSuccess() {
        if (isFinishing())
            return;
        mCurrentState = true;
        mPresenter.requestDataSplat(mCourseId);
    }

    /*
    完善资料提示
     */
    @Override
    public void completeProfile(int type) {
        if (isFinishing())
            return;
        CourseHelper.toCompleteProfileDialog(CourseDetailActivity4.this, type);
    }


    /*
        course_detail_bottom_view的显示/隐藏回调
         */
    @Override
    public void bottomVisiable(boolean isVisiable) {
        // The 64dp bottom padding keeps the pager's last content from sitting under the bottom
        // view while it is shown.
        if (isVisiable) {
            mVp.setPadding(0, 0, 0, ScreenUnit.dip2px(64));
        } else {
            mVp.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean b = false;
        if (data != null) {
            b = data.getBooleanExtra("result_code_activity", false);
        }
        // A reload happens only when request 101 returns with the boolean extra true. A missing
        // intent or extra leaves the state alone.
        if (requestCode == 101 && b) {
            mCurrentState = true;
            mPresenter.requestDataSplat(mCourseId);
        }
        PrintLog.e(TAG, "onActivityResult: " + b);
    }

    @Override
    public void toQuestion(String qaUrl) {
        mPresenter.toAskTeacherOrQuestion(qaUrl);
    }


    /**
     * 广播接收者,购买课程后通知刷新课程
     */
    private final class BuyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts tagged with receiver_type 102 are handled; a missing extra reads as
            // 0 and is ignored.
            int pageType = intent.getIntExtra("receiver_type", 0);
            if (pageType == 102) {
                String action = intent.getAction();
                // On PAY_FAIL the reload waits PAY_FAIL_DELAY_TIME (3000 ms), posted on the pager.
                // Any other action matched by the filter (PAY_SUCCESS) reloads at once. Both paths
                // set mCurrentState, so a failed payment also yields result 103.
                if ("PAY_FAIL".equals(action)) {
                    mVp.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.requestDataSplat(mCourseId);
                        }
                    }, PAY_FAIL_DELAY_TIME);
                } else {
                    mPresenter.requestDataSplat(mCourseId);
                }
                if (!mCurrentState) {
                    mCurrentState = true;
                }
            }
        }
    }

    private void registerReceiver() {
        // The receiver instance is reused if it still exists, but it is registered again on every
        // call.
        if (mBuyReceiver == null) {
            mBuyReceiver = new BuyReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PAY_SUCCESS");
        intentFilter.addAction("PAY_FAIL");
        registerReceiver(mBuyReceiver, intentFilter);
    }

    private void unRegReceiver() {
        if (mBuyReceiver != null) {
            // Nulling the field makes a repeated unRegReceiver a no-op instead of a second
            // unregister of the same receiver.
            unregisterReceiver(mBuyReceiver);
            mBuyReceiver = null;
        }
    }

    private static final int PAY_FAIL_DELAY_TIME = 3000;

    /**
     * 设置返回结果code
     */
    private void setResultToFinish() {
        // When nothing was bought, no result is set here, so the caller gets whatever result was
        // set before.
        if (mCurrentState) {
            Intent intent = new Intent();
            intent.putExtra("result_code_activity", true);
            setResult(103, intent);
        }
    }

    @Override
    public void finish() {
        // Every exit, including the toolbar navigation click, passes through here, so the purchase
        // result is set before the activity closes.
        setResultToFinish();
        super.finish();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //保存数据
        outState.putString("address", mCourseId);
        outState.putBoolean("course_detail_comform", mComform);
    }


    private void regEvent() {
        //注册事件,刷新课程
        Event.getDefault().register(
                new NPNR("CourseDetailActivity4", "refush_catalog_detail3") {
                    @Override
                    public void function() {
                        // Receiving this event is treated like a purchase: the course is marked
                        // bought and reloaded.
                        mCurrentState = true;
                        mPresenter.requestDataSplat(mCourseId);
                    }
                }
        );
    }

    private void unRegEvent() {
        Event.getDefault().unRegister("CourseDetailActivity4");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching here stops the receiver, the event and the app bar from calling back into a
        // destroyed activity.
        regEvent(false);
    }


    private void getExtraData() {
        Intent intent = getIntent();
        mCourseId = intent.getStringExtra("address");
        mComform = intent.getBooleanExtra("course_detail_comform", false);
    }

    /**
     * Only the course id is restored. mComform keeps its default of false, so bindAdapter opens on
     * the first tab after recreation.
     */
    private void onRestoreState(Bundle savedInstanceState) {
        mCourseId = savedInstanceState.getString("address");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to the shared PermissionUtil singleton, with null as its last
        // argument.
        PermissionUtil.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults, null);
    }
}
