/*
 * Wraps one named SpUtil cache for IM connection data. It keeps the token, the system-user flag
 * and a login count under fixed keys, plus a connect value under a key that includes the current
 * user id. Each setter writes one value and applies it immediately, and the getters read the same
 * keys back.
 */
package com.quarador.android.ouc.moduleim.utils;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

public class RongSpCache {
    /**
     * Every method reads and writes this single cache name, so renaming it leaves existing stored
     * values unreachable.
     */
    private static final String SP_CHACHE_RONG = "rong_yun_sp_cache_file";
    public static SpCacheInterface getRongSpCache() {
        return SpUtil.getSpCache(SP_CHACHE_RONG);
    }


    public static final class RongSpConts {
        public static final String IM_TOKEN = "IM_TOKEN";   //融云token

        public static final String IM_SYS_USER = "IM_SYS_USER"; //是否是系统用户

        public static final String IM_LOGIN = "IM_LOGIN"; //融云登录次数

    }

    public static class RongSpUserConts {
        public static final String IM_CONNECT = "IM_CONNECT";

        /**
         * Used once at class load to give IM_CONNECT_USER its first value. imConnectUserKey later
         * replaces that value without touching the builder.
         */
        static StringBuilder builder = new StringBuilder(IM_CONNECT);

        /**
         * Rebuilt from the user id UserInfor currently holds whenever the connect value is read
         * or written.
         */
        public static String IM_CONNECT_USER = builder.append(UserInfor.getInstance().getUserid()).toString();
    }
    // 设置用户的IM_Token
    public static void setIMToken(String token) {
        getRongSpCache().putString(RongSpConts.IM_TOKEN, token).apply();
    }

    // 获取用户的IM_Token
    public static String getIMToken() {
        return getRongSpCache().getString(RongSpConts.IM_TOKEN);
    }

    // 设置是否是系统用户
    public static void setIMSysUser( boolean sys) {
        getRongSpCache().putBoolean(RongSpConts.IM_SYS_USER, sys).apply();
    }

    // 获取用户是否是系统用户
    public static boolean getIMSysUser() {
        return getRongSpCache().getBoolean(RongSpConts.IM_SYS_USER);
    }

    public static  void setIMLoginTimes(int login) {
        getRongSpCache().putInt(RongSpConts.IM_LOGIN, login).apply();
    }
    public static int getIMLoginTimes() {
        return getRongSpCache().getInt(RongSpConts.IM_LOGIN);
    }


    public static void setIMConnect(String connect) {
        getRongSpCache().putString(imConnectUserKey(), connect).apply();
    }

    public static String getIMConnect() {
        return getRongSpCache().getString(imConnectUserKey());
    }

    /**
     * Recomputed on every call, so the key follows whichever user UserInfor holds now. With user
     * id 42 the key is IM_CONNECT42, and a different user reads and writes a separate entry.
     */
    private static String imConnectUserKey() {
        RongSpUserConts.IM_CONNECT_USER = RongSpUserConts.IM_CONNECT + UserInfor.getInstance().getUserid();
        return RongSpUserConts.IM_CONNECT_USER;
    }

    private static void demo () {
        SpCacheInterface spCache = RongSpCache.getRongSpCache();
        spCache.putString(RongSpConts.IM_TOKEN, "aaa");
        spCache.putString(RongSpConts.IM_SYS_USER, "bbb");
        spCache.apply();
    }

}
