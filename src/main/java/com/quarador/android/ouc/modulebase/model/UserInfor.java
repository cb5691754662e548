/*
 * Holds the logged-in user's profile as one eagerly created instance reached through
 * getInstance(). Most setters update the field and also persist the value through CacheUtils under
 * a fixed key. The matching getters return the field, and when it is empty (or 0 for the int
 * values) they reload it from CacheUtils, so data survives a process restart. Some getters keep
 * the reloaded value in the field, while the ternary-style ones reread storage on every call as
 * long as the field stays empty. A few fields live only in memory, and the certification and
 * authorisation flags are always read from storage.
 */
package com.quarador.android.ouc.modulebase.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.utils.CacheUtils;

/**
 * 登陆信息
 */
public class UserInfor {

    private static final String USER_INFOR = "bb_user_infor";
    /**
     * Created when the class loads, and the constructor is private, so every caller shares this
     * one set of fields.
     */
    private static final UserInfor mUserInfor = new UserInfor();

    @Deprecated
    private String userworkareaname;
    /**
     * Memory-only and starts as an empty string, so getRequestpassword returns "" until it is set;
     * it is never written to CacheUtils.
     */
    private String requestpassword = "";
    /**
     * Kept only in memory, so after a restart getBitmap returns null until setBitmap is called
     * again.
     */
    private Bitmap bitmap;
    private String companyname;
    private String managerzonename;
    private String managerzoneno;
    private String isindexadsshow;
    private String isopenmobilelogin;
    private String personname;
    private String userid;
    private String usersfzh;
    private String userphone;
    private String cardtype;
    private String cardtypename;
    private String personType;// 执业类型 ：0：虚拟执业、1：实体所、2：银行
    private String userHeadIcon;
    private String userexampic;
    private String userexampic2;
    private String userName;//姓名
    private String userNickName;//昵称
    private String userZYXX;//执业信息
    private String userProfile;//简介
    private String userCPZS;//获得产品证书
    private String url;//执业信息的链接
    private String appversion;//版本号
    private String orgNo;
    private String orgName;
    private boolean iscerttype;// 认证状态
    private boolean isRequestedCert;//是否请求认证
    private boolean isauthorised;// 是否授权增员 true：是 false：否

    private String usercomp;//信托公司
    private String deadline;//有效期

    private String wjmmzh;//完吉密码账号

    private String vfcode;

    /**
     * These are instance fields rather than static ones, so they are read through getInstance().
     */
    public final String WX_ID = "YOUR_WX_APP_ID";
    public final String secret = "YOUR_WX_APP_SECRET";
    public final String TEMPLATE_ID = "YOUR_WX_TEMPLATE_ID";

    /**
     * Memory-only flag that is false again after every restart.
     */
    private boolean isToConfirm_wx = false;

    /**
     * Starts as "" instead of null; TextUtils.isEmpty treats both the same way, so the first
     * getIsRealCardNo call still reads storage.
     */
    private String isRealCardNo = "";

    private int viptype;    // 0 - 非会员  1- 正式会员   2 - 续费会员   3 - 体验会员
    private int remainingdays;  // vip 剩余日期
    private int vipstate;
    private String viptypename;

    private UserInfor() {
    }

    public static UserInfor getInstance() {
        return mUserInfor;
    }

    //    APP版本号
    public String getAppversion() {
        // Lazy reload: after a restart the field is null, so the first call reads "APP_VERSION"
        // and keeps it, and later calls return the field directly. If storage is empty too, every
        // call repeats the lookup.
        if (TextUtils.isEmpty(appversion)) {
            appversion = CacheUtils.getString("APP_VERSION");
        }
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
        // Storage is written on every set, so getAppversion after a restart returns the last value
        // set here.
        CacheUtils.setString("APP_VERSION", appversion);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
        CacheUtils.setString("PERSON_TYPE", personType);
    }

    public String getPersonType() {
        if (TextUtils.isEmpty(personType))
            personType = CacheUtils.getString("PERSON_TYPE");
        return personType;
    }

    public void setUserHeadIcon(String userHeadIcon) {
        this.userHeadIcon = userHeadIcon;
        // The getter reads the same literal key, so the two strings must change together.
        CacheUtils.setString("USER_HEAD_ICION", userHeadIcon);
    }

    public String getUserHeadIcon() {
        if (TextUtils.isEmpty(userHeadIcon)) {
            userHeadIcon = CacheUtils.getString("USER_HEAD_ICION");
        }
        return userHeadIcon;
    }

    public void setUserExamPic(String userExamPic) {
        this.userexampic = userExamPic;
        CacheUtils.setString("USER_EXAM_PIC", userExamPic);
    }

    public String getUserExamPic() {
        if (TextUtils.isEmpty(userexampic)) {
            userexampic = CacheUtils.getString("USER_EXAM_PIC");
        }
        return userexampic;
    }

    public void setUserExamPic2(String userExamPic) {
        this.userexampic2 = userExamPic;
        CacheUtils.setString("USER_EXAM_PIC2", userExamPic);
    }

    public String getUserExamPic2() {
        if (TextUtils.isEmpty(userexampic2)) {
            userexampic2 = CacheUtils.getString("USER_EXAM_PIC2");
        }
        return userexampic2;
    }

    public String getUrl() {
        if (TextUtils.isEmpty(url)) {
            url = CacheUtils.getString("zyxurl");
        }
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        CacheUtils.setString("zyxurl", url);
    }

    /**
     * No storage fallback here, unlike most getters in this class.
     */
    public String getRequestpassword() {
        return requestpassword;
    }

    public void setRequestpassword(String requestpassword) {
        this.requestpassword = requestpassword;
    }

    public String getIsindexadsshow() {
        return isindexadsshow;
    }

    public void setIsindexadsshow(String isindexadsshow) {
        this.isindexadsshow = isindexadsshow;
    }

    public String getCompanyname() {
        if (TextUtils.isEmpty(companyname)) {
            companyname = CacheUtils.getString("companyname");
        }
        return companyname;
    }

    public void setCompanyname(String companyname) {
        this.companyname = companyname;
        CacheUtils.setString("companyname", companyname);
    }

    public String getManagerzonename() {
        if (TextUtils.isEmpty(managerzonename))
            managerzonename = CacheUtils.getString("managerzonename");
        return managerzonename;
    }

    public void setManagerzonename(String managerzonename) {
        this.managerzonename = managerzonename;
        CacheUtils.setString("managerzonename", managerzonename);
    }

    public String getIsopenmobilelogin() {
        if (TextUtils.isEmpty(isopenmobilelogin))
            isopenmobilelogin = CacheUtils.getString("isopenmobilelogin", "0");
        return isopenmobilelogin;
    }

    public void setIsopenmobilelogin(String isopenmobilelogin) {
        this.isopenmobilelogin = isopenmobilelogin;
        CacheUtils.setString("isopenmobilelogin", isopenmobilelogin);
    }

    /**
     * 会员权限   0 - 非会员  1- 正式会员   2 - 续费会员   3 - 体验会员
     */
    public int getViptype() {
        // A value of 0 also means "not loaded", so a field of 0 triggers a read of "USER_VIPTYPE".
        // For example, after a restart a stored 1 is loaded and kept, while a real value of 0 is
        // reread on every call.
        if (viptype == 0) {
            viptype = CacheUtils.getInt("USER_VIPTYPE", 0);
        }
        return viptype;
    }

    public void setViptype(int viptype) {
        this.viptype = viptype;
        CacheUtils.setInt("USER_VIPTYPE", viptype);
    }

    public int getRemainingdays() {
        // Same 0-means-unloaded rule as getViptype, so a stored 0 is also reread on every call.
        if (remainingdays == 0)
            remainingdays = CacheUtils.getInt("USER_REMAININGDAYS", 0);
        return remainingdays;
    }

    public void setRemainingdays(int remainingdays) {
        this.remainingdays = remainingdays;
        CacheUtils.setInt("USER_REMAININGDAYS", remainingdays);
    }

    public String getManagerzoneno() {
        if (TextUtils.isEmpty(managerzoneno))
            managerzoneno = CacheUtils.getString("Managerzoneno", "");
        return managerzoneno;
    }

    public void setManagerzoneno(String managerzoneno) {
        this.managerzoneno = managerzoneno;
        CacheUtils.setString("Managerzoneno", managerzoneno);
    }

    public String getIsRealCardNo() {
        if (TextUtils.isEmpty(isRealCardNo))
            isRealCardNo = CacheUtils.getString("IS_REAL_CARDNO");
        return isRealCardNo;
    }

    public void setIsRealCardNo(String isRealCardNo) {
        this.isRealCardNo = isRealCardNo;
        CacheUtils.setString("IS_REAL_CARDNO", isRealCardNo);
    }

    public String getPersonname() {
        if (TextUtils.isEmpty(personname)) {
            personname = CacheUtils.getString("PSERSION_NAME");
        }
        return personname;
    }

    public void setPersonname(String personname) {
        this.personname = personname;
        CacheUtils.setString("PSERSION_NAME", personname);
    }

    public String getUserid() {
        if (TextUtils.isEmpty(userid))
            userid = CacheUtils.getString("USER_ID");
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
        CacheUtils.setString("USER_ID", userid);
    }

    public String getUsersfzh() {
        if (TextUtils.isEmpty(usersfzh))
            usersfzh = CacheUtils.getString("USER_SFZH");
        return usersfzh;
    }

    public void setUsersfzh(String usersfzh) {
        this.usersfzh = usersfzh;
        CacheUtils.setString("USER_SFZH", usersfzh);
    }

    public String getUserphone() {
        if (TextUtils.isEmpty(userphone))
            userphone = CacheUtils.getString("USER_PHONE");
        return userphone;
    }

    public void setUserphone(String userphone) {
        this.userphone = userphone;
        CacheUtils.setString("USER_PHONE", userphone);
    }

    /**
     * Memory-only deprecated field with no storage fallback.
     */
    public String getUserworkareaname() {
        return userworkareaname;
    }

    public void setUserworkareaname(String userworkareaname) {
        this.userworkareaname = userworkareaname;
    }

    //姓名

    public void setUserName(String userName) {
        this.userName = userName;
        CacheUtils.setString("USER_NAME", userName);
    }

    public String getUserName() {
        if (TextUtils.isEmpty(userName))
            userName = CacheUtils.getString("USER_NAME");
        return userName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
        CacheUtils.setString("USER_NICK_NAME", userNickName);
    }

    public String getUserNickName() {
        if (TextUtils.isEmpty(userNickName))
            userNickName = CacheUtils.getString("USER_NICK_NAME");
        return userNickName;
    }

    public void setUserZYXX(String userZYXX) {
        this.userZYXX = userZYXX;
        CacheUtils.setString("USER_ZYXX", userZYXX);
    }

    public String getZYXX() {
        if (TextUtils.isEmpty(userZYXX))
            userZYXX = CacheUtils.getString("USER_ZYXX");
        return userZYXX;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
        CacheUtils.setString("USER_PROFILE", userProfile);
    }

    public String getUserProfile() {
        if (TextUtils.isEmpty(userProfile))
            userProfile = CacheUtils.getString("USER_PROFILE");
        return userProfile;
    }

    public void setUserCPZS(String userCPZS) {
        this.userCPZS = userCPZS;
        CacheUtils.setString("USER_CPZS", userCPZS);
    }

    public String getUserCPZS() {
        if (TextUtils.isEmpty(userCPZS))
            userCPZS = CacheUtils.getString("USER_CPZS");
        return userCPZS;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
        CacheUtils.setString("ORG_NO", orgNo);
    }

    public String getOrgNo() {
        if (TextUtils.isEmpty(orgNo)) {
            orgNo = CacheUtils.getString("ORG_NO");
        }
        return orgNo;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
        CacheUtils.setString("ORG_NAME", orgName);
    }

    public String getOrgName() {
        if (TextUtils.isEmpty(orgName)) {
            this.orgName = CacheUtils.getString("ORG_NAME");
        }
        return orgName;
    }

    //设置认证状态
    public void setCertType(boolean iscerttype) {
        this.iscerttype = iscerttype;
        // getCertType reads only the stored "is_cert_type" value, so this CacheUtils write is what
        // later calls see.
        CacheUtils.setBoolean("is_cert_type", iscerttype);
    }

    //获取认证状态
    public boolean getCertType() {
        return CacheUtils.getBoolean("is_cert_type");
    }

    //设置是否提交认证
    public void setReqCertType(boolean isRequestedCert) {
        this.isRequestedCert = isRequestedCert;
        // The key appends the userid field rather than getUserid(), so the flag is stored per
        // user, e.g. "REQ_CARD_TYPE1001" for id 1001. If the field has not been loaded yet, string
        // concatenation makes the key end in "null".
        CacheUtils.setBoolean("REQ_CARD_TYPE" + userid, isRequestedCert);
    }

    //获取是否提交认证
    public boolean getReqCertType() {
        // Finds the value only when the userid field holds the same id used at set time, so load
        // the id through setUserid or getUserid before calling.
        return CacheUtils.getBoolean("REQ_CARD_TYPE" + userid);
    }

    // 卡类型 1:一寸照 2:二寸照
    public String getCardtype() {
        // The fallback is not stored back into the field, so while cardtype is empty each call
        // reads "CARD_TYPE" again.
        return TextUtils.isEmpty(cardtype) ? CacheUtils.getString("CARD_TYPE") : cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
        CacheUtils.setString("CARD_TYPE", cardtype);
    }

    public void setIsauthorised(boolean isauthorised) {
        this.isauthorised = isauthorised;
        CacheUtils.setBoolean("USER_ISAUTOORISED", isauthorised);
    }

    public boolean getIsauthorised() {
        // Reads the persisted value, so it survives a process restart.
        return CacheUtils.getBoolean("USER_ISAUTOORISED");
    }

    // 卡类型 1 一寸 2 二寸
    public String getCardtypename() {
        // Same uncached fallback as getCardtype, under the "CARD_TYPEE_NAME" key.
        return TextUtils.isEmpty(cardtypename) ? CacheUtils.getString("CARD_TYPEE_NAME") : cardtypename;
    }

    public void setCardtypename(String cardtypename) {
        this.cardtypename = cardtypename;
        CacheUtils.setString("CARD_TYPEE_NAME", cardtypename);
    }

    /**
     * usercomp, wjmmzh and vfcode are held only in memory and reset on restart.
     */
    public String getUsercomp() {
        return usercomp;
    }

    public void setUsercomp(String usercomp) {
        this.usercomp = usercomp;
    }

    public String getWjmmzh() {
        return wjmmzh;
    }

    public void setWjmmzh(String wjmmzh) {
        this.wjmmzh = wjmmzh;
    }

    public String getVfcode() {
        return vfcode;
    }

    public void setVfcode(String vfcode) {
        this.vfcode = vfcode;
    }

    public boolean isToConfirm_wx() {
        return isToConfirm_wx;
    }

    public void setToConfirm_wx(boolean isToConfirm_wx) {
        this.isToConfirm_wx = isToConfirm_wx;
    }

    // vip 等级
    public String getViptypename() {
        // Uncached fallback: reads "USER_VIPTYPENAME" on each call while the field is empty.
        return TextUtils.isEmpty(viptypename) ? CacheUtils.getString("USER_VIPTYPENAME") : viptypename;
    }

    public void setViptypename(String viptypename) {
        this.viptypename = viptypename;
        CacheUtils.setString("USER_VIPTYPENAME", viptypename);
    }

    // vip 过期日期
    public String getDeadline() {
        // Uncached fallback to "USER_DEADLINE", as with getViptypename.
        return TextUtils.isEmpty(deadline) ? CacheUtils.getString("USER_DEADLINE") : deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
        CacheUtils.setString("USER_DEADLINE", deadline);
    }
}
