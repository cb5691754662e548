/*
 * Key names for the stored user record. USER_DATA and USER_SIGN are preference keys, and the
 * others are field names inside the saved JSON. The string values, not the constant names, are
 * what gets stored, so changing a value stops older saved data from being read.
 */
package com.quarador.android.splatweex.common;

public class UserConsts {
    public static final String USER_DATA = "user_data";
    public static final String USER_ID = "userid";
    public static final String MANAGER_ZONE_NO = "managerzoneno";
    public static final String USER_ZONE_NAME = "managerzonename";
    public static final String USER_PIC = "userpic";
    public static final String USER_NAME = "username";
    public static final String PERSION_NAME = "personname";
    public static final String USER_SIGN = "usersign";
    public static final String USER_SFZH = "usersfzh";
    public static final String USER_PHONE = "userphone";
    public static final String EXTRA_SPLAT_USER_DATA = "extra_splat_user_data";
}
