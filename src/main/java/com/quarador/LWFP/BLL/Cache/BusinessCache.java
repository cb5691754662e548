package com.quarador.LWFP.BLL.Cache;

import com.quarador.LWFP.BO.Extend.lwfpbusinessmap;
import com.quarador.LWFP.BO.Extend.lwfpflow;
import com.quarador.LWFP.BO.Extend.lwfpbusinessauthority;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务定义缓存（按业务 id）及其权限、引用的流程。内容由服务端加载。
 */
public class BusinessCache {
	private static BusinessCache instance;
	private final Map<String, lwfpbusinessmap> items = new HashMap<String, lwfpbusinessmap>();

	public static synchronized BusinessCache getInstance() {
		if (instance == null) {
			instance = new BusinessCache();
		}
		return instance;
	}

	/** 没有时为 null */
	public synchronized lwfpbusinessmap get(String name) {
		return items.get(name);
	}

	/** 业务的权限设置 */
	public lwfpbusinessauthority[] getAuthorities(lwfpbusinessmap map) {
		return new lwfpbusinessauthority[0];
	}

	/** 业务引用的流程 */
	public lwfpflow[] getReferenceFlows(String businessId, boolean inUseOnly) {
		return new lwfpflow[0];
	}
}
