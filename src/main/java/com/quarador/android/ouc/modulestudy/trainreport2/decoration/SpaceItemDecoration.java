/*
 * Sets RecyclerView item offsets: every item gets the configured left gap and bottom gap, except
 * items at positions 0, 3, 6 and so on, which get no left gap.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int mLeftAndRightSpace;
    private int mTopAndBottomSpace;

    public SpaceItemDecoration(int leftAndRightSpace , int topAndBottomSpace) {
        setLeftAndBottom(leftAndRightSpace , topAndBottomSpace);
    }

    /**
     * Stores the values that getItemOffsets reads; a change applies the next time offsets are
     * computed.
     */
    public void setLeftAndBottom(int leftAndRightSpace , int topAndBottomSpace){
        mLeftAndRightSpace = leftAndRightSpace;
        mTopAndBottomSpace = topAndBottomSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = mLeftAndRightSpace;
        outRect.bottom = mTopAndBottomSpace;
        // Example: position 4 gives 4 % 3 = 1, so left = mLeftAndRightSpace. Position 6 gives 0,
        // so left = 0. Top and right are never set here.
        if(parent.getChildLayoutPosition(view) % 3 == 0){
            outRect.left = 0;
        }
    }

}
