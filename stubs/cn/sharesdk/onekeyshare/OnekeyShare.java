/*
 * Stands in for ShareSDK's OnekeyShare (cn.sharesdk, served by no registry), the share sheet of the
 * outside share service. There is no platform client here: show() offers nothing and sends nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Log.w("OnekeyShare", "no share platform client here; nothing shared");
    }
}
