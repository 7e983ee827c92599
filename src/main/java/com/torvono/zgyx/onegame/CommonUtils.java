/*
 * Asks each maker's own notch check in turn and stops at the first yes. Three of them reach a
 * maker class through callStatic by reflection, where a missing class or method or a failing call
 * is logged and read as no; OPPO's check is a plain system feature lookup.
 */
package com.torvono.zgyx.onegame;

import android.content.Context;

public class CommonUtils {

    /**
     * True when the device reports a notch through its maker's own interface from before Android 9
     * had DisplayCutout (Huawei, Xiaomi, OPPO, vivo); false when none does or the interface is absent.
     */
    public static boolean hasNotchInScreen(Context context) {
        // Putting the expected value first turns a null from callStatic into false; the boxed 0 is
        // unboxed by reflection for an int parameter.
        return Boolean.TRUE.equals(callStatic("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen"))
                || Integer.valueOf(1).equals(callStatic("android.os.SystemProperties", "getInt", "ro.miui.notch", 0))
                || context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || Boolean.TRUE.equals(callStatic("android.util.FtFeature", "isFeatureSupport", 0x20));
    }

    /** A static method of a maker's class, found by name; null when the class or method is absent. */
    private static Object callStatic(String className, String method, Object... args) {
        try {
            for (java.lang.reflect.Method m : Class.forName(className).getMethods()) {
                // The first public method with this name and count is used, inherited ones
                // included; argument types are not compared, so a mismatch only shows as an
                // exception from invoke, which gives null.
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    return m.invoke(null, args);
                }
            }
        } catch (Exception e) {
            LogUtils.e("notch check " + className + ": " + e);
        }
        return null;
    }
}
