package com.quarador.LEAP.BLL.Cache;

import com.quarador.LEAP.BO.Extend.leapmodule;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块定义缓存（按模块名）。内容由服务端加载。
 */
public class ModuleCache {
	private static ModuleCache instance;
	private final Map<String, leapmodule> items = new HashMap<String, leapmodule>();

	public static synchronized ModuleCache getInstance() {
		if (instance == null) {
			instance = new ModuleCache();
		}
		return instance;
	}

	/** 没有时为 null */
	public synchronized leapmodule get(String name) {
		return items.get(name);
	}

	public synchronized void clear(String name) {
		items.remove(name);
	}
}
