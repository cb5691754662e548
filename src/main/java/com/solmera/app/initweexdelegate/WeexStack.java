/*
 * Keeps a static list of open Weex activities with the newest at index 0, so add, top and remove
 * all work on the front and the list acts as a stack. Top and remove return null when the list is
 * empty, and clearWXActivity finishes every tracked activity before emptying the list.
 */
package com.solmera.app.initweexdelegate;

import com.solmera.app.QuaradorWeexFatherActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName WeexStack
 * @Description 跳转的weex activity的栈
 */
public final class WeexStack {
    public static final List<QuaradorWeexFatherActivity> STACK = new ArrayList<>();

    public static void addWeexActivity(QuaradorWeexFatherActivity activity) {
        STACK.add(0, activity);
    }

    public static QuaradorWeexFatherActivity getTopWXActivity() {
        if (STACK.size() > 0) {
            return STACK.get(0);
        }

        return null;
    }

    public static QuaradorWeexFatherActivity removeTopWXActivity() {
        if (STACK.size() > 0) {
            return STACK.remove(0);
        }

        return null;
    }

    public static void clearWXActivity() {
        for (QuaradorWeexFatherActivity activity : STACK) {
            activity.finish();
        }
        STACK.clear();
    }
}
