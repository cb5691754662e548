package com.quarador.android.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.LinearLayout;

/**
 * 可用代码设置圆角、边框和各状态背景色的 LinearLayout。颜色为 -10 时不设置该状态。
 */
public class LLinearLayoutView extends LinearLayout {

	public LLinearLayoutView(Context context) {
		super(context);
	}

	/**
	 * @param colorNormal   正常状态颜色
	 * @param colorPressed  按下状态颜色
	 * @param colorFences   获得焦点状态颜色
	 * @param colorDisabled 不可用状态颜色
	 * @param colorSelect   选中状态颜色
	 * @param radius        圆角半径
	 * @param strokeWidth   边框线宽
	 * @param strokeColor   边框颜色
	 */
	public void setBackgroundColor(int colorNormal, int colorPressed, int colorFences, int colorDisabled, int colorSelect,
			float radius, int strokeWidth, int strokeColor) {
		setBackgroundColor2(colorNormal, colorPressed, colorFences, colorDisabled, colorSelect,
				new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, strokeWidth, strokeColor);
	}

	/** 同 setBackgroundColor，radii 为四个角（左上、右上、右下、左下）各两个半径 */
	public void setBackgroundColor2(int colorNormal, int colorPressed, int colorFences, int colorDisabled, int colorSelect,
			float[] radii, int strokeWidth, int strokeColor) {
		setBackgroundDrawable(stateBackground(colorNormal, colorPressed, colorFences, colorDisabled, colorSelect, radii,
				strokeWidth, strokeColor));
	}

	/** 各状态背景：焦点、按下、选中、不可用，最后是正常状态 */
	static StateListDrawable stateBackground(int colorNormal, int colorPressed, int colorFences, int colorDisabled,
			int colorSelect, float[] radii, int strokeWidth, int strokeColor) {
		StateListDrawable list = new StateListDrawable();
		GradientDrawable focus = shape(colorFences, radii, strokeWidth, strokeColor);
		GradientDrawable pressed = shape(colorPressed, radii, strokeWidth, strokeColor);
		GradientDrawable select = shape(colorSelect, radii, strokeWidth, strokeColor);
		GradientDrawable disabled = shape(colorDisabled, radii, strokeWidth, strokeColor);
		GradientDrawable normal = shape(colorNormal, radii, strokeWidth, strokeColor);
		if (focus != null) {
			list.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}, focus);
		}
		if (pressed != null) {
			list.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
		}
		if (select != null) {
			list.addState(new int[]{android.R.attr.state_selected}, select);
		}
		if (disabled != null) {
			list.addState(new int[]{-android.R.attr.state_enabled}, disabled);
		}
		if (normal != null) {
			list.addState(new int[]{}, normal);
		}
		return list;
	}

	private static GradientDrawable shape(int color, float[] radii, int strokeWidth, int strokeColor) {
		if (color == -10) {
			return null;
		}
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setCornerRadii(radii);
		d.setStroke(strokeWidth, strokeColor);
		return d;
	}
}
