/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt here): only
 * the members that channel.reclusion.sdk calls.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAccountInfo {
    private final String uid, sessionId;

    public MiAccountInfo(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() { return uid; }
    public String getSessionId() { return sessionId; }
}
