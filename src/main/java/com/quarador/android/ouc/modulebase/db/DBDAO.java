/*
 * Gives one shared access point to the local offline database, opened through DBHelper, and looks
 * up the cached video path of a course item for the current user. getInstance builds the single
 * instance lazily, and its constructor opens the database for writing at once.
 * getLocalVideoCachePath reopens the connection through ensureOpen when it is closed, runs the
 * query, then closes both the cursor and the database, so each lookup opens the connection afresh.
 */
package com.quarador.android.ouc.modulebase.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public class DBDAO {


    /**
     * volatile so that a thread passing the unlocked null check in getInstance sees a fully built
     * instance.
     */
    private static volatile DBDAO mDAO;

    private DBHelper mDBHelper;

    private SQLiteDatabase mDataBase;

    public static String DATABASE_STATUS = "WRITE";

    private static final String READ = "READ";

    private static final String WRITE = "WRITE";

    private DBDAO() {
        mDBHelper = new DBHelper(AppContext.get());
        // A failure here is only printed, and mDataBase stays null until ensureOpen tries again on
        // the next query.
        openWrite();
    }


    private void openRead() {

        try {

            mDataBase = mDBHelper.getReadableDatabase();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void openWrite() {

        try {

            mDataBase = mDBHelper.getWritableDatabase();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    public static DBDAO getInstance() {
        // Checked once without the lock and again inside it, so only the first callers pay for
        // synchronization and just one instance is ever built.
        if (mDAO == null) {
            synchronized (DBDAO.class) {
                if (mDAO == null) {
                    mDAO = new DBDAO();
                }
            }
        }
        return mDAO;
    }


    public void close() {

        try {
            if (mDataBase != null && mDataBase.isOpen()) {
                mDataBase.close();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    private void ensureOpen() {

        try {
            // Reopens for writing even though the only query here reads.
            if (mDataBase == null || !mDataBase.isOpen()) {

                openWrite();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Synchronized because every call shares mDataBase and closes it at the end; returns null when
     * the database cannot be opened, the query throws or no row matches, otherwise a bean with
     * cachepath and cwName.
     */
    public synchronized EntityBean getLocalVideoCachePath(String courseID, String cwID) {

        EntityBean bean = null;

        Cursor cursor = null;
        try {

            ensureOpen();
            // mDataBase is still null if opening threw, and the method then returns null without
            // querying.
            if (mDataBase != null) {

                // The user id is read from UserInfor at call time, so only the current user's rows
                // match.
                cursor = mDataBase.rawQuery(DBSQL.QUERY_QUERY_CACHEPATH, new String[]{UserInfor.getInstance().getUserid(), courseID, cwID});
                if (cursor != null && cursor.getCount() > 0) {

                    cursor.moveToFirst();
                    // Moving to the first row and back one leaves the cursor before the first row,
                    // so the loop below visits every row from the start.
                    cursor.moveToPrevious();

                    bean = new EntityBean();
                    // Each row overwrites the same two keys, so the bean ends with the last row's
                    // values; with rows at positions 1 and 2, the ascending order leaves position
                    // 2's path and name.
                    while (cursor.moveToNext()) {

                        String cachePath = cursor.getString(cursor.getColumnIndex("cachepath"));
                        String cwName = cursor.getString(cursor.getColumnIndex("cwName"));

                        bean.set("cachepath", cachePath);
                        bean.set("cwName", cwName);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (cursor != null) {

                cursor.close();
            }
            // Closes the shared database after every call, success or not; ensureOpen() reopens it
            // on the next query.
            close();
        }
        return bean;
    }
}
