/*
 * Stands in for ShareSDK's cn.sharesdk.framework.Platform (ShareSDK is served by no registry).
 * There is no share service behind it: share() keeps the params and answers the listener with
 * onError (action ACTION_SHARE), the answer the SDK gives when the platform cannot share.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_IMAGE = 2;
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener mListener;
    private ShareParams mLastParams;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    public void share(ShareParams params) {
        mLastParams = params;
        if (mListener != null) {
            mListener.onError(this, ACTION_SHARE,
                    new UnsupportedOperationException(getName() + ": no share service in this build"));
        }
    }

    /** The params of the last share() call. */
    public ShareParams getLastParams() {
        return mLastParams;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String url;
        private String siteUrl;
        private String text;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getSiteUrl() {
            return siteUrl;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImagePath() {
            return imagePath;
        }

        public Bitmap getImageData() {
            return imageData;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
