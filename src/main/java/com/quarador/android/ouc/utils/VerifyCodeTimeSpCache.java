/*
 * Stores two long values per verification-code flow in one named SpUtil cache file: the time a
 * code was requested and a countdown total. The three flows are quick login, forgot password and
 * change phone. Each flow has a setter, a getter and a clear method that removes both of its keys.
 * The keys come from the nested TimeSpUserConts holder.
 */
package com.quarador.android.ouc.utils;

import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

/**
 * 验证码发送时间缓存器
 */
public class VerifyCodeTimeSpCache {

    /**
     * Name of the single cache file that every method here reads and writes.
     */
    private static final String SP_CHACHE_SEARCH = "verify_code_time_sp_cache_file";

    /** 时间文件 */
    public static SpCacheInterface getTimeSpCache() {
        // The cache is looked up on each call; this class holds no instance of it.
        return SpUtil.getSpCache(SP_CHACHE_SEARCH);
    }

    /** 设置快速登录请求时间 */
    public static void setQuickLoginTime(long time) {
        // Each setter writes one key and finishes the chain with apply().
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TIME_QUICK_LOGIN, time).apply();
    }

    /** 获取快速登录请求时间 */
    public static long getQuickLoginTime() {
        // No default is passed, so the value returned for a key never written is whatever
        // SpCacheInterface gives for an absent long.
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TIME_QUICK_LOGIN);
    }

    /** 设置快速登录倒计时时间 */
    public static void setQuickLoginTotalTime(long time) {
        // Countdown total for quick login. It is stored separately from the request time above.
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_QUICK_LOGIN, time).apply();
    }

    /** 获取快速登录倒计时时间 */
    public static long getQuickLoginTotalTime() {
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_QUICK_LOGIN);
    }

    /** 设置忘记密码请求时间 */
    public static void setForgetPwdTime(long time) {
        // Request time for the forgot-password flow.
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TIME_FORGET_PWD, time).apply();
    }

    /** 获取忘记密码请求时间 */
    public static long getForgetPwdTime() {
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TIME_FORGET_PWD);
    }

    /** 设置忘记密码倒计时时间 */
    public static void setForgetPwdTotalTime(long time) {
        // Countdown total for the forgot-password flow.
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_FORGET_PWD, time).apply();
    }

    /** 获取忘记密码倒计时时间 */
    public static long getForgetPwdTotalTime() {
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_FORGET_PWD);
    }

    /** 设置修改手机号码请求时间 */
    public static void setChangePhoneTime(long time) {
        // Request time for the change-phone flow.
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TIME_CHANGE_PHONE, time).apply();
    }

    /** 获取修改手机号码请求时间 */
    public static long getChangePhoneTime() {
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TIME_CHANGE_PHONE);
    }

    /** 设置修改手机号码倒计时时间 */
    public static void setChangePhoneTotalTime(long time) {
        // Countdown total for the change-phone flow.
        getTimeSpCache().putLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_CHANGE_PHONE, time).apply();
    }

    /** 获取修改手机号码倒计时时间 */
    public static long getChangePhoneTotalTime() {
        return getTimeSpCache().getLong(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_CHANGE_PHONE);
    }

    /** 清空快速登录 */
    public static void clearQuickLogin() {
        // Removes both quick-login keys in one chain with a single apply(). The other flows keep
        // their values.
        getTimeSpCache().remove(TimeSpUserConts.VERIFY_CODE_TIME_QUICK_LOGIN)
                .remove(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_QUICK_LOGIN)
                .apply();
    }

    /** 清空忘记密码 */
    public static void clearForgetPwdTime() {
        // Clears only the two forgot-password keys.
        getTimeSpCache()
                .remove(TimeSpUserConts.VERIFY_CODE_TIME_FORGET_PWD)
                .remove(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_FORGET_PWD)
                .apply();
    }

    /** 清空修改手机号 */
    public static void clearChangePhone() {
        // Clears only the two change-phone keys.
        getTimeSpCache()
                .remove(TimeSpUserConts.VERIFY_CODE_TIME_CHANGE_PHONE)
                .remove(TimeSpUserConts.VERIFY_CODE_TOTAL_TIME_CHANGE_PHONE)
                .apply();
    }

    /**
     * Key names match their constant names. All six share one file, so each must stay distinct.
     */
    public static class TimeSpUserConts {
        public static final String VERIFY_CODE_TIME_QUICK_LOGIN = "VERIFY_CODE_TIME_QUICK_LOGIN"; //快速登录请求时间key
        public static final String VERIFY_CODE_TOTAL_TIME_QUICK_LOGIN = "VERIFY_CODE_TOTAL_TIME_QUICK_LOGIN"; //快速登录倒计时key
        public static final String VERIFY_CODE_TIME_FORGET_PWD = "VERIFY_CODE_TIME_FORGET_PWD"; //忘记密码请求时间key
        public static final String VERIFY_CODE_TOTAL_TIME_FORGET_PWD = "VERIFY_CODE_TOTAL_TIME_FORGET_PWD"; //忘记密码倒计时key
        public static final String VERIFY_CODE_TIME_CHANGE_PHONE = "VERIFY_CODE_TIME_CHANGE_PHONE"; //修改手机号码请求时间key
        public static final String VERIFY_CODE_TOTAL_TIME_CHANGE_PHONE = "VERIFY_CODE_TOTAL_TIME_CHANGE_PHONE"; //修改手机号码倒计时key
    }
}
