/*
 * Keeps the current course type name and id for each user in an in-memory map backed by
 * SharedPreferences, and holds assignment EntityBeans in a small LRU cache under caller-supplied
 * keys. Saving a type writes both layers at once. The type getters read memory first and fall back
 * to preferences on a miss. Every type key joins a constant prefix with the user id from
 * UserInfor, so each user's type is stored under its own entries.
 */
package com.quarador.android.ouc.modulestudy.mygkcourse.assist;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

import java.util.HashMap;

/**
 * 课程类型与作业内容缓存工具类
 */
public final class CourseGkHelper {

    public static final String TYPE_ID = "course_type_id";
    public static final String TYPE_NAME = "course_type_name";

    /**
     * Keys are a prefix plus the user id, for example "course_type_id" with user id "42" gives
     * "course_type_id42".
     */
    private static final HashMap<String, String> CURRENT_TYPE_MAP = new HashMap<>(3);
    /**
     * Holds at most four beans; putting a fifth key evicts the least recently used entry.
     */
    private static final LruCache<String, EntityBean> EXERCISES_DATA = new LruCache<>(4);

    /**
     * 保存当前培训类型
     */
    public static void saveTypeIdAndTypeNameToCache(String typeName, String typeId) {
        // An empty name or id skips both the map and preferences, so a previously saved pair stays
        // in effect.
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId))
            return;
        String userid = UserInfor.getInstance().getUserid();
        CURRENT_TYPE_MAP.put(TYPE_NAME + userid, typeName);
        CURRENT_TYPE_MAP.put(TYPE_ID + userid, typeId);
        SharedPreferences.Editor editor = CacheUtils.getSp().edit();
        editor.putString(TYPE_NAME + userid, typeName);
        editor.putString(TYPE_ID + userid, typeId);
        // commit() writes synchronously and returns only after the preferences are stored.
        editor.commit();
    }

    /**
     * 获取当前的培训类型
     */
    public static String getTypeId() {
        String userid = UserInfor.getInstance().getUserid();
        String typeId = CURRENT_TYPE_MAP.get(TYPE_ID + userid);
        // A miss clears the whole map, which also drops the cached name and other users' entries;
        // the id is then reloaded from preferences and cached again.
        if (TextUtils.isEmpty(typeId)) {
            clearMemory();
            typeId = CacheUtils.getString(TYPE_ID + userid);
            CURRENT_TYPE_MAP.put(TYPE_ID + userid, typeId);
        }
        return typeId;
    }

    public static String getTypeName() {
        String userid = UserInfor.getInstance().getUserid();
        String typeName = CURRENT_TYPE_MAP.get(TYPE_NAME + userid);
        // Same as getTypeId: a miss clears the whole map, including a cached id, before the name
        // is reloaded from preferences.
        if (TextUtils.isEmpty(typeName)) {
            clearMemory();
            typeName = CacheUtils.getString(TYPE_NAME + userid);
            CURRENT_TYPE_MAP.put(TYPE_NAME + userid, typeName);
        }
        return typeName;
    }

    /**
     * 保存布置的作业内容
     */
    public static void saveExercesesToCache(String key, EntityBean bean) {
        // A null bean or empty key is ignored rather than stored.
        if (TextUtils.isEmpty(key) || bean == null)
            return;
        EXERCISES_DATA.put(key, bean);
    }

    /**
     * 清除作业内容
     */
    public static void removeExercisesType(String key) {
        if (TextUtils.isEmpty(key)) return;
        EXERCISES_DATA.remove(key);
    }

    public static EntityBean getExercisesFormCache(String key) {
        // An empty or null key yields null without touching the cache.
        return TextUtils.isEmpty(key) ? null : EXERCISES_DATA.get(key);
    }

    private static void clearMemory() {
        if (!CURRENT_TYPE_MAP.isEmpty()) {
            CURRENT_TYPE_MAP.clear();
        }
    }
}
