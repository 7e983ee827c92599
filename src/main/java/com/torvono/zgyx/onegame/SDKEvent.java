/*
 * String constants naming events. They cover login and logout results, ad, anti-addiction, reward
 * and quit notices, feature results such as pay completion, verification status and ban time, and
 * showing or hiding the loading indicator and load tips. Each constant's value equals its own
 * name.
 */
package com.torvono.zgyx.onegame;

public class SDKEvent {

    //登录
    public static final String SDK_LOGIN_SUCCESS = "SDK_LOGIN_SUCCESS";
    public static final String SDK_LOGIN_ERROR = "SDK_LOGIN_ERROR";
    public static final String SDK_LOGOUT_SUCCESS = "SDK_LOGOUT_SUCCESS";
    public static final String SDK_LOGOUT_ERROR = "SDK_LOGOUT_ERROR";

    public static final String PlayAd = "PlayAd";
    public static final String AddictedPrevention = "AddictedPrevention";
    public static final String Reward = "Reward";
    public static final String QuitGame = "QuitGame";

    //功能
    public static final String FriendInvite = "FriendInvite";
    public static final String PayFinish = "PayFinish";
    public static final String SDK_VERIFY_STATUS_RSPD = "SDK_VERIFY_STATUS_RSPD";
    public static final String AddictedPrevention_Ban_Time = "AddictedPrevention_Ban_Time";

    public static final String HIDE_WAITLOADING_EVENT = "HIDE_WAITLOADING_EVENT";
    public static final String SHOW_WAITLOADING_EVENT = "SHOW_WAITLOADING_EVENT";

    public static final String ShowLoadTips = "ShowLoadTips";
}
