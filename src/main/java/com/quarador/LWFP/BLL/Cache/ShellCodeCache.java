package com.quarador.LWFP.BLL.Cache;

import com.quarador.LWFP.BO.Extend.lwfpshellcode;

import java.util.HashMap;
import java.util.Map;

/**
 * 流程脚本缓存（按名称）。内容由服务端加载。
 */
public class ShellCodeCache {
	private static ShellCodeCache instance;
	private final Map<String, lwfpshellcode> items = new HashMap<String, lwfpshellcode>();

	public static synchronized ShellCodeCache getInstance() {
		if (instance == null) {
			instance = new ShellCodeCache();
		}
		return instance;
	}

	/** 没有时为 null */
	public synchronized lwfpshellcode get(String name) {
		return items.get(name);
	}
}
