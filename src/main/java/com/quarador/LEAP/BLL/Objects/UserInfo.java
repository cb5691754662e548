package com.quarador.LEAP.BLL.Objects;

/**
 * 服务端会话中的用户信息。
 */
public class UserInfo {
	private String userid;
	private String userflag;
	private String areaid;

	public String getUserid() {
		return userid;
	}

	public String getUserflag() {
		return userflag;
	}

	public String getAreaid() {
		return areaid;
	}
}
