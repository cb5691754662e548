package com.quarador.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 搜索框旁的切换按钮：点击在状态 0、1 之间切换并通知监听者；锁定时点击无效。
 */
public class LTreeScrollSearchSwitchIcon extends TextView implements View.OnClickListener {

	private int status = 0;
	private boolean locked = false;
	private ILTreeScrollSearchSwitchIconListener listener;

	public LTreeScrollSearchSwitchIcon(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setOnClickListener(this);
		showStatus();
	}

	public void setListener(ILTreeScrollSearchSwitchIconListener listener) {
		this.listener = listener;
	}

	public void lock(boolean lock) {
		this.locked = lock;
	}

	/** 设置状态（0 或 1），不通知监听者 */
	public void setStatus(int status) {
		this.status = status;
		showStatus();
	}

	private void showStatus() {
		setText(status == 0 ? "☐" : "☑");
	}

	@Override
	public void onClick(View v) {
		if (locked) {
			return;
		}
		setStatus(status == 0 ? 1 : 0);
		if (listener != null) {
			listener.onLTreeScrollSearchSwitchIconSelecteChanged(this, status);
		}
	}

	public interface ILTreeScrollSearchSwitchIconListener {
		void onLTreeScrollSearchSwitchIconSelecteChanged(View v, int selected);
	}
}
