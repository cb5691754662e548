package com.quarador.LEAP.BLL.Cache.Extend;

/**
 * 岗位（组织机构缓存中的一项）。
 */
public class leapposition {
	private String id;
	private String cnname;
	private String organizationid;

	public String getid() {
		return id;
	}

	public String getcnname() {
		return cnname;
	}

	public String getorganizationid() {
		return organizationid;
	}
}
