/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform, a sign-in and sharing service. showUser
 * signs in the local test account named by the system property "sharesdk.<name>.user"
 * ("userId,name,gender,iconUrl"); without it the sign-in fails. share() keeps the parameters in
 * lastShare and completes. Listeners are called on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    /** The parameters of the last share on any platform. */
    public static ShareParams lastShare;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** There is no client app to hand sign-in to, so the setting changes nothing. */
    public void SSOSetting(boolean disable) {
    }

    public void showUser(String account) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String user = System.getProperty("sharesdk." + mName + ".user");
                String[] fields = user == null ? null : user.split(",", -1);
                if (fields == null || fields.length < 4) {
                    if (mListener != null) {
                        mListener.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("no test account for " + mName));
                    }
                    return;
                }
                mDb.mUserId = fields[0];
                mDb.mUserName = fields[1];
                mDb.mUserGender = fields[2];
                mDb.mUserIcon = fields[3];
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", fields[0]);
                res.put("name", fields[1]);
                res.put("gender", fields[2]);
                res.put("icon", fields[3]);
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    public void share(final ShareParams params) {
        lastShare = params;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        public String title;
        public String text;
        public String url;
        public String imagePath;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
