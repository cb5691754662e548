/*
 * Callback that decides whether a back click is intercepted and returns that choice.
 */
package com.quarador.android.camera;

public interface BackInterceptListener {

    boolean interceptClickBack();
}
