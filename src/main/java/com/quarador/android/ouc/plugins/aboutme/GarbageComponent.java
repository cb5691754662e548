/*
 * Holds one static callback that callBack forwards each type and Bundle to; setting another
 * replaces it, and calls made while none is set are dropped.
 */
package com.quarador.android.ouc.plugins.aboutme;

import android.os.Bundle;

public class GarbageComponent {
    private static Garbageinterface mGarbageinterface;

    public static void setGarbageCallback(Garbageinterface il) {
        mGarbageinterface = il;
    }

    public static void callBack(int backType, Bundle backData) {
        if (mGarbageinterface != null) {
            mGarbageinterface.callback(backType, backData);
        }
    }

    public interface Garbageinterface {
        void callback(int backType, Bundle backData);
    }
}
