/*
 * Part of a small working replacement for the publisher's SDK (yihao.*), which no registry serves:
 * written from its callers in this app, with only the members they call.
 */
package yihao.middle.module.callback;

import org.json.JSONObject;

/** What the game hears from YiHaoSDK: an event name and its data. */
public abstract class YiHaoSDKCallback {
    public abstract void onResult(String result, JSONObject resultJson);
}
