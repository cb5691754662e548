package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 子项目一级目录的数据类: an expandable row whose sub rows are courseware rows or deeper directories.
 */
public class CatalogChildItem1 extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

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
        return 1;
    }

    @Override
    public int getItemType() {
        return CourseCatalogAdapter.TYPE_LEVEL_ITEM1;
    }
}
