/*
 * Draws a solid divider strip after each child of a linear RecyclerView and reserves the same
 * space through item offsets. With vertical orientation the strip lies under each child across the
 * padded width; otherwise it lies right of each child across the padded height. The paint is built
 * once in the constructor.
 */
package com.quarador.android.ouc.widget.recyclerviewadapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 分割线
 */
public class DividerLinearItemDecoration extends RecyclerView.ItemDecoration {

    public static int VERTICAL = 1;

    /**
     * Having no initializer, this is 0, so the constructor accepts only 1 or 0.
     */
    public static int HORIZONTAL;

    private int mOrientation = VERTICAL;

    private Paint mPaint;

    private int mItemSize = 1;

    public DividerLinearItemDecoration(int orientation, int column, int color) {
        mOrientation = orientation;
        if (orientation != VERTICAL &&
                orientation != HORIZONTAL) {
            throw new IllegalArgumentException("initialize orientation error");
        }
        // The column value is used as the divider thickness in pixels, both for drawing and for
        // the reserved offset.
        mItemSize = column;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 1) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts just below the child's bottom margin; a child ending at 200 with
            // margin 4 and size 1 gets a strip from 204 to 205.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mItemSize;
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == 1) {
            // Reserving mItemSize below each item leaves the gap that drawVertical paints.
            outRect.set(0, 0, 0, mItemSize);
        } else {
            outRect.set(0, 0, mItemSize, 0);
        }
    }
}
