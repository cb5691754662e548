package com.quarador.android;

/**
 * 下载内容处理（如解密）：每读到一段数据后调用，处理后的数据须放在返回数组的前 length 个字节。
 * 默认原样返回。
 */
public class LDownloadFileProgressHandler {

	public byte[] preprocess(byte[] data, int length, String fileName) {
		return data;
	}
}
