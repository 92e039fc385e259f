/*
 * Launches the app's launcher activity the way the system would, then replays a scripted list of
 * calls on it. After startup and after each call it prints what the app showed, started, or
 * whether it is finishing. The activity class comes from the manifest, and each call is looked up
 * by reflection with String parameters only. report compares against a toast count taken just
 * before the call.
 */
package com.Pet.Friends.Line.Match;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * Starts the app under Robolectric as Android does, then makes the game's calls that the system
 * property "calls" lists: "method|arg|arg;method..." (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // The class is read from the manifest's launcher entry, so no activity is named here;
        // without such an entry main is null and the test fails at once.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type =
                Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        // The order is create, start, resume, as at a cold launch. A baseline of 0 means any toast
        // shown during startup is printed.
        Activity activity = Robolectric.buildActivity(type, main).create().start().resume().get();
        report(app, activity, 0);

        // With the property unset, "" splits into one empty string, which is skipped below; a
        // trailing ";" adds nothing, since split drops trailing empty strings.
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isEmpty())
                continue;
            // The limit of -1 keeps trailing empty arguments: "tap|" gives ["tap", ""], a call
            // with one empty String.
            String[] parts = call.split("\\|", -1);
            Class<?>[] types = new Class<?>[parts.length - 1];
            Arrays.fill(types, String.class);
            // Only methods declared on the launcher class itself are found; a wrong name or
            // argument count throws and ends the run.
            Method method = type.getDeclaredMethod(parts[0], types);
            method.setAccessible(true);
            System.out.println("> " + call);
            // Taken before the call, so report prints a toast only if this call made one.
            int toasts = ShadowToast.shownToastCount();
            method.invoke(activity, (Object[]) Arrays.copyOfRange(parts, 1, parts.length));
            report(app, activity, toasts);
        }
    }

    /** Prints what the app did since toasts were counted: the new toast, started activities, finishing. */
    private static void report(Application app, Activity activity, int toasts) {
        // Runs work posted to the main thread, such as runOnUiThread tasks, so their toasts and
        // starts are seen.
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowToast.shownToastCount() > toasts)
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Drains the queue, so each started activity is printed once; array extras are printed by
        // content, not identity.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            Bundle extras = started.getExtras();
            System.out.println("started: " + started + (extras == null ? "" : " extras " + extras.keySet()
                    .stream().map(key -> key + "=" + (extras.get(key) instanceof Object[] values
                            ? Arrays.toString(values) : extras.get(key))).toList()));
        }
        System.out.println("finishing: " + activity.isFinishing());
    }
}
