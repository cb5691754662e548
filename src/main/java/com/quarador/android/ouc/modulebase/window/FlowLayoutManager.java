package com.quarador.android.ouc.modulebase.window;

import android.graphics.PointF;
import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：子项从左到右排列，一行放不下时换到下一行；可竖直滚动
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    /** 每个子项（含 margin）在整个内容中的位置 */
    private final SparseArray<Rect> mItemRects = new SparseArray<>();
    private int mVerticalOffset;
    private int mTotalHeight;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            detachAndScrapAttachedViews(recycler);
            mItemRects.clear();
            mVerticalOffset = 0;
            mTotalHeight = 0;
            return;
        }
        if (state.isPreLayout()) {
            return;
        }
        detachAndScrapAttachedViews(recycler);
        measureItems(recycler);
        if (mPendingPosition != RecyclerView.NO_POSITION && mPendingPosition < getItemCount()) {
            mVerticalOffset = mItemRects.get(mPendingPosition).top - getPaddingTop();
            mPendingPosition = RecyclerView.NO_POSITION;
        }
        mVerticalOffset = clampOffset(mVerticalOffset);
        fill(recycler);
    }

    private void measureItems(RecyclerView.Recycler recycler) {
        mItemRects.clear();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下时换行（每行至少放一个）
            if (left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            mItemRects.put(i, new Rect(left, top, left + width, top + height));
            left += width;
            lineHeight = Math.max(lineHeight, height);
            removeAndRecycleView(child, recycler);
        }
        mTotalHeight = top + lineHeight + getPaddingBottom();
    }

    /**
     * 只摆放当前可见区域内的子项
     */
    private void fill(RecyclerView.Recycler recycler) {
        detachAndScrapAttachedViews(recycler);
        // 高度未确定（测量阶段）时全部摆放
        int visibleBottom = getHeightMode() == View.MeasureSpec.UNSPECIFIED || getHeight() == 0
                ? Integer.MAX_VALUE : getHeight();
        for (int i = 0; i < getItemCount() && i < mItemRects.size(); i++) {
            Rect rect = mItemRects.get(i);
            int top = rect.top - mVerticalOffset;
            int bottom = rect.bottom - mVerticalOffset;
            if (bottom < 0 || top > visibleBottom) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            layoutDecoratedWithMargins(child, rect.left, top, rect.right, bottom);
        }
    }

    private int clampOffset(int offset) {
        int max = Math.max(0, mTotalHeight - getHeight());
        return Math.max(0, Math.min(offset, max));
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = clampOffset(mVerticalOffset + dy);
        int consumed = target - mVerticalOffset;
        if (consumed == 0) {
            return 0;
        }
        mVerticalOffset = target;
        fill(recycler);
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        mPendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        Rect rect = mItemRects.get(targetPosition);
        if (rect == null) {
            return null;
        }
        int direction = rect.top - getPaddingTop() < mVerticalOffset ? -1 : 1;
        return new PointF(0, direction);
    }
}
