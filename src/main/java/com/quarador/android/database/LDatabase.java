package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

/**
 * 应用数据库（ORMLite）。表由 LDBHelper.createTable 按需建立，其版本记在 sysUserTableInfo 中，
 * 因此这里建库和升级时不建表。
 */
public class LDatabase extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "ldatabase.db";
    private static final int DATABASE_VERSION = 1;

    public LDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
