package com.quarador.LWFP.BLL.Cache.OrganTree;

import com.quarador.LEAP.BLL.Cache.Extend.leaporganization;
import com.quarador.LEAP.BLL.Cache.Extend.leapposition;
import com.quarador.LEAP.BO.Authority.leapusertable;

/**
 * 组织机构缓存：按标识查用户、岗位、组织机构（appKey 为所属应用）。内容由服务端加载；
 * 应用中没有这份缓存，查不到时为 null。
 */
public class OrganTreeCache {
	private static OrganTreeCache instance;

	public static synchronized OrganTreeCache getInstance() {
		if (instance == null) {
			instance = new OrganTreeCache();
		}
		return instance;
	}

	public leapusertable getUserByFlag(String userFlag, String appKey) {
		return null;
	}

	public leapusertable getUserByFlag(String userFlag, String positionId, String appKey) {
		return null;
	}

	public leapposition getPosition(String positionId, String appKey) {
		return null;
	}

	public leaporganization getOrgan(String organId, String appKey) {
		return null;
	}
}
