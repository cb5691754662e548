package com.quarador.android.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 按钮：文字居中，可用代码设置圆角、边框和各状态背景色（颜色为 -10 时不设置该状态）。
 */
public class LButtonBg extends TextView {

	public LButtonBg(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setClickable(true);
	}

	/** radii 为四个角（左上、右上、右下、左下）各两个半径 */
	public void setBackgroundColor2(int colorNormal, int colorPressed, int colorFences, int colorDisabled, int colorSelect,
			float[] radii, int strokeWidth, int strokeColor) {
		setBackgroundDrawable(LLinearLayoutView.stateBackground(colorNormal, colorPressed, colorFences, colorDisabled,
				colorSelect, radii, strokeWidth, strokeColor));
	}
}
