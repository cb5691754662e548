// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the error a module or
// component registration throws.
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String message) {
        super(message);
    }
}
