/*
 * Keeps parsed CourseTrainDirBean objects in a static map keyed by cwid. Each is held through a
 * SoftReference, so the garbage collector may reclaim it under memory pressure. getCourse looks in
 * memory first; otherwise it parses the JSON that CourseCache returns for the student and cwid,
 * and stores the result for later lookups. clear empties the map.
 */
package com.quarador.android.ouc.modulestudy.eduattainment.video2.assist.study;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;
import com.quarador.android.ouc.modulestudy.eduattainment.assist.CourseCache;
import com.quarador.android.ouc.modulestudy.mode.CourseTrainDirBean;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class WeakCache {

    private static final String TAG = "WeakCache";
    /**
     * Entries are removed only by clear. A reclaimed referent leaves its key mapped to an empty
     * reference, which get treats as a miss.
     */
    private static final HashMap<String, SoftReference<CourseTrainDirBean>> mCacheMap = new HashMap<>(3);

    /**
     *
     * @param cwid key
     * @param course 课程缓存
     */
    public static void addCourse(String cwid, CourseTrainDirBean course) {
        if (TextUtils.isEmpty(cwid) || course == null) {
            return;
        }
        SoftReference<CourseTrainDirBean> softReference = new SoftReference<>(course);
        mCacheMap.put(cwid, softReference);
    }

    /**
     * The memory key is cwid alone, so a hit returns whatever bean was stored for that cwid,
     * whichever stuid loaded it.
     */
    public static CourseTrainDirBean getCourse(String cwid, String stuid) {
        CourseTrainDirBean dirBean = get(cwid);
        if (dirBean != null) {
            PrintLog.e(TAG,"memory get");
            return dirBean;
        }
        dirBean = cacheFromLocal(cwid, stuid);
        // A null result is not stored, because addCourse ignores null beans and empty keys, so the
        // next call tries the local cache again.
        addCourse(cwid, dirBean);
        return dirBean;
    }

    public static void clear() {
        if (mCacheMap != null) {
            mCacheMap.clear();
        }
    }

    private static CourseTrainDirBean get(String cwid) {
        if (TextUtils.isEmpty(cwid)) {
            return null;
        }
        SoftReference<CourseTrainDirBean> softReference = mCacheMap.get(cwid);
        if (softReference != null) {
            return softReference.get();
        }
        return null;
    }

    /**
     * 查看本地缓存
     * @param stuid 学生编号
     * @param cwid 课程编号
     */
    private static CourseTrainDirBean cacheFromLocal(String cwid, String stuid) {
        String localCache = CourseCache.cacheFromLocal(stuid, cwid);
        // No local JSON gives a null result. Malformed JSON makes Gson throw, and nothing here
        // catches the exception.
        if (TextUtils.isEmpty(localCache)) {
            return null;
        }
        Gson gson = new Gson();
        CourseTrainDirBean courseBean = gson.fromJson(localCache, new TypeToken<CourseTrainDirBean>(){}.getType());
        return courseBean;
    }


}
