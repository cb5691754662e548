/*
 * Bridge object exposed to the exercises web page. Page script calls its annotated methods, which
 * forward requests to the view and set mFinishedExercises when an exercise is completed, so the
 * screen can react when it is destroyed.
 */
package com.quarador.android.tab.exercises.exercise;

import android.webkit.JavascriptInterface;

import com.quarador.android.ouc.modulebase.base.BasePresenter;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

public class EActPresenter extends BasePresenter<EAView> {
	private static final String TAG = "EActPresenter";
	/**
	 * 已完成练习
	 */
	public boolean mFinishedExercises;

	@Override
	protected void init() {
		
	}
	
	//关闭页面
	@JavascriptInterface
	public void finishWindow() {
		mView.closeWindow();
	}
	
	@JavascriptInterface
	public void setTitle(String b) {
	}
	
	//显示积分弹窗
	@JavascriptInterface
	public void aboutIntegral(String type, String acquiredscore, String remindwords) {
		// Only type "1" shows the dialog; any other type is ignored.
		if ("1".equals(type)) {
			mView.showAboutIntegral(acquiredscore, remindwords);
		}
	}
	
	//日期按钮是否显示：true（显示），false（隐藏）
	@JavascriptInterface
	public void dismissDateBox(boolean b) {
		mView.visiableDateBox(b);
	}
	
	//标记已完成练习
	@JavascriptInterface
	public void updateCoursePraxis() {
		PrintLog.e(TAG, "updateCoursePraxis");
		mFinishedExercises = true;
	}
}
