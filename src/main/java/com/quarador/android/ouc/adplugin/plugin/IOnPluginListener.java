/*
 * Callbacks from the ad plugin to its host; VideoADPlugin calls onPluginBack() when its back view
 * is clicked.
 */
package com.quarador.android.ouc.adplugin.plugin;

public interface IOnPluginListener
{
    void onPluginBack();
    
    void jumpTarget(String path, String adName, String adID);
    
    void onDetachedADPlugin();
}
