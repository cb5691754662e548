/*
 * ORMLite table mapping that stores one URL string per row, keyed by a string id.
 */
package com.solmera.app;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 历史记录表(用于保存历史url)
 */
@DatabaseTable(tableName = "com.j256.ormlite.table.DatabaseTable.HistoryUrlTable")
public class HistoryUrlTable {
    /**
     * Marks id as the table's key, so it must be set before saving and two rows cannot share an
     * id.
     */
    @DatabaseField(id = true, unique = true)
    private String  id;
    @DatabaseField
    private String urlString;

    public void setId(String id)
    {
        this.id = id;
    }
    public void setUrlString(String urlString)
    {
        this.urlString = urlString;
    }
    public String getId()
    {
        return id;
    }
    public String getUrlString()
    {
        return urlString;
    }
}
