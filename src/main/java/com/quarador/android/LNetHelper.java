package com.quarador.android;

/**
 * 网络状态（取自 Global 记录的网络状态）。
 */
public class LNetHelper {

	private static LNetHelper instance;

	public static synchronized LNetHelper getInstance() {
		if (instance == null) {
			instance = new LNetHelper();
		}
		return instance;
	}

	/** 0 无网络，1 有网络 */
	public int getNetState() {
		return Global.getInstance().isHaveNet() ? 1 : 0;
	}
}
