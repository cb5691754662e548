/*
 * Holds one process-wide Context set by register, which also applies the module's base theme to
 * it; get returns null until register has run.
 */
package com.quarador.android.ouc.modulebase.appbase;

import android.content.Context;

import com.quarador.android.ouc.modulebase.R;

public class AppContext {
    private static Context mCxt;

    public static void register(Context cxt) {
        mCxt = cxt;

        //设置基类的主题
        mCxt.setTheme(R.style.ModuleBase_AppcompatTheme_Style);
    }

    public static Context get() {
        return mCxt;
    }
}
