/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UmengUpdateListener (the SDK is not served
 * by any registry). updateStatus: 0 update, 1 no update, 3 timeout.
 */
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
