package com.quarador.android.ouc.modulebase.widget.batterviewpager;

import androidx.viewpager.widget.ViewPager;

import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.lang.reflect.Field;

/**
 * 用 MScroller 替换 ViewPager 内部的 Scroller（私有字段 mScroller），以便控制页面切换的动画时间
 */
public class ViewPageHelper {
    private static final String TAG = "ViewPageHelper";

    private final ViewPager mViewPager;
    private final MScroller mScroller;

    public ViewPageHelper(ViewPager viewPager) {
        mViewPager = viewPager;
        mScroller = new MScroller(viewPager.getContext());
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(viewPager, mScroller);
        } catch (Exception e) {
            // 替换失败时 ViewPager 保持自己的 Scroller，设置的时间不起作用
            PrintLog.e(TAG, "replace scroller: " + e);
        }
    }

    public void setDuration(int duration) {
        mScroller.setDuration(duration);
    }

    public MScroller getScroller() {
        return mScroller;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }
}
