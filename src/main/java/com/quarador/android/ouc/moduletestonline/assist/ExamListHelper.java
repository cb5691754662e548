/*
 * Remembers the current exam type id and name for each user in a static in-memory map backed by
 * shared preferences. It also keeps up to four exercise beans in a memory-only LRU cache keyed by
 * caller strings. The getters read memory first and fall back to preferences, caching what they
 * load.
 */
package com.quarador.android.ouc.moduletestonline.assist;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

import java.util.HashMap;

public final class ExamListHelper {

    public final static String TYPE_ID = "exam_type_id";
    public final static String TYPE_NAME = "exam_type_name";

    /**
     * Keys are a TYPE_ constant followed by the user id; for example, user 42 gives exam_type_id42
     * and exam_type_name42.
     */
    private final static HashMap<String,String> CURRENT_TYPE_MAP = new HashMap<>(3);
    /**
     * LruCache counts entries here, so a fifth put evicts the least recently used bean; nothing is
     * written to disk.
     */
    private final static LruCache<String,EntityBean> EXERCISES_DATA = new LruCache<>(4);

    /**
     * Does nothing unless both values are non-empty; commit writes the preferences synchronously
     * before returning.
     */
    public static void saveTypeIdAndTypeNameToCache(String typeName,String typeId){
        if (TextUtils.isEmpty(typeName) || TextUtils.isEmpty(typeId)){
            return;
        }

        String userid = UserInfor.getInstance().getUserid();

        CURRENT_TYPE_MAP.put(TYPE_NAME + userid,typeName);
        CURRENT_TYPE_MAP.put(TYPE_ID + userid,typeId);

        SharedPreferences.Editor edit = CacheUtils.getSp().edit();
        edit.putString(TYPE_NAME + userid,typeName);
        edit.putString(TYPE_ID + userid,typeId);
        edit.commit();
    }

    public static String getTypeId(){
        String userid = UserInfor.getInstance().getUserid();
        String typeId = CURRENT_TYPE_MAP.get(TYPE_ID + userid);

        // A miss clears the whole map, the cached name included, before loading from preferences.
        // An empty stored value is put back too, so the next call reads preferences again.
        if (TextUtils.isEmpty(typeId)){
            clearMemory();

            typeId = CacheUtils.getString(TYPE_ID + userid);

            CURRENT_TYPE_MAP.put(TYPE_ID + userid,typeId);
        }

        return typeId;
    }

    public static String getTypeName(){
        String userid = UserInfor.getInstance().getUserid();
        String typeName = CURRENT_TYPE_MAP.get(TYPE_NAME + userid);

        // Uses the same fallback as getTypeId; its clearMemory call also drops the cached id.
        if (TextUtils.isEmpty(typeName)){
            clearMemory();

            typeName = CacheUtils.getString(TYPE_NAME + userid);

            CURRENT_TYPE_MAP.put(TYPE_NAME + userid,typeName);
        }

        return typeName;
    }

    public static void saveExercesesToCache(String key,EntityBean data){
        if (TextUtils.isEmpty(key) || data == null){
            return;
        }

        EXERCISES_DATA.put(key,data);
    }
    public static void removeExercisesType(String key){
        if (TextUtils.isEmpty(key)){
            return;
        }

        EXERCISES_DATA.remove(key);
    }

    public static EntityBean getExercisesFormCache(String key){
        if (TextUtils.isEmpty(key)){
            return null;
        }

        return EXERCISES_DATA.get(key);
    }

    private static void clearMemory(){
        if (!CURRENT_TYPE_MAP.isEmpty()){
            CURRENT_TYPE_MAP.clear();
        }
    }
}
