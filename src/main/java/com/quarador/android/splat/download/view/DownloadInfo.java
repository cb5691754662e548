/*
 * ORMLite model for one download record in the "course" table, matched to catalog leaf items by
 * cwid. cwtype and isExist have no @DatabaseField, so their values are not stored.
 */
package com.quarador.android.splat.download.view;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 下载模型
 */
@DatabaseTable(tableName = "course")
public class DownloadInfo{
	@DatabaseField(generatedId = true)
	public int          id;
	@DatabaseField(columnName = "cwid")
	public String       cwid;
	@DatabaseField(columnName = "label")
	public String       label;
	public String       cwtype;
	@DatabaseField(columnName = "cwurl")
	public String       cwurl;
	@DatabaseField(columnName = "progress")
	public int          progress;       	// 当前下载进度
	@DatabaseField(columnName = "cwsize")
	public int          cwsize;     		// 文件总大小
	/**
	 * Shown by the adapter as a formatted file size in cache-delete mode.
	 */
	@DatabaseField(columnName = "position")
	public int          position;
	/**
	 * Holds one of the DownloadManager STATE_ constants, which the adapter's update switches on.
	 */
	@DatabaseField(columnName = "status")
	public int          downloadStatus;
	@DatabaseField(columnName = "courseid")
	public String       courseid;
	public boolean      isExist = false;    // 是否存在
}
