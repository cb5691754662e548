package com.quarador.android.ouc.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 到顶或到底后继续拖动时内容随手指移动（阻尼一半），松手后弹回；滚动位置通过 OnScrollListener 通知
 */
public class ReboundScrollView extends ScrollView {

    public interface OnScrollListener {
        /**
         * @param scrollY 当前的竖直滚动距离（px）
         */
        void onScroll(int scrollY);
    }

    private static final float DAMPING = 0.5f;
    private static final int REBOUND_DURATION = 300;

    private OnScrollListener mOnScrollListener;
    private float mLastY;
    private boolean mMoved;

    public ReboundScrollView(Context context) {
        super(context);
    }

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReboundScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            mLastY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - mLastY;
                mLastY = ev.getY();
                boolean atTop = !canScrollVertically(-1);
                boolean atBottom = !canScrollVertically(1);
                float translation = child.getTranslationY();
                // 到边后拉动（或已拉出正在收回）时移动内容，不交给 ScrollView 滚动
                if ((atTop && (dy > 0 || translation > 0)) || (atBottom && (dy < 0 || translation < 0))) {
                    float next = translation + dy * DAMPING;
                    if ((translation > 0 && next < 0) || (translation < 0 && next > 0)) {
                        next = 0;
                    }
                    child.setTranslationY(next);
                    mMoved = next != 0;
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mMoved) {
                    child.animate().translationY(0).setDuration(REBOUND_DURATION).start();
                    mMoved = false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
