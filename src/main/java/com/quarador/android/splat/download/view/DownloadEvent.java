/*
 * Holds one mutable flag saying whether something changed, set in the constructor and changeable
 * later.
 */
package com.quarador.android.splat.download.view;

/**
 * 下载事件
 */
public class DownloadEvent {
    private boolean isChange;

    public DownloadEvent(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
