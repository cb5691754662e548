package com.quarador.server.config.bo;

/**
 * 字符串工具。
 */
public class StringUtil {
	/** 非 null 且去掉首尾空白后不为空 */
	public static boolean IsNotEmpty(String s) {
		return s != null && s.trim().length() > 0;
	}
}
