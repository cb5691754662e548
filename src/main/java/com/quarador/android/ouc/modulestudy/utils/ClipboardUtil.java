/*
 * Copies a piece of plain text to the system clipboard, using the system service obtained from the
 * caller's application context.
 */
package com.quarador.android.ouc.modulestudy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Description: 剪切板
 */
public final class ClipboardUtil {
    /**
     * 复制文字到剪贴板
     *
     * @param mContext
     * @param text
     */
    public static void copyToClipboard(Context mContext, String text) {
        // Null text leaves the clipboard untouched, but an empty string is still copied.
        if(null == text){
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("label", text);
        // Setting a new primary clip replaces whatever the clipboard held before.
        clipboardManager.setPrimaryClip(clipData);
    }
}
