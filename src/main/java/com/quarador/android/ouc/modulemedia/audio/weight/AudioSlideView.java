package com.quarador.android.ouc.modulemedia.audio.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 可拖动的音频浮动按钮. A drag moves it by its margins inside its parent and, on release, it goes
 * to the nearer side edge; a touch that does not drag is a click.
 */
public class AudioSlideView extends FrameLayout {

    public interface IMovePositionListener {
        /**
         * @param left the left margin it rests at
         * @param y    the top margin it rests at
         * @param x    the raw x of the release
         * @param w    its width
         */
        void layoutPosition(int left, int y, int x, int w);
    }

    private final int mTouchSlop;
    private IMovePositionListener mMovePositionListener;
    private float mDownRawX;
    private float mDownRawY;
    private int mDownLeft;
    private int mDownTop;
    private boolean mDragging;

    public AudioSlideView(Context context) {
        this(context, null);
    }

    public AudioSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMovePostionListener(IMovePositionListener listener) {
        mMovePositionListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(getLayoutParams() instanceof MarginLayoutParams)) {
            return super.onTouchEvent(event);
        }
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                mDownLeft = params.leftMargin;
                mDownTop = params.topMargin;
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - mDownRawX;
                float dy = event.getRawY() - mDownRawY;
                if (!mDragging && Math.hypot(dx, dy) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    params.leftMargin = clamp(mDownLeft + (int) dx, parentWidth() - getWidth());
                    params.topMargin = clamp(mDownTop + (int) dy, parentHeight() - getHeight());
                    setLayoutParams(params);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    int maxLeft = Math.max(0, parentWidth() - getWidth());
                    params.leftMargin = params.leftMargin + getWidth() / 2 < parentWidth() / 2 ? 0 : maxLeft;
                    setLayoutParams(params);
                    if (mMovePositionListener != null) {
                        mMovePositionListener.layoutPosition(params.leftMargin, params.topMargin, (int) event.getRawX(), getWidth());
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }

    private int parentWidth() {
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        return parent != null ? parent.getWidth() : getWidth();
    }

    private int parentHeight() {
        View parent = getParent() instanceof ViewGroup ? (View) getParent() : null;
        return parent != null ? parent.getHeight() : getHeight();
    }
}
