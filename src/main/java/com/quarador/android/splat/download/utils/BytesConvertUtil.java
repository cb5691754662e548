/*
 * Formats byte counts as MB or KB text, giving a whole number when the count divides exactly and
 * fixed decimals otherwise.
 */
package com.quarador.android.splat.download.utils;

import java.util.Formatter;
import java.util.Locale;

/**
 * Byte<->MB, Byte<->KB格式转换
 */

public final class BytesConvertUtil {

    public BytesConvertUtil() {
    }

    private static final int KB = 1 << 10;
    private static final int MB = 1 << 20;
    /**
     * Both methods share one builder and Formatter, and each clears the builder first so text from
     * an earlier call is not prepended.
     */
    private static final StringBuilder FORMATTER_BUILDER = new StringBuilder();
    private static final Formatter FORMATTER = new Formatter(FORMATTER_BUILDER, Locale.getDefault());

    public static String bytesToMB(int bytes) {
        FORMATTER_BUILDER.setLength(0);
        // 整除时不显示小数
        if (bytes % MB == 0) {
            // int
            return FORMATTER.format("%dMB", bytes / MB).toString();
        } else {
            // float 保留两位小数
            return FORMATTER.format("%.2fMB", (float) bytes / MB).toString();
        }
    }

    public static String bytesToKB(int bytes) {
        FORMATTER_BUILDER.setLength(0);
        // 整除时不显示小数
        if (bytes % KB == 0) {
            // int
            return FORMATTER.format("%dKB", bytes / KB).toString();
        } else {
            // float 保留一位小数
            return FORMATTER.format("%.1fKB", (float) bytes / KB).toString();
        }
    }

}
