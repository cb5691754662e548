package com.quarador.android;

import android.view.Gravity;

/**
 * 窗体(Form)参数：位置、大小、颜色等。宽高为 -1（或0）时铺满；alpha 小于0、color 为0时使用默认值。
 */
public class FormParameter {
	private int left = 0;
	private int top = 0;
	private int right = 0;
	private int bottom = 0;
	private int width = -1;
	private int height = -1;
	private int docLeft = 0;
	private int docSpacing = 0;
	private int gravity = Gravity.CENTER;
	private int alpha = -1;
	private int color = 0;
	private boolean canMove = true;
	private boolean indentEnable = true;
	/** 是否显示标题栏 */
	private boolean showtitle = true;

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return right;
	}

	public int getBottom() {
		return bottom;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getDocLeft() {
		return docLeft;
	}

	public int getDocSpacing() {
		return docSpacing;
	}

	public int getGravity() {
		return gravity;
	}

	public int getAlpha() {
		return alpha;
	}

	public int getColor() {
		return color;
	}

	public boolean getCanMove() {
		return canMove;
	}

	public boolean getIndentEnable() {
		return indentEnable;
	}

	public void setShowtitle(boolean showtitle) {
		this.showtitle = showtitle;
	}
}
