package com.quarador.android.thirdparty.by.utils;

import android.text.TextUtils;

/**
 * 保易网页面工具
 */
public final class BYUtil {

    private BYUtil() {
    }

    /**
     * 页面有标题（不是空白页、不是以网址充当的标题）时才显示分享按钮
     */
    public static boolean isVisiableShare(String title) {
        if (TextUtils.isEmpty(title)) {
            return false;
        }
        String t = title.trim().toLowerCase();
        return !(t.startsWith("http://") || t.startsWith("https://") || t.startsWith("about:") || t.startsWith("file:"));
    }
}
