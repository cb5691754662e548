package com.quarador.android.ouc.modulebase.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.quarador.android.ouc.modulebase.appbase.AppContext;

/**
 * 屏幕尺寸与单位换算（dp、sp、px）
 * The forms without a Context read the application context, so AppContext must be registered.
 */
public final class ScreenUnit {

    private ScreenUnit() {
    }

    public static int dip2px(float dpValue) {
        return dip2px(AppContext.get(), dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(float spValue) {
        final float fontScale = AppContext.get().getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / fontScale + 0.5f);
    }

    //屏幕宽度（px）
    public static int getWidth() {
        return getWidth(AppContext.get());
    }

    public static int getWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    //屏幕高度（px）
    public static int getHeight() {
        return getHeight(AppContext.get());
    }

    public static int getHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    //状态栏高度（px），读取不到时为 0
    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
