package com.quarador.android.widget.lviewpage;

import android.widget.TextView;

/**
 * 切换按钮中的图片和标题视图。
 */
public class ItemChildView {
	private TextView imageView;
	private TextView textView;

	public TextView getImageView() {
		return imageView;
	}

	public void setImageView(TextView imageView) {
		this.imageView = imageView;
	}

	public TextView getTextView() {
		return textView;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}
}
