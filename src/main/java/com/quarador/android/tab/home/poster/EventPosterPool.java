/*
 * String keys for events on the shared event bus that the poster screens use; the activity
 * subscribes under the share-result and share-data keys.
 */
package com.quarador.android.tab.home.poster;

public class EventPosterPool {

    public final static String EVENT_SHARE_POSTER = "sharePoster";

    /**
     * 分享结果  success  fail  cancel
     */
    public final static String EVENT_SHARE_RESULT = "shareResult";

    public final static String EVENT_SHARE_STATE = "shareState";

    /**
     * 记录浏览和分享次数     PosterListActivity里接收   PosterListPresenter里发起网络请求
     */
    public final static String EVENT_SHARE_DATA = "shareData";
}
