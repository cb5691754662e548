/*
 * Stands in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments (ShareSDK is served by no registry): the platform
 * named NAME; see Platform for what share() does.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
