// Stand-in for ShareSDK 2.x's cn.sharesdk.wechat.moments.WechatMoments share platform (see Platform: nothing is shared).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
