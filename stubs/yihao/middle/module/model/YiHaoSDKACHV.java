/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.middle.module.model;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/** A role or economy event for the publisher's data report, its values kept under their report keys. */
public class YiHaoSDKACHV {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public Object get(String key) {
        return values.get(key);
    }

    /** Not kept: the stand-in report is only logged, and a token never goes to the log. */
    public void setToken(String token) {}
    public void setUser_id(int value) { values.put("user_id", value); }
    public void setOpenUID(String value) { values.put("open_uid", value); }
    public void setRoleId(String value) { values.put("role_id", value); }
    public void setRoleName(String value) { values.put("role_name", value); }
    public void setLevel(int value) { values.put("role_level", value); }
    public void setServerID(String value) { values.put("server_id", value); }
    public void setServerName(String value) { values.put("server_name", value); }
    public void setVip(int value) { values.put("vip", value); }
    public void setYuanbao(int value) { values.put("yuanbao", value); }
    public void setDataType(int value) { values.put("data_type", value); }
    public void setRoleCTime(String value) { values.put("create_time", value); }
    public void setLoginTime(String value) { values.put("login_time", value); }
    public void setLevelOld(int value) { values.put("level_old", value); }
    public void setLevelNew(int value) { values.put("level_new", value); }
    public void setRoleLevelMTime(String value) { values.put("role_level_mtime", value); }
    public void setYuanbaoTime(String value) { values.put("yuanbao_time", value); }
    public void setYuanbaoOld(int value) { values.put("yuanbao_old", value); }
    public void setYuanbaoChange(int value) { values.put("yuanbao_change", value); }
    public void setYuanbaoType(int value) { values.put("yuanbao_type", value); }
    public void setYuanbaoChangeMsg(String value) { values.put("yuanbao_change_msg", value); }
    public void setLogoutTime(String value) { values.put("logout_time", value); }
    public void setOnlineTime(String value) { values.put("online_time", value); }

    @Override
    public String toString() {
        return new JSONObject(values).toString();
    }
}
