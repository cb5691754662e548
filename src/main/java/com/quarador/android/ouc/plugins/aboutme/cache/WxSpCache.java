/*
 * Wraps one named preference file from SpUtil with static getters and setters for the Wx nickname,
 * openId, unionId, subscribe URL, bound flag and subscribed flag. No instance is held: each call
 * fetches the cache again through getWxSpCache. Every setter ends with apply. All keys come from
 * the nested WxSpConts constants.
 */
package com.quarador.android.ouc.plugins.aboutme.cache;

import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

public class WxSpCache {
    private static final String SP_CHACHE_WX = "wx_sp_cache_file";

    /**
     * Every accessor below goes through this lookup, so all values share the file name above.
     */
    public static SpCacheInterface getWxSpCache(){
        return SpUtil.getSpCache(SP_CHACHE_WX);
    }

    /**
     * 微信昵称.
     */
    public static void setWxName(String wxName) {
        getWxSpCache().putString(WxSpConts.WXNAME, wxName).apply();
    }

    /**
     * 微信昵称.
     */
    public static String getWxName() {
        return getWxSpCache().getString(WxSpConts.WXNAME);
    }

    /**
     * openId.
     */
    public static void setOpenId(String openId) {
        getWxSpCache().putString(WxSpConts.OPENID, openId).apply();
    }

    /**
     * openId.
     */
    public static String getOpenId() {
        return getWxSpCache().getString(WxSpConts.OPENID);
    }

    /**
     * unionId.
     */
    public static void setUnionId(String unionId) {
        getWxSpCache().putString(WxSpConts.UNIONID, unionId).apply();
    }

    /**
     * unionId.
     */
    public static String getUnionId() {
        return getWxSpCache().getString(WxSpConts.UNIONID);
    }

    /**
     * Stores the URL exactly as given, with no check, under SUBSCRIBE_URL.
     */
    public static void setSubscribeUrl(String url) {
        getWxSpCache().putString(WxSpConts.SUBSCRIBE_URL, url).apply();
    }

    public static String getSubscribeUrl() {
        return getWxSpCache().getString(WxSpConts.SUBSCRIBE_URL);
    }

    /**
     * 是否绑定过微信.
     */
    public static void setWxBind(boolean isBind) {
        getWxSpCache().putBoolean(WxSpConts.WXBIND, isBind).apply();
    }

    /**
     * 是否绑定过微信.
     */
    public static boolean getWxBind() {
        // The value for a key never set depends on the default chosen by
        // SpCacheInterface.getBoolean.
        return getWxSpCache().getBoolean(WxSpConts.WXBIND);
    }

    /**
     * 是否已订阅.
     */
    public static void setSubscribe(boolean isBind) {
        // Despite the parameter name isBind, this is the subscribed state and is stored under
        // SUBSCRIBE, separate from WXBIND.
        getWxSpCache().putBoolean(WxSpConts.SUBSCRIBE, isBind).apply();
    }

    /**
     * 是否已订阅.
     */
    public static boolean getSubscribe() {
        return getWxSpCache().getBoolean(WxSpConts.SUBSCRIBE);
    }

    /**
     * Key names inside the wx cache file; renaming one leaves values already saved under the old
     * name unread.
     */
    public static final class WxSpConts {
        public static final String WXNAME = "WXNAME";
        public static final String OPENID = "OPENID";
        public static final String UNIONID = "UNIONID";
        public static final String SUBSCRIBE_URL = "SUBSCRIBE_URL";
        public static final String WXBIND = "WXBIND";
        public static final String SUBSCRIBE = "SUBSCRIBE";
    }
}
