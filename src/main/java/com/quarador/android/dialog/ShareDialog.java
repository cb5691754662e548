/*
 * Offers four share targets plus a close button, and turns a tap into a ShareSDK webpage share
 * built from the ShareParams set beforehand. Each tap maps to a channel number for share() and a
 * statistics code for shareClick(), which records counts only for the two screen names set through
 * setShareFrom. share() dismisses the dialog before starting the platform share. The platform's
 * success, error or cancel callback is posted through a Handler to show a toast and notify the
 * optional ShareCallback. setShareParame must be called before a tap, or the share silently does
 * nothing.
 */
package com.quarador.android.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quarador.android.ouc.model.ShareParams;
import com.quarador.android.ouc.modulebase.base.BaseDialog;
import com.quarador.android.ouc.modulebase.utils.Tracker_Google;
import com.quarador.android.ouc.utils.CommonUtils;
import com.briremex.R;

import java.util.HashMap;

/**
 * 分享窗口
 */
@Deprecated
public class ShareDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";
    private LinearLayout mLLWeChat;
    private LinearLayout mLLWeChatMoments;
    private LinearLayout mLLQQ;
    private LinearLayout mLLQQZone;
    private ShareCallback mCallback;
    private ImageView mIvClose;
    private ShareParams mShareParams;

    /**
     * Internal result codes passed from the platform listener to callbackShareResult; error and
     * cancel are treated alike there.
     */
    private static final int SHARE_RESULT_SUCCESS = 0;
    private static final int SHARE_RESULT_ERROR = 1;
    private static final int SHARE_RESULT_CANCLE = 2;
    /**
     * Created with no Looper argument, so it posts to the thread that constructed the dialog.
     */
    private final Handler mHandler = new Handler();
    /**
     * Name of the screen that opened the dialog; only "PersonalExhibitionActivity" and
     * "PubActivity" trigger statistics.
     */
    private String tag;
    /**
     * Kept for the CommonUtils status updates, which need a Context.
     */
    private Context context;

    public ShareDialog(Context context) {
        super(context, R.style.ModuleBase_Dialog_VideoList_Style);
        this.context = context;
        setCanceledOnTouchOutside(false);
    }

    public void setShareParame(ShareParams shareParams) {

        mShareParams = shareParams;
    }

    public void setShareFrom(String tag) {

        this.tag = tag;
    }

    @Override
    public void init() {

        mLLWeChat = (LinearLayout) findViewById(R.id.modulebase_dialog_share_ll_wechat);
        mLLWeChatMoments = (LinearLayout) findViewById(R.id.modulebase_dialog_share_ll_wechat_moments);
        mLLQQ = (LinearLayout) findViewById(R.id.modulebase_dialog_share_ll_qq);
        mLLQQZone = (LinearLayout) findViewById(R.id.modulebase_dialog_share_ll_qqzone);
        mIvClose = (ImageView) findViewById(R.id.modulebase_dialog_share_iv_close);

        regEvent();
    }

    @Override
    public void regEvent() {
        // Each view is wired only if the layout actually contains it, so a missing id leaves that
        // option inert instead of throwing.
        if (mLLWeChat != null) {
            mLLWeChat.setOnClickListener(this);
        }

        if (mLLWeChatMoments != null) {
            mLLWeChatMoments.setOnClickListener(this);
        }

        if (mLLQQ != null) {
            mLLQQ.setOnClickListener(this);
        }

        if (mLLQQZone != null) {
            mLLQQZone.setOnClickListener(this);
        }

        if (mIvClose != null) {
            mIvClose.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modulebase_dialog_share_ll_wechat://微信好友
                // share() runs before shareClick(), so the fast double-click guard there only
                // suppresses the statistics, not the share itself.
                share(2);
                shareClick("weixinnum");
                break;
            case R.id.modulebase_dialog_share_ll_wechat_moments://微信朋友圈
                share(3);
                shareClick("friendnum");
                break;
            case R.id.modulebase_dialog_share_ll_qq://QQ好友
                share(4);
                shareClick("qqnum");
                break;
            case R.id.modulebase_dialog_share_ll_qqzone://QQ空间
                share(1);
                shareClick("qzonenum");
                break;
            case R.id.modulebase_dialog_share_iv_close:
                dismiss();
                break;
        }
    }

    /**
     * @param type 分享渠道统计标识
     */
    private void shareClick(String type) {
        // Returns before any tracking when the tap came too soon after the previous one.
        if (CommonUtils.isFastDoubleClick())
            return;
        // With a null, empty or unrecognised tag, no status update or analytics event is sent.
        // "PubActivity" gets both a report status update and a "homepage" analytics event; the
        // exhibition screen gets the other pair.
        if (!TextUtils.isEmpty(tag) && tag.equals("PersonalExhibitionActivity")) {
            CommonUtils.updateShareStatus(context, type);
            googleType(type, "App-展业秀");
        }
        if (!TextUtils.isEmpty(tag) && tag.equals("PubActivity")) {
            CommonUtils.updateReportShareStatus(context, type);
        }

        if (!TextUtils.isEmpty(tag) && tag.equals("PubActivity")) {
            googleType(type, "homepage-年度报告");
        }
    }

    /**
     * Maps the four statistics codes to analytics actions under the given category; any other code
     * sends nothing.
     */
    public void googleType(String type, String Category) {
        switch (type) {
            case "weixinnum":
                Tracker_Google.getInstance().addEvent(Category, "click-微信好友", "");
                break;
            case "friendnum":
                Tracker_Google.getInstance().addEvent(Category, "click-朋友圈", "");
                break;
            case "qqnum":
                Tracker_Google.getInstance().addEvent(Category, "click-QQ好友", "");
                break;
            case "qzonenum":
                Tracker_Google.getInstance().addEvent(Category, "click-QQ空间", "");
                break;

        }
    }

    private void share(int to) {
        if (mShareParams == null) {
            return;
        }

        Platform platform = null;
        Platform.ShareParams params = null;

        // Channel numbers come from onClick: 1 is QZone, 2 Wechat friends, 3 Wechat Moments, and
        // any other value, including the 4 passed for QQ, falls to QQ.
        if (to == 1) {//————QQ空间
            platform = ShareSDK.getPlatform(QZone.NAME);
            params = new Platform.ShareParams();
        } else if (to == 2) {//————微信好友
            platform = ShareSDK.getPlatform(Wechat.NAME);
            params = new Platform.ShareParams();
        } else if (to == 3) {//————微信朋友圈
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            params = new Platform.ShareParams();
        } else {
            platform = ShareSDK.getPlatform(QQ.NAME);
            params = new Platform.ShareParams();
        }
        params.setTitle(mShareParams.mTitle);
        // The same link fills the title URL, page URL and site URL fields, so every platform opens
        // the same page.
        params.setTitleUrl(mShareParams.mUrl);
        //分享的链接显示的网页地址
        params.setUrl(mShareParams.mUrl);
        params.setSiteUrl(mShareParams.mUrl);
        //分享时候的图片的 url 地址
        params.setImageUrl(mShareParams.mHeadUrl);
        //分享时显示的文本
        params.setText(mShareParams.mContent);
        //分享类型：网页
        params.setShareType(Platform.SHARE_WEBPAGE);

        // The listener is attached before sharing so the result callbacks can reach this dialog.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                callbackShareResult("分享成功", SHARE_RESULT_SUCCESS);
                if (!TextUtils.isEmpty(tag) && tag.equals("PubActivity")) {
                    // On the report screen a successful share adds a separate "sharenum" count on
                    // top of the per-channel count recorded at tap time.
                    CommonUtils.updateReportShareStatus(context, "sharenum");
                }

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                callbackShareResult("分享失败", SHARE_RESULT_ERROR);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                callbackShareResult("分享取消", SHARE_RESULT_CANCLE);
            }
        });
        // Dismissing first hides the dialog while the platform share flow takes over; the listener
        // still refers to this dialog, so results are delivered afterwards.
        dismiss();
        platform.share(params);
    }

    private void callbackShareResult(final String msg, final int shareResult) {
        if (mHandler != null) {
            // Posting runs the toast and the callback on the Handler's thread, whatever thread the
            // platform reports on.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showToast(msg);
                    if (mCallback != null) {
                        // Both error and cancel end in shareFailed; only success calls
                        // shareSuccess.
                        switch (shareResult) {
                            case SHARE_RESULT_ERROR:
                            case SHARE_RESULT_CANCLE:
                                mCallback.shareFailed();
                                break;
                            case SHARE_RESULT_SUCCESS:
                                mCallback.shareSuccess();
                                break;
                        }
                    }
                }
            });
        }
    }

    // ******************************** Setter/Getter ********************
    public void setCallback(ShareCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getLayoutResourceId(Bundle savedInstanceState) {
        // This layout holds the view ids that init looks up.
        return R.layout.modulebase_dialog_share;
    }

    /**
     * Implemented by the caller; each share result calls exactly one of these methods, on the
     * Handler's thread.
     */
    public interface ShareCallback {
        void shareFailed();

        void shareSuccess();
    }
}
