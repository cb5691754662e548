package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 一级目录（章）的数据类: an expandable row whose sub rows are courseware rows or deeper directories.
 */
public class CatalogParentItem extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

    //目录名
    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        return CourseCatalogAdapter.TYPE_LEVEL_PARENT;
    }
}
