/*
 * Stores the login user's profile in a named SpCacheInterface obtained from SpUtil, through a
 * single lazily created instance. Setters stage a value and return this for chaining. Getters read
 * straight from the cache and keep no in-memory copy. applay() and commit() hand the staged writes
 * to the cache's own apply and commit.
 */
package com.quarador.android.ouc.modulebase.model;

import com.quarador.android.ouc.modulebase.utils.spcache.SpCacheInterface;
import com.quarador.android.ouc.modulebase.utils.spcache.SpUtil;

/**
 * 用户信息
 * <p>
 * @see #getInstance()
 * #set 之后需调用 #applay() 或 #commit() 提交
 */
public final class UserInfor2 {

    /**
     * Name of the cache, opened once in the constructor.
     */
    private static final String BB_LOGIN_USER_INFOR = "bb_login_user_infor";

    /**
     * Assigned once in the constructor and shared by every accessor.
     */
    private SpCacheInterface mSpCache;

    //单例
    private UserInfor2() {
        mSpCache = SpUtil.getSpCache(BB_LOGIN_USER_INFOR);
    }

    /**
     * The JVM initialises the holder class only on first access, so the instance and its cache are
     * created lazily, exactly once, and without explicit locking.
     */
    public static UserInfor2 getInstance() {
        return UserInner.INSTANCE;
    }

    /**
     * 提交
     */
    public void applay() {
        // Delegates to the cache's apply(); values from the chained setters are handed on only
        // when this method or commit() runs.
        mSpCache.apply();
    }
    /**
     * 提交
     */
    public void commit(){
        // Delegates to the cache's commit() and is the alternative to applay().
        mSpCache.commit();
    }

    /**
     * 头像
     * @param userHeadIcon 头像
     */
    public UserInfor2 setUserHeadIcon(String userHeadIcon) {
        // Returning this allows chains such as
        // getInstance().setUserId(id).setUserPhone(phone).applay().
        mSpCache.putString("", userHeadIcon);
        return this;
    }

    public String getUserHeadIcon() {
        // Reads directly from the cache on each call, so no memory copy has to be kept in step.
        return mSpCache.getString("");
    }

    public UserInfor2 setUserId(String userid) {
        mSpCache.putString("", userid);
        return this;
    }

    public String getUserId() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUsersfzh(String usersfzh) {
        mSpCache.putString("", usersfzh);
        return this;
    }

    public String getUsersfzh() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserPhone(String userphone) {
        mSpCache.putString("", userphone);
        return this;
    }

    public String getUserPhone() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserWorkAreaName(String userworkareaname) {
        mSpCache.putString("", userworkareaname);
        return this;
    }

    public String getUserWorkAreaName() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserName(String userName) {
        mSpCache.putString("", userName);
        return this;
    }

    public String getUserName() {
        return mSpCache.getString("");
    }

    public UserInfor2 setPersonName(String personName) {
        mSpCache.putString("", personName);
        return this;
    }

    public String getPersonName() {
        return mSpCache.getString("");
    }

    public UserInfor2 serUserNickName(String userNickName) {
        mSpCache.putString("", userNickName);
        return this;
    }

    public String getUserNickName() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserZYXX(String userZYXX) {
        mSpCache.putString("", userZYXX);
        return this;
    }

    public String getUserZYXX() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserProfile(String userProfile) {
        mSpCache.putString("", userProfile);
        return this;
    }

    public String getUserProfile() {
        return mSpCache.getString("");
    }

    public UserInfor2 serUserCPZS(String userCPZS) {
        mSpCache.putString("", userCPZS);
        return this;
    }

    public String getUserCPZS() {
        return mSpCache.getString("");
    }

    public UserInfor2 setCertType(String certType) {
        mSpCache.putString("", certType);
        return this;
    }

    public String getCertType() {
        return mSpCache.getString("");
    }

    public UserInfor2 setCardTypeName(String cardTypeName) {
        mSpCache.putString("", cardTypeName);
        return this;
    }

    public String getCardTypeName() {
        return mSpCache.getString("");
    }

    public UserInfor2 setUserComp(String userComp) {
        mSpCache.putString("", userComp);
        return this;
    }

    public String getUserComp() {
        return mSpCache.getString("");
    }

    public UserInfor2 setManagerzoneno(String managerzoneno) {
        mSpCache.putString("", managerzoneno);
        return this;
    }

    public String getManagerzoneno() {
        return mSpCache.getString("");
    }

    public UserInfor2 setManagerzoneName(String managerzoneName) {
        mSpCache.putString("", managerzoneName);
        return this;
    }

    public String getManagerZoneName() {
        return mSpCache.getString("");
    }

    public UserInfor2 setCompanyName(String companyname) {
        mSpCache.putString("", companyname);
        return this;
    }

    public String geCompanyName() {
        return mSpCache.getString("");
    }

    //静态内部类持有单例
    private static class UserInner{
        /**
         * Built when UserInner is first touched, which happens only inside getInstance().
         */
        private static final UserInfor2 INSTANCE = new UserInfor2();
    }
}
