/*
 * Stores an EntityBean array as JSON under one fixed key in the disk LRU cache inherited from
 * BaseDiskLruCache, and parses it back from that same key. Each toCache call replaces the array
 * stored before.
 */
package com.quarador.android.ouc.modulestudy.trainreport2.cache;

import com.google.gson.reflect.TypeToken;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.ouc.modulebase.component.disklrucache.build.BaseDiskLruCache;
import com.quarador.android.ouc.modulebase.utils.JsonUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public final class TrainReportCache extends BaseDiskLruCache {
	private static final String TAG = "TrainReportCache";
	private static final String KEY_TRAIN_REPORT_CACHE = "key_train_report_cache";

	public void toCache(EntityBean[] result){
		try {
			// A failure to serialise or write is only logged, and the caller gets no signal of it.
			putString(KEY_TRAIN_REPORT_CACHE , JsonUtil.toJson(result));
		} catch (Exception e) {
			PrintLog.printStackTrace(e);
		}
	}

	public EntityBean[] fromCache(){
		try {
			// The TypeToken supplies the array type to the parser. A failed read or parse is
			// caught, and the method then returns null.
			return (EntityBean[]) JsonUtil.fromJson(getString(KEY_TRAIN_REPORT_CACHE) , new TypeToken<EntityBean[]>(){}.getType());
		} catch (Exception e) {
			PrintLog.printStackTrace(e);
		}
		return null;
	}
}
