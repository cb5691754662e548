// Stand-in for the Weex SDK (com.taobao.weex), which no registry serves: the remote-debug
// settings the debug launcher sets before WXSDKEngine.reload().
package com.taobao.weex;

public class WXEnvironment {
    public static boolean sDebugServerConnectable = false;
    public static boolean sRemoteDebugMode = false;
    public static String sRemoteDebugProxyUrl = "";
}
