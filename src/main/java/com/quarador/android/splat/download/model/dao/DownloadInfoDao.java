/*
 * Wraps an ORMLite Dao for DownloadInfo rows so callers can create, update, delete and query
 * download records without handling SQLException themselves. Each method forwards to the Dao. On
 * SQLException it prints the stack trace and falls back: void methods return normally, the delete
 * methods return false, and the queries return null. One shared instance is reached through
 * getInstance, which stores the Context in a static field before the holder class first builds the
 * object.
 */
package com.quarador.android.splat.download.model.dao;

import android.content.Context;

import com.quarador.android.splat.download.model.db.DBHelper;
import com.quarador.android.splat.download.view.DownloadInfo;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class DownloadInfoDao {

    private final DBHelper mDbHelper;
    /**
     * Raw Dao type, so query results come back as Object and must be cast, as queryById does.
     */
    private final Dao mDao;
    //供单例初始化时使用的Context
    private static Context mContext;

    public DownloadInfoDao(Context context) {
        mDbHelper = DBHelper.getInstance(context);
        mDao = mDbHelper.getDao(DownloadInfo.class);
    }

    private static class SingletonHolder {
        /**
         * Built once, the first time SingletonHolder is touched, from whatever mContext held at
         * that moment. Later getInstance calls reuse this object, so only the first Context passed
         * in reaches the constructor.
         */
        private static DownloadInfoDao instance = new DownloadInfoDao(mContext);
    }

    public static DownloadInfoDao getInstance(Context context) {
        mContext = context;
        return SingletonHolder.instance;
    }

    /**
     * 创建数据
     */
    public void createInfo(DownloadInfo downloadInfo) {
        try {
            mDao.create(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据
     */
    public boolean deleteInfo(DownloadInfo downloadInfo) {
        try {
            mDao.delete(downloadInfo);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新数据
     */
    public void updateInfo(DownloadInfo downloadInfo) {
        try {
            mDao.update(downloadInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有数据
     */
    public List<DownloadInfo> queryAllInfo() {
        // Stays null if the query throws, so callers must handle a null list as well as an empty
        // one.
        List<DownloadInfo> list = null;
        try {
            list = mDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 根据ID查询单独的数据
     */
    public DownloadInfo queryById(int courseId) {
        DownloadInfo downloadInfo = null;
        try {
            downloadInfo = (DownloadInfo) mDao.queryForId(courseId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return downloadInfo;
    }

    /**
     * 清空数据
     */
    public boolean deleteAllInfo() {
        try {
            // Loads every row through queryAllInfo first, then passes that whole list to the Dao
            // in a single delete call.
            mDao.delete(queryAllInfo());
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
