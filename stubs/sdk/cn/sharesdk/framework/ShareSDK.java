/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (not served by any registry): hands out
 * one Platform per known platform name, kept for the process so its db survives between calls.
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {
    private static final Map<String, Platform> sPlatforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
    }

    /** null for a platform name the stand-in doesn't know. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null && (SinaWeibo.NAME.equals(name) || Wechat.NAME.equals(name)
                || WechatMoments.NAME.equals(name))) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }
}
