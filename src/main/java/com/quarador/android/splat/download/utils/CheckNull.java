/*
 * Tests whether a value is present, treating an empty String the same as null.
 */
package com.quarador.android.splat.download.utils;

import android.os.Build;
import android.text.TextUtils;

import java.util.Objects;

/**
 * @description 空判断
 */

public final class CheckNull {

    public CheckNull() {
    }

    public static boolean checkNonNull(Object object) {
        if (object instanceof String) {
            return !TextUtils.isEmpty((CharSequence) object);
        }
        // Null is not an instance of String, so it reaches this line and gives false. Both
        // branches return true for any non-null object; Objects.nonNull is used only on API level
        // 24 (N) and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Objects.nonNull(object) :
                object == null ? false : true;
    }


}
