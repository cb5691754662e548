/*
 * Stands in for ShareSDK's Platform (cn.sharesdk, served by no registry), the outside share service.
 * There is no platform client here: a share reaches the listener's onError, nothing is sent.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The action code a share reports with. */
    private static final int ACTION_SHARE = 9;

    private final String mName;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Reports that the share could not be done: no client of the platform is here. */
    public void share(ShareParams params) {
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE, new IllegalStateException("no " + mName + " client to share with"));
        }
    }

    /** What a share would send (nothing is sent here, so nothing keeps it). */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setUrl(String url) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setImagePath(String imagePath) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setText(String text) {
        }

        public void setShareType(int shareType) {
        }
    }
}
