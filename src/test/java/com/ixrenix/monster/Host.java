/*
 * Test harness that plays the Android system around the app under Robolectric. It keeps its own
 * activity stack and service table and drives the main looper through settle. Every user action
 * (click, type, drag, back, push message, notification tap) becomes a call followed by follow(),
 * which starts, closes and resumes screens until nothing changes. Tests read the outcome through
 * top(), view(), describe(), external and lastCode().
 */
package com.ixrenix.monster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.ixrenix.monster.locker.VerticalViewPager;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.el;
import com.tnkfactory.framework.vo.ValueObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part, shared by the start and the tests: the installed package's signing certificate,
 * running the main looper while background work ends, and the activity stack (starts, CLEAR_TOP /
 * SINGLE_TOP, finishes, results).
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * One entry per open screen, bottom first. Index i here matches index i in startIntents and
     * requestCodes, so the three lists must change together, and only push and pop change them.
     */
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<Intent> startIntents = new ArrayList<>();
    final List<Integer> requestCodes = new ArrayList<>();
    /** Started intents that leave the app (browser, market), in order. */
    public final List<Intent> external = new ArrayList<>();
    /** The running services, by class name. */
    final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();

    public Host() {
        // Every installed app carries a signing certificate (CommonUtils.getAppSignatureHash).
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // The string's bytes are used as they are, so every test gets the same certificate.
        info.signatures = new Signature[] {new Signature("3082010a0282010100c3a1".getBytes())};
        resetGlide();
    }

    /**
     * Glide keeps its instance, its application-wide request manager and its disk cache for the whole
     * process, made for the first test's application and folders: each test's application gets new ones.
     */
    static void resetGlide() {
        // Private Glide members are reached by reflection; if any of the three is missing,
        // construction fails with IllegalStateException.
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            manager.setAccessible(true);
            manager.set(RequestManagerRetriever.get(), null);
            Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
            diskCache.setAccessible(true);
            diskCache.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The password of the members that join makes. */
    public static final String PASSWORD = "secret1";
    /**
     * Case-insensitive: the word code, any non-digits, then 4 to 8 digits. For example, "Your
     * CODE: 482913" yields 482913.
     */
    private static final Pattern CODE = Pattern.compile("(?i)code\\D*(\\d{4,8})");

    /**
     * A member made on the replacement server, then its signed-in one: "E" NAME@mail.example with
     * PASSWORD, or "F" Facebook id fb-NAME; born 15 March 1990, a man. Returns the join reply.
     */
    public ValueObject join(String type, String name) {
        // E and F members differ only in sns_id, email and pwd: for F the email and password are
        // null, and for any other type the Facebook id is null.
        ValueObject in = new ValueObject();
        in.set("type_cd", type);
        in.set("sns_id", "F".equals(type) ? "fb-" + name : null);
        in.set("email", "F".equals(type) ? null : name + "@mail.example");
        in.set("user_nm", name);
        in.set("pwd", "F".equals(type) ? null : PASSWORD);
        in.set("user_brth", 1990);
        in.set("brth_mmdd", "0315");
        in.set("user_sex", "M");
        // A one-slot array lets the anonymous callback store the reply. It stays null if the
        // server has not answered by the time settle returns, and join then returns null.
        final ValueObject[] reply = new ValueObject[1];
        new el(app).a(in, new ek() {
            @Override
            public void onReturn(Context context, Object result) {
                reply[0] = (ValueObject) result;
            }
        });
        settle(100);
        return reply[0];
    }

    /** The last code the replacement server wrote to its log (SMS or e-mail). */
    public static String lastCode() {
        // Every matching log line overwrites the code found so far, so the newest wins; with no
        // match the result stays as initialised.
        String code = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LocalServer")) {
            Matcher m = CODE.matcher(item.msg);
            code = m.find() ? m.group(1) : code;
        }
        return code;
    }

    /** The installed package's versionName, as after installing another build. */
    public void installedVersion(String name) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    /** Runs the main looper, moving the clock on by {@code ms}, until background work has been quiet a while. */
    public static void settle(long ms) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The first ten rounds each move the clock by a tenth of ms, at least 1 ms. So
        // settle(1000) advances 1000 ms and settle(5) advances 10 ms; later rounds only run what
        // is already due.
        long step = Math.max(1, ms / 10);
        int quiet = 0;
        // Stops after 15 idle checks in a row or after 400 rounds; any busy check resets the
        // count.
        for (int i = 0; i < 400 && quiet < 15; i++) {
            main.idleFor(Duration.ofMillis(i < 10 ? step : 0));
            quiet = main.isIdle() ? quiet + 1 : 0;
            try {
                // The real 10 ms pause gives background threads time to post to the main looper;
                // an interrupt ends settling at once.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public Activity launch(Intent intent) {
        // -1 marks a screen started without a result request, so pop hands nothing back when it
        // closes.
        push(intent, -1);
        return follow();
    }

    public Activity launcher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return launch(intent);
    }

    /** Makes the top screen anew, as a rotation does: destroyed without finishing, then created again. */
    public Activity rotate() {
        stack.get(stack.size() - 1).recreate();
        return follow();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Follows the app: starts what was started, closes what finished and hands results back. */
    public Activity follow() {
        // Each round settles and then handles one event: an intent to start or one finished screen
        // to close. After 50 rounds the current top is returned as it is.
        for (int guard = 0; guard < 50; guard++) {
            settle(1000);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                // Intents with no component or aimed at another package are recorded in external
                // and never started.
                if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                    external.add(next);
                    System.out.println("== leaves the app: " + next);
                    continue;
                }
                // The request code is taken only when the top screen's pending for-result start is
                // the same intent by filterEquals; a plain startActivity keeps -1.
                int code = -1;
                Activity starter = top();
                if (starter != null) {
                    ShadowActivity.IntentForResult r = shadowOf(starter).peekNextStartedActivityForResult();
                    if (r != null && r.intent.filterEquals(next)) {
                        code = shadowOf(starter).getNextStartedActivityForResult().requestCode;
                    }
                }
                push(next, code);
                continue;
            }
            // Searches from the top down for the highest screen that is finishing; that screen is
            // closed even when it is not the top.
            int i = stack.size() - 1;
            while (i >= 0 && !stack.get(i).get().isFinishing()) {
                i--; // a screen that finished under the top closes too
            }
            if (i >= 0) {
                pop(i);
                continue;
            }
            // Nothing is left to start or close, so the app has come to rest.
            return top();
        }
        return top();
    }

    /**
     * Runs the services the app started, as the system does (created once, then a start command per
     * start), and destroys those stopped (stopSelf or stopService). True when any was started or ended.
     */
    @SuppressWarnings("unchecked")
    public boolean runServices() {
        boolean any = false;
        // A service is created once per class name, and every start intent then delivers one
        // onStartCommand with flags 0 and start id 1.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; any = true) {
            String cls = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = services.get(cls);
            if (c == null) {
                try {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                services.put(cls, c);
                System.out.println("== service started: " + cls);
            }
            c.withIntent(intent).startCommand(0, 1);
        }
        // A stopService is turned into stopSelf, so the sweep below treats both ways of stopping
        // alike.
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null;) {
            ServiceController<? extends Service> c = services.get(intent.getComponent().getClassName());
            if (c != null) {
                c.get().stopSelf();
            }
        }
        // Destroys and forgets every service that reports it stopped itself; a later start creates
        // a new instance.
        for (Iterator<ServiceController<? extends Service>> it = services.values().iterator(); it.hasNext();) {
            ServiceController<? extends Service> c = it.next();
            if (shadowOf(c.get()).isStoppedBySelf()) {
                it.remove();
                c.destroy();
                System.out.println("== service stopped: " + c.get().getClass().getName());
                any = true;
            }
        }
        return any;
    }

    void push(Intent intent, int requestCode) {
        String cls = intent.getComponent().getClassName();
        int flags = intent.getFlags();
        // With CLEAR_TOP, the nearest screen of the same class from the top is found, and every
        // screen above it is finished and closed.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(cls)
                    && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                while (stack.size() > i + 1) {
                    stack.get(stack.size() - 1).get().finish();
                    pop(stack.size() - 1);
                }
                // With SINGLE_TOP as well, that screen stays and gets onNewIntent and a resume; no
                // new screen is made.
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(i).newIntent(intent).resume();
                    return;
                }
                // Without SINGLE_TOP the old instance is closed too, and a new one is built below.
                stack.get(i).get().finish();
                pop(i);
                break;
            }
        }
        // The lifecycle order follows the platform: the old top pauses, setup creates, starts and
        // resumes the new screen, and only then is the old top stopped.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).stop();
            }
            stack.add(c);
            startIntents.add(intent);
            requestCodes.add(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    void pop(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Intent started = startIntents.remove(i);
        int code = requestCodes.remove(i);
        Activity done = c.get();
        // Computed after the removal, so it is true exactly when the removed screen was the last
        // one.
        boolean wasTop = i == stack.size();
        c.pause().stop().destroy();
        if (wasTop && !stack.isEmpty()) {
            ActivityController<? extends Activity> under = stack.get(stack.size() - 1);
            // Only a screen started for a result, with a code of 0 or more, returns its result
            // code and data to the screen beneath.
            if (code >= 0) {
                shadowOf(under.get()).receiveResult(started, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
            }
            // The screen beneath comes back to the foreground by being restarted and resumed.
            under.restart().resume();
        }
    }

    /** The shown dialog on top, if any. */
    public static Dialog dialog() {
        // Scans from the newest dialog backwards and returns the first one still showing;
        // dismissed dialogs are skipped.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** A view by its id name (the app's, else the platform's), in the shown dialog first, then in the top screen. */
    public View view(String idName) {
        // getIdentifier gives 0 when the app has no id of that name, which triggers the platform
        // lookup.
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) {
            // a framework view, e.g. button1 of a platform dialog
            id = app.getResources().getIdentifier(idName, "id", "android");
        }
        Dialog d = dialog();
        // A match in the shown dialog wins over a view with the same id in the screen beneath.
        View v = d == null ? null : d.findViewById(id);
        if (v == null && top() != null) {
            v = top().findViewById(id);
        }
        if (v == null) {
            // A missing view fails the test, and the message carries the whole screen text from
            // describe().
            throw new AssertionError("no view " + idName + " on " + describe());
        }
        return v;
    }

    public Activity click(String idName) {
        view(idName).performClick();
        return follow();
    }

    public Activity type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return follow();
    }

    /** Drags across the view from (x1, y1) to (x2, y2), given as fractions of its size, in ten moves. */
    public Activity drag(String idName, float x1, float y1, float x2, float y2) {
        View v = view(idName);
        // Twelve events 30 ms apart: DOWN at the start point, ten MOVEs each a tenth further, and
        // UP at the end point, since min(11, 10) caps f at 1. For example, from x 0.9 to 0.1 on a
        // 1000-pixel view the x values go 900, 820, and so on down to 100.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float f = Math.min(i, 10) / 10f;
            MotionEvent e = MotionEvent.obtain(t, t + i * 30, action,
                    v.getWidth() * (x1 + (x2 - x1) * f), v.getHeight() * (y1 + (y2 - y1) * f), 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        return follow();
    }

    /** A push message ("KEY=VALUE,..."): GCM's RECEIVE broadcast, and the service it starts. */
    public Activity push(String extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
        // Each comma-separated part is split at its first '=', so "a=b=c" gives key a with value
        // b=c. Every part needs an '=', and values cannot contain commas.
        for (String extra : extras.split(",")) {
            String[] e = extra.split("=", 2);
            push.putExtra(e[0], e[1]);
        }
        app.sendBroadcast(push);
        settle(10);
        runServices();
        // Up to 200 more rounds, until GcmIntentService has stopped and been removed from
        // services.
        for (int i = 0; i < 200 && services.containsKey(GcmIntentService.class.getName()); i++) {
            settle(10); // until the intent service has handled it and stopped
            runServices();
        }
        return follow();
    }

    /** Taps the posted notification with this id. */
    public Activity tap(int id) {
        try {
            // Sending the content intent starts whatever it targets, and follow() then picks that
            // up.
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id).contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        return follow();
    }

    public Activity back() {
        // top() must not be null here; a call with an empty stack throws.
        top().onBackPressed();
        return follow();
    }

    /** The top screen and the texts it shows, with any dialog over it. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        out.append("== screen: ").append(a == null ? "none" : a.getClass().getName()).append('\n');
        if (a != null) {
            texts(a.getWindow().getDecorView(), out);
        }
        Dialog d = dialog();
        if (d != null) {
            out.append("== dialog\n");
            texts(d.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    void texts(View v, StringBuilder out) {
        // Hidden views are left out together with everything under them.
        if (!v.isShown()) {
            return;
        }
        if (v.getParent() instanceof ViewPager || v.getParent() instanceof VerticalViewPager) {
            // a pager's pages beside the one in view are laid out but not shown
            View pager = (View) v.getParent();
            // A pager child lying entirely outside the pager's scrolled window, on either axis, is
            // skipped along with its subtree.
            if (v.getRight() <= pager.getScrollX() || v.getLeft() >= pager.getScrollX() + pager.getWidth()
                    || v.getBottom() <= pager.getScrollY() || v.getTop() >= pager.getScrollY() + pager.getHeight()) {
                return;
            }
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString().trim();
            if (v instanceof EditText) {
                // Input fields are wrapped in angle brackets and show their hint when empty, so an
                // empty field still appears in the output.
                text = "<" + (text.isEmpty() && t.getHint() != null ? t.getHint() : text) + ">";
            }
            if (!text.isEmpty()) {
                // Only ids carrying the app's package prefix 0x7f are named; for example,
                // 0x7f0a0012 >>> 24 is 0x7f. Any other id prints empty brackets.
                String name = v.getId() > 0 && (v.getId() >>> 24) == 0x7f
                        ? app.getResources().getResourceEntryName(v.getId()) : "";
                out.append("   [").append(name).append("] ").append(text.replace('\n', ' ')).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
