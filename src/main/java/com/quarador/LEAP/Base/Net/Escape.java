package com.quarador.LEAP.Base.Net;

/**
 * 与 JavaScript escape() 相同的编码：字母、数字和 @*_+-./ 不变，其余字符小于 256 的写作 %XX，
 * 其他写作 %uXXXX。
 */
public class Escape {

	public static String escape(String src) {
		StringBuilder sb = new StringBuilder(src.length() * 6);
		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || "@*_+-./".indexOf(c) >= 0) {
				sb.append(c);
			} else if (c < 256) {
				sb.append('%');
				if (c < 16) {
					sb.append('0');
				}
				sb.append(Integer.toString(c, 16).toUpperCase());
			} else {
				sb.append("%u");
				String h = Integer.toString(c, 16).toUpperCase();
				for (int k = h.length(); k < 4; k++) {
					sb.append('0');
				}
				sb.append(h);
			}
		}
		return sb.toString();
	}
}
