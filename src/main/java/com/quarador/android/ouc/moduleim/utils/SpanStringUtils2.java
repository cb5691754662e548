package com.quarador.android.ouc.moduleim.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息文本中的网址识别。
 */
public class SpanStringUtils2 {

    /**
     * 网址只取 ASCII 字符，紧跟的中文等不算网址的一部分
     */
    private static final Pattern URL = Pattern.compile("(?i)\\b(?:https?://|www\\.)[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");

    /**
     * 在网址与紧跟其后的非空白字符之间加一个空格，使文本框的自动链接只链到网址本身，
     * 如 "见www.a.com报名" -> "见www.a.com 报名"；null 返回 ""
     */
    public static String identifyUrl(String text) {
        if (text == null) {
            return "";
        }
        Matcher m = URL.matcher(text);
        StringBuilder out = new StringBuilder();
        int last = 0;
        while (m.find()) {
            out.append(text, last, m.end());
            if (m.end() < text.length() && !Character.isWhitespace(text.charAt(m.end()))) {
                out.append(' ');
            }
            last = m.end();
        }
        out.append(text.substring(last));
        return out.toString();
    }
}
