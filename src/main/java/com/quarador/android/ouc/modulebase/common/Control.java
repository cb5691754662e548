/*
 * Persists device-wide and per-account app settings and one-shot tip flags by mapping each getter
 * and setter pair onto one key in the CacheUtils store. Most keys are built at call time by
 * putting the current UserInfor singleton's getUsersfzh() or getUserid() value in front of a fixed
 * suffix, so switching accounts changes which stored values are seen. The remaining keys carry no
 * prefix and are shared by every account on the device. A setter and its getter only reach the
 * same entry when both run while the same user is loaded. No state is held here beyond the store
 * itself.
 */
package com.quarador.android.ouc.modulebase.common;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

public class Control {
    private static final String TAG = "Control";

    public final static String USERNAME ="username";
    public final static String USERID ="userid";
    /**
     * 是否允许使用2/3/4/5G网络播放视频
     */
    public static String getAllowDataNetStudy() {
        // The key is the getUsersfzh() value followed by "cellularnetwork"; for a value of "A1"
        // that is "A1cellularnetwork". The setting is kept as a String, so callers compare the
        // text they stored rather than a boolean.
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "cellularnetwork");
    }
    public static void setAllowDataNetStudy(String cellularnetwork) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "cellularnetwork", cellularnetwork);
    }

    /**
     * 是否允许流量下载
     */
    public static boolean isCanMobileDownload() {
        // Falls back to false when nothing is stored for this user, so downloading over mobile
        // data stays off until setIsCanMobileDownload(true) has run for the same getUsersfzh()
        // value.
        return CacheUtils.getBoolean(UserInfor.getInstance().getUsersfzh() + "iscanmobiledownload", false);
    }
    public static void setIsCanMobileDownload(boolean iscanmobiledownload) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUsersfzh() + "iscanmobiledownload", iscanmobiledownload);
    }

    /**
     * 是否允许wifi自动缓存
     */
    public static String getWifiIsAutoCache() {
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "wifiautocache");
    }
    public static void setWifiIsAutoCache(String wifiIsAutoCache) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "wifiautocache", wifiIsAutoCache);
    }
    /**
     * 数据缓存路径设置
     */
    public static String getCachePath() {
        // Only the path text is stored; nothing here checks that the directory exists or is
        // writable.
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "cachepath");
    }
    public static void setCachePath(String cachePath) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "cachepath", cachePath);
    }
    /**
     * 缓存空间最大限度设置
     */
    public static String getCacheMaxSize() {
        // The size limit is stored as text, so any unit or number parsing is left to the caller.
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "cachemaxsize");
    }
    public static void setCacheMaxSize(String cacheMaxSize) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "cachemaxsize", cacheMaxSize);
    }

    /**
     * 取缓存时间
     */
    public static Long getPaymentTime(String key) {
        // Unlike the fixed-key settings, the caller chooses the suffix: with getUsersfzh() "A1"
        // and key "pay" the stored entry is "A1pay". An unset entry yields 0L, and the primitive
        // result is boxed into the Long return type. Passing a key equal to another setting's
        // suffix, such as "cachepath", makes both methods address the same stored entry.
        return CacheUtils.getLong(UserInfor.getInstance().getUsersfzh() + key, 0L);
    }
    /**
     * Must receive the same key string later passed to getPaymentTime, since the user prefix alone
     * does not separate different times.
     */
    public static void setPaymentTime(String key, long time) {
        CacheUtils.setLong(UserInfor.getInstance().getUsersfzh() + key, time);
    }

    /**
     * 设置缓存清晰度
     */
    public static String getDeifinition() {
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "cachedefinition");
    }
    public static void setDeifinition(String definition) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "cachedefinition", definition);
    }
    /**
     * 视频学完后的清除设置
     */
    public static String getStudyVideoDone() {
        return CacheUtils.getString(UserInfor.getInstance().getUsersfzh() + "studydoneclear");
    }
    public static void setStudyVideoDone(String studyVideoDone) {
        CacheUtils.setString(UserInfor.getInstance().getUsersfzh() + "studydoneclear", studyVideoDone);
    }

    /**
     * 区域ID
     */
    public static void setAreaid(String areaid) {
        // Area keys use getUserid() as the prefix rather than getUsersfzh(), so they live apart
        // from the settings above and follow a different account identifier.
        CacheUtils.setString(UserInfor.getInstance().getUserid() + "areaid", areaid);
    }
    public static String getAreaid() {
        return CacheUtils.getString(UserInfor.getInstance().getUserid() + "areaid");
    }

    /**
     * 区域名称
     */
    public static void setAreaName(String areaNameid) {
        CacheUtils.setString(UserInfor.getInstance().getUserid() + "areaName", areaNameid);
    }
    public static String getAreaName() {
        return CacheUtils.getString(UserInfor.getInstance().getUserid() + "areaName");
    }

    /**
     * 存储cookie信息
     */
    public static void setCookieBean(String cookieBean) {
        // Stored without a user prefix, so the cookie text outlives account switches and is read
        // back the same for whoever is logged in next.
        CacheUtils.setString("cookieBean", cookieBean);
    }
    public static String getCookieBean() {
        return CacheUtils.getString("cookieBean");
    }

    /**
     * 应用版本
     */
    public static void setAppVersionCode(String appVersionCode) {
        CacheUtils.setString("appVersionCode", appVersionCode);
    }
    public static String getAppVersionCode() {
        return CacheUtils.getString("appVersionCode");
    }

    /**
     * 首页标题提示
     * @param isHomeTips
     */
    public static void setIsHomeTips(boolean isHomeTips) {
        CacheUtils.setBoolean("isHomeTips", isHomeTips);
    }
    public static boolean isHomeTips() {
        // Global, unprefixed tip flags like this one report false until their setter stores a
        // value, and that value then applies to every account on the device.
        return CacheUtils.getBoolean("isHomeTips",false);
    }

    /**
     * 新闻详情评论提示
     */
    public static void setIsNewsDetailCommentTips(boolean isNewsDetailCommentTips) {
        CacheUtils.setBoolean("isNewsDetailcommentTips", isNewsDetailCommentTips);
    }
    public static boolean isNewsDetailCommentTips() {
        return CacheUtils.getBoolean("isNewsDetailcommentTips",false);
    }

    /*
        培训管理我的播报是否显示
     */
    public static void setIsTrainManageTips(boolean trainManageTips) {
        CacheUtils.setBoolean("isTrainManageTips", trainManageTips);
    }
    public static boolean isTrainManageTips() {
        return CacheUtils.getBoolean("isTrainManageTips",false);
    }
    /*
        我的播报自己接收微信分享
     */
    public static void setIsbyShare(boolean isbyShare) {
        CacheUtils.setBoolean("isbyShare", isbyShare);
    }
    public static boolean isbyShare() {
        return CacheUtils.getBoolean("isbyShare",false);
    }

    /*
        关于提示
     */
    public static void setIsAboutmeTips(boolean isAboutmeTips) {
        CacheUtils.setBoolean("isAboutmeTips", isAboutmeTips);
    }
    public static boolean isAboutmeTips() {
        return CacheUtils.getBoolean("isAboutmeTips",false);
    }

    /*
        选择区域
     */
    public static void setIsChooseAreaTips(boolean isChooseAreaTips) {
        CacheUtils.setBoolean("isChooseAreaTips", isChooseAreaTips);
    }
    public static boolean isChooseAreaTips() {
        // The default here is true, unlike the neighbouring tip flags, so this getter reports true
        // on a fresh install until setIsChooseAreaTips(false) is called.
        return CacheUtils.getBoolean("isChooseAreaTips", true);
    }

    /*
        我的
     */
    public static void setIsMineTips(boolean isMineTips) {
        CacheUtils.setBoolean("isMineTips", isMineTips);
    }
    public static boolean isMineTips() {
        return CacheUtils.getBoolean("isMineTips",false);
    }

    /*
         精准题库
     */
    public static void setIstikuTips(boolean istikuTips) {
        CacheUtils.setBoolean("istikuTips", istikuTips);
    }
    public static boolean istikuTips() {
        return CacheUtils.getBoolean("istikuTips",false);
    }

    /*
         首页fragment-经纪人弹窗
     */
    public static void setIsHomeFragmentTips(boolean isHomeFragmentTips) {
        CacheUtils.setBoolean("isHomeFragmentTips", isHomeFragmentTips);
    }
    public static boolean isHomeFragmentTips() {
        return CacheUtils.getBoolean("isHomeFragmentTips",false);
    }

    /*
         考试日期
     */
    public static void setIstkCalendarTips(boolean tkCalendarTips) {
        CacheUtils.setBoolean("istkCalendarTips", tkCalendarTips);
    }
    public static boolean istkCalendarTips() {
        // This call uses the overload without an explicit default, so the result for a never-set
        // key comes from CacheUtils rather than from a value written here.
        return CacheUtils.getBoolean("istkCalendarTips");
    }

    /*
        答疑解惑
     */
    public static void setQAnswerTips(boolean isQAnswerTips) {
        CacheUtils.setBoolean("isQAnswerTips", isQAnswerTips);
    }
    public static boolean isQAnswerTips() {
        return CacheUtils.getBoolean("isQAnswerTips",false);
    }

    /*
         首页问答-新闻列表-新闻详情
     */
    public static void setNewsDetailComment(boolean CommentTips) {
        CacheUtils.setBoolean("isNewsDetailComment", CommentTips);
    }
    public static boolean isNewsDetailComment() {
        return CacheUtils.getBoolean("isNewsDetailComment",false);
    }

    /*
         启动引导页是否显示
     */
    public static void setGuideView(boolean isGuideView) {
        CacheUtils.setBoolean("isGuideView", isGuideView);
    }
    public static boolean isGuideView() {
        return CacheUtils.getBoolean("isGuideView",false);
    }
    /*  最新版本号
         */
    public static void setLatestVersion(int latestVersion) {
        // The int is widened to long for storage under a global key; getLatestVersion casts it
        // back, which round-trips exactly for any value set through this method.
        CacheUtils.setLong("latestversion", latestVersion);
    }
    public static int getLatestVersion() {
        return (int) CacheUtils.getLong("latestversion");
    }
    /*  最新版本号名称
       */
    public static void setLatestVersionName(String latestVersionName) {
        CacheUtils.setString("latestversionname", latestVersionName);
    }
    public static String getLatestVersionName() {
        return CacheUtils.getString("latestversionname");
    }

    /*  产品第几期
         */
    public static void setProductNumber(int number) {
        CacheUtils.setInt(UserInfor.getInstance().getUsersfzh() + "productnumber", number);
    }
    public static int getProductNumber() {
        // Defaults to 1, not 0, when no number has been stored for the current getUsersfzh()
        // value.
        return CacheUtils.getInt(UserInfor.getInstance().getUsersfzh() + "productnumber",1);
    }

    /**
     * 推送自己关闭时间
     */
    public static void setNotificationSwitchCloseTime(String closeTime) {
        CacheUtils.setString("bbNotificationSwitch", closeTime);
    }
    public static String getNotificationSwitchCloseTime() {
        // Supplies an explicit empty-string default instead of relying on the single-argument
        // getString used elsewhere in this class.
        return CacheUtils.getString("bbNotificationSwitch","");
    }

    /*  专属礼包小红点
     */
    public static void setIsShowzxyxzTips(boolean isShowzxyxzTips) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "bbIsShowzxyxzTips", isShowzxyxzTips);
    }
    /**
     * This group of red-dot and tip flags is keyed by getUserid() and defaults to true, so each
     * one reports true for an account that has never stored a value for it.
     */
    public static boolean getIsShowzxyxzTips() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "bbIsShowzxyxzTips",true);
    }
    /*  每日任务提示
     */
    public static void setIsShowDailyTaskTips(boolean isShowDailyTaskTips) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "bbIsShowDailyTaskTips", isShowDailyTaskTips);
    }
    public static boolean getIsShowDailyTaskTips() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "bbIsShowDailyTaskTips",true);
    }
    /*  专区积分小红点
     */
    public static void setIszqjfShowRedPoint(boolean isShowRedPoint) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "bbIszqjfShowRedPoint", isShowRedPoint);
    }
    public static boolean getIszqjfShowRedPoint() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "bbIszqjfShowRedPoint",true);
    }
    /*   积分兑换小红点
     */
    public static void setIsjfdhShowRedPoint(boolean isShowRedPoint) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "bbIsjfdhShowRedPoint", isShowRedPoint);
    }

    public static boolean getIsjfdhShowRedPoint() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "bbIsjfdhShowRedPoint",true);
    }
    /*   开屏海报
     */
    public static void setPosterSplash(boolean posterSplash) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "PosterSplash", posterSplash);
    }

    public static boolean getPosterSplash() {
        // Defaults to false for an account with no stored value.
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "PosterSplash",false);
    }

    /*   学长是否显示引导提示
     */
    public static void setXZStatus(boolean status) {
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "XZStatus", status);
    }

    public static boolean getXZStatus() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "XZStatus",false);
    }

    /**
     * Deletes the stored entry instead of writing false; getXZStatus then reports its default of
     * false again until setXZStatus runs.
     */
    public static void removeXZStatus() {
        CacheUtils.remove(UserInfor.getInstance().getUserid() + "XZStatus");
    }

    /*   是否开启定位
     */
    public static void setLocationStatus(boolean status) {
        // The flag is stored under the getUserid() prefix plus "search_history", and
        // getLocationStatus reads that same key, defaulting to false.
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "search_history", status);
    }

    public static boolean getLocationStatus() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "search_history",false);
    }

    /*   OUC登录状态
     */
    public static void setOucLogin(boolean status) {
        // Kept per getUserid() value, so one account's stored login state is not seen after
        // another account becomes the current user.
        CacheUtils.setBoolean(UserInfor.getInstance().getUserid() + "ouc_login", status);
    }

    public static boolean getOucLogin() {
        return CacheUtils.getBoolean(UserInfor.getInstance().getUserid() + "ouc_login",false);
    }
}
