package com.quarador.android;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 界面视图基类（不是 Android 的 View/Fragment）：子类在 init() 中建立视图，由 getView() 返回，
 * 由 Form 或页面容器显示。
 */
public abstract class LFView {

	private Context context;
	/** 物理键返回时是否关闭 */
	private boolean backKeyClose = false;
	/** 所在窗体层级 */
	private int formLevel = 0;

	public LFView(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/** 建立视图 */
	public abstract void init();

	/** 内容视图 */
	public abstract View getView();

	/** 显示参数，null 表示使用默认值 */
	public FormParameter getFormParameter() {
		return null;
	}

	public void refresh() {
	}

	public void refreshByTime() {
	}

	public void OnDestroy() {
	}

	/** 内容容器（由窗体提供） */
	public LinearLayout getBodyView() {
		return null;
	}

	public void setBackKeyClose(boolean backKeyClose) {
		this.backKeyClose = backKeyClose;
	}

	public boolean getBackKeyClose() {
		return backKeyClose;
	}

	public void setFormLevel(int level) {
		this.formLevel = level;
	}

	/** 点击窗体外是否关闭 */
	public boolean getCloseFormOnOutsideClick() {
		return true;
	}

	/** 是否以模式窗体显示 */
	public boolean getModalFrom() {
		return false;
	}

	/** 显示、隐藏动画（Form 的动画编号，0 为无） */
	public int getShowAnimation() {
		return 0;
	}

	public int getHiddenAnimation() {
		return 0;
	}

	public long getShowAnimationDuration() {
		return 0;
	}

	public long getHiddenAnimationDuration() {
		return 0;
	}

	/**
	 * 系统消息（如 GlobalEventCode.FormClose）。返回 null 表示不处理。
	 */
	public Object LFMsgCall(int code) {
		return null;
	}

	/** 关闭下级子窗体 */
	public void closeChildForm(boolean isOutsideClick) {
	}

	/** 窗体关闭完成 */
	public void onCloseFinish() {
	}
}
