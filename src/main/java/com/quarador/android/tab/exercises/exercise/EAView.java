/*
 * Callbacks the exercises page presenter uses to drive its screen: closing it, showing a points
 * dialog and toggling the date button.
 */
package com.quarador.android.tab.exercises.exercise;

import com.quarador.android.ouc.modulebase.base.mvp.BaseView;

public interface EAView extends BaseView {
	/**
	 * 关闭当前窗口
	 */
	void closeWindow();
	
	/**
	 * 关于积分
	 */
	void showAboutIntegral(String acquiredscore, String remindwords);
	
	/**
	 * 设置日期按钮是否显示
	 * @param visiable true显示，false隐藏
	 */
	void visiableDateBox(boolean visiable);
}
