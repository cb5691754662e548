package com.quarador.LEAP.Base.Session;

import java.util.Date;

/**
 * LEAP 服务端的会话：当前用户、岗位、所属云应用和用户时间。
 */
public class LEAPContext {
	private String userFlag;
	private String currentPositionID;
	private String currentCloudAppID;

	public String getUserFlag() {
		return userFlag;
	}

	public String getCurrentPositionID() {
		return currentPositionID;
	}

	public String getCurrentCloudAppID() {
		return currentCloudAppID;
	}

	/** 用户当前时间 */
	public Date getUserCurrentTime() {
		return new Date();
	}
}
