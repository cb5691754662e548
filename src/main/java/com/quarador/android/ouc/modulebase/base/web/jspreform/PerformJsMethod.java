/*
 * Builds a javascript: call to a page function and runs it in a WebView. The shorter jsMethod
 * overloads fill in a null message and a null callback. A non-empty message becomes one
 * single-quoted string argument, and loadJsMethod picks evaluateJavascript or loadUrl by platform
 * level.
 */
package com.quarador.android.ouc.modulebase.base.web.jspreform;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * @description 执行js在WebView中定义的方法
 * 例如 javascript:bbt_back('根据jsMethod中的词替换')
 */
public class PerformJsMethod {

    private final static String TAG = "PerformJsMethod";

    public static void jsMethod(final WebView target, String jsMethod) {
        jsMethod(target, jsMethod, null);
    }

    public static void jsMethod(final WebView target, String jsMethod, String msg) {
        jsMethod(target, jsMethod, msg, null);
    }

    /**
     * Example: name fn with message a'b builds javascript:fn('a\'b'); backslashes are doubled
     * before quotes are escaped so the added backslash is not doubled again, and line breaks
     * become </br>.
     */
    public static void jsMethod(final WebView target, String jsMethod, String msg, PerformJsCallback callback) {
        // A null WebView or an empty name runs nothing, and the callback is never invoked.
        if (target == null || TextUtils.isEmpty(jsMethod)) {return;}
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("javascript:");
        jsBuilder.append(jsMethod);
        // Null and empty messages both call the function with no arguments, so an empty string
        // cannot be passed.
        if (TextUtils.isEmpty(msg)) {
            jsBuilder.append("()");
        } else {
            // escape backslashes and quotes so msg stays inside the JS string literal
            String content = msg.replace("\\", "\\\\").replace("'", "\\'").replaceAll("(\r\n|\r|\n|\n\r)", "</br>");
            jsBuilder.append("('");
            jsBuilder.append(content);
            jsBuilder.append("')");
        }
        loadJsMethod(target, jsBuilder.toString(), callback);
    }

    /**
     * 使用的是javascript:$_$.methodName()
     */
    @Deprecated
    public static void jsMethod2(final WebView target, String jsMethodName, String msg, PerformJsCallback callback) {
        // Same building rules as jsMethod, but the function is called on the $_$ object.
        if (target == null || TextUtils.isEmpty(jsMethodName)) {return;}
        StringBuilder jsBuilder = new StringBuilder();
        jsBuilder.append("javascript:$_$.");
        jsBuilder.append(jsMethodName);
        if (TextUtils.isEmpty(msg)) {
            jsBuilder.append("()");
        } else {
            // escape backslashes and quotes so msg stays inside the JS string literal
            String content = msg.replace("\\", "\\\\").replace("'", "\\'").replaceAll("(\r\n|\r|\n|\n\r)", "</br>");
            jsBuilder.append("('");
            jsBuilder.append(content);
            jsBuilder.append("')");
        }
        loadJsMethod(target, jsBuilder.toString(), callback);
    }

    private static void loadJsMethod(final WebView target, String method, PerformJsCallback callback) {
        if (TextUtils.isEmpty(method)) {return;}
        // evaluateJavascript exists only from KitKat on; the older loadUrl path ignores the
        // callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (target != null) {
                target.evaluateJavascript(method, callback);
            }
        } else {
            if (target != null) {
                target.loadUrl(method);
            }
        }
    }

    /**
     * Receives the script result from evaluateJavascript as a string.
     */
    public interface PerformJsCallback extends ValueCallback<String> {}
}
