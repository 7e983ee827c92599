/*
 * Boots the app under Robolectric as a real start would, then acts as the game. Log lines go to
 * standard output, the intent is resolved to the activity the manifest picks, and that activity is
 * taken through create and resume. Each scripted call is found through unityMethod, gets arguments
 * converted to its parameter types, is invoked, and is followed by a drain of the main looper. A
 * call that is missing or throws is printed, and the next one still runs.
 */
package com.torvono.zgyx.onegame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start command (see README), not a test: runs the app on Robolectric, its host here, prints
 * every log line, and plays the Unity GameManager's part: it calls the activity's Unity-facing
 * methods given in -Dcalls ("Name:arg,arg;Name"), by name as Unity does, and lets the main looper
 * run after each. -Dlink starts the app from that deep link instead of the launcher intent.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The application started before this method: its lines first, then each line as it comes.
        ShadowLog.getLogs().forEach(log -> System.out.println("VDIWEA".charAt(log.type - 2) + "/" + log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;

        Application app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link", "");
        Intent intent = link.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // A deep link that no activity handles gives a null ResolveInfo, and the run stops here
        // with an exception.
        ActivityInfo target = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(target.packageName, target.name);
        Object activity = Robolectric.buildActivity(Class.forName(target.name).asSubclass(Activity.class), intent)
                .setup().get();

        // An unset property splits into one empty string, which the blank check skips;
        // "SDKLogin;QuitGame" makes two calls.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            String name = call.split(":", 2)[0].trim();
            // The limit -1 keeps trailing empty strings, so "Name:a,b," passes three arguments,
            // the last one empty.
            String[] args = call.contains(":") ? call.split(":", 2)[1].split(",", -1) : new String[0];
            Method method = unityMethod(name, args.length);
            if (method == null) {
                System.out.println("Launch: no method " + name + " with " + args.length + " arguments");
                continue;
            }
            Object[] values = new Object[args.length];
            Class<?>[] types = method.getParameterTypes();
            try {
                for (int i = 0; i < args.length; i++) {
                    // int parameters are parsed after trimming, String[] parameters are split on
                    // |, and all others get the raw text untrimmed; text that is not a number
                    // throws and is reported below.
                    values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i].trim())
                            : types[i] == String[].class ? args[i].split("\\|") : args[i];
                }
                System.out.println("Launch: " + name + Arrays.toString(args));
                method.invoke(activity, values);
            } catch (Exception e) {
                // invoke wraps the method's own exception, so the cause is what gets printed.
                System.out.println("Launch: " + name + " failed: " + (e.getCause() != null ? e.getCause() : e));
            }
            // Runs what the call posted to the main thread, such as SDK callbacks, before the next
            // call starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The activity's method that Unity calls by this name with this many arguments, private ones too; null if none. */
    static Method unityMethod(String name, int argumentCount) {
        // Only methods declared on UnityPlayerActivity itself count. When two overloads share the
        // name and count, reflection's order is not fixed, so which one findFirst returns is not
        // fixed either.
        Method method = Arrays.stream(UnityPlayerActivity.class.getDeclaredMethods())
                .filter(m -> m.getName().equals(name) && m.getParameterCount() == argumentCount)
                .findFirst().orElse(null);
        if (method != null) {
            method.setAccessible(true);
        }
        return method;
    }
}
