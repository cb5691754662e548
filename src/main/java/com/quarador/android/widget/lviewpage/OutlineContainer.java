package com.quarador.android.widget.lviewpage;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住一页内容的容器（内容为第一个子视图）。
 */
public class OutlineContainer extends FrameLayout {
	public OutlineContainer(Context context) {
		super(context);
	}
}
