package com.quarador.android.ouc.plugins.login;

/**
 * Receives login and registration outcomes: onSuccess gets an action code such as CHANGE_PASSWORD
 * or HOME_PAGE plus the server text, onFail a message, and onFinish marks the request's end.
 */
public interface UserCallback {
	public static final int VIP = 0;
	public static final int CHANGE_PASSWORD = 1;
	/**
	 *  HOME_PAGE 是指进入首页
	 */
	public static final int HOME_PAGE = 2;
	public static final int OPEN_LOGIN_PAGE = 3;
	void onSuccess(int action, String description);
	void onFail(String fail);
	void onFinish();
}
