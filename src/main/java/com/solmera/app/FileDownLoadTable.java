package com.solmera.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 下载文件表(记录下载过的文件，按url查询)
 */
@DatabaseTable(tableName = "com.solmera.app.FileDownLoadTable")
public class FileDownLoadTable {
    @DatabaseField(id = true, unique = true)
    private String id;
    /** 下载地址 */
    @DatabaseField
    private String url;
    /** 本地路径 */
    @DatabaseField
    private String localpath;
    /** 文件名 */
    @DatabaseField
    private String name;
    /** 显示名称 */
    @DatabaseField
    private String showname;
    @DatabaseField
    private String namepath;
    /** 下载完成时文件的MD5 */
    @DatabaseField
    private String md5;
    /** 下载时间 */
    @DatabaseField
    private Date time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getNamepath() {
        return namepath;
    }

    public void setNamepath(String namepath) {
        this.namepath = namepath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
