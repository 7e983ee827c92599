/*
 * Application entry point that adds nothing to YiHaoApplication's startup.
 */
package com.torvono.zgyx.onegame;

import yihao.middle.module.proxy.YiHaoApplication;

public class COPApplication extends YiHaoApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
