/*
 * Fluent builder that collects share content and callbacks into one ShareParams, then either
 * builds a ShareDialog holding those params or shares straight to a chosen platform without any
 * UI. Each setter changes the same instance and returns this. The dialog receives that instance
 * itself, so builder calls made after build still change what the dialog shares.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogshare;

import android.content.Context;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.common.FolderConstants;
import com.quarador.android.ouc.modulebase.dialog.build.Build;

public class ShareBuild implements Build<ShareDialog, Context> {

    private ShareParams mShareParams = new ShareParams();

    /**
     * An empty or null url sets the image path to FolderConstants.BB_ICON and leaves any earlier
     * url in place; a later makeShareImagePath call overwrites that path.
     */
    public ShareBuild makeShareImgUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            mShareParams.mShareImgPath = FolderConstants.BB_ICON;
        } else {
            mShareParams.mShareImgUrl = url;
        }
        return this;
    }

    public ShareBuild makeShareTitle(String title) {
        mShareParams.mShareTitle = title;
        return this;
    }

    public ShareBuild makeShareContent(String content) {
        mShareParams.mShareContent = content;
        return this;
    }

    public ShareBuild makeShareUrl(String url) {
        mShareParams.mShareUrl = url;
        return this;
    }

    public ShareBuild makeShareImagePath(String path) {
        mShareParams.mShareImgPath = path;
        return this;
    }

    /**
     * PerformShare and ShareDialog do not read mShareForm.
     */
    public ShareBuild makeShareForm(String form) {
        mShareParams.mShareForm = form;
        return this;
    }

    public ShareBuild listenerCallback(ShareDialog.ShareCallback callback) {
        mShareParams.mCallback = callback;
        return this;
    }

    public ShareBuild listenerClickCallback(ShareDialog.ShareClickCallback callback) {
        mShareParams.mClickCallback = callback;
        return this;
    }

    public ShareBuild listenerDismissCallback(ShareDialog.DismissCallback callback) {
        mShareParams.mDismissCallback = callback;
        return this;
    }

    /**
     * type should be one of the ShareDialog TYPE_ constants; PerformShare ignores any other value.
     */
    public void performShare(int type) {
        PerformShare.perfromShare(type, mShareParams);
    }

    @Override
    public ShareDialog build(Context object) {
        ShareDialog shareDialog = new ShareDialog(object);
        shareDialog.apply(mShareParams);
        return shareDialog;
    }

    /**
     * mCallback receives results only, mClickCallback also receives clickType before sharing
     * starts, and mDismissCallback runs on every dialog dismiss.
     */
    protected final static class ShareParams {
        protected String mShareForm;
        protected String mShareImgUrl;
        public String mShareImgPath;
        public String mShareUrl;
        public String mShareTitle;
        public String mShareContent;
        protected ShareDialog.DismissCallback mDismissCallback;//各接口监听
        protected ShareDialog.ShareCallback mCallback;//各接口监听
        protected ShareDialog.ShareClickCallback mClickCallback;//用于具体业务的回调
    }
}
