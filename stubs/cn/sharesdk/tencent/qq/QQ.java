/*
 * Stands in for ShareSDK's cn.sharesdk.tencent.qq.QQ (ShareSDK is served by no registry): the platform
 * named NAME; see Platform for what share() does.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
