/*
 * Extends ViewPager with three controls. setDuration sets the smooth-scroll duration through
 * ViewPageHelper. Page changes farther than a set distance are made with the scroller's
 * no-duration mode switched on. A flag can block swiping. setAnimationSpace and setScanScroll
 * change the distance and the flag for later calls. When innerRecyclerView() was called before
 * attach, attaching clears the base class's private first-layout flag by reflection, notifies the
 * adapter and re-selects the current page.
 */
package com.quarador.android.ouc.modulebase.widget.batterviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;

/**
 * 页面左右切换更顺畅
 */

public class BetterViewPager extends ViewPager {

    private boolean mFirstLayout;
    private ViewPageHelper mHelper;
    /**
     * Largest page distance that is still animated. With the default of 1, moving from page 2 to 3
     * scrolls smoothly, while moving from page 2 to 5 (distance 3) runs with no duration.
     */
    private int mIndex = 1;// 距离
    private boolean mCanScroll = true;// 是否能滚动

    public BetterViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHelper = new ViewPageHelper(this);
    }

    public BetterViewPager(Context context) {
        this(context, null);
    }

    /**
     * 设置动画时间
     */
    public void setDuration(int duration) {
        if (mHelper != null) {
            mHelper.setDuration(duration);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        this.setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        MScroller scroller = mHelper.getScroller();
        // The no-duration mode is switched back off right after the base call so that later nearby
        // moves animate again. The else branch clears it as well before scrolling.
        if (Math.abs(getCurrentItem() - item) > mIndex) {
            scroller.setNoDuration(true);
            super.setCurrentItem(item, smoothScroll);
            scroller.setNoDuration(false);
        } else {
            scroller.setNoDuration(false);
            super.setCurrentItem(item, smoothScroll);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Runs after the base class's attach handling, which sets the base first-layout flag
        // again. It only acts if innerRecyclerView() was called.
        super.onAttachedToWindow();
        this.setFirstLayout();
    }

    /**
     * 设置动画间隔
     */
    public void setAnimationSpace(int index) {
        mIndex = index;
    }

    /**
     * 设置当为嵌套RecyclerView时
     */
    public void innerRecyclerView() {
        mFirstLayout = true;
    }

    /**
     * 设置是否能手动滚动
     */
    public void setScanScroll(boolean canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * With scrolling disabled, both touch handlers return false, so the pager neither intercepts
     * nor consumes gestures. setCurrentItem still changes pages.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.mCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.mCanScroll && super.onTouchEvent(ev);
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            this.destroyDrawingCache();   //销毁绘图缓存
        } finally {
            super.finalize();
        }

    }

    /*
     *
     * 防止子元素内含有rv造成不回调setAdapter问题（mFirstLayout）
     */
    private void setFirstLayout() {
        // The field is looked up on ViewPager.class because the private flag belongs to the base
        // class. This class's own mFirstLayout is a separate field.
        if (mFirstLayout) {
            try {
                Field field = ViewPager.class.getDeclaredField("mFirstLayout");
                field.setAccessible(true);
                field.set(this, false);
                if (this.getAdapter() != null) {
                    this.getAdapter().notifyDataSetChanged();
                }
                // Goes through the override above. A distance of zero is within the default
                // distance, so this takes the animated branch with smooth scrolling.
                this.setCurrentItem(this.getCurrentItem());
            } catch (Exception e) {
                // A failure at any step is logged, and the remaining steps are skipped.
                PrintLog.printStackTrace(e);
            }
        }
    }
}
