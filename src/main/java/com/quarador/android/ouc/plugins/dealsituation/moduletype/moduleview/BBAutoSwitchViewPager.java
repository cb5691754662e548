/*
 * A banner that pages through EntityBean pictures automatically, with a row of dot indicators
 * beneath it. setDataAndStart passes the pictures to StudyHeadViewPagerAdapter, rebuilds one dot
 * per picture and moves the pager to a position near 500 that lines up with the first picture. A
 * Handler-based task then advances the current item every mDelayTime ms for as long as mLoop stays
 * true. Touches stop the timer, and lifting the finger restarts it. Attaching to the window starts
 * it and detaching stops it. onPageSelected turns the absolute page into a picture index by taking
 * it modulo mLength, and adapter clicks are forwarded to the BannerClickListener.
 */
package com.quarador.android.ouc.plugins.dealsituation.moduletype.moduleview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.R;
import com.quarador.android.ouc.modulebase.utils.ScreenUnit;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;

/**
 * 自动轮播viewpager
 */

public class BBAutoSwitchViewPager extends FrameLayout implements ViewPager.OnPageChangeListener, View.OnTouchListener,
        StudyHeadViewPagerAdapter.PagerClickListener{

    private static final String TAG = "BBAutoSwitchViewPager";

    /**
     * 轮播间隔时间mS
     */
    private int mDelayTime = 3000;

    /**
     * 轮播未选择
     */
    private final int mNomorWidth = ScreenUnit.dip2px(getContext(), 6.0F);
    /**
     * 轮播已选择
     */
    private final int mSelectWidth = ScreenUnit.dip2px(getContext(), 18.0F);

    /**
     * 轮播控件
     */
    private BetterViewPager mAutoViewPager;
    /**
     * Created lazily by start(). As a Handler built with no Looper argument, it posts to the
     * looper of the thread that first calls start().
     */
    private AutoSwitchPicTask mAutoSwitchTask;
    private StudyHeadViewPagerAdapter mVpAdapter;
    private LayoutInflater mInflater;

    /**
     * 轮播进度显示控件
     */
    private LinearLayout mProgress;
    /**
     * Picture count from the last non-empty setDataAndStart call, and zero before that. Values
     * above 1 gate every start() call, and the count is the divisor that maps pages to dots.
     */
    private int mLength;

    /**
     * 手势判断
     */
    private int mStartx;
    /**
     * Together with mStartx, holds the ACTION_DOWN point that later moves are compared with.
     */
    private int mStarty;

    /**
     * 轮播开关
     */
    private boolean mLoop;

    /**
     * 轮播点击监听
     */
    private BannerClickListener mBannerClickListener;

    public BBAutoSwitchViewPager(Context context) {
        this(context, null);
    }

    public BBAutoSwitchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInflater = LayoutInflater.from(context);
        initView();

    }

    /**
     * 设置轮播的数据并启动线程
     *
     * @param pictures
     */
    public void setDataAndStart(EntityBean[] pictures) {
        // Null or empty input returns early, leaving the previous pictures, dots and timer as they
        // were.
        if (pictures == null || pictures.length <= 0)
            return;
        if (mVpAdapter != null) {
            mVpAdapter.setData(pictures);
            mVpAdapter.notifyDataSetChanged();
        }
        mLength = pictures.length;
        if (mLength > 1) {
            initProgress();
        } else {
            // A single picture gets no timer and no dots.
            stop();
            if (mProgress != null)
                mProgress.removeAllViews();
        }
        if (mLength != 0) {
            // This aligns the start page with picture 0. For example, with 3 pictures, 500 % 3 =
            // 2, so the pager goes to 498, and 498 % 3 = 0 selects the first dot in
            // onPageSelected.
            int itemIndex = 500 % mLength;
            mAutoViewPager.setCurrentItem(500 - itemIndex);
        }
    }

    /**
     * 设置轮播间隔时间mS
     *
     * @param delayTime
     */
    public void setDelayTime(int delayTime) {
        // Only later postDelayed calls use the new value, so a callback already pending keeps its
        // old delay.
        this.mDelayTime = delayTime;

    }

    /**
     * 停止轮播
     */
    public void stop() {

        // Removes the pending callback. Clearing mLoop also stops a run that is already executing
        // from posting itself again.
        if (mAutoSwitchTask != null) {
            mAutoSwitchTask.stop();
        }
        mLoop = false;
    }

    public void setPagerMargin(int margin) {
        if (mAutoViewPager != null) {
            // The margin is given in dp and converted to pixels.
            mAutoViewPager.setPageMargin(ScreenUnit.dip2px(margin));
        }
    }

    public void setMargin(int left, int top, int right, int bottom) {
        if (mAutoViewPager != null) {
            // The cast requires the pager's layout params to be FrameLayout.LayoutParams. Margins
            // are given in dp.
            FrameLayout.LayoutParams lp = (LayoutParams) mAutoViewPager.getLayoutParams();
            lp.setMargins(ScreenUnit.dip2px(left), ScreenUnit.dip2px(top),
                    ScreenUnit.dip2px(right), ScreenUnit.dip2px(bottom));
        }
    }

    /**
     * 开始轮播
     */
    private void start() {
        // Every start first cancels any pending post, so repeated calls from attach, touch-up or
        // new data never stack timers.
        if (mAutoSwitchTask == null)
            mAutoSwitchTask = new AutoSwitchPicTask();
        if (mAutoSwitchTask != null) {
            mAutoSwitchTask.start();
        }

        mLoop = true;
    }


    /**
     * 轮播逻辑部分
     */
    private class AutoSwitchPicTask extends Handler implements Runnable {
        public void start() {
            stop();
            postDelayed(this, mDelayTime);
        }

        public void stop() {
            removeCallbacks(this);
        }

        @Override
        public void run() {
            // Reposts itself only while these conditions hold, so the chain ends on its own once
            // stop() clears mLoop. At the adapter's last position it wraps back to item 0.
            if (mAutoViewPager != null && mVpAdapter != null && mLoop) {
                int currentPostion = mAutoViewPager.getCurrentItem();
                if (currentPostion == mVpAdapter.getCount() - 1) {
                    mAutoViewPager.setCurrentItem(0);
                } else if (currentPostion >= 0) {
                    mAutoViewPager.setCurrentItem(currentPostion + 1);
                }
                postDelayed(this, mDelayTime);
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // With attachToRoot set to true, the returned view is this FrameLayout, so the lookups
        // below search the inflated children.
        View view = mInflater.inflate(R.layout.autoswitch_viewpager, this, true);
        mAutoViewPager = (BetterViewPager) view.findViewById(R.id.vp_asvp);
        mAutoViewPager.innerRecyclerView();
        // This class receives both page selections, for the dots, and raw touches, for pausing.
        mAutoViewPager.addOnPageChangeListener(this);
        mAutoViewPager.setOnTouchListener(this);
        mProgress = (LinearLayout) view.findViewById(R.id.ll_asvp);

        bindAdapter();
    }

    /**
     * 初始化进度条指示器
     */
    private void initProgress() {
        // 防止空指针
        if (mProgress == null) return;
        // The dots are rebuilt from scratch on each new data set. The first is drawn wide and
        // selected, and the others are narrow, each with a left gap equal to its own width.
        mProgress.removeAllViews();
        for (int i = 0; i < mLength; i++) {
            View v = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mNomorWidth, mNomorWidth);
            if (i == 0) {
                params.width = mSelectWidth;
                v.setBackgroundResource(R.drawable.modulebase_point_selected);
            } else {
                params.leftMargin = mNomorWidth;
                v.setBackgroundResource(R.drawable.modulebase_point_normal);
            }
            mProgress.addView(v, params);
        }

        if (mLength > 1)
            start();
    }

    /**
     * 设置适配器
     */
    private void bindAdapter() {
        mVpAdapter = new StudyHeadViewPagerAdapter();
        mVpAdapter.addBannerClickListener(this);
        mAutoViewPager.setAdapter(mVpAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mProgress == null) return;
        if (mLength == 0) return;
        // 切换进度指示器显示
        int selectIndex = position % mLength;
        int count = mProgress.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = mProgress.getChildAt(i);
            if (i == selectIndex) {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = mSelectWidth;
                view.setLayoutParams(params);
            } else {
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.width = mNomorWidth;
                view.setLayoutParams(params);
            }
            view.setBackgroundResource(i == selectIndex ? R.drawable.modulebase_point_selected : R.drawable.modulebase_point_normal);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the pager still handle every event itself. This listener only
        // pauses and resumes the timer.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stop();
                mStartx = (int) event.getX();
                mStarty = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endx = (int) event.getX();
                int endy = (int) event.getY();
                int dx = Math.abs(endx - mStartx);
                int dy = Math.abs(endy - mStarty);
                // When the drag is more horizontal than vertical, the parent is asked not to
                // intercept, so an enclosing scroller does not steal the swipe.
                if (dx > dy) {
                    mAutoViewPager.getParent().requestDisallowInterceptTouchEvent(true);
                }
                stop();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The timer resumes only when there is more than one picture.
                if (mLength > 1)
                    start();
                break;
        }
        return false;
    }

    @Override
    public void onPageClick(EntityBean bean) {
        if (mBannerClickListener != null)
            mBannerClickListener.onBannerClick(bean);
    }

    /**
     * 监听轮播图片点击回调
     */
    public interface BannerClickListener {
        void onBannerClick(EntityBean itemBean);
    }


    /**
     * 监听轮播图片点击
     */
    public void addBannerClickListener(BannerClickListener listener) {
        this.mBannerClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores auto-paging after reattachment, provided there is more than one picture.
        if (mLength > 1)
            start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ensures no callback stays pending after the view leaves the window.
        stop();
    }
}
