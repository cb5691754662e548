package com.quarador.android.widget;

/**
 * 权限申请结果。
 */
public interface OnRequestPremessionResultListener {
	/** 已获得权限 */
	void onAllowPremession();

	/** 未获得权限 */
	void onDissAllowPremession();
}
