/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.moments.WechatMoments: the platform name and its
 * share parameters.
 */
package cn.sharesdk.wechat.moments;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
        public int shareType;
        public Bitmap imageData;
    }
}
