/*
 * Defines the string keys that serverinfo and serverlog use to read their fields from an
 * EntityBean and to write them into one, plus three integer codes for a serverinfo access mode.
 * Both classes use these keys in their constructors, CreateEB, CreateUpdateEB and setters, so
 * changing a value here changes every bean they build.
 */
package com.quarador.server.config.bo;

public class COLUMNS {
	//表征serverlog表各个字段名称的常量
	public final static String SERVERLOG_ID = "id";
	public final static String SERVERLOG_SERVERAPPCODE = "serverappcode";
	public final static String SERVERLOG_LOGINFO = "loginfo";
	public final static String SERVERLOG_OCCLASSPATH = "occlasspath";
	public final static String SERVERLOG_LOGDESC = "logdesc";
	public final static String SERVERLOG_ERRORINFO = "errorinfo";
	public final static String SERVERLOG_REMARKS = "remarks";
	public final static String SERVERLOG_DEALWITHTYPE = "dealwithtype";
	
	//表征serverinfo各个字段名称的常量
	public final static String SERVERINFO_ID = "id";
	/**
	 * SERVERINFO_ID and SERVERINFO_REMARKS hold the same strings as the matching serverlog keys.
	 * The two tables are told apart by the bean name each class sets, not by these keys.
	 */
	public final static String SERVERINFO_SERVERCODE = "servercode";
	public final static String SERVERINFO_INTERFACECODE = "interfacecode";
	public final static String SERVERINFO_PRIORITYINDEX = "priorityindex";
	public final static String SERVERINFO_INTERFACEACCESSTYPE = "interfaceaccesstype";
	public final static String SERVERINFO_INTERFACEURL = "interfaceurl";
	public final static String SERVERINFO_INTERFACEUSER = "interfaceuser";
	public final static String SERVERINFO_INTERFACEPASSWORD = "interfacepassword";
	public final static String SERVERINFO_REMARKS = "remarks";
	
	/***********************************************************************
	* 适配接口的访问方式(interfaceaccesstype)： 0：本地  1：远程PC远程执行  2：服务方式访问
	***********************************************************************/
	
	public static final int uselocal=0;
	/**
	 * serverinfo keeps the access mode as a plain Integer, and its setter accepts any value, so
	 * nothing ties the stored number to these three codes.
	 */
	public static final int userpc=1;
	public static final int usrrest=2;
}
