/*
 * Hosts the Unity player as the whole screen of an activity and connects it to the YiHaoSDK.
 * onCreate builds the player, adjusts the window for display cutouts, starts the SDK, and then
 * sends device, channel and deep-link invite data to the Unity object "GameManager". The private
 * methods relay login, logout, payment, achievement and quit requests to the YHGameSDKProxy
 * singleton. SdkCallUnity carries events the other way as JSON. Every lifecycle, memory, focus and
 * input callback is forwarded to the Unity player, the SDK, or both, and the pause and stop times
 * are used to restart the app after a long absence.
 */
package com.torvono.zgyx.onegame;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

import java.util.Arrays;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import yihao.base.module.YiHaoSDKAPP;
import yihao.middle.module.YiHaoSDK;

public class UnityPlayerActivity extends Activity
{
    protected UnityPlayer mUnityPlayer;

    /**
     * Time in whole seconds since the epoch, stored when the activity last paused or stopped. It
     * stays 0 until the first pause, which stops onResume from restarting on the first launch.
     */
    private int       stopTime;
    /**
     * The limit, in seconds, on time spent away before onResume restarts the app: 60 * 60 = 3600,
     * which is one hour.
     */
    private int       awaitTime = 60 * 60;
    static Activity   selfActivity;

    String gameType = "video_sljs";

    /**
     * Hook that a subclass can override to change the Unity command line read from the "unity"
     * intent extra. By default it returns the value unchanged, including null.
     */
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        return cmdLine;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Android accepts window features only before content is added, so this line has to run
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));

        // Writes the possibly changed command line back into the intent so that the Unity player
        // reads the new value.
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        // The window attributes are set after setContentView. SDK init and the data message to
        // Unity come only after the player exists.
        SetLayoutAll();

        initYHGameSDK();
        initArg();
    }

    /**
     * Lets the game draw into the display cutout area. It runs two checks: the cutout API on
     * Android P and later, then CommonUtils.hasNotchInScreen on any version. When a notch is
     * found, an empty manufacturer string or one equal to "HUAWEI" gets translucent navigation,
     * and any other value gets FLAG_FORCE_NOT_FULLSCREEN.
     */
    private void SetLayoutAll(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                Window window = getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                window.setAttributes(layoutParams);
                if (getWindow().getDecorView().getRootWindowInsets().getDisplayCutout() != null) {
                    String manufacturer = Build.MANUFACTURER;
                    if (manufacturer.isEmpty() || manufacturer.equalsIgnoreCase("HUAWEI")) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    }
                }
            }catch (Exception e){}
        }

        if (CommonUtils.hasNotchInScreen(this)){
            String manufacturer = Build.MANUFACTURER;
            if (manufacturer.isEmpty() || manufacturer.equalsIgnoreCase("HUAWEI")) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

    /**
     * Starts the SDK with this activity and the one permission in the list. It then sets the proxy
     * as the receiver of SDK callbacks, so later SDK results arrive through YHGameSDKProxy.
     */
    private void initYHGameSDK() {
        List<String> permission = Arrays.asList(
                Manifest.permission.READ_PHONE_STATE
        );
        YiHaoSDK.getsInst().onCreate(this, permission);//SDK初始化生命周期
        YiHaoSDK.getsInst().setYiHaoSDKCallback(YHGameSDKProxy.getInstance());
    }

    /**
     * Builds the JSON sent to GameManager.SdkInit. It holds the OS release and model when present,
     * the channel code when not null or empty, and the invite code from the deep link's "c" query
     * parameter.
     */
    private void initArg() {
        try {
            JSONObject jsb = new JSONObject();
            if (Build.VERSION.RELEASE != null) {
                jsb.put("RELEASE", Build.VERSION.RELEASE);
            }
            if (Build.MODEL != null) {
                jsb.put("MODEL", Build.MODEL);
            }

            String channelID = YiHaoSDKAPP.thirdChannelID;
            if (channelID != null && !channelID.equals("")) {
                jsb.put("channelCode", channelID);
            }
            LogUtils.e("channel id = " + channelID);
            LogUtils.e("sdk init arg - " + jsb.toString());

            // Invite code passed in through a deep link
            Uri uri = getIntent().getData();
            if (uri != null) {
                String inviteCode = uri.getQueryParameter("c");
                if (inviteCode != null) {
                    jsb.put("inviteCode", inviteCode);
                }
                LogUtils.e("PW_Deeplink - " + inviteCode);
            }

            UnityPlayer.UnitySendMessage("GameManager", "SdkInit", jsb.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Before reporting a login to the proxy, this method sends a message to Unity when the device
     * runs an Android version earlier than Q.
     */
    private void LoginSucceed(String gameUid, String gameNickName, int level, String gameServerId, String gameServerName, int vipLevel, int gemsNum, String regTime) {

        CheckAndroidVersion();
        YHGameSDKProxy.getInstance().GameLogSuccess(gameUid, gameNickName, level, gameServerId, gameServerName, vipLevel, gemsNum, regTime);
    }

    private void SDKLogin(){
        Log.e("UNITY_ANDROID", "SDKLogin");
        YHGameSDKProxy.getInstance().Login(this);
    }

    private void SDKLogOut(){
        YHGameSDKProxy.getInstance().LogOut();
    }

    private void SDKRegister(String phone,String password){

    }

    private void FindAllProductPrice(String[] IDs) {

    }

    private void QuitGame() {
        LogUtils.e("Unity Call SDK QuitGame");
        YHGameSDKProxy.getInstance().ExitGame();
    }

    private void SDKVerification(){

    }

    private void UserReview(){

    }

    private void UserReviewLoad() {

    }

    private void PlayAds(String admobID) {

    }



    private void SDKPhoneVerificationCodeRequst(String phoneNumber,String countryCode){

    }

    private void isLoadedAds(){

    }


    private void LoaclNotifier(String title,int fireTime,int identifier)
    {

    }


    /**
     * Only productID, serialNumber, payAmount and gameServerID are used, and the price itself is
     * not passed on.
     */
    private void Recharge(String productName, String productID,String serialNumber,int price,int payAmount,String gameServerID,String characterName,String notes) {
        LogUtils.e(productID+"  "+serialNumber+"  "+payAmount+"  "+gameServerID);
        // Amount arrives in cents, the SDK expects a two-decimal string
        String payNumber = new Formatter(Locale.US).format("%.2f", (float) payAmount / 100.0 ).toString();
        YHGameSDKProxy.getInstance().Recharge(gameServerID, serialNumber,payNumber,productID);
    }

    private void Unity_AppsFlyerEvent(String name, String states) {

    }

    /**
     * The logging is guarded by LogUtils.EnableLog, but the SDK call always runs.
     */
    private void YiHaoEventAchievement(int dataType,int levelOld, int levelNew, String yuanbaoChangeMsg){
        if(LogUtils.EnableLog)
            LogUtils.e("YiHaoEventAchievement"+dataType+"  "+levelOld+"  "+levelNew+"  "+yuanbaoChangeMsg);
        YHGameSDKProxy.getInstance().EventAchievement(dataType,levelOld, levelNew, yuanbaoChangeMsg);
    }
    /**
     * Below Android Q (API 29), Unity's GameManager.CloseHighPower is called with an empty
     * argument. On Q and later nothing is sent.
     */
    private void CheckAndroidVersion() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            UnityPlayer.UnitySendMessage("GameManager", "CloseHighPower", "");
        }
    }

    /**
     * Sends an event to GameManager.CallUnity as JSON. The arguments are joined with "::", and the
     * "args" key is left out when there are none. For example, ("Pay", "ok", "42") gives
     * {"Event":"Pay","args":"ok::42"}.
     */
    public static void SdkCallUnity(String Event,String... args) {
        LogUtils.i("SdkCallUnity",Event);
        try {
            JSONObject jsb = new JSONObject();
            jsb.put("Event", Event);
            if (args.length != 0) {
                String all = args[0];
                for (int i = 1; i < args.length; i++) {
                    all = all+"::"+args[i];
                }
                jsb.put("args", all);
            }
            LogUtils.i("SdkCallUnity",jsb.toString());
            UnityPlayer.UnitySendMessage("GameManager", "CallUnity", jsb.toString());
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void InviteFriends(String title, String content,String id) {

    }
    private void InviteFriends(String title, String content,String imagePath ,String id, String mode) {

    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // setIntent makes later getIntent calls return the new intent rather than the one the
        // activity was launched with.
        setIntent(intent);
        YiHaoSDK.getsInst().onNewIntent(intent);

        // A deep link that arrives while the activity is running reports its "c" invite code
        // through a FriendInvite event. initArg handles the invite code only at launch.
        Uri deeplink = intent.getData();
        if (deeplink != null) {
            String inviteCode = deeplink.getQueryParameter("c");
            SdkCallUnity("FriendInvite", inviteCode);
        }
    }

    // onActivityResult:
    // This function is called when a child activity of the current activity returns a result.
    // For example, if we start a menu activity through calling startActivityForResult(somethingintent, somenumber),
    // this function will be called when the menu activity exits.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YiHaoSDK.getsInst().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy ()
    {
        // The Unity player is destroyed before super.onDestroy, and the SDK is told after it.
        mUnityPlayer.destroy();

        super.onDestroy();
        YiHaoSDK.getsInst().onDestroy(this);
    }

    // onPause:
    // This function is called when the Application is put into the background.
    @Override
    protected void onPause()
    {
        // The time is recorded here as well as in onStop, so the absence is measured from the
        // latest of the two.
        stopTime = (int) (System.currentTimeMillis()/1000);
        super.onPause();
        mUnityPlayer.pause();
        YiHaoSDK.getsInst().onPause(this);
    }

    // onResume:
    // This function is called when the application is brought back into focus,
    // normally when the application is first started, or after onPause has been called.
    @Override
    protected void onResume()
    {
        // Example: stopped at second 1000 and resumed at second 4700 gives awayTime 3700, which is
        // more than 3600, so the app restarts. An exact 3600 does not restart it.
        int now = (int) (System.currentTimeMillis()/1000);
        int awayTime = now - stopTime;
        if(stopTime!=0 && awayTime>awaitTime){
            restartApplication(this);
        }
        super.onResume();
        mUnityPlayer.resume();
        YiHaoSDK.getsInst().onResume(this);
    }

    /**
     * Starts the launcher activity with FLAG_ACTIVITY_CLEAR_TOP and then kills the current
     * process, so the game starts again in a new process.
     */
    public void restartApplication(Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // onStart:
    // This function is called when the application becomes visible to the user.
    @Override
    protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
        YiHaoSDK.getsInst().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YiHaoSDK.getsInst().onRestart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stored after super.onStop, in seconds, to overwrite the time set in onPause.
        stopTime = (int) (System.currentTimeMillis()/1000);
        mUnityPlayer.stop();
        YiHaoSDK.getsInst().onStop(this);
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the RUNNING_CRITICAL trim level reaches Unity as low memory. The other levels go
        // only to the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events go straight to Unity. All other key events use normal dispatch,
        // which reaches the onKeyDown and onKeyUp overrides below, and those inject the event into
        // Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        // The result from Unity is returned as is, so a key that Unity does not consume falls back
        // to default handling.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    /*API12*/
    public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }


}
