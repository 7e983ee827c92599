/*
 * Adapts the YiHaoBaseSDK channel operations to the Xiaomi game SDK. init stores the context and
 * replays an earlier privacy consent. Login, pay, role submission and exit are forwarded to
 * MiCommplatform, and each numeric result code is turned into a string event plus a Bundle sent
 * through onCabbageCallBack. Every SDK call casts the shared mContext to Activity, so init must
 * run first and must be given an Activity. The lifecycle, permission and intent hooks are empty
 * for this channel.
 */
package channel.reclusion.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.RoleData;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import org.json.JSONObject;

import yihao.base.module.YiHaoBaseSDK;

public class YiHaoClientSDK extends YiHaoBaseSDK{


    /**
     * volatile is required for the double-checked locking in getInstance, so that other threads
     * never see a partly built instance.
     */
    private static volatile YiHaoClientSDK sInst;
    private Context mContext;
    private static String userid;
    private String TAG = "xcc_xiaomi";

    /**
     * Holds the stored is_agree flag, or "nullData" when nothing has been saved yet.
     */
    private String ISAgree;
    private SharedPreferences sp_agree;

    public static YiHaoClientSDK getInstance(){
        if(sInst == null){
            synchronized (YiHaoClientSDK.class){
                if(sInst == null){
                    sInst = new YiHaoClientSDK();
                }
            }
        }
        return sInst;
    }

    private Bundle loginSuccessBundle = new Bundle();
    private Bundle loginFailBundle = new Bundle();
    /**
     * paySuccessBundle and payFailBundle are reused across payments, so keys written into them
     * stay there from one call to the next.
     */
    private Bundle paySuccessBundle = new Bundle();
    private Bundle payFailBundle = new Bundle();
    private Bundle verifySuccessBundle = new Bundle();

    @Override
    public void init(Context context) {
        mContext = context;
        // Preferences file "FIRST_agree" is the only source of the consent flag read below.
        sp_agree = mContext.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE);


        // Only the exact value "1" counts as agreement. The default and any other value skip the
        // consent call.
        ISAgree = sp_agree.getString("is_agree", "nullData");

        // 用户此前已同意隐私协议时通知渠道 SDK
        if (ISAgree.equals("1")) {
            // Throws ClassCastException if init was given a non-Activity context.
            MiCommplatform.getInstance().onUserAgreed((Activity) mContext);
        }

    }

    @Override
    public void doLogin(Activity paramActivity) {
        // The Activity passed in as paramActivity is ignored; the one captured in init is used
        // instead.
        MiCommplatform.getInstance().miLogin((Activity)mContext,new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                Bundle bundle = new Bundle();
                Log.d(TAG,"login back code"+code);
                switch (code) {
                    // On success the bundle carries the session id as access_token and the uid as
                    // openid.
                    case 0:
                        //登录成功
                        try {
                            bundle.putString("access_token",miAccountInfo.getSessionId());
                            bundle.putString("openid",miAccountInfo.getUid());
                            YiHaoClientSDK.this.onCabbageCallBack("LOGIN_SUCCESS", bundle);
                            Log.d(TAG,"login back code"+"loginsuccess");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case -102:
                        Log.d(TAG,"login back fail"+code);
                        bundle.putString("result",""+code);
                        bundle.putString("error_tips","登录失败");
                        YiHaoClientSDK.this.onCabbageCallBack("LOGIN_FAIL", bundle);
                        break;
                    case -12:
                        //取消登录
                        bundle.putString("result",""+code);
                        bundle.putString("error_tips","取消登录");
                        YiHaoClientSDK.this.onCabbageCallBack("LOGIN_FAIL", bundle);
                        break;
                    // Code -18006 produces no event at all.
                    case -18006:
                        break;
                    // Any other code, for example -1, yields LOGIN_FAIL with result "-1" and
                    // error_tips "登录失败".
                    default:
                        bundle.putString("result",""+code);
                        bundle.putString("error_tips","登录失败");
                        YiHaoClientSDK.this.onCabbageCallBack("LOGIN_FAIL", bundle);
                        break;
                }
            }
        });
    }

    @Override
    public void doLogout() {
        // No channel call is made; the event is sent with a null bundle.
        onCabbageCallBack("LOGOUT_SUCCESS", null);
    }

    @Override
    public void doPay(Bundle paramBundle) {

        try {

            // Every field read below must be present in pay_params, or getString throws and the
            // catch at the end reports PAY_FAIL.
            String jsonData = paramBundle.getString("pay_params");
            JSONObject jsonObject = new JSONObject(jsonData);

            // The amount arrives as a string in the JSON, for example "6.99", which parses to
            // 6.99.
            double amount = Double.valueOf(jsonObject.getString("amount"));
            String goods_id = jsonObject.getString("goods_id");
            String goods_name = jsonObject.getString("goods_name");
            String role_id = jsonObject.getString("role_id");
            String role_level = jsonObject.getString("role_level");
            String role_name = jsonObject.getString("role_name");
            String server_id = jsonObject.getString("server_id");
            String role_server_name = jsonObject.getString("server_name");
            String channel_openid = jsonObject.getString("channel_openid");
            // Unlike the fields above, the trade number comes from the outer Bundle, not the JSON.
            // A missing key gives null instead of an exception.
            String jh_trade_no = paramBundle.getString("jh_trade_no");

            //商家的订单号
            MiBuyInfo miBuyInfo = new MiBuyInfo();

            // The same trade number is used as both the order id and the custom info returned with
            // the order.
            miBuyInfo.setCpOrderId(jh_trade_no);        //订单号，CP自己的订单号
            miBuyInfo.setCpUserInfo(jh_trade_no);    //自定义参数

            // The cast truncates toward zero, so 6.99 becomes 6.
            miBuyInfo.setAmount((int) amount);    //计费金额
            Bundle mExtras = new Bundle();

            // Balance, VIP and guild are fixed placeholders; only level, role and server name come
            // from the request.
            mExtras.putString("balance", "0");    //余额
            mExtras.putString("vip", "无");            //vip等级
            mExtras.putString("lv", role_level);            //级别
            mExtras.putString("partyName","无");    //所在公会
            mExtras.putString("roleName", role_name);        //角色名
            mExtras.putString("roleId", role_id);            //角色Id
            mExtras.putString("serverName", role_server_name);    //所在服务器名称
            miBuyInfo.setExtraInfo(mExtras);

            MiCommplatform.getInstance().miUniPay((Activity) mContext, miBuyInfo, new OnPayProcessListener() {
                @Override
                public void finishPayProcess(int code) {

                    Bundle bundle = new Bundle();

                    switch (code) {

                        // transNo is set to the fixed text "购买成功"; no real transaction id is
                        // included.
                        case 0:
                            YiHaoClientSDK.this.paySuccessBundle.putString("transNo", "购买成功");
                            YiHaoClientSDK.this.onCabbageCallBack("PAY_SUCCESS", YiHaoClientSDK.this.paySuccessBundle);
                            break;
                        // Code -18003 uses the shared payFailBundle, so the result key from this
                        // call overwrites the previous one.
                        case -18003:
                            YiHaoClientSDK.this.payFailBundle.putString("result",""+code);
                            YiHaoClientSDK.this.payFailBundle.putString("transNo", "购买失败");
                            YiHaoClientSDK.this.onCabbageCallBack("PAY_FAIL", YiHaoClientSDK.this.payFailBundle);
                            break;
                        // Code -18004 is treated as a cancelled purchase and reported as PAY_FAIL
                        // in a fresh bundle.
                        case -18004:
                            bundle.putString("result",""+code);
                            bundle.putString("transNo", "取消购买");
                            YiHaoClientSDK.this.onCabbageCallBack("PAY_FAIL", bundle);
                            break;
                        // Code -18006 produces no pay event.
                        case -18006:
                            break;
                        default:
                            Log.d(TAG,"xiaomi pay back code"+code);
                            bundle.putString("result",""+code);
                            bundle.putString("transNo", "购买失败");
                            YiHaoClientSDK.this.onCabbageCallBack("PAY_FAIL", bundle);
                            break;
                    }
                }
            });

        } catch (Exception e){
            e.printStackTrace();
            // Bad or missing JSON ends here, and the failure is reported with a null bundle.
            onCabbageCallBack("PAY_FAIL", null);
        }
    }

    @Override
    public void doSwitch() {}

    @Override
    public void doVerify(Activity paramActivity) {}

    @Override
    public void doSubmitACHV(Bundle paramBundle) {

        // Builds a one-line dump of every key and value, for example "Bundle{ role_id => 7;
        // }Bundle", used only for the debug log.
        String str = "Bundle{";
        for (String key : paramBundle.keySet()) {
            str += " " + key + " => " + paramBundle.get(key) + ";";
        }
        str += " }Bundle";
        debug("XCC_OPPO", "pay_data = " + str);

        String role_id = paramBundle.getString("role_id");
        String user_id = paramBundle.getString("user_id");
        String create_time = paramBundle.getString("create_time");
        // getInt returns 0 when role_level is missing or is not stored as an int, so the reported
        // level becomes "0".
        int role_level = paramBundle.getInt("role_level");
        String server_id = paramBundle.getString("server_id");
        String role_server_name = paramBundle.getString("server_name");
        String role_name = paramBundle.getString("role_name");

        RoleData gameRoleInfo = new RoleData();
        gameRoleInfo.setLevel(String.valueOf(role_level));        //角色等级
        gameRoleInfo.setRoleId(role_id);            //角色ID
        gameRoleInfo.setRoleName(role_name);    //角色名字
        gameRoleInfo.setServerId(server_id);            //服务器ID
        gameRoleInfo.setServerName(role_server_name);    //服务器名字
        // The zone falls back to the server id and server name, as the original comment allows.
        gameRoleInfo.setZoneId(server_id);        //大区ID，如果游戏中有大区的概念 就设置真实的 如果没有 就用服务器ID吧
        gameRoleInfo.setZoneName(role_server_name);            //大区名字，如果游戏中有大区的概念 就设置真实的 如果没有 就用服务器名字吧

        MiCommplatform.getInstance().submitRoleData((Activity)mContext, gameRoleInfo);

    }

    @Override
    public Bundle serverPayResult() {
        // This channel supplies no server-side pay result.
        return null;
    }

    @Override
    public void doExitApp() {

        Log.d(TAG ,"  exit checked!!   ");
        // Only exit code 10001 counts as a confirmed exit. Every other code is reported as
        // EXIT_FAIL with a null bundle.
        MiCommplatform.getInstance().miAppExit((Activity) mContext, new OnExitListner() {
            @Override

            public void onExit(int code) {
                //如果渠道的退出方法回调中有退出游戏，需要加下列方法
                if (code == 10001) {
                    Bundle bundle = new Bundle();
                    // exit_existed "0" is put into the success bundle for the receiving side.
                    bundle.putString("exit_existed", "0");
                    YiHaoClientSDK.this.onCabbageCallBack("EXIT_SUCCESS", bundle);
                }

                //如果渠道的退出方法回调中没有退出游戏，需要加下列方法
                else YiHaoClientSDK.this.onCabbageCallBack("EXIT_FAIL", null);
            }
        });
    }

    /**
     * This and the remaining hooks below do nothing for this channel.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {
        //如果渠道方法中有此方法 需加此方法

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onStart() {
        //如果渠道方法中有此方法 需加此方法

    }

    @Override
    public void onPause() {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onResume() {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onStop() {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onDestroy() {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void onRestart() {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public void startCpaturer (Bitmap bitmap) {
        //如果渠道方法中有此方法 需加此方法
    }

    @Override
    public String getChannelOrderData() {
        //如果渠道方法需要传递order 需返回
        return null;
    }

}
