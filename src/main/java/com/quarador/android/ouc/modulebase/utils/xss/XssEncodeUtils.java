package com.quarador.android.ouc.modulebase.utils.xss;

/**
 * 防 XSS：把用户输入中可构成 html/js 的半角字符换成对应的全角字符，文字仍可正常显示
 */
public final class XssEncodeUtils {

    private XssEncodeUtils() {
    }

    public static String xssEncode2(String s) {
        if (s == null || s.isEmpty()) {
            return s;
        }
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '>':
                    sb.append('＞');
                    break;
                case '<':
                    sb.append('＜');
                    break;
                case '\'':
                    sb.append('‘');
                    break;
                case '"':
                    sb.append('“');
                    break;
                case '&':
                    sb.append('＆');
                    break;
                case '\\':
                    sb.append('＼');
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }
}
