/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat: the platform name and its share
 * parameters.
 */
package cn.sharesdk.wechat.friends;

import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;

public class Wechat {
    public static final String NAME = "Wechat";

    public static class ShareParams extends Platform.ShareParams {
        public int shareType;
        public Bitmap imageData;
    }
}
