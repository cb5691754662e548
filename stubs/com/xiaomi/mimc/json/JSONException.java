/*
 * Stands in for the Xiaomi MIMC SDK's bundled JSONException (com.xiaomi.mimc.json, served by no
 * registry).
 */
package com.xiaomi.mimc.json;

public class JSONException extends Exception {

    public JSONException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
