package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Group row (downloading or downloaded) whose children are DownloadedDetailChildItem rows; the
 * adapter expands and collapses it.
 */
public class DownloadedDetailTitleItem extends AbstractExpandableItem<DownloadedDetailChildItem> implements MultiItemEntity {
    private final String title;

    public DownloadedDetailTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        // Type 0 marks title rows for the expandable adapter.
        return 0;
    }
}
