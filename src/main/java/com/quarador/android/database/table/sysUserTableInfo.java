package com.quarador.android.database.table;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已建立的表及其版本（LDBHelper 使用）。
 */
@DatabaseTable(tableName = "sysUserTableInfo")
public class sysUserTableInfo {

    @DatabaseField(generatedId = true)
    private int id;

    /** 表对应的类全名 */
    @DatabaseField(columnName = "tableName")
    private String tableName;

    @DatabaseField(columnName = "tableVersion")
    private int tableVersion;

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public int getTableVersion() {
        return tableVersion;
    }

    public void setTableVersion(int tableVersion) {
        this.tableVersion = tableVersion;
    }
}
