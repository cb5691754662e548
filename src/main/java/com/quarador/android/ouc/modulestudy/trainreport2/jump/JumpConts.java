/*
 * Groups the string target codes that Jump compares against towhere, one nested class per
 * category; the out-function group defines no codes.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.jump;

public class JumpConts {

    public static final class IN_FUNCTION {
        /**
         * 在线课程详情
         */
        public static final String IN_FUNCTION_1015 = "1015";
    }

    public static final class IN_WEB {
        /**
         * 资讯详情
         */
        public static final String IN_WEB_2017 = "2017";
        /**
         * 问答详情
         */
        public static final String IN_WEB_2018 = "2018";
    }

    public static final class OUT_FUNCTION {

    }
}
