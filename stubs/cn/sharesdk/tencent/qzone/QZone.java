/*
 * Stands in for ShareSDK's cn.sharesdk.tencent.qzone.QZone (ShareSDK is served by no registry): the platform
 * named NAME; see Platform for what share() does.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
