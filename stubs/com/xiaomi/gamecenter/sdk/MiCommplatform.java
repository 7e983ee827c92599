/*
 * Stand-in for the Xiaomi game-centre SDK (a sign-in and billing service, not rebuilt here): only
 * the members that channel.reclusion.sdk calls.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Logs what it gets under the tag "Xiaomi" and answers at once: init done, a local account that
 * keeps its uid on this device, every payment unpaid (-18003), the exit confirmed (10001).
 */
public class MiCommplatform {
    private static final String TAG = "Xiaomi";
    private static MiCommplatform sInstance;
    private static int nextLoginCode = 0;
    private static int nextPayCode = -18003;

    private final MiAppInfo appInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        sInstance = new MiCommplatform(appInfo);
        Log.i(TAG, "Init " + appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return sInstance;
    }

    /** For tests only: the next miLogin answers this code instead of 0. */
    public static void testSetNextLoginCode(int code) {
        nextLoginCode = code;
    }

    /** For tests only: the next miUniPay answers 0 (paid) instead of -18003. */
    public static void testPayNext() {
        nextPayCode = 0;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = nextLoginCode;
        nextLoginCode = 0;
        if (code != 0) {
            Log.i(TAG, "miLogin code " + code);
            listener.finishLoginProcess(code, null);
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("xiaomi_account", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            // A uid of up to ten digits is made up on the device and kept in preferences for later
            // logins, whereas the real SDK gets the account from Xiaomi's own sign-in.
            uid = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 10000000000L));
            prefs.edit().putString("uid", uid).commit();
        }
        Log.i(TAG, "miLogin uid=" + uid);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        int code = nextPayCode;
        nextPayCode = -18003;
        // Answers at once with the preset code and shows no payment screen, unlike the real SDK.
        Log.i(TAG, "miUniPay " + buyInfo + " -> " + code);
        listener.finishPayProcess(code);
    }

    public void submitRoleData(Activity activity, RoleData roleData) {
        Log.i(TAG, "submitRoleData " + roleData);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit");
        listener.onExit(10001);
    }
}
