/*
 * Drives the poster detail screen: it loads the poster list for a goods type into the ImgList
 * singleton, moves the view's page within list bounds, and shares the saved poster image through
 * ShareSDK. Sharing depends on the poster fragment having written the image already; preformShare
 * fetches that CreateSave result and only calls share when mSaved is true. Share callbacks are
 * posted through mHandler before the view gets actFinish with 0 for done, 1 for error and 2 for
 * cancel. updateReadStatus and updateShareStatus send counters and clear AccessCount's pending
 * records once the server answers resultstate 1.
 */
package com.quarador.android.tab.home.poster.posterdetail;

import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.component.ievent.Event;
import com.quarador.android.ouc.modulebase.component.ievent.method.Npwr;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.tab.home.poster.bean.ImageBean;
import com.quarador.android.tab.home.poster.posterdetail.assist.AccessCount;
import com.quarador.android.tab.home.poster.posterdetail.assist.ImgList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PosterDetailPresenter extends BasePresenter<PosterDetailView> {
    private static final String TAG = "PosterDetailPresenter";
    private final int next = 1;
    private final int prve = 0;
    /**
     * Set once by setFinished and never cleared; while true, share returns without touching any
     * platform.
     */
    private boolean mFinished;
    /**
     * Built with the no-arg constructor, so it posts to the Looper of the thread that created the
     * presenter; share callbacks go through it before calling mView.
     */
    private Handler mHandler = new Handler();
    /**
     * Replaced with a fresh list on each parseResult and then handed to ImgList.
     */
    private List<ImageBean> imageList = new ArrayList<>();


    @Override
    protected void init() {

    }

    /**
     * After this call, any later share request is dropped without an actFinish callback to the
     * view.
     */
    public void setFinished() {
        this.mFinished = true;
    }

    /**
     * The save result comes from Event's preformEvent keyed by "PosterFragment" and "sharePoster"
     * and is cast to PosterFragPresenter.CreateSave. When it is null or mSaved is false, nothing
     * is shared and the view is not told.
     */
    public void preformShare(final int shareType, final String id) {
        PosterFragPresenter.CreateSave save = (PosterFragPresenter.CreateSave)
                Event.getDefault().preformEvent(new Npwr("PosterFragment", "sharePoster"));
        if (null != save) {
            if (save.mSaved) {
                share(shareType, save.mSavePath, id);
            }
        }
    }

    /**
     * Clamps to the last index: position 4 with count 5 gives 5, and 5 >= 5 turns it into 4, so
     * the page stays put. With count 0 the result is -1.
     */
    public void next(final int position, final int count) {
        int next = position + 1;
        next = next >= count ? count - 1 : next;
        mView.setCurrentPosition(next);
    }

    /**
     * Clamps at zero: position 0 gives -1, which becomes 0.
     */
    public void prev(final int position) {
        int prve = position - 1;
        prve = prve < 0 ? 0 : prve;
        mView.setCurrentPosition(prve);
    }

    /**
     * Shares only the image file at savePath. The target platform depends on shareType: 1 is
     * QZone, 2 is Wechat, 3 is WechatMoments, and any other value falls back to QQ.
     */
    private void share(final int shareType, final String savePath, final String id) {
        if (mFinished) {
            return;
        }
        Platform platf;
        Platform.ShareParams sp;
        if (shareType == 1) {
            platf = ShareSDK.getPlatform(QZone.NAME);
            sp = new Platform.ShareParams();
        } else if (shareType == 2) {
            platf = ShareSDK.getPlatform(Wechat.NAME);
            sp = new Platform.ShareParams();
        } else if (shareType == 3) {
            platf = ShareSDK.getPlatform(WechatMoments.NAME);
            sp = new Platform.ShareParams();
        } else {
            platf = ShareSDK.getPlatform((QQ.NAME));
            sp = new Platform.ShareParams();
        }
        PrintLog.e("savePath", "savePath = " + savePath);
        sp.setImagePath(savePath);
        sp.setShareType(Platform.SHARE_IMAGE);
        // The listener is attached before share is called, so the platform's result reaches it;
        // each branch hops onto mHandler before using mView.
        platf.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                PrintLog.e(TAG, "onComplete");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 添加分享次数
                        AccessCount.getInstance().accessShareIn(id);
                        // Code 0 reaches the view only after AccessCount has recorded the share
                        // for this poster id.
                        mView.actFinish(0, id);
                    }
                });
            }

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                PrintLog.e(TAG, "onError");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1 reports a platform error; AccessCount is not touched.
                        mView.actFinish(1, id);
                    }
                });

            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                PrintLog.e(TAG, "onCancel = " + arg1);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Code 2 reports a cancel; arg1 is only logged.
                        mView.actFinish(2, id);
                    }
                });
            }
        });
        // Checked again right before the platform call, so a finish flagged by then skips sharing.
        if (!mFinished) {
            platf.share(sp);
        }
    }


    /**
     * Nests the given bean under "bean" and calls "bbt_vip_uPostersInfoByViewnum". Only
     * resultstate 1 clears AccessCount's read records; other states, errors, or a parse exception
     * leave them in place.
     */
    public void updateReadStatus(EntityBean bean) {
        EntityBean param = new EntityBean();
        param.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_vip_uPostersInfoByViewnum",
                param, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String paramString1, String paramString2,
                                          Object paramObject) {
                        try {
                            EntityBean bean = (EntityBean) paramObject;
                            String resultDesc = bean.getString("resultdesc");
                            // The unboxing cast throws when "resultstate" is missing or not an
                            // Integer; the catch below logs it and keeps the records.
                            int resultState = (int) bean.get("resultstate");

                            if (resultState == 1) {
                                AccessCount.getInstance().removeReadAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String paramString1, String paramString2) {

                    }

                    @Override
                    public void onError(String paramString1, String paramString2,
                                        Throwable paramThrowable, boolean isNetError) {

                    }
                });
    }

    /**
     * Same flow as updateReadStatus, but it calls "bbt_vip_uPostersInfoBySharenum" and on
     * resultstate 1 clears AccessCount's share records.
     */
    public void updateShareStatus(EntityBean bean) {
        EntityBean param = new EntityBean();
        param.set("bean", bean);
        LoadDataManager.getInstance(mContext).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_vip_uPostersInfoBySharenum",
                param, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String paramString1, String paramString2,
                                          Object paramObject) {
                        try {
                            EntityBean bean = (EntityBean) paramObject;
                            String resultDesc = bean.getString("resultdesc");
                            int resultState = (int) bean.get("resultstate");
                            if (resultState == 1) {
                                AccessCount.getInstance().removeShareAll();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFinished(String paramString1, String paramString2) {

                    }

                    @Override
                    public void onError(String paramString1, String paramString2,
                                        Throwable paramThrowable, boolean isNetError) {

                    }
                });
    }

    /**
     * Requests every poster of one goods type; the fields are nested under "bean" in the request.
     * Network errors and parse exceptions are dropped, so the view hears back only through
     * parseResult.
     */
    public void getData(String goodstype) {
        EntityBean param = new EntityBean();
        param.set("goodstype", goodstype);
        param.set("pagenum", "-1");
        param.set("pagesize", 0);


        EntityBean requestBean = new EntityBean();
        requestBean.set("bean", param);
        LoadDataManager.getInstance(mContext).callService(
                null,
                UrlConstants.BaseUrl,
                "bbt_vip_sPostersInfoBygoodstype",
                requestBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String paramString1, String paramString2,
                                          Object paramObject) {
                        try {
                            EntityBean entitybean = ((EntityBean) paramObject);
                            parseResult(entitybean);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinished(String paramString1, String paramString2) {

                    }

                    @Override
                    public void onError(String paramString1, String paramString2,
                                        Throwable paramThrowable, boolean isNetError) {

                    }
                });
    }

    /**
     * ImgList is cleared before resultstate is checked, so any state other than 1 leaves it empty
     * and finishGetImage is never called. Each result item becomes one ImageBean, with its "id"
     * stored as goodsid, in server order.
     */
    private void parseResult(EntityBean entitybean) {
        ImgList.getInstance().clearAll();
        imageList = new ArrayList<>();
        String resultdesc = entitybean.getString("resultdesc");
        int resultstate = (int) entitybean.get("resultstate");
        if (resultstate == 1) {
            EntityBean[] entityBeans = entitybean.getBeans("result");

            for (int i = 0; i < entityBeans.length; i++) {
                String id = entityBeans[i].getString("id");
                String backpicurl = entityBeans[i].getString("backpicurl");
                String showpicurl = entityBeans[i].getString("showpicurl");
                String detailpicurl = entityBeans[i].getString("detailpicurl");
                String needscore = entityBeans[i].getString("needscore");
                String areaname = entityBeans[i].getString("areaname");
                String rankvalue = entityBeans[i].getString("rankvalue");
                String showsharenum = entityBeans[i].getString("showsharenum");
                String isnew = entityBeans[i].getString("isnew");
                String sharedesc = entityBeans[i].getString("sharedesc");
                // Defaults to 0 when absent; PosterFragPresenter's save treats 1 as the case that
                // skips the watermark.
                int isqrcode = entityBeans[i].getInt("isqrcode", 0);

                ImageBean e = new ImageBean();
                e.setAreaname(areaname);
                e.setGoodsid(id);
                e.setBackpicurl(backpicurl);
                e.setDetailpicurl(detailpicurl);
                e.setShowsharenum(showsharenum);
                // An empty sharedesc is skipped, so the bean keeps whatever value it already had.
                if (!TextUtils.isEmpty(sharedesc)) {
                    e.setSharedesc(sharedesc);
                }
                e.setIsnew(isnew);
                e.setRankvalue(rankvalue);
                e.setNeedscore(needscore);
                e.setShowpicurl(showpicurl);
                e.setIsqrcode(isqrcode);
                imageList.add(e);
            }
            ImgList.getInstance().addAll(imageList);
            // Reports only success; there is no call with false anywhere in this class.
            mView.finishGetImage(true);
        }
    }

}
