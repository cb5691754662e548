/*
 * Keeps the last chosen area id and name in SharedPreferences, in one preference file per user
 * named from a fixed prefix plus the current user id. cacheAreaInfor writes the pair, and
 * getAreaId and getAreaName read it back. All three look up the file through getSp on every call,
 * so after a user switch they read and write that user's own store.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.quarador.android.ouc.modulebase.appbase.AppContext;
import com.quarador.android.ouc.modulebase.model.UserInfor;

public final class AreaCache {

	private static final String AREA_CHACHE_SP	= "last_area_location_";
	private static final String AREA_CACHE_ID	= "area_cache_id";
	private static final String AREA_CACHE_NAME	= "area_cache_name";

	//缓存区域-----------------------------------------------------------
	public static void cacheAreaInfor(String areaId , String areaName){
		// The values are written only when getCertType() returns false; otherwise the call does
		// nothing and the earlier values stay.
		if (!UserInfor.getInstance().getCertType()) {
			SharedPreferences.Editor editor = getSp().edit();
			editor.putString(AREA_CACHE_ID , areaId);
			editor.putString(AREA_CACHE_NAME , areaName);
			// apply() writes to disk in the background, but the getters see the new values at
			// once.
			editor.apply();
		}
	}

	public static String getAreaId(){
		final SharedPreferences sp = getSp();
		// Returns an empty string when nothing has been cached for this user.
		return sp.getString(AREA_CACHE_ID , "");
	}

	public static String getAreaName(){
		final SharedPreferences sp = getSp();
		return sp.getString(AREA_CACHE_NAME , "");
	}

	private static SharedPreferences getSp(){
		final String userId = UserInfor.getInstance().getUserid();
		return AppContext.get().getSharedPreferences(AREA_CHACHE_SP + userId, Context.MODE_PRIVATE);
	}
}
