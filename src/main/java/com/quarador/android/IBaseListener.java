package com.quarador.android;

import com.quarador.android.widget.OnRequestPremessionResultListener;

/**
 * 界面基础能力：申请权限、提示未获得权限。
 */
public interface IBaseListener {
	/**
	 * 申请权限
	 *
	 * @param permission 权限名
	 * @param message    说明文字，可为 null
	 * @param listener   结果
	 */
	void requestPermission(String permission, String message, OnRequestPremessionResultListener listener);

	/** 提示未获得权限 */
	void showNOPresessionDialog(int type);
}
