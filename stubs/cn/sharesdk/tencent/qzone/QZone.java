/*
 * Stands in for ShareSDK's QZone platform (cn.sharesdk, served by no registry): its name, for
 * ShareSDK.getPlatform.
 */
package cn.sharesdk.tencent.qzone;

public class QZone {

    public static final String NAME = "QZone";
}
