package com.quarador.LEAP.BLL.Cache.Extend;

/**
 * 组织机构（组织机构缓存中的一项）。
 */
public class leaporganization {
	private String id;
	private String cnname;

	public String getid() {
		return id;
	}

	public String getcnname() {
		return cnname;
	}
}
