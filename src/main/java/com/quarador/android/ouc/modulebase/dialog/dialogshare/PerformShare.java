/*
 * Sends one share to a ShareSDK platform picked by an integer type, filling a web-page share from
 * a ShareBuild.ShareParams. ShareDialog clicks and ShareBuild.performShare both call the single
 * static method. That method reports the click first, then builds the platform's share params,
 * attaches a result listener and starts the share. Results come back only through the listener,
 * which passes each one to both the plain callback and the click callback with a localized
 * message.
 */
package com.quarador.android.ouc.modulebase.dialog.dialogshare;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quarador.android.ouc.modulebase.R;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;

import java.util.HashMap;

public final class PerformShare {
    private static final String TAG = "PerformShare";

    /**
     * Returns without doing anything for null params or any type other than the four ShareDialog
     * TYPE_ constants (for example 0 or 5), so clickType fires only for a type that will really be
     * shared.
     */
    public static void perfromShare(final int position, final ShareBuild.ShareParams shareParams) {
        if (shareParams == null) {
            return;
        }
        if (position == ShareDialog.TYPE_QQ || position == ShareDialog.TYPE_QZONE || position == ShareDialog.TYPE_WECHAT || position == ShareDialog.TYPE_WECHAT_MOMENTS) {
            if (shareParams.mClickCallback != null) {
                shareParams.mClickCallback.clickType(position);
            }
        } else {
            return;
        }

        Platform platform;
        Platform.ShareParams sp;
        // The final else stands for TYPE_QQ, because the check above has already returned for
        // every other value.
        if (position == ShareDialog.TYPE_QZONE) {
            //QQ空间
            platform = ShareSDK.getPlatform(QZone.NAME);
            sp = new Platform.ShareParams();
        } else if (position == ShareDialog.TYPE_WECHAT) {
            //微信好友
            platform = ShareSDK.getPlatform(Wechat.NAME);
            sp = new Platform.ShareParams();
        } else if (position == ShareDialog.TYPE_WECHAT_MOMENTS) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            sp = new Platform.ShareParams();
        } else {
            platform = ShareSDK.getPlatform(QQ.NAME);
            sp = new Platform.ShareParams();
        }
        sp.setTitle(shareParams.mShareTitle);
        sp.setTitleUrl(shareParams.mShareUrl);
        sp.setUrl(shareParams.mShareUrl);
        sp.setSiteUrl(shareParams.mShareUrl);
        // The image url and image path are each set only when non-empty; if makeShareImgUrl was
        // given an empty url, it put a bundled icon path here instead.
        if (!TextUtils.isEmpty(shareParams.mShareImgUrl)) {
            sp.setImageUrl(shareParams.mShareImgUrl);
        }
        if (!TextUtils.isEmpty(shareParams.mShareImgPath)) {
            sp.setImagePath(shareParams.mShareImgPath);
        }
        sp.setText(shareParams.mShareContent);
        // Every platform gets SHARE_WEBPAGE, so the title, text and url set above make up a link
        // share.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The int forwarded here and below is the one ShareSDK hands to the listener, not
                // the position this method received.
                if (shareParams.mCallback != null) {
                    shareParams.mCallback.shareSuccess(i, AppUtil.getString(R.string.modulebase_string_share_success));
                }
                if (shareParams.mClickCallback != null) {
                    shareParams.mClickCallback.shareSuccess(i, AppUtil.getString(R.string.modulebase_string_share_success));
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                if (shareParams.mCallback != null) {
                    shareParams.mCallback.shareFailure(i, AppUtil.getString(R.string.modulebase_string_share_fail));
                }
                if (shareParams.mClickCallback != null) {
                    shareParams.mClickCallback.shareFailure(i, AppUtil.getString(R.string.modulebase_string_share_fail));
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {

                // A cancel is reported through shareFailure with the cancel string, so callers can
                // tell it from an error only by the message.
                if (shareParams.mCallback != null) {
                    shareParams.mCallback.shareFailure(i, AppUtil.getString(R.string.modulebase_String_share_cancle));
                }
                if (shareParams.mClickCallback != null) {
                    shareParams.mClickCallback.shareFailure(i, AppUtil.getString(R.string.modulebase_String_share_cancle));
                }
            }
        });
        // Results arrive only through the listener, so it has to be attached before this call.
        platform.share(sp);
    }
}
