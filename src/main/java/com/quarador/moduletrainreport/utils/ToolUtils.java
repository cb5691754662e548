/*
 * Debounces clicks: a call within 800 ms after the last accepted call returns true and leaves the
 * shared static timestamp unchanged.
 */
package com.quarador.moduletrainreport.utils;

public class ToolUtils {
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
