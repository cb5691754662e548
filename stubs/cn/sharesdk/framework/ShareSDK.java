/*
 * Stands in for ShareSDK's ShareSDK (cn.sharesdk, served by no registry): hands out the platform of
 * a name (a Platform stand-in whose shares report an error).
 */
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
