/*
 * Shows toasts through one shared Toast: the first call creates it, and later calls reuse it with
 * new text and duration, so a newer message replaces the one on screen.
 */
package com.briremex.util;

import android.content.Context;
import android.widget.Toast;

import com.solmera.app.initweexdelegate.AppContext;

public class ToastUtils {
    private static Toast mToast;


    public static void showToast(Context context, CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context, text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }


    public static void showToast(Context context, CharSequence text) {
        // Uses the context from AppContext.get() with the short duration.
        showToast(AppContext.get(), text, Toast.LENGTH_SHORT);
    }

}
