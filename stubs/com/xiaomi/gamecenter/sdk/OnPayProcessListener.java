/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt here): only
 * the members that channel.reclusion.sdk calls.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
