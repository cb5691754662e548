/*
 * Stands in for BRVAH 2.x (BaseRecyclerViewAdapterHelper) MultiItemEntity, which no registry serves:
 * a row item that names its view type; BaseMultiItemQuickAdapter picks the row layout by it.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
