/*
 * Holds one process-wide Application reference that register sets and get reads; get returns null
 * until register has run.
 */
package com.solmera.app.initweexdelegate;

import android.app.Application;

/**
 * @ClassName AppContext
 * @Description 将applicaition注册到此类中
 */
public final class AppContext {
    private static Application sCxt;

    public static void register(Application cxt) {
        sCxt = cxt;
    }

    public static Application get() {
        return sCxt;
    }
}
