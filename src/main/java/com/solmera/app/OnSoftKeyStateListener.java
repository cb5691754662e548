/*
 * Callback contract for soft keyboard show and hide events, each carrying a height.
 */
package com.solmera.app;

public interface OnSoftKeyStateListener {
    void onSoftKeyShow(int height);
    void onSoftKeyHied(int height);
}
