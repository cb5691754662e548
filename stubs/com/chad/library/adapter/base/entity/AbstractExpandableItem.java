/*
 * Stands in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) AbstractExpandableItem, which no registry
 * serves: a row that keeps its sub rows and whether BaseQuickAdapter.expand/collapse show them.
 */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {

    private boolean mExpanded;
    private List<T> mSubItems;

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    public List<T> getSubItems() {
        return mSubItems;
    }

    public void addSubItem(T subItem) {
        if (mSubItems == null) {
            mSubItems = new ArrayList<>();
        }
        mSubItems.add(subItem);
    }

    /** The depth of the row in its tree (0 for a top row). */
    public abstract int getLevel();
}
