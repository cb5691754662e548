/*
 * Callback that reports a progress value for the download at a given URL.
 */
package com.quarador.android.ouc.plugins.dealsituation.cachecourse;

public interface UpdateCallBack {
    public void startProgress(String url,int progress);
}
