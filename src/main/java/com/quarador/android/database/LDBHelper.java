/*
 * A static facade over an ORMLite database. Each operation gets the one cached helper, asks it for
 * the DAO of the entity class, checks that the table exists and then delegates the call. Null
 * arguments, a missing table or any exception produce a sentinel (-1, 0 or null) instead of an
 * exception. Table versions are kept as sysUserTableInfo rows keyed by class name. createTable
 * writes such a row, addColumn reads it to gate schema changes, setTableVision rewrites it and
 * dropTable deletes it. Every method is static synchronized on the class, so calls from different
 * threads run one at a time. Nested calls such as createTable calling queryForEq re-enter the same
 * lock on the same thread. destroy drops the cached helper, and the next call opens a new one.
 */
package com.quarador.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.quarador.android.LogHelper;
import com.quarador.android.database.table.sysUserTableInfo;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.dao.RawRowObjectMapper;
import com.j256.ormlite.db.DatabaseType;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.PreparedUpdate;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableInfo;
import com.j256.ormlite.table.TableUtils;

import java.util.Collection;
import java.util.List;

/**
 * 数据库相关操作
 */

public class LDBHelper {
    private static IUpdateTable updateTable;
    /**
     * The single helper shared by all methods. obtainHelper fills it, and destroy clears it.
     */
    private static LDatabase sHelper;

    /**
     * Only the first call after startup or destroy uses its context to obtain the helper through
     * OpenHelperManager. Later calls return the cached instance whatever context they pass.
     */
    private static synchronized LDatabase obtainHelper(Context context) {
        if (sHelper == null)
            sHelper = OpenHelperManager.getHelper(context, LDatabase.class);
        return sHelper;
    }

    /**
     * Records version 1 for a newly created table.
     */
    public static synchronized <T> int createTable(Context context, Class<T> c) {
        return LDBHelper.createTable(context, c, 1);
    }

    /**
     * Returns -1 for null arguments, an existing table or any exception. Otherwise it returns what
     * TableUtils.createTable returns. When the table already exists, its version row is left
     * untouched.
     */
    public static synchronized <T, ID> int createTable(Context context, Class<T> c,
                                                       int version) {
        int iRet = -1;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao == null)
                return iRet;
            if (!dao.isTableExists()) {
                iRet = TableUtils.createTable(dao.getConnectionSource(), c);
                // The metadata table must exist before queryForEq runs, because queryForEq returns
                // null for a missing table.
                TableUtils.createTableIfNotExists(dao.getConnectionSource(), sysUserTableInfo.class);
                List<sysUserTableInfo> info = queryForEq(context, sysUserTableInfo.class, "tableName", c.getName());
                // A version row is inserted only when none exists for this class name, so repeated
                // creates do not add duplicate rows. A null result from a failed lookup also leads
                // to an insert.
                if (info == null || (info != null && info.size() <= 0)) {
                    sysUserTableInfo table = new sysUserTableInfo();
                    table.setTableName(c.getName());
                    table.setTableVersion(version);
                    LDBHelper.create(context, sysUserTableInfo.class, table);
                }
            }
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * 添加字段
     */
    public static synchronized <T, ID> int addColumn(Context context,
                                                     Class<T> c,
                                                     int version,
                                                     String[] needAddColumnName,
                                                     String[] needAddFieldFormat) {
        int iRet = 0;
        if (context == null || c == null)
            return iRet;
        if (version <= 0)
            return iRet;
        if (needAddColumnName == null || needAddFieldFormat == null)
            return iRet;

        try {
            // Starts as the number of requested columns. It goes down once for each column found
            // already present, or confirmed after its ALTER. Any entry with an empty name, or with
            // a missing or empty format, is never counted off, so it forces -1. For example, 3
            // names with 2 formats leave iCount at 1 or more.
            int iCount = needAddColumnName.length;
            int iVersion = getTableVision(context, c);
            // For example, a stored version of 2 with version 3 proceeds, while a stored version
            // of 4 with version 3 returns 0.
            if (iVersion <= 0 || iVersion > version)//在需要的范围内进行表的字段添加
                return iRet;

            DatabaseType databaseType = LDBHelper.GetConnectionSource(context).getDatabaseType();
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao == null || databaseType == null)
                return iRet;
            TableInfo<T, ?> tableInfo = null;
            // Gives the real table name, which can differ from the class name, for the
            // sqlite_master lookups and the ALTER statement.
            tableInfo = ((BaseDaoImpl) dao).getTableInfo();
            if (tableInfo != null) {
                for (int i = 0; i < needAddColumnName.length; i++) {
                    GenericRawResults<String[]> results = null;
                    if (!TextUtils.isEmpty(needAddColumnName[i])) {
                        if (i < needAddFieldFormat.length && !TextUtils.isEmpty(needAddFieldFormat[i])) {
                            StringBuilder sb = new StringBuilder();
                            // The column name, escaped the way databaseType writes entity names,
                            // is wrapped in % wildcards. The lookup is then a substring LIKE test
                            // against the table's CREATE SQL in sqlite_master.
                            sb.append("%");
                            databaseType.appendEscapedEntityName(sb, needAddColumnName[i]);
                            sb.append("%");
                            results = LDBHelper.queryRaw(context, c, "select * from sqlite_master where name = ? and sql like ?", tableInfo.getTableName(), sb.toString());
                            // Any row means the column already appears in the table definition, so
                            // it is counted as done and nothing is altered.
                            if (results != null && results.getFirstResult() != null) {
                                iCount--;
                                // The raw results are closed on each path before moving on.
                                results.close();
                                continue;
                            } else {
                                if (results != null)
                                    results.close();
                                sb = new StringBuilder();
                                // Builds ALTER TABLE <table> ADD COLUMN <name> <format>. The
                                // format string, for example INTEGER DEFAULT 0, is appended
                                // exactly as given.
                                sb.append("ALTER TABLE ");
                                databaseType.appendEscapedEntityName(sb, tableInfo.getTableName());
                                sb.append(' ');
                                sb.append("ADD COLUMN ");
                                databaseType.appendEscapedEntityName(sb, needAddColumnName[i]);
                                sb.append(' ');
                                sb.append(needAddFieldFormat[i]);
                                SQLiteDatabase db = null;
                                // If no database can be obtained, no statement runs and iCount is
                                // not reduced, so the call ends with -1.
                                if ((db = getDatabase(context)) != null) {
                                    db.execSQL(sb.toString());
                                    sb = new StringBuilder();
                                    sb.append("%");
                                    databaseType.appendEscapedEntityName(sb, needAddColumnName[i]);
                                    sb.append("%");
                                    // Runs the same sqlite_master lookup again, so a column counts
                                    // only if the ALTER actually shows up in the table definition.
                                    results = LDBHelper.queryRaw(context, c, "select * from sqlite_master where name = ? and sql like ?", tableInfo.getTableName(), sb.toString());
                                    if (results != null) {
                                        if (results.getFirstResult() != null)
                                            iCount--;
                                        results.close();
                                    }
                                }
                                continue;
                            }
                        }
                    }
                }

                // For example, with two columns where one already exists and one is added and
                // confirmed, iCount goes 2, 1, 0, and the call returns 1.
                if (iCount == 0) {
                    iRet = 1;
                } else {
                    iRet = -1;
                }
            }
        } catch (Exception e) {
            iRet = -1;
            // The error is logged locally and also uploaded through LogHelper together with the
            // class name.
            Log.e("Quarador", "LDBHeler.addColumn error: " + Log.getStackTraceString(e));
            LogHelper.getInstance().uploadErrorLog("LDBHeler.addColumn：" + c.getName() + " " + Log.getStackTraceString(e));
        } finally {

        }
        return iRet;
    }

    /**
     * Returns -1 when the table is absent or on an exception. The version rows for the class are
     * deleted only when the drop returns 1; any other result leaves them in place.
     */
    public static synchronized <T, ID> int dropTable(Context context, Class<T> c, boolean ignoreErrors) {
        int iRet = -1;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists()) {
                iRet = TableUtils.dropTable(dao.getConnectionSource(), c, ignoreErrors);
                if (1 == iRet) {
                    List<sysUserTableInfo> info = queryForEq(context, sysUserTableInfo.class, "tableName", c.getName());
                    LDBHelper.delete(context, sysUserTableInfo.class, info);
                }
            }
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Reads the version from the first metadata row for the class name. Returns -1 when there is
     * no such row, when the metadata table is missing (getQueryBuilder then returns null) or on an
     * exception.
     */
    public static synchronized <T> int getTableVision(Context context, Class<T> c) {
        int iRet = -1;
        if (context == null || c == null)
            return iRet;
        try {
            QueryBuilder<sysUserTableInfo, ?> query = getQueryBuilder(context, sysUserTableInfo.class);
            if (query != null) {
                query.where().eq("tableName", c.getName());
                sysUserTableInfo info = LDBHelper.queryForFirst(context, sysUserTableInfo.class, query.prepare());
                if (info != null)
                    iRet = info.getTableVersion();
            }
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Rewrites the version on every metadata row for the class, so duplicates stay in step.
     * Versions of 0 or less are ignored. If no row exists, none is created.
     */
    public static synchronized <T> void setTableVision(Context context, Class<T> c, int version) {
        if (context == null || c == null)
            return;
        if (version <= 0)
            return;
        try {
            List<sysUserTableInfo> list = queryForEq(context, sysUserTableInfo.class,
                    "tableName", c.getName());
            if (list != null && list.size() > 0) {
                for (sysUserTableInfo info : list) {
                    info.setTableVersion(version);
                    LDBHelper.update(context, sysUserTableInfo.class, info);
                }
            }
        } catch (Exception e) {

        } finally {

        }
    }

    /**
     * The class only picks the DAO and the table-exists check. The statement itself can touch any
     * table. A null or empty statement returns -1 without any database access.
     */
    public static synchronized <T, ID> int executeRaw(Context context, Class<T> c,
                                                      String statement,
                                                      String... arguments) {
        int iRet = -1;
        if (context == null)
            return iRet;
        if (c == null)
            return iRet;
        if (statement == null || "".equals(statement))
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.executeRaw(statement, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Same gates as executeRaw, but the statement runs without bound arguments.
     */
    public static synchronized <T, ID> int executeRawNoArgs(Context context,
                                                            Class<T> c,
                                                            String statement) {
        int iRet = -1;
        if (context == null)
            return iRet;
        if (c == null)
            return iRet;
        if (statement == null || "".equals(statement))
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.executeRawNoArgs(statement);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Returns null when the table is missing, so callers must check before mapping raw rows.
     */
    public static synchronized <T, ID> RawRowMapper<T> getRawRowMapper(Context context,
                                                                       Class<T> c) {
        RawRowMapper<T> rowMap = null;
        if (context == null || c == null)
            return rowMap;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                rowMap = dao.getRawRowMapper();
        } catch (Exception e) {
        } finally {

        }
        return rowMap;
    }

    /**
     * Returns the count from dao.create, or -1 for null arguments, a missing table or an
     * exception.
     */
    public static synchronized <T, ID> int create(Context context, Class<T> c, T t) {
        int iRet = -1;
        if (context == null || c == null || t == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.create(t);
        } catch (Exception e) {
        } finally {
        }
        return iRet;
    }

    /**
     * Returns null both on failure and when nothing could be obtained, so null does not tell the
     * caller whether a row exists.
     */
    public static synchronized <T, ID> T createIfNotExists(Context context, Class<T> c, T t) {
        T tRet = null;
        if (context == null || c == null || t == null)
            return tRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                tRet = dao.createIfNotExists(t);
        } catch (Exception e) {
        } finally {

        }
        return tRet;
    }

    /**
     * A null status means the arguments, the table check or the call failed; it is not an ORMLite
     * result.
     */
    public static synchronized <T, ID> Dao.CreateOrUpdateStatus createOrUpdate(Context context,
                                                                               Class<T> c,
                                                                               T t) {
        if (context == null || c == null || t == null)
            return null;
        Dao.CreateOrUpdateStatus status = null;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                status = dao.createOrUpdate(t);
        } catch (Exception e) {
        } finally {

        }
        return status;
    }

    /**
     * A null id is passed on to the DAO unchecked.
     */
    public static synchronized <T, ID> T queryForId(Context context, Class<T> c, ID id) {
        T result = null;
        if (context == null || c == null)
            return result;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                result = dao.queryForId(id);
        } catch (Exception e) {
        } finally {

        }
        return result;
    }

    /**
     * Returns null on failure, and an empty list only when the table exists but has no rows.
     */
    public static synchronized <T, ID> List<T> queryForAll(Context context, Class<T> c) {
        List<T> iRet = null;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryForAll();
        } catch (Exception e) {
        } finally {
        }
        return iRet;
    }

    /**
     * Used internally for the sysUserTableInfo lookups. A null value is passed on, and only a null
     * fieldName is rejected.
     */
    public static synchronized <T, ID> List<T> queryForEq(Context context,
                                                          Class<T> c,
                                                          String fieldName,
                                                          Object value) {
        List<T> iRet = null;
        if (context == null || c == null || fieldName == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryForEq(fieldName, value);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Returns null both on failure and when no row matches.
     */
    public static synchronized <T, ID> T queryForFirst(Context context,
                                                       Class<T> c,
                                                       PreparedQuery<T> query) {
        T iRet = null;
        if (context == null || c == null || query == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryForFirst(query);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Returns null for null arguments, a missing table or an exception. An empty list means
     * nothing matched.
     */
    public static synchronized <T, ID> List<T> query(Context context,
                                                     Class<T> c, PreparedQuery<T> query) {
        List<T> iRet = null;
        if (context == null || c == null || query == null) {
            return iRet;
        }
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists()) {
                iRet = dao.query(query);
            }
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Yields rows as String arrays. The caller owns the results and must close them, as addColumn
     * does. Null or empty query text returns null.
     */
    public static synchronized <T, ID> GenericRawResults<String[]> queryRaw(Context context,
                                                                            Class<T> c,
                                                                            String query,
                                                                            String... arguments) {
        GenericRawResults<String[]> iRet = null;
        if (context == null)
            return iRet;
        if (c == null)
            return iRet;
        if (query == null || "".equals(query))
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryRaw(query, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Unlike the String-array overload, this one does not reject null or empty query text; that is
     * left to the DAO.
     */
    public static synchronized <T, ID> GenericRawResults<Object[]> queryRaw(Context context,
                                                                            Class<T> c,
                                                                            String query,
                                                                            DataType[] columnTypes,
                                                                            String... arguments) {
        GenericRawResults<Object[]> iRet = null;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryRaw(query, columnTypes, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Each row goes through the caller's mapper; the results still need closing by the caller.
     */
    public static synchronized <T, ID> GenericRawResults<ID> queryRaw(Context context,
                                                                      Class<T> c,
                                                                      String query,
                                                                      RawRowMapper<ID> mapper,
                                                                      String... arguments) {
        GenericRawResults<ID> iRet = null;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryRaw(query, mapper, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Column types and the mapper are passed straight to the DAO.
     */
    public static synchronized <T, ID> GenericRawResults<ID> queryRaw(Context context,
                                                                      Class<T> c,
                                                                      String query,
                                                                      DataType[] columnTypes,
                                                                      RawRowObjectMapper<ID> mapper,
                                                                      String... arguments) {
        GenericRawResults<ID> iRet = null;
        if (context == null || c == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.queryRaw(query, columnTypes, mapper, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Updates the row that matches the object's id and returns the DAO's count, or -1 on failure.
     */
    public static synchronized <T, ID> int update(Context context, Class<T> c, T t) {
        int iRet = -1;
        if (context == null || c == null || t == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.update(t);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Changes the stored id of the row for t to id.
     */
    public static synchronized <T, ID> int updateId(Context context, Class<T> c, T t, ID id) {
        int iRet = -1;
        if (context == null || c == null || t == null || id == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.updateId(t, id);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Runs a prepared update built by the caller, for example from the DAO's update builder.
     */
    public static synchronized <T, ID> int update(Context context,
                                                  Class<T> c, PreparedUpdate<T> updte) {
        int iRet = -1;
        if (context == null || c == null || updte == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.update(updte);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Unlike the other update overloads, this one runs a raw SQL statement through updateRaw.
     */
    public static synchronized <T, ID> int update(Context context, Class<T> c,
                                                  String statement,
                                                  String... arguments) {
        int iRet = -1;
        if (context == null || c == null || statement == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.updateRaw(statement, arguments);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    public static synchronized <T, ID> int delete(Context context, Class<T> c, T t) {
        int iRet = -1;
        if (context == null || c == null || t == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.delete(t);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Used by dropTable to remove metadata rows. A null collection returns -1 before any database
     * access.
     */
    public static synchronized <T, ID> int delete(Context context,
                                                  Class<T> c, Collection<T> collection) {
        int iRet = -1;
        if (context == null || c == null || collection == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.delete(collection);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    public static synchronized <T, ID> int delete(Context context,
                                                  Class<T> c, PreparedDelete<T> deleet) {
        int iRet = -1;
        if (context == null || c == null || deleet == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.delete(deleet);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Returns the DAO's delete count for the id, or -1 for a null id, a missing table or an
     * exception.
     */
    public static synchronized <T, ID> int deleteById(Context context, Class<T> c,
                                                      ID id) {
        int iRet = -1;
        if (context == null || c == null || id == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.deleteById(id);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Deletes several rows by id in one call to deleteIds.
     */
    public static synchronized <T, ID> int deleteById(Context context,
                                                      Class<T> c, Collection<ID> ids) {
        int iRet = -1;
        if (context == null || c == null || ids == null)
            return iRet;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                iRet = dao.deleteIds(ids);
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * Has no null check of its own. A null DAO from getDao, or any exception, yields -1. The
     * builder has no where clause, so every row in the table is removed.
     */
    public static synchronized <T, ID> int deleteAll(Context context, Class<T> c) {
        int iRet = -1;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists()) {
                DeleteBuilder<T, ID> deleteBuilder = dao.deleteBuilder();
                if (deleteBuilder != null)
                    iRet = deleteBuilder.delete();
            }
        } catch (Exception e) {
        } finally {
        }
        return iRet;
    }

    /**
     * Returns null when the table is missing, so callers must check it before adding conditions.
     */
    public static synchronized <T, ID> DeleteBuilder<T, ID> getDeleteBuilder(Context context,
                                                                             Class<T> c) {
        DeleteBuilder<T, ID> dbuilder = null;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                dbuilder = dao.deleteBuilder();
        } catch (Exception e) {
        } finally {

        }
        return dbuilder;
    }

    /**
     * getTableVision relies on this returning null when the metadata table does not exist yet.
     */
    public static synchronized <T, ID> QueryBuilder<T, ID> getQueryBuilder(Context context,
                                                                           Class<T> c) {
        QueryBuilder<T, ID> builder = null;
        try {
            Dao<T, ID> dao = null;
            dao = getDao(context, c);
            if (dao != null && dao.isTableExists())
                builder = dao.queryBuilder();
        } catch (Exception e) {
        } finally {

        }
        return builder;
    }

    /**
     * Used by addColumn to run ALTER statements directly. It returns null if the helper or the
     * database cannot be obtained.
     */
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        SQLiteDatabase iRet = null;
        try {
            LDatabase helper = obtainHelper(context);
            if (helper != null)
                iRet = helper.getReadableDatabase();
        } catch (Exception e) {
        } finally {
        }
        return iRet;
    }

    /**
     * The single path through which every method gets its DAO. Any exception is turned into null,
     * which the callers treat as failure.
     */
    public static synchronized <T, ID> Dao<T, ID> getDao(Context context,
                                                         Class<T> c) {
        Dao<T, ID> iRet = null;
        try {
            LDatabase helper = obtainHelper(context);
            if (helper != null)
                iRet = helper.getDao(c);
        } catch (Exception e) {
        } finally {
        }
        return iRet;
    }

    /**
     * addColumn uses it to get the database type for escaping names.
     */
    public static synchronized ConnectionSource GetConnectionSource(Context context) {
        ConnectionSource iRet = null;
        try {
            LDatabase helper = obtainHelper(context);
            if (helper != null)
                iRet = helper.getConnectionSource();
        } catch (Exception e) {
        } finally {

        }
        return iRet;
    }

    /**
     * The cache is cleared before the release, so the next call obtains a fresh helper. Since
     * obtainHelper calls getHelper once per cached instance, one releaseHelper matches it.
     */
    public static synchronized void destroy(Context context) {
        try {
            sHelper = null;
            OpenHelperManager.releaseHelper();
        } catch (Exception e) {
        } finally {

        }
    }
}
