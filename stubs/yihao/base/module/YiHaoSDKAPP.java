/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.base.module;

/** Set at application start by YiHaoApplication from the manifest's meta-data. */
public class YiHaoSDKAPP {
    /** The channel's code (meta-data YH_CHANNEL_ID). */
    public static String thirdChannelID;
    /** The publisher's id of this game (meta-data YH_GAME_ID). */
    public static String gameID;
}
