package com.quarador.LEAP.BO.Authority;

import com.quarador.LEAP.BLL.Cache.Extend.leapposition;

/**
 * 用户（组织机构缓存中的一项）及其任职岗位。
 */
public class leapusertable {
	private String id;
	private String name;
	private String fullname;
	private String userflag;
	private leapposition appointposition;

	public String getid() {
		return id;
	}

	public String getname() {
		return name;
	}

	public String getfullname() {
		return fullname;
	}

	public String getuserflag() {
		return userflag;
	}

	public leapposition getAppointposition() {
		return appointposition;
	}
}
