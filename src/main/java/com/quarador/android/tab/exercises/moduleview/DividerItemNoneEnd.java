package com.quarador.android.tab.exercises.moduleview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a divider below each item in vertical mode, except for the item at the last adapter
 * position, so the list ends without a line. In horizontal mode it draws a line after every
 * attached child.
 */
public class DividerItemNoneEnd extends RecyclerView.ItemDecoration {

    /**
     * RecyclerView的默认分割线样式数组
     */
    private static final int[] attrs = new int[]{android.R.attr.listDivider};
    private final Rect mBounds = new Rect();
    private Drawable mDivider;
    private int mOrientation;

    public DividerItemNoneEnd(Context context, int orientation) {
        // Reads the theme's android:listDivider drawable. If the theme defines none, mDivider
        // stays null and onDraw draws nothing.
        final TypedArray array = context.obtainStyledAttributes(attrs);
        mDivider = array.getDrawable(0);
        array.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Without a layout manager or a drawable there is nothing to position or draw.
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        if (mOrientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent, state.getItemCount());
        } else {
            drawHorizontal(c, parent);
        }

    }

    public void drawVertical(Canvas c, RecyclerView parent, int count) {
        final int left;
        final int right;

            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Last adapter position. For 5 items it is 4, so positions 0 to 3 get a divider. With 0
        // items it is -1 and nothing is drawn.
        final int last = count - 1;
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < last) {
                parent.getDecoratedBoundsWithMargins(child, mBounds);
                // Adding translationY keeps the divider attached to a child that is moving during
                // an item animation.
                final int bottom = mBounds.bottom + Math.round(ViewCompat.getTranslationY(child));
                // The divider sits inside the bottom of the decorated bounds, which is the space
                // getItemOffsets reserves.
                final int top = bottom - mDivider.getIntrinsicHeight();
                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top;
        final int bottom;

            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved below each item in vertical mode and to the right in horizontal mode.
        // This applies to every item, including the last.
        if (mOrientation == LinearLayout.VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
