/*
 * Creates and upgrades the SQLite database offline_sync at schema version 3, which holds one table
 * of downloaded courses and one of per-item download details. SQLiteOpenHelper calls onCreate when
 * no database exists yet and onUpgrade when it finds an older version on disk.
 */
package com.quarador.android.ouc.modulebase.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static final String TAG = "DBHelper";

    private static final String DATABASE_NAME = "offline_sync";

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, while
     * onCreate already builds the full current schema for new ones.
     */
    private static int DATABASE_VERSION = 3;


    public DBHelper(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        //课程表
        String DOWNLOADED_COURSE_SQL = "CREATE TABLE IF NOT EXISTS downloaded_course (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, userID VARCHAR, courseID VARCHAR, imagePath VARCHAR, courseName VARCHAR, teacherName VARCHAR)";
        //课程明细表
        String DOWNLOADED_DETAIL_SQL = "CREATE TABLE IF NOT EXISTS downloaded_detail (id integer primary key autoincrement not null, userID varchar, courseID varchar, courseName varchar, position integer, downloadurl varchar, cachepath varchar, downloadedlength float, totalLength float, chapterName varchar, chapterid varchar, cwName varchar, partpath varchar, expiretime varchar, studentno varchar, recordid varchar, effecttime double, totaltraintime double, isfinished integer, videopass integer, pathno varchar, hasqa integer, cwID varchar)";

        // IF NOT EXISTS lets both statements run against a database that already has these tables
        // without failing.
        db.execSQL(DOWNLOADED_COURSE_SQL);
        db.execSQL(DOWNLOADED_DETAIL_SQL);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Each case adds only the columns missing since that version: version 1 gains videopass,
        // hasqa and pathno, version 2 only pathno; any other old version matches no case and is
        // left unchanged.
        switch (oldVersion) {

            case 1:
                //从V1升级到V3
                db.execSQL("ALTER TABLE downloaded_detail ADD COLUMN videopass integer");
                db.execSQL("ALTER TABLE downloaded_detail ADD COLUMN hasqa integer");
                db.execSQL("ALTER TABLE downloaded_detail ADD COLUMN pathno varchar");
                break;

            case 2:

                //从V2升级到V3
                db.execSQL("ALTER TABLE downloaded_detail ADD COLUMN pathno varchar");
                break;
        }
    }
}
