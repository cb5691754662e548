/*
 * Receives each DownloadInfo change from DownloadManager, together with a view holder.
 */
package com.quarador.android.splat.download.view;

import com.chad.library.adapter.base.BaseViewHolder;

public interface DownloadUpdateListener {
    void onUpdate(BaseViewHolder helper, DownloadInfo info);
}
