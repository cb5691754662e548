/*
 * Abstract LinearLayout base for a view that shows one file download's progress. Subclasses say
 * where the bytes go through a file path or output stream, identify the download by URL, name,
 * group and client name, carry user data and a handler, and receive status, progress and speed
 * updates.
 */
package com.quarador.android;

import android.content.Context;
import android.widget.LinearLayout;

import java.io.OutputStream;

/**
 * 下载文件进度显示基础类(带有进度条的view)
 */

public abstract class LDownloadFileProgressBaseView extends LinearLayout {

	private Context context = null;

	public LDownloadFileProgressBaseView(Context context) {
		super(context);
		this.context = context;
	}

	public abstract <T> void setStatus(int status, String url, T data);

	public abstract void updateProgress(int value, long allSize, String allDecSize);

	public abstract LDownloadFileProgressHandler getFileHandler();

	public abstract String getFilePath();

	public abstract OutputStream getOutputStream();

	public abstract <T> T getUserData();

	public abstract String getClientName();

	public abstract String getUrl();

	public abstract String getGroupName();

	public abstract String getName();

	public abstract void setSpeed(String speed);
}
