/*
 * Maps a page type to the JavaScript bridge object that BYWebActivity registers under the name bb.
 * Types 3, 4 and 5 share one bridge class, types 1, 2 and 6 each have their own, and any other
 * type gives null.
 */
package com.quarador.android.thirdparty.by.activity;

import com.quarador.android.thirdparty.by.javascriptInterface.ClictMInterface;
import com.quarador.android.thirdparty.by.javascriptInterface.PlanConInterface;
import com.quarador.android.thirdparty.by.javascriptInterface.ProComInterface;
import com.quarador.android.thirdparty.by.javascriptInterface.XUCPInterface;

public class BYWebCallback {

    private BYWebCallback() {}

    /**
     * 根据类型返回不同的callback,未知类型返回null
     */
    public static Object getJavascriptInterface(int type, BYWebActivity activity) {
        switch (type) {
            case 3:
            case 4:
            case 5:
                return new ProComInterface(activity);
            case 1:
                return new ClictMInterface(activity);
            case 2:
                return new XUCPInterface(activity);
            case 6:
                return new PlanConInterface(activity);
            default:
                return null;
        }
    }
}
