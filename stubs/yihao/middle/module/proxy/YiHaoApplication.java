/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.middle.module.proxy;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.reflect.Method;

import channel.reclusion.sdk.ChannelApplication;
import yihao.base.module.YiHaoSDKAPP;

/**
 * The publisher's proxy application: reads its settings from the manifest, then runs the channel's
 * application on this app's base context.
 */
public class YiHaoApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        try {
            Bundle metaData = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            YiHaoSDKAPP.thirdChannelID = String.valueOf(metaData.get("YH_CHANNEL_ID"));
            YiHaoSDKAPP.gameID = String.valueOf(metaData.get("YH_GAME_ID"));

            Application channel = new ChannelApplication();
            Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attach.setAccessible(true);
            attach.invoke(channel, getBaseContext());
            channel.onCreate();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("channel application not started", e);
        }
    }
}
