/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.middle.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import channel.reclusion.sdk.YiHaoClientSDK;
import yihao.base.module.YiHaoBaseSDK;
import yihao.base.module.YiHaoSDKAPP;
import yihao.middle.module.callback.YiHaoSDKCallback;
import yihao.middle.module.model.YiHaoSDKACHV;

/**
 * The game's entry to the publisher's SDK: routes calls and lifecycle to the channel adapter, and the
 * adapter's answers to the game's callback as onResult(event, JSON). Its sign-in and order servers
 * are plain stand-ins here.
 */
public class YiHaoSDK {
    private static final String TAG = "YiHaoSDK";
    private static YiHaoSDK sInst;

    private YiHaoBaseSDK channel;
    private YiHaoSDKCallback callback;

    public static YiHaoSDK getsInst() {
        if (sInst == null) {
            sInst = new YiHaoSDK();
        }
        return sInst;
    }

    public void onCreate(Activity activity, List<String> permissions) {
        channel = YiHaoClientSDK.getInstance();
        channel.init(activity);

        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), 1);
        }

        // Consent to the privacy terms (a stand-in): taken as given, stored after the adapter has
        // read it, and reported once the game's callback is set.
        activity.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).edit().putString("is_agree", "1").commit();
        new Handler(Looper.getMainLooper()).post(() -> onCabbageCallBack("FIRST_AUTHORIZATION_SUCCESS", null));
    }

    public void setYiHaoSDKCallback(YiHaoSDKCallback callback) {
        this.callback = callback;
    }

    /** An answer of the channel adapter; a channel login first signs in with the publisher. */
    public void onCabbageCallBack(String event, Bundle data) {
        Log.i(TAG, "onCabbageCallBack " + event);
        callback.onResult(event, "LOGIN_SUCCESS".equals(event) ? signIn(data) : toJson(data));
    }

    /** The publisher's sign-in server (stand-in): a user id kept for each channel openid. */
    private JSONObject signIn(Bundle channelLogin) {
        String openid = channelLogin.getString("openid");
        Map<String, Object> answer = new HashMap<>();
        if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(channelLogin.getString("access_token"))) {
            answer.put("result", "1");
            answer.put("msg", "sign-in refused: the channel gave no " + (TextUtils.isEmpty(openid) ? "openid" : "access_token"));
            return new JSONObject(answer);
        }
        Map<String, Object> user = new HashMap<>();
        user.put("channel_openid", openid);
        user.put("user_id", openid.hashCode() & Integer.MAX_VALUE);
        user.put("token", UUID.randomUUID().toString());
        user.put("game_id", YiHaoSDKAPP.gameID);
        user.put("time", System.currentTimeMillis() / 1000);
        answer.put("result", "0");
        answer.put("msg", "sign-in ok");
        answer.put("data", new JSONObject(user).toString());
        return new JSONObject(answer);
    }

    private static JSONObject toJson(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        Map<String, Object> values = new HashMap<>();
        for (String key : bundle.keySet()) {
            values.put(key, bundle.get(key));
        }
        return new JSONObject(values);
    }

    public void login(Activity activity) {
        channel.doLogin(activity);
    }

    public void logout() {
        channel.doLogout();
    }

    public void exitApp() {
        channel.doExitApp();
    }

    /** The order server (stand-in) numbers the game's order; the channel gets it with the order's keys. */
    public void pay(Bundle gameOrder) {
        Bundle order = new Bundle();
        order.putString("jh_trade_no", UUID.randomUUID().toString().replace("-", ""));
        order.putString("pay_params", toJson(gameOrder).toString());
        Log.i(TAG, "doPay jh_trade_no=" + order.getString("jh_trade_no") + " pay_params=" + order.getString("pay_params"));
        channel.doPay(order);
    }

    /** The publisher's data report (stand-in: logged), then the role data for the channel. */
    public void submitACHV(YiHaoSDKACHV achv) {
        Log.i(TAG, "submitACHV " + achv);
        Bundle role = new Bundle();
        role.putString("role_id", (String) achv.get("role_id"));
        role.putString("user_id", String.valueOf(achv.get("user_id")));
        role.putString("create_time", (String) achv.get("create_time"));
        role.putInt("role_level", (Integer) achv.get("role_level"));
        role.putString("server_id", (String) achv.get("server_id"));
        role.putString("server_name", (String) achv.get("server_name"));
        role.putString("role_name", (String) achv.get("role_name"));
        channel.doSubmitACHV(role);
    }

    public void onStart(Activity activity) {
        channel.onStart();
    }

    public void onPause(Activity activity) {
        channel.onPause();
    }

    public void onResume(Activity activity) {
        channel.onResume();
    }

    public void onStop(Activity activity) {
        channel.onStop();
    }

    public void onRestart(Activity activity) {
        channel.onRestart();
    }

    public void onDestroy(Activity activity) {
        channel.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        channel.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        channel.onActivityResult(requestCode, resultCode, data);
    }
}
