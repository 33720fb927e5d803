/*
 * Stand-in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo: the platform name and its share
 * parameters.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
        public boolean isPublic;

        public void setPublic(boolean isPublic) {
            this.isPublic = isPublic;
        }
    }
}
