package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.BO.Extend.leaptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 表定义缓存（按表名）。内容由服务端加载。
 */
public class TableCache {
	private static TableCache instance;
	private final Map<String, leaptable> items = new HashMap<String, leaptable>();

	public static synchronized TableCache getInstance() {
		if (instance == null) {
			instance = new TableCache();
		}
		return instance;
	}

	/** 没有时为 null */
	public synchronized leaptable get(String name) {
		return items.get(name);
	}

	public synchronized void clear(String name) {
		items.remove(name);
	}
}
