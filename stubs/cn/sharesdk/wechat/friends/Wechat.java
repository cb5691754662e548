/*
 * Stands in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (ShareSDK is served by no registry): the platform
 * named NAME; see Platform for what share() does.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
