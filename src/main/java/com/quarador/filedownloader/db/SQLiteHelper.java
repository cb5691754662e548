/*
 * Opens the longrisebbdownload database at version 1 and creates the download table when the
 * database file is first made.
 */
package com.quarador.filedownloader.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import static com.quarador.filedownloader.db.SQLConstants.CREATE_DOWNLOAD_SQL;

/**
 * sqlitehelper模板
 */

public class SQLiteHelper extends SQLiteOpenHelper {

	private static final String mDataBaseName = "longrisebbdownload";
	private static int DATABASE_VERSION = 1;
	public SQLiteHelper(Context context) {
		super(context, mDataBaseName, null, DATABASE_VERSION);
	}

	/**
	 * Runs only when the database file does not yet exist, so later changes to CREATE_DOWNLOAD_SQL
	 * do not reach databases that already exist.
	 */
	public void onCreate(SQLiteDatabase sQLiteDatabase) {
		sQLiteDatabase.execSQL(CREATE_DOWNLOAD_SQL);
	}

	public void onUpgrade(SQLiteDatabase enterpriseDatabase,
			int oldversion, int newversion) {

	}

}
