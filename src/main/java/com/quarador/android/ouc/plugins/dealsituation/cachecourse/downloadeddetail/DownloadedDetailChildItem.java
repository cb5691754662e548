/*
 * Row entry for a single lesson under one of the two group titles, with item type 1. isDownloading
 * says which group the entry belongs to, and position is the index the presenter gave it within
 * that group.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse.downloadeddetail;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DownloadedDetailChildItem implements MultiItemEntity{
    private final boolean isDownloading;
    private final int position;

    public DownloadedDetailChildItem(boolean isDownloading, int position) {
        this.isDownloading = isDownloading;
        this.position = position;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
