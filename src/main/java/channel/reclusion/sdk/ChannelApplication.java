/*
 * Starts the Xiaomi game SDK when the application process is created. It reads APP_ID and APP_KEY
 * from the manifest metadata of this package, strips the first character of each, and passes them
 * to MiCommplatform.Init.
 */
package channel.reclusion.sdk;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

import java.util.List;

public class ChannelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        try {
            //渠道自定义信息
            ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // substring(1) drops the leading character of the stored value. If info.metaData is
            // null, the resulting NullPointerException is not caught here, because only
            // NameNotFoundException is handled.
            String appId =  String.valueOf(info.metaData.get("APP_ID")).substring(1);
            String appKey =  String.valueOf(info.metaData.get("APP_KEY")).substring(1);

            //渠道初始化方法
            MiAppInfo miAppInfo = new MiAppInfo();
            miAppInfo.setAppId(appId);
            miAppInfo.setAppKey(appKey);
            Log.d("xcc","xiaomisdk init  appid= "+appId);
            // Init reports through this listener. The only reaction is to log the returned list;
            // nothing is passed on to the rest of the app.
            MiCommplatform.Init(this, miAppInfo, new OnInitProcessListener() {
                @Override
                public void finishInitProcess(List<String> list, int i) {
                    Log.d("xcc","xiaomisdk init"+list);
                }
                @Override
                public void onMiSplashEnd() {

                }
            });
        }catch (PackageManager.NameNotFoundException e){
            // A missing package record is only printed, so the SDK stays uninitialised and startup
            // continues.
            e.printStackTrace();
        }
    }
}
