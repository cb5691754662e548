package com.quarador.android.ouc.modulestudy.eduattainment.assist;

import android.text.TextUtils;

import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

/**
 * course cache
 */

public final class CourseCache {

    public static final String TAG = "CourseCache";
    private static final String INDEX = "1q2w3e4r5t6y7u8i9o0p";
    /**
     * Read once when the class loads. Keys read the current user at each call instead, so they
     * follow the user when it changes.
     */
    private static final String USER_ID = UserInfor.getInstance().getUserid();

    /**
     * One builder is shared by every generateKey call.
     */
    private static final StringBuilder mStr = new StringBuilder();

    /**
     * 缓存标志.
     */
    public interface Flag {
        String FLAG_FROM_COURSE_DETAIL = "from_course_detail";
        String FLAG_FROM_COURSE_DOWNLOADED = "from_course_downloaded";
    }

    /**
     * 缓存数据到本地.
     *
     * @param key  键值(通常为课程id)
     * @param data 缓存数据
     * @param flag 数据来源标志
     * @return true 表示成功 false 表示失败
     * @see Flag
     */
    public static boolean cacheToLocal(String key, String data, String flag) {
        // An empty key or empty data is not stored and gives false.
        if (strIsEmpty(key) || strIsEmpty(data)) {
            return false;
        }
        try {
            CacheUtils.setString(generateKey(key, flag), data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 从本地获取缓存数据.
     *
     * @param key  键值
     * @param flag 数据来源标志
     * @return 存在，返回对应数据 不存在 返回null
     * @see Flag
     */
    public static String cacheFromLocal(String key, String flag) {
        // An empty key gives null without a read. A read that throws also gives null.
        if (strIsEmpty(key)) {
            return null;
        }
        String cache = null;
        try {
            cache = CacheUtils.getString(generateKey(key, flag));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    /**
     * 缓存标识.
     *
     * @param cache 缓存标识
     */
    public static void setCacheFlag(String cache) {
        // INDEX serves as this entry's own key and also as the separator inside generated keys.
        CacheUtils.setString(INDEX, cache);
    }

    /**
     * 获取缓存标志.
     *
     * @return 对应缓存标志.
     */
    public static String getCacheFlag() {
        return CacheUtils.getString(INDEX);
    }

    public static void remove(String key, String flag) {
        CacheUtils.remove(generateKey(key, flag));
    }

    /**
     * For example, user "u1", key "c9" and FLAG_FROM_COURSE_DETAIL give "u1" + "c9" + INDEX +
     * "from_course_detail". The same course under the other flag maps to a separate entry.
     */
    private static String generateKey(String key, String flag) {
        // Clears the previous key before building a new one.
        mStr.setLength(0);
        mStr.append(UserInfor.getInstance().getUserid()).append(key).append(INDEX).append(flag);
        return mStr.toString();
    }

    private static boolean strIsEmpty(String str) {
        return TextUtils.isEmpty(str);
    }
}
