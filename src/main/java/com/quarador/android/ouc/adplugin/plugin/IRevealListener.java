/*
 * Single-callback interface reporting that a reveal has ended.
 */
package com.quarador.android.ouc.adplugin.plugin;

public interface IRevealListener
{
    void onRevealEnd();
}
