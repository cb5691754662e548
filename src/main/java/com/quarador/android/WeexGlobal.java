package com.quarador.android;

/**
 * Weex 页面用的全局设置：服务器地址。
 */
public class WeexGlobal {

	private static WeexGlobal instance;
	private String serverUrl;

	public static synchronized WeexGlobal getInstance() {
		if (instance == null) {
			instance = new WeexGlobal();
		}
		return instance;
	}

	public void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}

}
