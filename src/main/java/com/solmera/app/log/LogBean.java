/*
 * Defines the ORMLite table of log entries that the log screens read and the debug purge clears.
 * Each row is keyed by its string id. The type field separates entries such as "1" and "2" for the
 * two tabs. otherString holds extra text that the detail screen decodes as serialized parameters
 * for type "1" and shows raw for other types.
 */
package com.solmera.app.log;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The table name is the full class name. The list query filters on the column names type and
 * dateString, so renaming those fields changes the columns that query uses.
 */
@DatabaseTable(tableName = "com.solmera.app.log.LogBean")
public class LogBean {
    /***
     * ID
     */
    @DatabaseField(id = true, unique = true)
    private String id;
    /***
     * 日志类型【http、其他】
     */
    @DatabaseField
    private String type;
    /***
     * IP地址
     */
    @DatabaseField
    private String Ip;
    /**
     * 客户端名称
     */
    @DatabaseField
    private String clentName;
    /**
     * 服务名称
     */
    @DatabaseField
    private String serviceName;
    /***
     * 标题
     */
    @DatabaseField
    private String title;
    /***
     * 消息
     */
    @DatabaseField
    private String message;
    /***
     * 时间
     */
    @DatabaseField
    private String dateString;
    /**
     * 参数
     */
    @DatabaseField
    private String otherString;
    /**
     * 用户名
     */
    @DatabaseField
    private String userName;
    public void setOtherString(String otherString) {
        this.otherString = otherString;
    }
    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClentName(String clentName) {
        this.clentName = clentName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * dateString is stored as text and the list sorts on it as text, so its format decides the
     * display order.
     */
    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    public void setIp(String ip) {
        Ip = ip;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getId() {
        return id;
    }

    public String getClentName() {
        return clentName;
    }

    public String getOtherString() {
        return otherString;
    }

    public String getDateString() {
        return dateString;
    }

    public String getIp() {
        return Ip;
    }

    public String getMessage() {
        return message;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }
}
