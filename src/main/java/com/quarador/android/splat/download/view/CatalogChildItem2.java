package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 子项目二级目录的数据类: an expandable row whose sub rows are courseware rows.
 */
public class CatalogChildItem2 extends AbstractExpandableItem<MultiItemEntity> implements MultiItemEntity {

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
        return 2;
    }

    @Override
    public int getItemType() {
        return CourseCatalogAdapter.TYPE_LEVEL_ITEM2;
    }
}
