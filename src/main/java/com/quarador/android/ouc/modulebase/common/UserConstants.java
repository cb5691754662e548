/*
 * Groups key-name strings in nested static classes: UserInfor for user profile and login fields,
 * and CourseTest for a course-test intent key. The nested UserInfor shares its simple name with
 * the model class com.quarador.android.ouc.modulebase.model.UserInfor, so imports decide which one
 * a reference means.
 */
package com.quarador.android.ouc.modulebase.common;

public class UserConstants {

    /**
     * 返回权限登录的设置
     */
    public static class UserInfor {
        /**
         * Each value is a key string, and the value is what gets matched, not the constant name.
         */
        public final static String USER_NICK_NAME = "USER_NICK_NAME";
        public final static String USER_PHONE = "USER_PHONE";
        public final static String USER_ID = "USER_ID";
        public final static String USER_NAME = "USER_NAME";
        public final static String USER_ZYXX = "USER_ZYXX";
        public final static String USER_VIPTYPE = "USER_VIPTYPE";
        public final static String USER_VIPTYPENAME = "USER_VIPTYPENAME";
        public final static String USER_SFZH = "USER_SFZH";
        /**
         * PSERSION_NAME is kept as written; its value matches that spelling.
         */
        public final static String PSERSION_NAME = "PSERSION_NAME";
        /**
         * The only int among these members, while the rest are String keys.
         */
        public final static int PERMISSION = 233;
        public static final String ORG_NAME = "ORG_NAME";
        /**
         * 所属分公司
         */
        public static final String ORG_NO = "ORG_NO";
        /**
         * The stored key is "APP_VERSION", not the constant's name spelled as written.
         */
        public static final String APPVERSION = "APP_VERSION";
        /**用户头像*/
        public static final String USER_HEAD_ICION = "USER_HEAD_ICION";
        /**
         * 是否手机登录
         */
        public static final String IS_OPENMOBILELOGIN = "isopenmobilelogin";
        /**
         * 微信登录状态 是否绑定
         */
        public static final String WEIXIN_STATUS = "WEIXIN_STATUS";
        /**
         * 微信登录返回的微信名称
         */
        public static final String WEIXIN_NICKNAME = "WEIXIN_NICKNAME";
        /**
         * 个人主页
         */
        public static final String ZYXURL = "zyxurl";
        /**
         * 简介
         */
        public static final String USER_PROFILE = "USER_PROFILE";
        /**
         * manager名称
         */
        public static final String MANAGERZONENAME = "managerzonename";
        /**
         * manager编号
         */
        public static final String MANAGERZONNO = "Managerzoneno";
        /**
         * 是否关联分公司经纪人
         */
        public static final String IS_CERT_TYPE = "is_cert_type";
        /**
         * 公司名称
         */
        public static final String COMPANYNAME = "companyname";
        /**
         * 产品
         */
        public static final String USER_CPZS = "USER_CPZS";
        /**
         * 是否还是会员-- 判断会员是否在有效期内
         */
        public static final String USER_REMAININGDAYS = "USER_REMAININGDAYS";
        /**
         * 是否是试客
         */
        public static final String USER_ISAUTOORISED = "USER_ISAUTOORISED";
        /**
         * 用户会员有效期
         */
        public static final String USER_DEADLINE = "USER_DEADLINE";

        public final static String USER_EXAM_PIC = "USER_EXAM_PIC";
        /**
         * 考试标识符
         */
        public final static String USER_EXAM_PIC2 = "USER_EXAM_PIC2";

        /**
         * The card-related keys from here down are plain strings whose values match their constant
         * names exactly, so lookups by name and by value agree.
         */
        public static final String REQ_CARD_TYPE = "REQ_CARD_TYPE";

        public static final String CARD_TYPE = "CARD_TYPE";

        public static final String CARD_TYPEE_NAME = "CARD_TYPEE_NAME";

        public static final String IS_REAL_CARDNO = "IS_REAL_CARDNO";

        public static final String PERSON_TYPE = "PERSON_TYPE";

    }

    /**
     * 课程测试
     */
    public static class CourseTest {
        /**
         * The value is "INTENT_PANME", so a sender and a receiver reach the same intent extra only
         * when both use this constant or that exact text.
         */
        public static final String INTENT_PNAME = "INTENT_PANME";
    }

}
