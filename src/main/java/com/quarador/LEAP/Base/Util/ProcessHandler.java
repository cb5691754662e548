package com.quarador.LEAP.Base.Util;

/**
 * 上传/下载过程通知。
 */
public interface ProcessHandler {
	/** 开始，total 为总字节数 */
	void onStart(long total);

	/** 进度：百分比、当前字节数 */
	void onProcess(long percent, long current);

	void onComplete();

	void onError(String message, Exception e);

	/** 是否已取消 */
	boolean getCancle();
}
