package com.quarador.LEAP.Base.Util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具。
 */
public class DateUtil {

	/** The forms a server date comes in, longest first. */
	private static final String[] SERVER_FORMATS = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

	/**
	 * The server date value (a date text, or epoch milliseconds as digits) in the given pattern:
	 * "2025-12-31 08:00:00" with "yyyy年MM月dd日" gives "2025年12月31日". Null or "" gives "", and
	 * a value in none of these forms is given back as it is.
	 */
	public static String FormatDate(String value, String pattern) {
		if (StringUtils.isEmpty(value)) {
			return "";
		}
		Date date = null;
		if (value.matches("\\d{10,}")) {
			date = new Date(Long.parseLong(value));
		} else {
			for (String format : SERVER_FORMATS) {
				ParsePosition position = new ParsePosition(0);
				date = new SimpleDateFormat(format, Locale.CHINA).parse(value, position);
				if (date != null && position.getIndex() == value.length()) {
					break;
				}
				date = null;
			}
		}
		return date == null ? value : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
