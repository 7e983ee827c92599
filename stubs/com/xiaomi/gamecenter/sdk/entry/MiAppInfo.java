/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt here): only
 * the members that channel.reclusion.sdk calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId, appKey;

    public void setAppId(String appId) { this.appId = appId; }
    public void setAppKey(String appKey) { this.appKey = appKey; }

    /** The key is kept, not shown. */
    @Override
    public String toString() {
        return "appId=" + appId;
    }
}
