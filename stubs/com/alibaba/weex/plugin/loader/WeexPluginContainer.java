// Stand-in for the Weex plugin loader (com.alibaba.weex.plugin.loader), which no registry serves.
// The loader registers the modules and components of Weex plugin libraries packed in the app;
// none is packed here, so there is nothing to load.
package com.alibaba.weex.plugin.loader;

import android.content.Context;

public class WeexPluginContainer {
    public static void loadAll(Context context) {
    }
}
