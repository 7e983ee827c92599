/*
 * Static logging helpers that use either the shared "unity_android" tag or a tag supplied by the
 * caller. i and e print only when EnableLog is true, and it is fixed at false. ee always prints.
 */
package com.torvono.zgyx.onegame;

import android.util.Log;

public class LogUtils {

    public static final Boolean EnableLog = false;
    private static final String LOG_TAG = "unity_android";

    /**
     * i writes at error level, the same as e.
     */
    public static void i(String msg){
        if (EnableLog) Log.e(LOG_TAG,msg);
    }
    public static void i(String TAG,String msg){
        if (EnableLog) Log.e(TAG,msg);
    }
    public static void e(String msg){
        if (EnableLog) Log.e(LOG_TAG,msg);
    }
    public static void e(String TAG,String msg){
        if (EnableLog) Log.e(TAG,msg);
    }
    public static void ee(String msg){
        Log.e(LOG_TAG,msg);
    }
    public static void ee(String TAG,String msg){
        Log.e(TAG,msg);
    }
}
