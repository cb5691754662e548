/*
 * Keeps the SQL DBDAO runs, matching by userID, courseID and cwID placeholders.
 */
package com.quarador.android.ouc.modulebase.db;

public class DBSQL {

    /**
     * 查询视频是否已经下载,并返回视频路径
     */
    public static final String QUERY_QUERY_CACHEPATH = "select * from downloaded_detail where userID = ? and courseID = ? and cwID = ? order by position asc ";

}
