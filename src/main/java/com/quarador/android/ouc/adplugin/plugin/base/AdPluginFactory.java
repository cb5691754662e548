/*
 * Keeps a static pool with at most one idle plugin per class name. findAdPlugin removes the pooled
 * instance, so one instance is handed out only once until it is recycled; if none is pooled, it
 * builds one through the class's Activity constructor.
 */
package com.quarador.android.ouc.adplugin.plugin.base;

import android.app.Activity;

import androidx.collection.ArrayMap;

import java.lang.reflect.Constructor;

final class AdPluginFactory {

	private static final ArrayMap<String, ADPlugin> PLUGINS = new ArrayMap<>();

	static <T extends ADPlugin> T findAdPlugin(Class<T> pluginClass, Activity activity) {
		String target = pluginClass.getName();
		ADPlugin plugin;
		plugin = PLUGINS.remove(target);
		// A null result means no pooled instance, or a failed construction, which the next check
		// turns into an exception.
		if (plugin == null) {
			plugin = createADPlugin(pluginClass, activity);
		}
		if (plugin == null) {
			throw new IllegalArgumentException("unknow target type");
		}
		return (T) plugin;
	}

	/**
	 * put replaces any instance of the same class already in the pool.
	 */
	public static <T extends ADPlugin> void recycle(T plugin){
		String target = plugin.getClass().getName();
		PLUGINS.put(target,plugin);
	}

	public static void release(){
		PLUGINS.clear();
	}

	/**
	 * The class must declare a constructor that takes an Activity; setAccessible allows a
	 * protected or private one. Any exception is printed and null is returned.
	 */
	private static <T extends ADPlugin> T createADPlugin(Class<T> targetType, Activity activity) {
		T plugin = null;
		try {
			Constructor<T> constructor = targetType.getDeclaredConstructor(Activity.class);
			constructor.setAccessible(true);
			plugin = constructor.newInstance(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return plugin;
	}
}
