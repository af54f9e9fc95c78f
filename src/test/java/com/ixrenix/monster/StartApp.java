/*
 * Drives the whole app through one test. It reads a script of steps from the "steps" system
 * property, applies each step to a Host, lets any started services run, then prints what is now
 * shown. The order is fixed: launcher first, then services, then the first print, and after that
 * each step followed by its own services and print. Each print starts with a ">>" header naming
 * the step, followed by the host's description. Toasts and notifications are printed only if they
 * were not printed before, which depends on the two static fields, kept for as long as the class
 * is loaded.
 */
package com.ixrenix.monster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.AdapterView;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The start: runs the app under Robolectric from the manifest's launcher and prints each screen
 * that opens (with the services it runs and the notifications it shows). Optional steps, separated
 * by ';', act on the screen shown (ids by name):
 * click:ID, type:ID=TEXT ($code = the last code the server wrote to the log), item:LIST_ID=POSITION,
 * drag:ID=X1,Y1,X2,Y2 (fractions of the view's size), back, wait:MS, broadcast:ACTION,
 * push:KEY=VALUE,..., tap:ID (the posted notification with that id), restart (the launcher again),
 * open:URI (a link opened with the launcher), facebook:JSON (the profile the Facebook sign-in
 * stand-in signs in; empty: none, it cancels), version:NAME (the installed package's versionName,
 * as after installing another build), device:ID (the device's ANDROID_ID, as on another phone).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Host host = new Host();
        host.launcher();
        runServices(host);
        show(host, "start");
        // With no property the default is empty, so only the start screen is printed.
        String steps = System.getProperty("steps", "");
        // Pieces are trimmed and empty ones skipped, so "click:a; ;back;" runs two steps.
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            // The limit of 2 splits only at the first ':', so an argument such as a URI or JSON
            // keeps its own colons.
            String[] kv = step.split(":", 2);
            // A step without ':' (back, restart) gets an empty argument.
            String arg = kv.length > 1 ? kv[1] : "";
            // Splits only at the first '=', so typed text may contain '='. A type, item or drag
            // step without '=' has no pair[1] and throws ArrayIndexOutOfBoundsException.
            String[] pair = arg.split("=", 2);
            switch (kv[0]) {
                case "click": host.click(arg); break;
                case "type": host.type(pair[0], pair[1].replace("$code", Host.lastCode())); break;
                case "item":
                    AdapterView<?> list = (AdapterView<?>) host.view(pair[0]);
                    int pos = Integer.parseInt(pair[1]);
                    // getChildAt counts only the rows on screen, so the position is shifted by the
                    // first visible one. For example, with rows 3 onward shown, position 5 is
                    // child 2.
                    list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                    host.follow();
                    break;
                case "drag":
                    // Exactly four comma-separated numbers are read; fewer make the step throw.
                    String[] f = pair[1].split(",");
                    host.drag(pair[0], Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
                    break;
                case "back": host.back(); break;
                case "wait": Host.settle(Long.parseLong(arg)); host.follow(); break;
                // The broadcast carries only the action, with no extras and no target component.
                case "broadcast": host.app.sendBroadcast(new Intent(arg)); host.follow(); break;
                case "push": host.push(arg); break;
                case "tap": host.tap(Integer.parseInt(arg)); break;
                case "restart": host.launcher(); break;
                case "version": host.installedVersion(arg); break;
                // Later reads of ANDROID_ID in this run see the new value.
                case "device": Settings.Secure.putString(host.app.getContentResolver(), Settings.Secure.ANDROID_ID, arg); break;
                case "facebook":
                    try {
                        LoginManager.setSignInProfile(arg.isEmpty() ? null : new JSONObject(arg));
                    } catch (JSONException e) {
                        // The step's text becomes the message, so a malformed profile shows which
                        // step failed.
                        throw new IllegalArgumentException(step, e);
                    }
                    break;
                case "open":
                    Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(arg));
                    // The component is set to the launcher activity, so the link goes there rather
                    // than to whatever matches the URI.
                    link.setComponent(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()).getComponent());
                    host.launch(link);
                    break;
                // A misspelled step name fails the test instead of being skipped.
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            runServices(host);
            show(host, step);
        }
    }

    /** The services the app started or stopped, with what they start in turn. */
    static void runServices(Host host) {
        // Repeats while the host reports that services ran, for at most 10 rounds. This stops
        // services that start each other from looping forever.
        for (int i = 0; i < 10 && host.runServices(); i++) {
            host.follow();
        }
    }

    /**
     * Only the latest toast's text can be read, so a toast is printed only when its text differs
     * from the one seen at the last print. The same text shown twice in a row prints once.
     */
    static String lastToast = null;

    static void show(Host host, String step) {
        System.out.println("\n>> " + step);
        System.out.print(host.describe());
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            System.out.println("== toast: " + toast);
        }
        lastToast = toast;
        NotificationManager nm = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // add returns false for an object already in the set, so each Notification prints once
            // across all steps.
            if (shownNotifications.add(n)) {
                System.out.println("== notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT) + " / " + n.extras.getString(Notification.EXTRA_TEMPLATE));
            }
        }
    }

    /**
     * The set compares by reference: a notification posted again as a new object with the same
     * contents is printed again.
     */
    static final Set<Notification> shownNotifications = Collections.newSetFromMap(new IdentityHashMap<>());
}
