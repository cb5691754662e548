/*
 * Stores download tasks as rows of the download table, one row for each pair of user id and url,
 * and reads or updates those rows for the downloader. Most methods open the database through
 * SQLiteHelper, run one statement and close it again before returning. saveNewDownloadBean
 * consults isHasAddedTask first, so adding the same url for the same user twice still leaves one
 * row. saveDownloadInf falls back to saveNewDownloadBean when its update throws. The lookup
 * methods return null or 0 when no row matches or the query fails, rather than throwing.
 */
package com.quarador.filedownloader.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

import static com.quarador.filedownloader.db.SQLConstants.CACHPATH;
import static com.quarador.filedownloader.db.SQLConstants.DOWNLOADSIZE;
import static com.quarador.filedownloader.db.SQLConstants.DOWNLOADSTATUS;
import static com.quarador.filedownloader.db.SQLConstants.FILENAME;
import static com.quarador.filedownloader.db.SQLConstants.FILESIZE;
import static com.quarador.filedownloader.db.SQLConstants.POSITION;
import static com.quarador.filedownloader.db.SQLConstants.TABLENAME_DOWNLOAD;
import static com.quarador.filedownloader.db.SQLConstants.TEMPFILEPATH;
import static com.quarador.filedownloader.db.SQLConstants.URL;
import static com.quarador.filedownloader.db.SQLConstants.USERID;

/**
 * sqlite层 具体功能实现
 */

public class DBDAO {
    private final SQLiteHelper mDbHelper; //sqlite 辅助类
    /**
     * Each method opens the database and closes it before returning. This field only holds the
     * handle of the most recent call. The helper gives every thread that same handle, so the
     * methods are synchronized: one call's close cannot cut off another's query.
     */
    private SQLiteDatabase mDb; //sqlite
    /**
     * Null or empty user ids are replaced by this value when saving, reading and checking rows.
     */
    private String mDefaultUserid = "downloader"; //默认userId
    /**
     * Counts failed attempts inside saveNewDownloadBean. Each failure retries by calling the
     * method again, and the fifth failure resets the counter to 0 and gives up, so one save makes
     * at most five attempts.
     */
    private int doSaveTimes = 0;
    /**
     * Failure counter for saveDownloadInf. It is reset to 0 at the end of every call, whether or
     * not the update failed.
     */
    private int doSaveTimesTwo = 0;
    /**
     * Result of the latest saveNewDownloadBean attempt. A retry chain that fails sets it to false
     * before it is returned.
     */
    private boolean mSaveDownloadResult = false;

    /**
     * The helper opens no database here; each method opens it when it is called.
     */
    public DBDAO(Context context) {
        mDbHelper = new SQLiteHelper(context);
    }

    //获取所有的下载任务
    public synchronized ArrayList<SqlDownloadBean> getAllDownloadBeans(String userId) {
        //判断userid是否为空,为空给默认userid
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        ArrayList<SqlDownloadBean> list = new ArrayList<>(); //下载任务
        // Opened outside the try, so a failure to open the database reaches the caller instead of
        // producing an empty list.
        mDb = mDbHelper.getWritableDatabase(); //获取sqlite
        Cursor cursor = null;
        // Rows come back in ascending fileposition, so the list follows the position each bean
        // carried when it was saved.
        try {
            //读取列表... userid > fileposition
            cursor = mDb.rawQuery("select * from download where " + USERID
                    + " = ?  order by fileposition asc ", new String[]{userId});
            //循环读取
            while (cursor.moveToNext()) {
                SqlDownloadBean sqlDownloadBean = new SqlDownloadBean();
                // Columns are looked up by name, so the order of columns in the table does not
                // matter here.
                sqlDownloadBean.setUserId(cursor.getString(cursor
                        .getColumnIndex(USERID)));
                sqlDownloadBean.setUrl(cursor.getString(cursor
                        .getColumnIndex(URL)));
                sqlDownloadBean.setFileName(cursor.getString(cursor
                        .getColumnIndex(FILENAME)));
                sqlDownloadBean.setDownloadSize(cursor.getLong(cursor
                        .getColumnIndex(DOWNLOADSIZE)));
                sqlDownloadBean.setFileSize(cursor.getLong(cursor
                        .getColumnIndex(FILESIZE)));
                sqlDownloadBean.setFilePath(cursor.getString(cursor
                        .getColumnIndex(CACHPATH)));
                sqlDownloadBean.setDownloadStatus(cursor.getInt(cursor
                        .getColumnIndex(DOWNLOADSTATUS)));
                list.add(sqlDownloadBean);
            }

        } catch (Throwable e) {
            // 出错时返回已读取到的任务
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return list;
    }

    //保存下载的任务
    public synchronized boolean saveNewDownloadBean(SqlDownloadBean sqlDownloadBean) {
        // The default user id is set on the caller's own bean, so later uses of that bean,
        // including the retries below, see it.
        if (TextUtils.isEmpty(sqlDownloadBean.getUserId())) {
            sqlDownloadBean.setUserId(mDefaultUserid);
        }
        //判断是否下载过
        if (isHasAddedTask(sqlDownloadBean.getUrl(), sqlDownloadBean.getUserId())) {
            // An existing row for this user and url counts as success and is left unchanged, so
            // saving a task twice does not duplicate it.
            return true;
        }

        ContentValues contentValues = new ContentValues();
        contentValues.put(USERID, sqlDownloadBean.getUserId());
        contentValues.put(FILENAME, sqlDownloadBean.getFileName());
        contentValues.put(CACHPATH, sqlDownloadBean
                .getFilePath());
        contentValues.put(DOWNLOADSIZE, sqlDownloadBean
                .getDownloadSize());
        contentValues.put(FILESIZE, sqlDownloadBean.getFileSize());
        contentValues.put(DOWNLOADSTATUS, sqlDownloadBean
                .getDownloadStatus());
        contentValues.put(URL, sqlDownloadBean.getUrl());
        contentValues.put(TEMPFILEPATH, sqlDownloadBean
                .getTempFilePath());
        contentValues.put(POSITION, sqlDownloadBean.getPosition());

        Cursor cursor = null;
        try {
            mDb = mDbHelper.getWritableDatabase();
            //查询下载任务//userid = ? and  url = ?
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{sqlDownloadBean.getUserId(), sqlDownloadBean.getUrl()});
            // insert returns -1 when the row cannot be written, which becomes a false result
            // instead of an exception.
            long rowId = mDb.insert(TABLENAME_DOWNLOAD, null, contentValues);
            cursor.close();
            mDb.close();
            mSaveDownloadResult = rowId != -1;
        } catch (Exception e) {
            // Retry trace: failures one to four call this method again with the same bean. The
            // fifth failure finds doSaveTimes = 5, resets it and keeps retryResult false, and that
            // false then unwinds through every earlier call. The method is synchronized and its
            // lock is reentrant, so the nested calls run on the same thread without blocking.
            doSaveTimes++;
            boolean retryResult = false;
            if(doSaveTimes < 5 ){
                retryResult = saveNewDownloadBean(sqlDownloadBean);
            } else {
                doSaveTimes = 0;
            }
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
            mSaveDownloadResult = retryResult;
        }
        // Reset on every return, so the next save starts counting from zero.
        doSaveTimes = 0;
        return mSaveDownloadResult;
    }

    //更新下载信息(下载状态，已下载大小，文件大小)
    public synchronized void saveDownloadInf(SqlDownloadBean sqlDownloadBean) {
        // Only the progress columns are written; the name, paths, url and position keep their
        // saved values. Unlike the other methods, this one uses an empty user id as it is rather
        // than replacing it with the default.
        ContentValues mContentValues = new ContentValues();
        mContentValues.put(DOWNLOADSIZE, sqlDownloadBean
                .getDownloadSize());
        mContentValues.put(FILESIZE, sqlDownloadBean.getFileSize());
        mContentValues.put(DOWNLOADSTATUS, sqlDownloadBean
                .getDownloadStatus());
        Cursor cursor = null;
        try {
            mDb = mDbHelper.getWritableDatabase();

            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{sqlDownloadBean.getUserId(), sqlDownloadBean.getUrl()});
            // The update runs only if a matching row exists. With no row, nothing is written and
            // no row is created.
            if (cursor.moveToNext()) {
                mDb.update(TABLENAME_DOWNLOAD, mContentValues,
                        USERID + " = ? and " + URL + " = ? ",
                        new String[]{sqlDownloadBean.getUserId(),
                                sqlDownloadBean.getUrl()});
            }
            cursor.close();
            mDb.close();
        } catch (Exception e) {
            doSaveTimesTwo++;
            if(doSaveTimesTwo < 5 ){
                // On failure the bean goes to saveNewDownloadBean, which inserts it only when no
                // row for its user and url exists. An existing row is not updated by that call.
                saveNewDownloadBean(sqlDownloadBean);
            } else {
                doSaveTimesTwo = 0;
            }
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        doSaveTimesTwo = 0;
    }

    //判断任务是否添加
    public synchronized boolean isHasAddedTask(String fileUrl, String userId) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        try {
            mDb = mDbHelper.getWritableDatabase();
        } catch (Exception e) {
            // If the database cannot be opened, the task is reported as not added, so
            // saveNewDownloadBean goes on to try an insert.
            return false;
        }

        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{userId, fileUrl});
            // Any matching row makes this true; the row's contents are not checked.
            boolean b = cursor.moveToNext();
            return b;
        } catch (Exception e) {
            // Falls through to the final return false, after the finally block has closed the
            // cursor and the database.
            e.printStackTrace();
        } catch (Throwable e) {
            return false;
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return false;
    }

    /** 通过userid和url获取指定的文件的名称
     * @param userId 请求下载该文件的用户ID
     * @param fileUrl 文件的url
     */
    public synchronized String getFileName(String userId, String fileUrl) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        // Opened outside the try, so a failure to open the database reaches the caller, while a
        // failed query gives null.
        mDb = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        String fileName = null;
        try {
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{userId, fileUrl});
            // Only the first match is read; isHasAddedTask keeps saves from creating a second row
            // for the same user and url.
            if (cursor.moveToNext()) {
                fileName = cursor.getString(cursor
                        .getColumnIndex(FILENAME));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        } catch (Throwable e) {
            fileName = null;
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return fileName;
    }

    /** 通过userid和url获取指定的文件的总的大小
     * @param userId 请求下载该文件的用户ID
     * @param fileUrl 文件的url
     */
    public synchronized long getFileSize(String userId, String fileUrl) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        mDb = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        // 0 stands both for a missing row and for a failed read, so callers cannot tell either
        // case from a stored size of 0.
        long fileSize = 0;
        try {
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{userId, fileUrl});
            if (cursor.moveToNext()) {
                fileSize = cursor.getLong(cursor
                        .getColumnIndex(FILESIZE));
            }
        } catch (Exception e) {
            e.printStackTrace();
            fileSize = 0;
        } catch (Throwable e) {
            fileSize = 0;
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return fileSize;
    }

    /** 通过userid和url获取指定的文件的下载状态
     * @param userId 请求下载该文件的用户ID
     * @param fileUrl 文件的url
     */
    public synchronized int getFileStatus(String userId, String fileUrl) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        // 0 is none of the DownLoadStatusConstants values, so it signals that no row matched or
        // that the read failed.
        int status = 0;
        mDb = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{userId, fileUrl});
            if (cursor.moveToNext()) {
                status = cursor.getInt(cursor
                        .getColumnIndex(DOWNLOADSTATUS));
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 0;
        } catch (Throwable e) {
            status = 0;
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return status;

    }

    //返回已下载大小
    public synchronized long getFileDownloadedSize(String userId, String fileUrl) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        // Same defaults as getFileSize: 0 when no row matches or the read fails.
        long size = 0;
        mDb = mDbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = mDb.rawQuery("select * from download where " + USERID + " = ?" + " and " + URL + " = ? ", new String[]{userId, fileUrl});
            if (cursor.moveToNext()) {
                size = cursor.getLong(cursor
                        .getColumnIndex(DOWNLOADSIZE));
            }
        } catch (Exception e) {
            e.printStackTrace();
            size = 0;
        } catch (Throwable e) {
            size = 0;
        } finally {
            if (cursor != null) cursor.close();
            if (mDb != null) mDb.close();
        }
        return size;
    }

    //删除文件
    public synchronized boolean deleteFile(String userId, String fileUrl) {
        if (TextUtils.isEmpty(userId)) {
            userId = mDefaultUserid;
        }
        mDb = mDbHelper.getWritableDatabase();
        try {
            mDb.delete(TABLENAME_DOWNLOAD, USERID + " = ? and " + URL + " = ? ",
                    new String[]{userId, fileUrl});
            // delete returns the number of removed rows, which is ignored here, so true also
            // covers a url that had no row.
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    public void addMd5(){

    }

}
