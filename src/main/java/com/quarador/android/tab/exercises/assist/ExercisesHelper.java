/*
 * Keeps per-user exercise settings and data. The current type id and name are held in a static map
 * and written through to SharedPreferences, and up to four exercise beans are cached in memory by
 * type. Map and preference keys join the constant with the user id, so user 42 uses "type_id42"
 * and "type_name42". The getters fall back to preferences when the map holds nothing for that key.
 */
package com.quarador.android.tab.exercises.assist;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.LruCache;

import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.model.UserInfor;
import com.quarador.android.ouc.modulebase.utils.CacheUtils;

import java.util.HashMap;

public final class ExercisesHelper {
	public static final String TYPE_ID = "type_id";
	public static final String TYPE_NAME = "type_name";
	
	private static final HashMap<String, String> CURRENT_TYPE_MAP;
	/**
	 * LruCache sized 4 counts entries, so storing a fifth distinct type evicts the least recently
	 * used one.
	 */
	private static final LruCache<String, EntityBean> EXERCISES_DATA;
	
	static {
		CURRENT_TYPE_MAP = new HashMap<>(3);
		EXERCISES_DATA = new LruCache<>(4);
	}
	
	public static void saveTypeIdAndTypeNameToCache(String typename, String typeid) {
		// Both values must be non-empty; otherwise nothing is stored and the previous pair stays
		// in place.
		if (TextUtils.isEmpty(typename) || TextUtils.isEmpty(typeid)) {
			return;
		}
		String userid = UserInfor.getInstance().getUserid();
		CURRENT_TYPE_MAP.put(TYPE_NAME + userid, typename);
		CURRENT_TYPE_MAP.put(TYPE_ID + userid, typeid);
		SharedPreferences sp = CacheUtils.getSp();
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(TYPE_NAME + userid, typename);
		editor.putString(TYPE_ID + userid, typeid);
		// commit writes synchronously, so the pair is on disk when this returns.
		editor.commit();
	}
	
	public static String getTypeId() {
		String userid = UserInfor.getInstance().getUserid();
		String typeId = CURRENT_TYPE_MAP.get(TYPE_ID + userid);
		if (TextUtils.isEmpty(typeId)) {
			// A miss clears the whole map, name included, so the next getTypeName also rereads
			// preferences; an empty value read back is stored but still counts as a miss on the
			// next call.
			clearMemory();
			typeId = CacheUtils.getString(TYPE_ID + userid);
			CURRENT_TYPE_MAP.put(TYPE_ID + userid, typeId);
		}
		return typeId;
	}
	
	public static String getTypeName() {
		String userid = UserInfor.getInstance().getUserid();
		String typename = CURRENT_TYPE_MAP.get(TYPE_NAME + userid);
		if (TextUtils.isEmpty(typename)) {
			clearMemory();
			typename = CacheUtils.getString(TYPE_NAME + userid);
			CURRENT_TYPE_MAP.put(TYPE_NAME + userid, typename);
		}
		return typename;
	}
	
	public static void saveExercesesToCache(String exerciseType, EntityBean data) {
		if (TextUtils.isEmpty(exerciseType) || data == null) {
			return;
		}
		EXERCISES_DATA.put(exerciseType, data);
	}
	
	public static void removeExercisesType(String exerciseTypeName) {
		if (TextUtils.isEmpty(exerciseTypeName)) {
			return;
		}
		EXERCISES_DATA.remove(exerciseTypeName);
	}
	
	public static EntityBean getExercisesFormCache(String exerciseType) {
		if (TextUtils.isEmpty(exerciseType)) {
			return null;
		}
		return EXERCISES_DATA.get(exerciseType);
	}
	
	private static void clearMemory() {
		if (!CURRENT_TYPE_MAP.isEmpty()) {
			CURRENT_TYPE_MAP.clear();
		}
	}
}
