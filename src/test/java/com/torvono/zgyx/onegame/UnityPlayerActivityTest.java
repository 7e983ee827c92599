/*
 * Drives UnityPlayerActivity only through its Unity-facing methods, found by name with
 * Launch.unityMethod, and through ActivityController lifecycle steps. It reads the outcome from
 * log tags: what UnitySendMessage logged under Unity, what MiCommplatform got under Xiaomi, and
 * what YiHaoSDK did under its own tag. Each test starts from fresh SDK singletons, and most sign a
 * role in first through loginAsRole.
 */
package com.torvono.zgyx.onegame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.WindowManager;

import channel.reclusion.sdk.YiHaoClientSDK;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.time.Duration;
import java.util.Locale;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import yihao.middle.module.YiHaoSDK;

/** What the app does as Unity drives it: by method name, reading what reached GameManager and Xiaomi. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torvono.zgyx.onegame") // so that its System.currentTimeMillis follows the test's clock
public class UnityPlayerActivityTest {

    /**
     * Each start replaces this, so unityCalls and the lifecycle steps act on the latest activity.
     */
    private ActivityController<UnityPlayerActivity> controller;

    @Before
    public void newProcess() {
        // The singletons outlive a test in Robolectric's shared class loader; a new process has none.
        ReflectionHelpers.setStaticField(YHGameSDKProxy.class, "_inst", null);
        ReflectionHelpers.setStaticField(YiHaoClientSDK.class, "sInst", null);
        ReflectionHelpers.setStaticField(YiHaoSDK.class, "sInst", null);
    }

    private UnityPlayerActivity start(Intent intent) {
        // setup runs create, start and resume, so the SDKs are set up before a test calls
        // anything.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class, intent).setup();
        return controller.get();
    }

    private UnityPlayerActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Calls a Unity-facing method by name, as Unity's bridge does, then lets the main looper run. */
    private void unityCalls(String name, Object... args) throws Exception {
        // A name or argument count that the activity lacks gives a null method, and the test fails
        // with a NullPointerException; boxed ints are unboxed again for int parameters.
        Launch.unityMethod(name, args.length).invoke(controller.get(), args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.joining("\n"));
    }

    private void loginAsRole() throws Exception {
        start();
        unityCalls("SDKLogin");
        // Later tests find u1, Nick, 12 and S15 again as the role id, role name, level and server
        // name that reach Xiaomi.
        unityCalls("LoginSucceed", "u1", "Nick", 12, "15", "S15", 1, 100, "20240101");
    }

    @Test
    public void appStartInitsXiaomiWithAppIdLessItsFirstCharacter() {
        // No activity is needed here, because the application's own start has already logged the
        // Xiaomi init.
        assertTrue(logs("Xiaomi").contains("Init appId=2882303761500000000"));
    }

    @Test
    public void gameStartFromInviteLinkSendsSdkInit() throws Exception {
        UnityPlayerActivity activity = start(new Intent(Intent.ACTION_VIEW, Uri.parse("onegame://invite?c=XYZ")));
        // YiHaoSDK asks for the permissions that are not granted, so the first activity started is
        // the permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        String message = logs("Unity");
        assertTrue(message, message.startsWith("GameManager.SdkInit: "));
        JSONObject init = new JSONObject(message.substring("GameManager.SdkInit: ".length()));
        assertEquals(Build.VERSION.RELEASE, init.getString("RELEASE"));
        assertEquals(Build.MODEL, init.getString("MODEL"));
        assertEquals("xiaomi", init.getString("channelCode"));
        assertEquals("XYZ", init.getString("inviteCode"));
    }

    @Test
    public void consentGivenOnceIsToldToXiaomiOnLaterStarts() {
        // The first start stores the consent only after the adapter has looked for it, so only the
        // second start finds it and tells Xiaomi.
        start();
        assertFalse(logs("Xiaomi").contains("onUserAgreed"));
        start();
        assertTrue(logs("Xiaomi").contains("onUserAgreed"));
    }

    @Test
    public void sdkLoginReachesUnityOnceConsentArrives() throws Exception {
        // The activity is built but not yet created, so SDKLogin arrives before the SDKs are set
        // up, and no Xiaomi login may happen yet.
        controller = Robolectric.buildActivity(UnityPlayerActivity.class);
        unityCalls("SDKLogin");
        assertFalse(logs("Xiaomi").contains("miLogin"));
        // setup creates the activity and lets the consent that YiHaoSDK posts to the main looper
        // run; the waiting login then goes through.
        controller.setup();
        // Index 1 skips the SdkInit message, which comes first.
        String login = logs("Unity").split("\n")[1];
        JSONObject call = new JSONObject(login.substring(login.indexOf('{')));
        assertEquals("SDK_LOGIN_SUCCESS", call.getString("Event"));
        JSONObject args = new JSONObject(call.getString("args"));
        JSONObject user = new JSONObject(args.getString("data"));
        assertEquals("0", args.getString("result"));
        // user_id is the openid's hash with the sign bit cleared, so it is never negative: a hash
        // of -5 gives 2147483643.
        assertTrue(user.getInt("user_id") >= 0);
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void loginFailures() throws Exception {
        start();
        // Only the next miLogin fails, with -12, and nothing may reach Unity from it.
        MiCommplatform.testSetNextLoginCode(-12);
        unityCalls("SDKLogin");
        assertFalse(logs("Unity").contains("CallUnity"));

        Bundle noOpenid = new Bundle();
        noOpenid.putString("openid", "");
        noOpenid.putString("access_token", "s1");
        // Pushes a channel login straight into the adapter. YiHaoSDK.signIn refuses an empty
        // openid with result 1, and the game hears SDK_LOGIN_ERROR with that message.
        YiHaoClientSDK.getInstance().onCabbageCallBack("LOGIN_SUCCESS", noOpenid);
        assertTrue(logs("Unity").contains("{\"Event\":\"SDK_LOGIN_ERROR\",\"args\":\"sign-in refused: the channel gave no openid\"}"));
    }

    @Test
    public void rechargeCarriesRoleDataAndAmountInWholeUnits() throws Exception {
        // Default formatting would write 12,99 under this locale, so the check below proves the
        // amount ignores the default locale.
        Locale.setDefault(Locale.GERMANY); // a comma is its decimal separator
        loginAsRole();
        unityCalls("Recharge", "Gems", "p6", "ord-1", 1299, 1299, "15", "Nick", "");
        assertTrue(logs("YiHaoSDK").contains("\"amount\":\"12.99\""));
        String pay = logs("Xiaomi");
        // 1299 in the smallest unit reaches the publisher as 12.99 and Xiaomi as 12; the space
        // required after 12 rules out 1299 and 12.99.
        assertTrue(pay, pay.contains("amount=12 "));
        assertTrue(pay, pay.contains("roleId=u1") && pay.contains("roleName=Nick") && pay.contains("lv=12") && pay.contains("serverName=S15"));
    }

    @Test
    public void logoutReachesUnity() throws Exception {
        loginAsRole();
        unityCalls("SDKLogOut");
        assertTrue(logs("Unity").contains("{\"Event\":\"SDK_LOGOUT_SUCCESS\",\"args\":\"1\"}"));
    }

    @Test
    public void rechargeReportsOnlyAPaidOrder() throws Exception {
        loginAsRole();
        // MiCommplatform answers -18003 unless testPayNext was called, so this payment fails and
        // no PayFinish is sent.
        unityCalls("Recharge", "Gems", "p6", "ord-1", 600, 600, "15", "Nick", "");
        assertFalse(logs("Unity").contains("PayFinish"));
        // The failure cleared the kept order: a success heard later does not report it.
        YiHaoClientSDK.getInstance().onCabbageCallBack("PAY_SUCCESS", new Bundle());
        // With no kept order, the product part after Success:: stays empty.
        assertTrue(logs("Unity").contains("{\"Event\":\"PayFinish\",\"args\":\"Success::\"}"));

        // Only the next payment succeeds, and the product id p6 of that order then reaches Unity.
        MiCommplatform.testPayNext();
        unityCalls("Recharge", "Gems", "p6", "ord-2", 600, 600, "15", "Nick", "");
        assertTrue(logs("Unity").contains("{\"Event\":\"PayFinish\",\"args\":\"Success::p6\"}"));
    }

    @Test
    public void roleEventsReachXiaomiAsRoleData() throws Exception {
        loginAsRole();
        // Type 3 with level 12 reaches Xiaomi as role data of the signed-in role u1.
        unityCalls("YiHaoEventAchievement", 3, 11, 12, "");
        assertTrue(logs("Xiaomi").contains("submitRoleData level=12 roleId=u1"));

        // Type 4 reports the change as new minus old. 100 to 70 gives -30 with type 2, and the
        // argument "9" comes out as a fixed message. 70 to 100 gives 30 with type 1 and keeps the
        // text it was given.
        unityCalls("YiHaoEventAchievement", 4, 100, 70, "9");
        unityCalls("YiHaoEventAchievement", 4, 70, 100, "from a chest");
        String reports = logs("YiHaoSDK");
        assertTrue(reports.contains("\"yuanbao_old\":100,\"yuanbao_change\":-30,\"yuanbao_type\":2,\"yuanbao_change_msg\":\"充值\""));
        assertTrue(reports.contains("\"yuanbao_old\":70,\"yuanbao_change\":30,\"yuanbao_type\":1,\"yuanbao_change_msg\":\"from a chest\""));
    }

    @Test
    public void rechargeAndEventsBeforeLoginAreDropped() throws Exception {
        start();
        // Without LoginSucceed there is no role yet, so neither call reaches the publisher.
        unityCalls("Recharge", "Gems", "p6", "ord-1", 600, 600, "15", "Nick", "");
        unityCalls("YiHaoEventAchievement", 3, 11, 12, "");
        assertFalse(logs("YiHaoSDK").contains("doPay") || logs("YiHaoSDK").contains("submitACHV"));
    }

    @Test
    public void quitGameReachesUnity() throws Exception {
        start();
        // miAppExit confirms the exit with 10001, so no EXIT_FAIL is logged.
        unityCalls("QuitGame");
        assertTrue(logs("Unity").contains("GameManager.QuitGame: 0"));
        assertFalse(logs("YiHaoSDK").contains("EXIT_FAIL"));
    }

    @Test
    public void inviteLinkWhileRunningReachesUnity() {
        start();
        // newIntent hands the link to the running activity, which passes its c code to the game as
        // FriendInvite.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("onegame://invite?c=ABC")));
        assertTrue(logs("Unity").contains("{\"Event\":\"FriendInvite\",\"args\":\"ABC\"}"));
    }

    @Test
    public void backAfterMoreThanAnHourRestarts() {
        UnityPlayerActivity activity = start();
        // Drops the permission request started at launch, so only a restart can show up below.
        shadowOf(activity).clearNextStartedActivities();
        controller.pause().stop();
        // Five minutes in the background is not enough to restart.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(5));
        controller.restart().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());

        controller.pause().stop();
        // Sixty-one more minutes passes the hour, and coming back starts the launcher activity
        // again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(61));
        controller.restart().resume();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertNotNull(restart);
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void closeHighPowerBelowApi29Only() throws Exception {
        loginAsRole();
        // At this run's default SDK level no CloseHighPower is sent; at level 28 the same sign-in
        // sends it.
        assertFalse(logs("Unity").contains("CloseHighPower"));
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        unityCalls("LoginSucceed", "u1", "Nick", 12, "15", "S15", 1, 100, "20240101");
        assertTrue(logs("Unity").contains("GameManager.CloseHighPower"));
    }

    @Test
    public void notchDeclaredByOppoFeatureKeepsContentOutOfFullScreen() {
        // The first start shows that every maker check answers no here; once the OPPO feature is
        // declared, a new activity finds the notch and sets the flag.
        int flag = WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        assertEquals(0, start().getWindow().getAttributes().flags & flag);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        assertEquals(flag, start().getWindow().getAttributes().flags & flag);
    }
}
