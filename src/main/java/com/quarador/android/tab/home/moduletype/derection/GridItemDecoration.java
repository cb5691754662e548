/*
 * Gives grid items a right-hand gap before their neighbour and a fixed bottom gap, chosen per item
 * from its adapter layout position.
 */
package com.quarador.android.tab.home.moduletype.derection;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 九宫格的分割线
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeftAndRightSpace, mTopAndBottomSpace;

    public GridItemDecoration(int itemSpacing, int height) {
        setLeftAndBottom(itemSpacing, height);
    }

    public void setLeftAndBottom(int leftAndRight, int topAndBottom) {
        this.mLeftAndRightSpace = leftAndRight;
        this.mTopAndBottomSpace = topAndBottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item starts with both gaps and then loses the left gap by position; for example,
        // positions 0, 1 and 3 get left 0, while 2 and 4 keep mLeftAndRightSpace.
        outRect.left = mLeftAndRightSpace;
        outRect.bottom = mTopAndBottomSpace;
        //奇数位置和第一个格子不设左边距
        if (parent.getChildLayoutPosition(view) % 2 != 0) {
            outRect.left = 0;
        }
        // Position 0 is even, so the odd test above misses it and this separate check is needed.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0;
        }
    }
}
