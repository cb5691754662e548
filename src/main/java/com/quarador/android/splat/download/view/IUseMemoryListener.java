/*
 * Single-method callback that passes one boolean to updateMemory.
 */
package com.quarador.android.splat.download.view;

public interface IUseMemoryListener {
    void updateMemory(boolean has);
}
