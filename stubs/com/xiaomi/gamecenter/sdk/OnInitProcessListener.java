/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt here): only
 * the members that channel.reclusion.sdk calls.
 */
package com.xiaomi.gamecenter.sdk;

import java.util.List;

public interface OnInitProcessListener {
    void finishInitProcess(List<String> list, int code);

    void onMiSplashEnd();
}
