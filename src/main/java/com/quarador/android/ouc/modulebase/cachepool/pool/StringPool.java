/*
 * Holds one shared StringBuffer that getStringBuffer empties and hands to every caller, so all
 * callers write into the same object.
 */
package com.quarador.android.ouc.modulebase.cachepool.pool;

public final class StringPool {

    private static final StringBuffer STRING_BUFFER = new StringBuffer();

    public static StringBuffer getStringBuffer() {
        empty();
        return STRING_BUFFER;
    }

    private static void empty() {
        if (STRING_BUFFER.length() > 0) {
            STRING_BUFFER.setLength(0);
        }
    }
}
