/*
 * Fetches the user's share info and the sign-in poster list through LoadDataManager, and sends a
 * poster bitmap to a ShareSDK platform. Each request shows a wait dialog that onFinished
 * dismisses. Only a resultstate of 1 forwards the result to the view; any other state shows
 * resultdesc as a toast. The activity calls setFinished from onDestroy, and from then on no share
 * is started. Share callbacks post their toasts through mHandler.
 */
package com.quarador.android.ouc.plugins.vip.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.alert.AlertUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.home.poster.posterdetail.PosterFragPresenter;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;

import java.util.HashMap;

public class DailySignSharePresenter extends DailySignShareContract.Presenter {

    private static final String TAG = "DailySignSharePresenter";

    /**
     * Set once by setFinished and checked at both the start and the end of share.
     */
    private boolean mFinished;
    /**
     * Posts the share outcome toasts and the success bookkeeping from the platform callbacks.
     */
    private Handler mHandler = new Handler();


    public void setFinished() {
        mFinished = true;
    }

    @Override
    protected void init() {

    }

    @Override
    void getShareData() {
        EntityBean head = new EntityBean();
        // The request carries the user's card number under "cardno", wrapped in an outer bean
        // under the key "bean".
        head.set("cardno", UserInfor.getInstance().getUsersfzh());

        EntityBean bubble = new EntityBean();
        bubble.set("bean", head);

        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl,
                "bbt_weex_sUserQDShareInfo",
                bubble,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        EntityBean bin = (EntityBean) o;

                        String resultdesc = bin.getString("resultdesc");
                        int resultstate = bin.getInt("resultstate");
                        EntityBean result = bin.getBean("result");

                        // Any state other than 1 stops the loading chain here, because the view is
                        // never called and so the picture request is never made.
                        if (resultstate == 1) {
                            mView.refreshShareData(result);
                        } else {
                            DZZWTools.showToast(mContext, resultdesc, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        DZZWTools.showToast(mContext, "网络出错了，请稍后再试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        DZZWTools.dismissDialog();
                    }
                });
    }

    @Override
    void getSignPictureData() {
        // The poster request sends an empty inner bean under the same "bean" key.
        EntityBean head = new EntityBean();

        EntityBean bubble = new EntityBean();
        bubble.set("bean", head);

        DZZWTools.showWaitDialog(mContext);
        LoadDataManager.getInstance(mContext).callService(null,
                UrlConstants.BaseUrl,
                "bbt_weex_sQDPostersDatas",
                bubble,
                new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {
                        EntityBean bin = (EntityBean) o;

                        String resultdesc = bin.getString("resultdesc");
                        int resultstate = bin.getInt("resultstate");

                        if (resultstate == 1) {
                            // The array goes to the view unchanged; refreshSignPictureData handles
                            // a null array by doing nothing.
                            EntityBean[] result = bin.getBeans("result");
                            mView.refreshSignPictureData(result);
                        } else {
                            DZZWTools.showToast(mContext, resultdesc, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        DZZWTools.showToast(mContext, "网络出错了，请稍后重试", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        DZZWTools.dismissDialog();
                    }
                });
    }

    /**
     * Dispatches the "sharePoster" event addressed to "PosterFragment" through Event.getDefault(),
     * then shares whatever the event returns.
     */
    public void preformShare(final int type, final Bitmap bitmap, final String id) {
        PosterFragPresenter.CreateSave save = (PosterFragPresenter.CreateSave) Event.getDefault().preformEvent(new Npwr("PosterFragment", "sharePoster"));
        share(type, bitmap, id);
    }

    /**
     * Maps type 1 to QZone, 2 to Wechat, 3 to WechatMoments and any other value to QQ; the
     * activity passes only 2 or 3.
     */
    private void share(final int type, final Bitmap bitmap, final String id) {
        if (mFinished) {
            return;
        }

        Platform platform;
        Platform.ShareParams shareParams;
        if (type == 1) {
            platform = ShareSDK.getPlatform(QZone.NAME);
            shareParams = new Platform.ShareParams();
        } else if (type == 2) {
            platform = ShareSDK.getPlatform(Wechat.NAME);
            shareParams = new Platform.ShareParams();
        } else if (type == 3) {
            platform = ShareSDK.getPlatform(WechatMoments.NAME);
            shareParams = new Platform.ShareParams();
        } else {
            platform = ShareSDK.getPlatform(QQ.NAME);
            shareParams = new Platform.ShareParams();
        }

        // Shares the bitmap itself as image data, not a file path or URL.
        shareParams.setImageData(bitmap);
        shareParams.setShareType(Platform.SHARE_IMAGE);

        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                PrintLog.e(TAG, "onComplete");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 访问量
                        AccessCount.getInstance().accessShareIn(id);
                        AlertUtil.showToast("分享成功");
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                PrintLog.e(TAG, "onError" + throwable.toString());
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.showToast("分享失败");
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                PrintLog.e(TAG, "onCancel = " + i);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AlertUtil.showToast("分享取消");
                    }
                });
            }
        });

        // mFinished is checked again just before sending, in case setFinished ran while the
        // platform was being set up.
        if (!mFinished) {
            platform.share(shareParams);
        }
    }
}
