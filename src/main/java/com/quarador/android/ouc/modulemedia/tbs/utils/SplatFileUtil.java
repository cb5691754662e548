package com.quarador.android.ouc.modulemedia.tbs.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * 文件工具
 */
public final class SplatFileUtil {

    private SplatFileUtil() {
    }

    /**
     * The extension of path in lower case without the dot ("docx" for ".../a.DOCX"), as the
     * reader's preOpen takes it; "" when the name has none.
     */
    public static String getFileType(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot <= slash || dot == path.length() - 1) {
            return "";
        }
        return path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }
}
