/*
 * A banner pager that fills an AutoViewAdapter it creates for itself and starts automatic
 * switching once it holds more than one item. Data and the click listener pass straight through to
 * the adapter. Touch events pause automatic switching while a finger is down or moving and restart
 * it on release or cancel. During a mostly horizontal drag, the pager also asks its parent not to
 * take over the gesture.
 */
package com.quarador.android.ouc.modulebase.widget.view.autoviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.widget.batterviewpager.BetterViewPager;

public final class AutoViewPager extends BetterViewPager {

    private int mStartx;
    private int mStarty;
    private AutoViewAdapter mAdapter;
    private AutoSwitchHandler mAutoHandler;
    /**
     * Length of the last non-empty array passed to setData. It decides whether automatic switching
     * may run.
     */
    private int mLength;

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindAdapter();
    }

    public AutoViewPager(Context context) {
        this(context, null);
    }

    /**
     * A null or empty array is ignored and leaves the previous data and switching state as they
     * were.
     */
    public void setData(EntityBean[] array) {
        if (array == null) {
            return;
        }
        mLength = array.length;

        if (mLength > 0) {
            if (mAdapter != null) {
                mAdapter.setData(array);
            }

            startAutoSwitch();
        }
    }

    public void setBannerClickListener(AutoViewAdapter.BannerItemClickListener listener) {
        if (mAdapter != null) {
            mAdapter.setBannerClickListener(listener);
        }
    }

    public void startAutoSwitch() {
        // With zero or one item there is nothing to cycle through, so no handler is created.
        if (mLength <= 1) {
            return;
        }
        if (mAutoHandler == null) {
            // The handler is created on first use with this pager, and the same instance is reused
            // when switching is stopped and started again.
            mAutoHandler = new AutoSwitchHandler(this);
        }
        mAutoHandler.start();
    }

    public void stopAutoSwitch() {
        if (mAutoHandler != null) {
            mAutoHandler.stop();
        }
    }

    //设置默认图
    public void setDefaultPic(int pic) {
        // Relies on the adapter created in the constructor, which is always present here.
        mAdapter.setDefaultPic(pic);
    }

    //处理 滑动冲突
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                startAutoSwitch();
                break;
            case MotionEvent.ACTION_DOWN:
                stopAutoSwitch();
                // The down position is the reference that each later move is compared with to
                // decide whether the drag is horizontal.
                mStartx = (int) ev.getX();
                mStarty = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int endx = (int) ev.getX();
                int endy = (int) ev.getY();
                //如果x方向上移动的距离大于y方向上移动的距离，说明在左右滑动，那么为了让ViewPager脱颖而出，让父布局不要拦截改事件交给子view处理
                if (Math.abs(endx - mStartx) > Math.abs(endy - mStarty)) {
                    // Example: moving 40 px sideways and 10 px down counts as horizontal, so the
                    // parent is asked not to intercept. Moving 10 px sideways and 40 px down
                    // leaves the parent free to scroll.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                stopAutoSwitch();
                break;
            case MotionEvent.ACTION_CANCEL:
                startAutoSwitch();
                break;
        }
        // The event is always passed on to the parent pager, so paging still works after switching
        // has been paused or restarted.
        return super.onTouchEvent(ev);
    }


    private void bindAdapter() {
        mAdapter = new AutoViewAdapter();
        setAdapter(mAdapter);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Stops the switch handler when this view is finalized, in case it was still running.
            stopAutoSwitch();
        } finally {
            super.finalize();
        }
    }
}
