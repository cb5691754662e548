/*
 * Names the download table and its columns and holds the statement that creates the table. DBDAO
 * builds its queries from these names, and SQLiteHelper runs the create statement.
 */
package com.quarador.filedownloader.db;

/**
 * 表字段信息
 */

public interface SQLConstants {
	String TABLENAME_DOWNLOAD = "download"; // 下载表名
	String USERID = "userid";// 用户id
	String URL = "url";// 下载的网络链接
	String FILENAME = "fileName";// 文件名
	String CACHPATH = "cachPath";// 本地缓存的路径
	String TEMPFILEPATH = "TempFilePath";// 本地缓存的临时目录
	String FILESIZE = "filesize";// 文件总大小
	String DOWNLOADSIZE = "downloadSize";// 文件已下载大小
	String DOWNLOADSTATUS = "downloadstatus";// 下载状态
	String ID = "id";// 数据id
	String POSITION = "fileposition";// 位置
	String MD5 = "mdfive";

	/**
	 * "if not exists" makes this statement harmless to run again. Under SQLite's type rules the
	 * columns declared long get NUMERIC affinity, which still stores whole sizes as integers.
	 */
	String CREATE_DOWNLOAD_SQL = "create table if not exists "
			+ TABLENAME_DOWNLOAD + " (id integer primary key autoincrement not null, "
			+ "userid" + " varchar, "
			+ URL + " varchar, "
			+ FILENAME + " varchar, "
			+ CACHPATH + " varchar, "
			+ TEMPFILEPATH + " varchar, "
			+ FILESIZE + " long, "
			+ DOWNLOADSIZE + " long, "
			+ DOWNLOADSTATUS + " integer, "
			+ POSITION + " integer)";
}
