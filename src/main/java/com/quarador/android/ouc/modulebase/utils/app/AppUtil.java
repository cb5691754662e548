/*
 * Gives static access to the context from AppContext.get and to its Resources, turning resource
 * ids into drawables, strings, string arrays, colors, int arrays and pixel sizes.
 */
package com.quarador.android.ouc.modulebase.utils.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

public class AppUtil {

    public static Context getContext(){
        return AppContext.get();
    }

    /*---------------------------------------------------------- Resources -----------------------------------------------*/
    public static Resources getResources(){
        return getContext().getResources();
    }

    public static Drawable getDrawable(int id){
        // The one-argument getDrawable and getColor resolve without a theme and are deprecated on
        // newer Android levels.
        return getResources().getDrawable(id);
    }

    public static String getString(int id){
        return getResources().getString(id);
    }

    public static String[] getStringArray(int id){
        return getResources().getStringArray(id);
    }

    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    public static int getDimens(int dimensId) {
        // getDimensionPixelOffset truncates the scaled value, so 10.5 px becomes 10.
        return getResources().getDimensionPixelOffset(dimensId);
    }

    public static int[] getColorArray(int arrayId){
        return getResources().getIntArray(arrayId);
    }
}
