package com.solmera.app.util;

import android.content.Context;

/**
 * weex 配置：没有指定页面地址时打开的默认页面（字符串资源 weex_launch_url）
 */
public class AppConfig {
    private static String sLaunchUrl = "";

    public static void init(Context context) {
        int id = context.getResources().getIdentifier("weex_launch_url", "string", context.getPackageName());
        if (id != 0) {
            sLaunchUrl = context.getString(id);
        }
    }

    public static String getLaunchUrl() {
        return sLaunchUrl;
    }
}
