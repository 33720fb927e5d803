/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
 */
package cn.sharesdk.framework;

public class PlatformDb {
    String mUserId;
    String mUserName;
    String mUserGender;
    String mUserIcon;

    public String getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    /** "m" or "f". */
    public String getUserGender() {
        return mUserGender;
    }

    public String getUserIcon() {
        return mUserIcon;
    }
}
