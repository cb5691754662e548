/*
 * Drives the home tab. It loads carousel and module entries for the view, and collects pop-ups
 * into the shared DialogManager queue: image ads, text ads, a daily sign-in prompt, an
 * admission-review notice and a WeChat-binding reminder. init starts the ad, admission and
 * cert-type requests and registers a VIP broadcast receiver, while refrushData starts the page and
 * sign-in requests. Each dialog source ends by calling initDialog, which counts completions in
 * mReqTimes and shows the queue when the count reaches four. setFinished sets mFinished, which
 * several callbacks check before touching the view, and unregisters the receiver.
 */
package com.quarador.android.tab.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.LoadDataManager;
import com.quarador.android.loaddata.newloaddata.LoadDataManagerFather;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.common.UrlConstants;
import com.quarador.android.ouc.modulebase.jump.JumpRouter2;
import com.quarador.android.ouc.modulebase.model.CacheBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.alert.DZZWTools;
import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;
import com.quarador.android.ouc.modulebase.weex.loaddataex.LoadDataManagerForWeexEx;
import com.quarador.android.ouc.plugins.aboutme.SecurityActivity;
import com.quarador.android.ouc.plugins.aboutme.cache.WxSpCache;
import com.quarador.android.ouc.plugins.aboutme.personalInfo.PersonalExhibitionActivity;
import com.quarador.android.ouc.plugins.home.CustomerModuleJumpHelper;
import com.quarador.android.ouc.plugins.home.HomeViewJumpHelper;
import com.quarador.android.ouc.plugins.home.qrcode.QRcodeActivity;
import com.quarador.android.ouc.plugins.personinfo.PersonInfoCallBack;
import com.quarador.android.ouc.plugins.personinfo.PersonInfoHelper;
import com.quarador.android.ouc.plugins.vip.dailysign.DailySignActivity;
import com.quarador.android.ouc.plugins.vip.integralexchange.MyMedalRankHelper;
import com.quarador.android.tab.home.cache.HomeCache;
import com.quarador.android.tab.home.dialoghelper.HomeAdImgDialog;
import com.quarador.android.tab.home.dialoghelper.HomeAdTextDialog;
import com.quarador.android.tab.home.dialoghelper.SignDialog;
import com.quarador.android.tab.home.dialoghelper.priority.DialogManager;
import com.quarador.android.tab.home.dialoghelper.priority.DialogParam;
import com.quarador.android.tab.home.search.CourseSearchActivity;
import com.quarador.android.thirdparty.by.activity.ClientManagerActivity;
import com.quarador.android.thirdparty.by.activity.XQPCActivity;
import com.quarador.android.util.Assist;
import com.briremex.R;
import com.solmera.app.ende.DataEnDn2;
import com.solmera.app.ende.DeviceID;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HomePresenter extends BasePresenter<HomeView> {
    @Override
    protected void init() {
        initMedalRank();
        getCertType();
        //注册vip广播
        registerVipBroadcast();


        //请求弹框数据
        requestAdData();

        //入学资格弹框
        checkAdmissionReview();
    }

    private static final String TAG = "HomePresenter";
    /**
     * Set by setFinished; the page and sign-in callbacks check it so they stop updating a view
     * whose host has gone.
     */
    private boolean mFinished;
    /**
     * Holds cached banner and module arrays. Its mFirstRequest flag decides both whether cached
     * data is shown before loading and whether fresh data is written back.
     */
    private final HomeCache mHomeCache = new HomeCache();


    public HomePresenter() {
    }

    /**
     * Sets the view directly; mContext, which every request and dialog here uses, comes from
     * BasePresenter and is not assigned in this class.
     */
    public HomePresenter(HomeView mView) {
        this.mView = mView;
    }

    /**
     * Wraps the whole ad-image array in one dialog, so several images still queue only one entry;
     * null or empty input queues nothing. Its close callback only dismisses.
     */
    private void initAdImg(final EntityBean[] beans) {
        if (beans == null || beans.length == 0) {

            return;
        }

        HomeAdImgDialog adImgDialog = new HomeAdImgDialog();

        HomeAdImgDialog.AdData adData = new HomeAdImgDialog.AdData();

        adData.beans = beans;

        adImgDialog.showAdDialog(mContext, adData, new HomeAdImgDialog.AdListener() {

            @Override
            public void close() {
                adImgDialog.dismiss(false);
            }

            @Override
            public void onNext() {

            }

        });


        // Priority 100 is the highest value used in this class; the other dialogs use 99 down for
        // text ads, 2, 1 and 0.
        DialogManager.getInstance().add(new DialogParam.Builder()
                .dialog(adImgDialog)
                .priority(100)
                .build());
    }

    /**
     * Queues one text dialog per entry, taking title and textcontent from each bean. Priority
     * drops with the index, so three entries get 99, 98 and 97, all above the sign-in dialog's 2.
     */
    private void initAdText(final EntityBean[] beans) {
        if (beans == null || beans.length == 0) return;

        for (int i = 0; i < beans.length; i++) {
            HomeAdTextDialog textDialog = new HomeAdTextDialog(mContext);

            HomeAdTextDialog.AdTextData textData = new HomeAdTextDialog.AdTextData();

            textData.mTitle = beans[i].getString("title");

            textData.mContent = beans[i].getString("textcontent");

            textData.mLeft = "取消";

            textData.mRight = "去看看";

            textDialog.setDialogContent(textData);

            // Copies the loop index into a final local so the click listener can later pick the
            // bean this dialog was built from.
            final int finalI = i;
            textDialog.setAdClickListener(new HomeAdTextDialog.OnAdClickListener() {
                @Override
                public void onClick() {

                    // Routes to whatever target the ad bean describes, then dismisses the dialog.
                    JumpRouter2.jump(mContext, beans[finalI]);

                    textDialog.dismiss(false);
                }
            });

            DialogManager.getInstance().add(new DialogParam.Builder()
                    .dialog(textDialog)
                    .priority(99 - i)
                    .build());
        }
    }


    /**
     * Queues the sign-in dialog at priority 2 whether or not signData is null; only a non-null
     * signData gets content and button handlers.
     */
    private void initSign(SignDialog.SignData signData) {
        final SignDialog signDialog = new SignDialog();

        if (null != signData) {
            signDialog.showSignDialog(mContext, signData, new SignDialog.SignListener() {

                @Override
                public void onNext() {
                    signDialog.dismiss(false);
                    // The confirm button dismisses and then opens the sign page; cancel only
                    // dismisses.
                    HomeViewJumpHelper.signJump(mContext);
                }

                @Override
                public void onCancle() {
                    signDialog.dismiss(false);
                }

            });
        }
        DialogManager.getInstance().add(new DialogParam.Builder()
                .dialog(signDialog)
                .priority(2)
                .build());
    }


    /**
     * Shows the WeChat-binding reminder at most once per 15 days per user, keyed by user id in the
     * sp_wx_notice store. Both branches end in initDialog, so this adds a counter tick of its own
     * on top of the ad request's tick.
     */
    private void initWxText() {
        final String SP_KEY_WX_NOTICE_TIME = "long_wx_notice_time" + UserInfor.getInstance().getUserid();
        long nowTime = System.currentTimeMillis();
        // Despite its name, this holds the time elapsed since the last reminder, not a timestamp.
        long lastNoticeTime = nowTime - SpUtil.getSpCache("sp_wx_notice").getLong(SP_KEY_WX_NOTICE_TIME);

        // 15 days is 1,296,000,000 ms, which still fits in an int. A reminder stored three days
        // ago leaves 259,200,000 ms, inside the window, so nothing is queued. An elapsed time of
        // zero or less falls outside the window, so the reminder is queued.
        if ((lastNoticeTime > 0) && (lastNoticeTime < 15 * 24 * 60 * 60 * 1000)) {

            initDialog();

            return;
        }


        HomeAdTextDialog wxTextDialog = new HomeAdTextDialog(mContext);

        HomeAdTextDialog.AdTextData textData = new HomeAdTextDialog.AdTextData();

        textData.mTitle = "请绑定微信";

        textData.mContent = "绑定微信后，课程到期提前15天提醒，不再担心课程到期。如已绑定请忽略";

        textData.mLeft = "暂不";

        textData.mRight = "去绑定";

        wxTextDialog.setDialogContent(textData);

        // The right-hand button leads to checkWx, which looks up the binding and then opens the
        // security screen.
        wxTextDialog.setAdClickListener(new HomeAdTextDialog.OnAdClickListener() {
            @Override
            public void onClick() {

                wxTextDialog.dismiss(false);

                checkWx();
            }
        });


        // Priority 0 is the lowest used here.
        DialogManager.getInstance().add(new DialogParam.Builder()
                .dialog(wxTextDialog)
                .priority(0)
                .build());


        // The time is saved when the dialog is queued, not when it is seen, so the 15-day window
        // starts now even if the queue is never shown.
        SpUtil.getSpCache("sp_wx_notice").putLong(SP_KEY_WX_NOTICE_TIME, nowTime).apply();


        initDialog();
    }


    /**
     * Show fires only when the count equals exactly 4, so a fifth call does not show the queue
     * again. Ticks come from the sign-in path, the admission path, initWxText and the ad request's
     * onFinished. If any of these is skipped, the count stays below 4 and nothing is shown.
     */
    private void initDialog() {
        mReqTimes++;

        if (mReqTimes == 4) {//以上四个请求都回来再显示，按优先级
            DialogManager.getInstance().show();
        }
    }


    /**
     * Must be called when the host goes away. The flag silences later page and sign-in callbacks,
     * and the receiver registered in init is released.
     */
    public void setFinished() {
        mFinished = true;

        //注销注册的广播
        unRegisterVipBroadcast();
    }

    public void toCourseSearchActivity() {
        Intent t = new Intent(mContext, CourseSearchActivity.class);
        mContext.startActivity(t);
    }


    public void toSignActivity() {
        Intent t = new Intent(mContext, DailySignActivity.class);
        mContext.startActivity(t);
    }

    public void toScanActivity() {
        Intent t = new Intent(mContext, QRcodeActivity.class);
        mContext.startActivity(t);
    }

    /**
     * Reloads page content and re-checks sign-in. The sign-in path adds one tick to the dialog
     * counter whether or not it sends a request.
     */
    public void refrushData() {
        requestData();
        requestSignScoredToday();
    }

    //请求轮播
    private void requestData() {
        // Paired with onFinished, which dismisses the loading dialog unless the presenter has
        // finished.
        mView.showLoadingDialog();

        // Shows cached banner and modules first, so content appears before the network reply.
        beforeRequestData();

// 数据请求
        EntityBean paramsBean = CacheBean.paramsBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());
        paramsBean.set("persontype", UserInfor.getInstance().getPersonType());
        paramsBean.set("apptype", "android");
        EntityBean requestParams = CacheBean.requestParams(paramsBean);
        // resultstate 1 marks success; any other value shows resultdesc as a toast and skips
        // parsing.
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_sHomePage_v2",
                requestParams, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String s, String s1, Object o) {

                        // Drops the reply once setFinished has run, so the view is not touched
                        // after its host is gone.
                        if (mFinished) return;

                        if (!(o instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }

                        EntityBean entityBean = (EntityBean) o;
                        //解析行
                        if (entityBean.getInt("resultstate") != 1) {// 返回码
                            mView.showToast(entityBean.getString("resultdesc"));
                            return;
                        }

                        //返回数据体
                        EntityBean result = entityBean.getBean("result");

                        // Parse errors, such as a missing banner bean, are caught and logged here
                        // instead of escaping the callback.
                        try {
                            HomePresenter.this.parse(result);
                        } catch (Exception e) {
                            PrintLog.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Throwable throwable, boolean b) {
                        if (!mFinished) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_network_error_text));
                        }
                    }

                    @Override
                    public void onFinished(String s, String s1) {
                        if (!mFinished) {
                            mView.dismissLoadingDialog();
                        }
                    }
                });
    }

    /**
     * Pushes banner moduleinfo and the module array to the view. It caches both only while
     * mHomeCache.mFirstRequest is set.
     */
    private void parse(EntityBean result) {
        EntityBean banner = result.getBean("banner");

        PrintLog.e("bannerdata", banner.toString());

        EntityBean[] bannerInfo = banner.getBeans("moduleinfo");

        mView.parseBannerData(bannerInfo);

        EntityBean[] module = result.getBeans("module");

        mView.parseHomeModuleData(module);


        if (null != mHomeCache && mHomeCache.mFirstRequest) {
            mHomeCache.cacheToBanner(bannerInfo);//缓存banner

            mHomeCache.cacheToModule(module);//缓存module
        }
    }

    /**
     * Shared counter for initDialog. It is never reset in this class, so only the first time it
     * reaches 4 shows the queue.
     */
    private int mReqTimes;

    //请求签到积分
    private void requestSignScoredToday() {
        // When the sign dialog was already offered today, this path counts as done at once and no
        // request is sent.
        if (!toCheckIfShowSignDialog()) {
            initDialog();
            return;
        }

        EntityBean paramsBean = new EntityBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        paramsBean.set("managerzoneno", UserInfor.getInstance().getManagerzoneno());


        // Wraps the user fields under a bean key directly, rather than using
        // CacheBean.requestParams as the page request does.
        EntityBean parmsBean = new EntityBean();
        parmsBean.set("bean", paramsBean);

        //请求数据
        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_vip_sVipUserScoresbyTodayqd",
                parmsBean, new LoadDataManager.OnRequestCallListener() {
                    @Override
                    public void onSuccess(String requestUrl, String actionName, Object object) {
                        if (mFinished) return;

                        if (!(object instanceof EntityBean)) {
                            mView.showToast(AppUtil.getString(R.string.modulebase_string_result_data_exception));
                            return;
                        }
                        EntityBean beans = (EntityBean) object;
                        if (beans.getInt("resultstate") != 1) {
                            mView.showToast(beans.getString("resultdesc"));
                            return;
                        }

                        EntityBean result = beans.getBean("result");
                        try {
                            HomePresenter.this.parseSign(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String requestUrl, String actionName, Throwable throwable, boolean isRetry) {

                    }

                    @Override
                    public void onFinished(String requestUrl, String actionName) {
                        // Ticks here, not in onSuccess, so the early returns above still count
                        // this path as done.
                        initDialog();
                    }
                });
    }


    /**
     * Only qdstate "1" leads to a sign-in dialog; any other value, or null, queues nothing.
     */
    private void parseSign(EntityBean result) {
        String qdstate = result.getString("qdstate");

        if ("1".equals(qdstate)) {
            SignDialog.SignData signData = new SignDialog.SignData();

            signData.mAcquiredscore = result.getString("acquiredscore");

            signData.mQdcounts = result.getString("qdcounts");

            signData.mPlanstate = result.getString("planstate");

            signData.mQdstate = qdstate;

            signData.iscqremind = result.getBoolean("iscqremind");

            signData.cqremind = result.getString("cqremind");

            initSign(signData);
        }
    }

    //弹框api
    public void requestAdData() {
        // Fetches ad configuration for the user's area. On success it queues text ads, then the
        // image ad, then the WeChat reminder.
        EntityBean paramsBean = CacheBean.paramsBean();
        //区域编码传人
        paramsBean.set("area", UserInfor.getInstance().getManagerzoneno());
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        paramsBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        // usertype is "1" for person type ouc and "0" for every other type.
        paramsBean.set("usertype", "ouc".equals(UserInfor.getInstance().getPersonType()) ? "1" : "0");
        EntityBean parmsBean = CacheBean.requestParams(paramsBean);

        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "getAdvertConfig", parmsBean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestUrl, String actionName, Object object) {
                if (mFinish) return;

                if (!(object instanceof EntityBean)) {
                    return;
                }
                EntityBean beans = (EntityBean) object;
                if (beans.getInt("resultstate") != 1) {
                    return;
                }
                try {
                    EntityBean result = beans.getBean("result");

                    // ad
                    if (null != result) {
                        initAdText(result.getBeans("text"));

                        initAdImg(result.getBeans("img"));
                    }

                    // Reached even when result is null, so the reminder and its counter tick do
                    // not depend on ads being present.
                    initWxText();

                } catch (Exception e) {
                    PrintLog.printStackTrace(e);
                }

            }

            @Override
            public void onError(String requestUrl, String actionName, Throwable throwable, boolean isRetry) {
                PrintLog.e(TAG, "onError");
            }

            @Override
            public void onFinished(String requestUrl, String actionName) {
                // This is the ad path's own tick, separate from the one initWxText adds.
                initDialog();
            }


        });
    }


    /**
     * Dismissing the loading dialog and jumping to SecurityActivity both happen in onFinished, so
     * the security screen opens whether the lookup succeeded or failed.
     */
    public void checkWx() {
        mView.showLoadingDialog();
        /**检查微信登陆绑定*/
        EntityBean paramsBean = new EntityBean();
        paramsBean.set("userid", UserInfor.getInstance().getUserid());
        EntityBean bean = new EntityBean();
        bean.set("bean", paramsBean);


        LoadDataManager.getInstance(mContext).callService(null, UrlConstants.BaseUrl, "bbt_user_sWxBind", bean, new LoadDataManager.OnRequestCallListener() {
            @Override
            public void onSuccess(String requestUrl, String actionName, Object object) {

                if (!(object instanceof EntityBean)) {
                    return;
                }
                EntityBean result = (EntityBean) object;

                if (result.getInt("resultstate") != 1) {
                    return;
                }

                /**微信登陆*/
                EntityBean beans = result.getBean("result");
                String unionid = beans.getString("unionid");
                String wxname = beans.getString("weixinnickname");
                // Caches the bound account's unionid and nickname in WxSpCache before the jump in
                // onFinished.
                WxSpCache.setUnionId(unionid);
                WxSpCache.setWxName(wxname);
            }

            @Override
            public void onError(String requestUrl, String actionName, Throwable throwable, boolean isRetry) {
                DZZWTools.showToast(mContext, AppUtil.getString(com.quarador.android.ouc.R.string.modulestudy_string_networkerror_sleep), 0);

            }

            @Override
            public void onFinished(String requestUrl, String actionName) {
                mView.dismissLoadingDialog();
                JumpRouter2.jump(mContext, SecurityActivity.class);
            }
        });
    }


    /**
     * Checks only users with person type ouc; other users count as done immediately. The card
     * number is JSON-encoded and encrypted by DataEnDn2, while the device details are sent next to
     * it as a plain JSON string.
     */
    public void checkAdmissionReview() {
        if (!"ouc".equals(UserInfor.getInstance().getPersonType())) {
            initDialog();
            return;
        }

        EntityBean requestBean = new EntityBean();
        requestBean.set("cardno", UserInfor.getInstance().getUsersfzh());
        requestBean.set("flag", "bb");

        EntityBean devicebean = new EntityBean();
        devicebean.set("device", "android");
        devicebean.set("versioncode", Assist.getVersionCode(AppContext.get()));
        devicebean.set("versionname", Assist.getVersionName(AppContext.get()));
        devicebean.set("deviceid", DeviceID.getDeviceId(AppContext.get()));

        EntityBean paramsBean = new EntityBean();
        paramsBean.set("encryData", DataEnDn2.generatorEncryptRequestBean(JsonUtil.toJson(requestBean), AppUtil.getContext()));
        paramsBean.set("devicebean", JsonUtil.getGson().toJson(devicebean));

        LoadDataManagerForWeexEx.getInstance(mContext).callWeexService(null, UrlConstants.WeexOUCUrl,
                "OUCH5_admissionReviewTip", paramsBean,
                DeviceID.getDeviceId(AppContext.get()), new LoadDataManagerFather.OnRequestCompleteListener() {
                    @Override
                    public void onSuccess(String requestUrl, String actionName, Object object) {
                        if (!(object instanceof EntityBean)) {
                            return;
                        }
                        EntityBean entityBean = (EntityBean) object;
                        if (entityBean.getInt("resultstate") != 1) {
                            return;
                        }

                        EntityBean beans = entityBean.getBean("result");

                        initAdmissionReviewDialog(beans);
                    }

                    @Override
                    public void onError(String requestUrl, String actionName, LoadDataManagerFather.ResultType resultType) {
                        DZZWTools.showToast(mContext, AppUtil.getString(com.quarador.android.ouc.R.string.modulestudy_string_networkerror_sleep), 0);

                    }

                    @Override
                    public void onFinished(String requestUrl, String actionName) {
                        // Ticks in onFinished so that errors and the early returns in onSuccess
                        // still count this path as done.
                        initDialog();
                    }
                });
    }

    /**
     * Only state 2 queues a dialog, at priority 1. Its button opens the returned url through
     * JumpRouter2 with the fixed arguments shown.
     */
    private void initAdmissionReviewDialog(final EntityBean bean) {
        if (null == bean) {
            return;
        }

        int state = bean.getInt("state");

        //2显示资格待复查
        if (state != 2) {
            return;
        }
        final String url = bean.getString("url");

        String desc = bean.getString("desc");

        HomeAdTextDialog dialog = new HomeAdTextDialog(mContext);
        HomeAdTextDialog.AdTextData textData = new HomeAdTextDialog.AdTextData();

        textData.mTitle = "入学资格复查提示";

        textData.mContent = desc;

        textData.mLeft = "取消";

        textData.mRight = "去复查";

        dialog.setDialogContent(textData);

        dialog.setAdClickListener(new HomeAdTextDialog.OnAdClickListener() {
            @Override
            public void onClick() {
                JumpRouter2.jump(mContext, "2", "2035", url);

                dialog.dismiss(false);
            }
        });

        DialogManager.getInstance().add(new DialogParam.Builder()
                .dialog(dialog)
                .priority(1)
                .build());

    }


    /**
     * Lets the sign-in dialog be offered at most once per calendar day per user. The cached value
     * is today's yyyyMMdd date, an underscore and the user id. An empty cache or a value from an
     * earlier day gives true and is overwritten with today's value; a second call on the same day
     * gives false.
     */
    private boolean toCheckIfShowSignDialog() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);

        long curr = System.currentTimeMillis();

        String todaytime = sdf.format(new Date(curr)) + "_" + UserInfor.getInstance().getUserid();

        StringBuilder sb = new StringBuilder();

        String key = sb.append(SIGNDIALOGTIME).append(UserInfor.getInstance().getUserid()).toString();

        String date = CacheUtils.getString(key, null);

        boolean result = true;

        if (TextUtils.isEmpty(date)) {
            CacheUtils.setString(key, todaytime);
        } else if (todaytime.equals(date)) {
            result = false;
        } else {
            CacheUtils.setString(key, todaytime);
        }


        return result;
    }

    private static final String SIGNDIALOGTIME = "signdialogtime";

    private HomeVipBrodcast mHomeVipBrodcast;

    /***初始化勋章排名***/
    private void initMedalRank() {
        // The cast requires mContext to be an Activity; any other Context throws
        // ClassCastException here during init.
        MyMedalRankHelper.reloadRank((Activity) mContext, false);
    }

    /**
     * Reuses an existing receiver object but registers it on each call. setFinished clears the
     * field, so a later call builds a new receiver.
     */
    private void registerVipBroadcast() {
        if (mHomeVipBrodcast == null) {
            mHomeVipBrodcast = new HomeVipBrodcast();
        }

        IntentFilter intenFilter = new IntentFilter("HOME_VIP_UPDATE");
        mContext.registerReceiver(mHomeVipBrodcast, intenFilter);
    }

    private void unRegisterVipBroadcast() {
        if (mHomeVipBrodcast != null) {
            mContext.unregisterReceiver(mHomeVipBrodcast);
            mHomeVipBrodcast = null;
        }
    }


    /**
     * On HOME_VIP_UPDATE, and only for VIP type 3, opens the screen chosen by
     * CustomerModuleJumpHelper.mCurrentVipOption: 0 opens PersonalExhibitionActivity, 1 opens
     * XQPCActivity and 2 opens ClientManagerActivity. Other values do nothing.
     */
    private class HomeVipBrodcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("HOME_VIP_UPDATE".equals(intent.getAction())) {
                    if (UserInfor.getInstance().getViptype() == 3) {
                        switch (CustomerModuleJumpHelper.mCurrentVipOption) {
                            case 0:
                                //成长档案待完善
                                HomeViewJumpHelper.jump(mContext, PersonalExhibitionActivity.class, null);
                                break;
                            case 1:
                                HomeViewJumpHelper.jump(mContext, XQPCActivity.class, null);
                                break;
                            case 2:
                                HomeViewJumpHelper.jump(mContext, ClientManagerActivity.class, null);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Errors while reading the cache are logged so that the network request still goes ahead.
     */
    private void beforeRequestData() {
        try {

            if (null != mHomeCache && mHomeCache.mFirstRequest) {
                EntityBean[] banners = mHomeCache.bannerFromCache();

                mView.parseBannerData(banners);

                EntityBean[] module = mHomeCache.moduleFromCache();

                mView.parseHomeModuleData(module);
            }


        } catch (Exception e) {
            PrintLog.printStackTrace(e);
        }

    }


    /**
     * Skips the lookup once the UserInfor flag is set. The flag is set only on success, so an
     * error leaves it clear and the next init asks again. certfrom 1 sets certType to true and any
     * other value sets it to false; certtype and orgname are stored as well.
     */
    private void getCertType() {


        if (UserInfor.getInstance().getReqCertType()) {
            return;
        }

        PersonInfoHelper.getCertType(mContext, new PersonInfoCallBack() {
            @Override
            public void onSuccessed(EntityBean result) {

                UserInfor infor = UserInfor.getInstance();

                infor.setReqCertType(true);

                int certFrom = result.getInt("certfrom");

                if (certFrom == 1) {//1代表学信网结果
                    infor.setCertType(true);
                } else {
                    infor.setCertType(false);
                }
                infor.setUserZYXX(result.getString("certtype"));
                infor.setCompanyname(result.getString("orgname"));
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

}
