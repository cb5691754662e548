package com.quarador.android.ouc.modulebase.widget.batterviewpager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * ViewPager 使用的 Scroller：可指定切换动画时间，或临时取消动画（直接跳到目标页）
 */
public class MScroller extends Scroller {

    /** 与 ViewPager 默认相同的减速插值 */
    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private boolean mNoDuration;
    /** 小于 0 时使用 ViewPager 自己计算的时间 */
    private int mDuration = -1;

    public MScroller(Context context) {
        super(context, INTERPOLATOR);
    }

    public void setNoDuration(boolean noDuration) {
        mNoDuration = noDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (mNoDuration) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, mDuration >= 0 ? mDuration : duration);
        }
    }
}
