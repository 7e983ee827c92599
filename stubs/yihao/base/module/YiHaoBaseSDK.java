/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.base.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import yihao.middle.module.YiHaoSDK;

/** The base of a channel adapter: YiHaoSDK calls its hooks, it answers through onCabbageCallBack. */
public abstract class YiHaoBaseSDK {
    public abstract void init(Context context);
    public abstract void doLogin(Activity activity);
    public abstract void doLogout();
    public abstract void doPay(Bundle bundle);
    public abstract void doSwitch();
    public abstract void doVerify(Activity activity);
    public abstract void doSubmitACHV(Bundle bundle);
    public abstract Bundle serverPayResult();
    public abstract void doExitApp();
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onStart();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onRestart();
    public abstract void startCpaturer(Bitmap bitmap);
    public abstract String getChannelOrderData();

    /** The channel's answer to a call, handed to YiHaoSDK. */
    public void onCabbageCallBack(String event, Bundle data) {
        YiHaoSDK.getsInst().onCabbageCallBack(event, data);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
