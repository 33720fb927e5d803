/*
 * Stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse: the latest version the
 * server names.
 */
package com.umeng.update;

public class UpdateResponse {
    public final String version;
    public final String path;

    UpdateResponse(String version, String path) {
        this.version = version;
        this.path = path;
    }
}
