/*
 * Extends ProgressBar with a black text paint of size 20 that every constructor prepares through
 * initText. The update flow in UpdataAPK inflates it as the download bar. Progress updates and
 * drawing pass straight to ProgressBar.
 */
package com.quarador.android.checkVersion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadDialog extends ProgressBar{
	Paint paint;
	public DownloadDialog(Context context) {
		super(context);
		initText();
	}
	public DownloadDialog(Context context, AttributeSet attrs, int defStyle){
		super(context,attrs,defStyle);
		initText();
	}
	public DownloadDialog(Context context, AttributeSet attrs){
		super(context,attrs);
		initText();
	}
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}
	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	private void initText(){
		// Created in every constructor, so setTextSize can rely on paint being non-null.
		paint = new TextPaint();
		paint.setColor(Color.BLACK);
		paint.setTextSize(20);
	}
	/**
	 * Changes only the size of the prepared paint and leaves its colour black.
	 */
	public void setTextSize(float size){
		paint.setTextSize(size);
	}
}
