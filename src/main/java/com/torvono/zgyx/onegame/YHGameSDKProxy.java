/*
 * Connects the Unity game to an external SDK. Unity-side calls go to the single shared instance to
 * start login, logout, payment, exit and analytics reports, and the SDK reports back through
 * onResult, which sends each result string to a handler that forwards the outcome to Unity. The
 * SDK login is issued only once Login has supplied an Activity and the SDK has sent
 * FIRST_AUTHORIZATION_SUCCESS, in either order. A successful login builds userInfoData from the
 * SDK payload and GameLogSuccess then adds the role fields. Recharge and EventAchievement read
 * that record and return early while it is null.
 */
package com.torvono.zgyx.onegame;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import yihao.middle.module.YiHaoSDK;
import yihao.middle.module.callback.YiHaoSDKCallback;
import yihao.middle.module.model.YiHaoSDKACHV;

public class YHGameSDKProxy extends YiHaoSDKCallback {
    /**
     * Created lazily on the first getInstance call, and the private constructor keeps all callers
     * on this one instance and its shared state.
     */
    private static  YHGameSDKProxy _inst;
    private YHGameSDKProxy(){

    }

    public static YHGameSDKProxy getInstance(){
        if (_inst == null){
            _inst = new YHGameSDKProxy();
        }

        return _inst;
    }

    /**
     * Stored by Login and read later by CheckLogin, which may run from the authorization callback
     * after Login has returned.
     */
    Activity _activity;


    /**
     * Stays null until a LOGIN_SUCCESS payload whose result is "0" is parsed.
     */
    public UserInfo userInfoData;
    /**
     * Maps string reason codes to text labels for dataType 4 reports, and a code not listed passes
     * through unchanged: "1" becomes its label while "999" is sent as "999".
     */
    private HashMap<String,String> gemReason = new HashMap<String,String>(){{
        put("0","初始");
        put("1","商城购买");
        put("2","头像购买");
        put("3","改名");
        put("4","英雄升级");
        put("5","段位解锁");
        put("6","账号绑定");
        put("7","后台操作");
        put("8","GM命令");
        put("9","充值");
        put("10","宝石快捷购买-英雄升级");
        put("11","宝石快捷购买-商店购买卡牌");
        put("12","宝石快捷购买-金币购买头像");
        put("13","宝石快捷购买-基地金矿升级");
        put("20","宝石快捷购买-符石");
        put("25","商城卡牌刷新");
        put("26","限时礼包刷新");
        put("51","商城购买-金币-1千");
        put("52","商城购买-金币-1万");
        put("53","商城购买-金币-10万");
        put("54","商城购买-宝箱");
        put("55","商城购买-小猪储蓄");
        put("56","商城购买-卡牌1");
        put("57","商城购买-卡牌2");
        put("58","商城购买-卡牌3");
        put("59","商城购买-幸运宝箱");
        put("60","商城购买-头像");
        put("100","基地领奖");
        put("101","基地商店刷新");
        put("102","基地商店购买");
        put("103","黄金小车");
        put("104","黄金小车升级");
        put("200","赛季领奖");
        put("201","赛季宝箱解锁");
        put("300","任务领奖");
        put("301","任务刷新");
        put("302","任务重置");
        put("303","活跃任务");
        put("400","开启宝箱");
        put("401","开启免费宝箱");
        put("402","开启订阅免费宝箱");
        put("403","开启广告宝箱");
        put("404","活动-特惠7日领奖");
        put("405","活动-7日礼包领奖");
        put("406","活动-荣耀之路领奖");
        put("407","抽奖-普通许愿1次");
        put("408","抽奖-普通许愿10次");
        put("409","抽奖-高级许愿1次");
        put("410","抽奖-高级许愿10次");
        put("411","抽奖-刷新普通许愿");
        put("412","抽奖-刷新高级许愿");
        put("413","抽奖-购买普通许愿币");
        put("414","抽奖-购买高级许愿币");
        put("415","道具开启宝箱");
        put("416","开启符文宝箱");
        put("420","抽奖-远征刷新");
        put("421","抽奖-远征领奖");
        put("500","成就领奖");
        put("510","邮件领取");
        put("600","战斗-结算");
        put("601","战斗-翻倍");
        put("602","战斗-掉杯保护(广告)");
        put("603","战斗-掉段保护(广告)");
        put("604","战斗-掉杯保护(宝石)");
        put("605","战斗-掉段保护(宝石)");
        put("606","战斗-宝箱糟满直接开启(广告)");
        put("607","战斗-宝箱糟满直接开启(宝石)");
        put("608","参与普通挑战赛");
        put("609","参与终级挑战赛");
        put("610","结算分解宝箱");
        put("611","参与镜像赛");
        put("612","参与神秘英雄赛");
        put("613","挑战赛-领奖");
        put("614","镜像赛-领奖");
        put("615","神秘英雄赛-领奖");
        put("616","参与选卡挑战赛");
        put("617","选卡挑战赛-领奖");
        put("618","英雄试炼");
        put("700","公会捐献[捐]");
        put("701","公会创建");
        put("702","公会捐献[得]");
        put("703","活动-公会捐献奖励");
        put("704","公会商店购买");
        put("705","公会合战");
        put("800","天赋-重置");
        put("900","符石宝箱-激活");
        put("901","符石宝箱-升级");

        put("1001","周赛奖励");
    }};

    /**
     * Set by GameLogSuccess and cleared only when a logout success carries exit_existed.
     */
    private boolean isLogin = false;

    /**
     * canLogin and firstAuthorizationSuccess are the two gates CheckLogin needs. Neither is reset
     * here, so once both are true, every later Login call or authorization result starts another
     * SDK login.
     */
    private boolean canLogin = false;

    private boolean firstAuthorizationSuccess = false;

    /**
     * Holds the trade number of the last Recharge until the pay result arrives, so a second
     * Recharge before that callback replaces the first number.
     */
    private String m_gameOrderID = "";

    /**
     * Opens the first gate. The SDK login starts now only if authorization already succeeded, and
     * otherwise the FIRST_AUTHORIZATION_SUCCESS branch of onResult starts it.
     */
    public void Login(Activity activity){
        _activity = activity;
        canLogin = true;
        CheckLogin();
    }

    public void LogOut(){
        Log.e("unity_android","LogOut");
        // onResult handles the LOGOUT_SUCCESS and LOGOUT_FAIL results of this call.
        YiHaoSDK.getsInst().logout();
    }

    /**
     * Builds the pay request from the arguments plus the cached channel and role fields, and does
     * nothing before an SDK login has produced userInfoData.
     */
    public void Recharge(String goods_name, String goods_id, String amount, String game_trade_no){
        Log.e("unity_android","Recharge");

        if (userInfoData == null)
            return;

        // Stored before pay so the PAY_SUCCESS handler can tell Unity which order finished.
        m_gameOrderID = game_trade_no;

        Bundle bundle = new Bundle();
        bundle.putString("channel_openid",userInfoData.channel_openId);
        bundle.putString("goods_name", goods_name);
        bundle.putString("goods_id", goods_id);
        bundle.putString("amount",amount);
        bundle.putString("game_trade_no",game_trade_no);
        bundle.putString("server_id", userInfoData.gameServerId);//游戏区服id,string 格式"15"
        bundle.putString("server_name", userInfoData.gameServerName); //游戏区服名称,string 格式"2区"
        bundle.putString("role_id", userInfoData.gameUid); //游戏角色id,string 格式"111"
        bundle.putString("role_name", userInfoData.gameNickName); //游戏角色名称,string 格式"111"
        bundle.putInt("role_level", userInfoData.level);//游戏角色等级,int 格式150
        YiHaoSDK.getsInst().pay(bundle);
    }

    public void ExitGame(){
        Log.e("unity_android","ExitGame");
        YiHaoSDK.getsInst().exitApp();
    }

    /**
     * Builds one analytics record from the cached user fields, then adds the fields for dataType 1
     * to 5. levelOld and levelNew are reused: old and new gem counts for type 4, and online time
     * in levelOld for type 5. Any other dataType submits only the common fields, with no data type
     * set.
     */
    public void EventAchievement(int dataType,int levelOld,int levelNew,String yuanbaoChangeMsg){
        Log.e("unity_android","EventAchievement");
        if (userInfoData == null)
            return;

        // Milliseconds divided by 1000 give whole seconds as a string, so 12345 ms becomes "12".
        String timeStamp = String.valueOf(new Date().getTime()/1000);
        YiHaoSDKACHV yiHaoSDKACHV = new YiHaoSDKACHV();
        yiHaoSDKACHV.setUser_id(userInfoData.userId);
        yiHaoSDKACHV.setToken(userInfoData.token);
        yiHaoSDKACHV.setOpenUID(userInfoData.channel_openId);
        yiHaoSDKACHV.setRoleId(userInfoData.gameUid);//游戏角色ID
        yiHaoSDKACHV.setRoleName(userInfoData.gameNickName);//游戏角色名
        yiHaoSDKACHV.setLevel(userInfoData.level);//游戏角色等级
        yiHaoSDKACHV.setServerID(userInfoData.gameServerId);//游戏区服ID
        yiHaoSDKACHV.setServerName(userInfoData.gameServerName);//游戏区服名
        yiHaoSDKACHV.setVip(userInfoData.vipLevel); //VIP等级
        yiHaoSDKACHV.setYuanbao(userInfoData.gemsNum); //元宝/钻石/余额

        if(LogUtils.EnableLog) {
            LogUtils.e("EventAchievement");
            LogUtils.e("suerId = " + userInfoData.userId);
            // Logs only whether a token exists, never its value.
            LogUtils.e("token = " + (userInfoData.token == null ? null : "***"));
            LogUtils.e("channel_openId = " + userInfoData.channel_openId);
            LogUtils.e("gameUid = " + userInfoData.gameUid);
            LogUtils.e("gameNickName = " + userInfoData.gameNickName);
            LogUtils.e("level = " + userInfoData.level);
            LogUtils.e("gameServerId = " + userInfoData.gameServerId);
            LogUtils.e("gameServerName = " + userInfoData.gameServerName);
            LogUtils.e("vipLevel = " + userInfoData.vipLevel);
            LogUtils.e("gemsNum = " + userInfoData.gemsNum);
        }

        if(dataType == 1) {
            LogUtils.e("注册创角");
            yiHaoSDKACHV.setDataType(1); //1=注册创角
            yiHaoSDKACHV.setRoleCTime(timeStamp); //角色创角时间
        }

        if(dataType == 2) {
            LogUtils.e("登录游戏");
            yiHaoSDKACHV.setDataType(2);//1=注册创角 2=登录游戏 3=升级 4=钻石变化 5=登出游戏
            yiHaoSDKACHV.setLoginTime(timeStamp);//登录时间
        }

        if(dataType == 3) {
            LogUtils.e("升级");
            yiHaoSDKACHV.setDataType(3); // 1=注册创角 2=登录游戏 3=升级 4=钻石变化 5=登出游戏
            yiHaoSDKACHV.setLevelOld(levelOld); // 原等级

            yiHaoSDKACHV.setLevelNew(levelNew); //新等级

            yiHaoSDKACHV.setRoleLevelMTime(timeStamp); //角色等级变动时间
        }

        if(dataType == 4) {
            LogUtils.e("宝石变更");
            // Old 120 and new 100 give -20, which is sent as type 2, and a change of zero is also
            // sent as type 2.
            int changeNumNew = levelNew - levelOld;
            yiHaoSDKACHV.setDataType(4); // 1=注册创角 2=登录游戏 3=升级 4=钻石变化 5=登出游戏
            yiHaoSDKACHV.setYuanbaoTime(timeStamp); //元宝变更时间
            yiHaoSDKACHV.setYuanbaoOld(levelOld); //原数量
            yiHaoSDKACHV.setYuanbaoChange(changeNumNew); //变更数量
            if (changeNumNew>0)
                yiHaoSDKACHV.setYuanbaoType(1);
            else
                yiHaoSDKACHV.setYuanbaoType(2);

            // Reason codes become labels through gemReason, and unknown text is sent as given.
            if(gemReason.containsKey(yuanbaoChangeMsg))
                yuanbaoChangeMsg = gemReason.get(yuanbaoChangeMsg);

            yiHaoSDKACHV.setYuanbaoChangeMsg(yuanbaoChangeMsg); //原因
            LogUtils.e("gegemReason "+yuanbaoChangeMsg);
        }

        if(dataType == 5) {
            LogUtils.e("登出游戏");
            yiHaoSDKACHV.setDataType(5); //1=注册创角 2=登录游戏 3=升级 4=钻石变化 5=登出游戏
            yiHaoSDKACHV.setLogoutTime(timeStamp); //登出时间
            // levelOld carries the online time here and is sent as its decimal string.
            yiHaoSDKACHV.setOnlineTime(""+levelOld); //在线时长
        }

        YiHaoSDK.getsInst().submitACHV(yiHaoSDKACHV);
    }
   /**
    * Copies the role data the game reports into the record made at SDK login, so it must run after
    * a successful login has set userInfoData. gemsNum and vipLevel set here are what
    * EventAchievement later reports.
    */
   public void GameLogSuccess(String gameUid,String gameNickName,int level,String gameServerId,
                                    String gameServerName,int vipLevel,int gemsNum,String regTime){

       userInfoData.gameUid = gameUid;
       userInfoData.gameNickName = gameNickName;
       userInfoData.level = level;
       userInfoData.gameServerId = gameServerId;
       userInfoData.gameServerName = gameServerName;
       userInfoData.vipLevel = vipLevel;
       userInfoData.gemsNum = gemsNum;
       userInfoData.regTime = regTime;
       isLogin = true;

       if(LogUtils.EnableLog) {
           LogUtils.e("EventAchievement");
           LogUtils.e("gameUid = " + userInfoData.gameUid);
           LogUtils.e("gameNickName = " + userInfoData.gameNickName);
           LogUtils.e("level = " , "" + userInfoData.level );
           LogUtils.e("gameServerId = " + userInfoData.gameServerId);
           LogUtils.e("gameServerName = " + userInfoData.gameServerName);
           LogUtils.e("vipLevel = " + userInfoData.vipLevel);
           LogUtils.e("gemsNum = " + userInfoData.gemsNum);
           LogUtils.e("regTime = " + userInfoData.regTime);
       }
   }
    /**
     * Compares result exactly against known strings, and any other string is only logged.
     */
    @Override
    public void onResult(String result, JSONObject resultJson) {
        if(result!=null) {
            Log.e("unity_android",result);
        }

        // the login result carries the session token
        if(resultJson!=null && !"LOGIN_SUCCESS".equals(result)) {
            // Every payload except the login one is logged, which keeps the token out of the log.
            Log.e("unity_android",resultJson.toString());
        }

        if (result.equals("LOGIN_SUCCESS")) {
            SDKLoginCallBack(resultJson);
        }
        else if (result.equals("LOGOUT_FAIL")) {
            SDKLogOutFailCallBack();
        }
        else if (result.equals("LOGOUT_SUCCESS")) {
            SDKLogOutSuccessCallBack(resultJson);
        }
        else if (result.equals("PAY_SUCCESS")) {
            SDKPaySuccessCallBack();
        }
        else if (result.equals("PAY_FAIL")) {
            SDKPayFailCallBack();
        }
        else if (result.equals("EXIT_SUCCESS")) {
            SDKExitSuccessCallBack(resultJson);
        }
        else if(result.equals("FIRST_AUTHORIZATION_SUCCESS"))
        {
            // Opens the second gate, and if Login already ran, the SDK login starts right away.
            firstAuthorizationSuccess = true;
            CheckLogin();
        }
    }

    /**
     * Called from both Login and the authorization callback, so whichever arrives second issues
     * the login with the stored activity.
     */
    private void CheckLogin(){
        if(LogUtils.EnableLog)
            LogUtils.e(
                            "CheckLogin terms1:" + firstAuthorizationSuccess +
                            " terms2:" + canLogin);

        if(firstAuthorizationSuccess && canLogin) {
            Log.e("unity_android","CheckLogin Login");
            YiHaoSDK.getsInst().login(_activity);
        }
    }


    //SDK 登录回调
    private void  SDKLoginCallBack(JSONObject data) {
        try {
            // msg is read first so it can be forwarded on failure. A missing msg or result key
            // throws, the stack trace is printed, and Unity gets nothing.
            String resultInfo = data.getString("msg");
            // Only result "0" creates userInfoData and passes the whole JSON to Unity, and any
            // other value sends just msg.
            if(data.getString("result").equals("0")) {
                userInfoData = new UserInfo(data);
                UnityPlayerActivity.SdkCallUnity("SDK_LOGIN_SUCCESS", data.toString());

            } else
                UnityPlayerActivity.SdkCallUnity("SDK_LOGIN_ERROR", resultInfo);
            LogUtils.i("登录返回 ："+resultInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //SDK 退出登录失败回调
    private void SDKLogOutFailCallBack() {
        UnityPlayerActivity.SdkCallUnity("SDK_LOGOUT_ERROR");
    }
    //SDK 退出登录成功回调
    private void SDKLogOutSuccessCallBack(JSONObject data) {
        // With no payload Unity gets "1". Otherwise exit_existed is forwarded and isLogin is
        // cleared, but if that key is missing Unity still gets "1" and isLogin stays true.
        if(data == null) {
            UnityPlayerActivity.SdkCallUnity("SDK_LOGOUT_SUCCESS","1");
        }
        else{
            try {

                UnityPlayerActivity.SdkCallUnity("SDK_LOGOUT_SUCCESS",data.getString("exit_existed"));
                isLogin = false;
            } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayerActivity.SdkCallUnity("SDK_LOGOUT_SUCCESS","1");
            }
        }
    }
    //SDK 支付成功回调
    private void SDKPaySuccessCallBack(){
        //在此做支付成功处理
        UnityPlayerActivity.SdkCallUnity("PayFinish","Success",m_gameOrderID);
        // Cleared after reporting, so a later callback does not report the old order again.
        m_gameOrderID = "";
    }
    //SDK 支付失败回调
    private void SDKPayFailCallBack(){
        //在此做支付失败处理
        m_gameOrderID = "";
    }
    //SDK 游戏退出回调
    private void SDKExitSuccessCallBack(JSONObject data){
        try {
            // Exit bypasses SdkCallUnity and sends exit_existed straight to the GameManager
            // object's QuitGame method, and if the key is missing nothing is sent.
            UnityPlayer.UnitySendMessage ("GameManager", "QuitGame", data.getString("exit_existed"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class holding account fields parsed from the SDK login plus role fields filled later
     * by GameLogSuccess.
     */
    public class UserInfo {
        public String channel_openId;
        public int userId;
        public String token;
        public String gameId;
        public String time;

        public String gameUid;
        public String gameNickName;
        public int level;
        public String gameServerId;
        public String gameServerName;
        /**
         * Stays 1 until GameLogSuccess writes the game's value.
         */
        public int vipLevel = 1;
        public int gemsNum;

        public String regTime;

        public UserInfo(JSONObject json_data) {
            try {
                // The account fields are a JSON string under "data" that is parsed again. A
                // missing key stops parsing there, so later fields keep null or 0 while the object
                // is still created.
                JSONObject data = new JSONObject(json_data.getString("data"));
                channel_openId = data.getString("channel_openid");
                userId = data.getInt("user_id");
                token = data.getString("token");
                gameId = data.getString("game_id");
                time = data.getString("time");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
