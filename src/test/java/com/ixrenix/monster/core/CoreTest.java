/*
 * Exercises auto-login, the intro's replies, push registration and push receipt against a server
 * whose state is kept in tnk_server.json in the app's files dir. member() joins a member, logs in
 * through the log-in screen and closes the tutorial if it appears, so each test starts signed in.
 * Every later host.launcher() replays the app's start, which is where auto-login and its notices
 * run. Dialog text is read by id name through shown, and server-side effects are read back through
 * serverMember. The test that changes the default time zone restores it in a finally block.
 */
package com.ixrenix.monster.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.account.AccountSelectActivity;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.main.MainActivity;
import com.ixrenix.monster.more.TutorialActivity;
import com.ixrenix.monster.startup.IntroActivity;
import com.ixrenix.monster.startup.StartupActivity;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.el;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** Issue 8's jobs: auto-login and its replies, push registration and receipt. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    /**
     * The address that member() logs in with and that the password reset is sent for.
     */
    static final String EMAIL = "ann@mail.example";
    final Host host = new Host();
    final Context app = host.app;
    /**
     * Push tests look up posted notifications by id on this manager's shadow.
     */
    final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A member made on the server, then logged in through the app's log-in screen; ends on the main screen. */
    Activity member() {
        host.join("E", "ann");
        assertTrue(host.launcher() instanceof AccountSelectActivity);
        host.click("account_select_login_btn");
        host.type("login_select_email_input", EMAIL);
        host.type("login_select_password_input", Host.PASSWORD);
        Activity top = host.click("login_select_email_btn");
        // The log-in can land on the tutorial; when it does, its close button is pressed, so
        // member() always returns the screen behind it.
        return top instanceof TutorialActivity ? host.click("tutorial_close_btn") : top;
    }

    /**
     * Ids are resolved by name in the app package. An unknown name gives id 0, findViewById then
     * returns null, and the getText call throws.
     */
    static String shown(String idName) {
        View v = Host.dialog().findViewById(Host.dialog().getContext().getResources()
                .getIdentifier(idName, "id", "com.ixrenix.monster"));
        return ((TextView) v).getText().toString();
    }

    JSONObject serverMember() throws Exception {
        // The first entry of members is the member made by member(); the push test reads its gcm
        // and push fields from here.
        String json = new String(Files.readAllBytes(new File(app.getFilesDir(), "tnk_server.json").toPath()), "UTF-8");
        return new JSONObject(json).getJSONArray("members").getJSONObject(0);
    }

    @Test
    public void autoLoginShowsTheServerNoticeOnceThenMain() {
        member();
        // The second launch is the auto-login. It stops on the intro, which shows the server's
        // notice before main.
        assertTrue(host.launcher() instanceof IntroActivity);
        assertEquals("Welcome to Coin Monster! Unlock your phone and collect points every day.", shown("inform_dialog_message"));
        assertTrue(host.click("inform_dialog_btns_confirm_btn") instanceof MainActivity);
        // A successful auto-login records a backup time above zero and the member's nickname.
        assertTrue(CoinPreferences.getBackupTime(app) > 0);
        assertEquals("ann", CoinPreferences.getNickname(app));
        // A later launch must go straight to main. It must leave the latest dialog object
        // unchanged, which shows the notice is not built again.
        Dialog before = Host.dialog();
        assertTrue(host.launcher() instanceof MainActivity);
        assertEquals(before, Host.dialog()); // no new notice
    }

    @Test
    public void loginFromAnotherDeviceShowsTheOtherDeviceNoticeThenMain() {
        member();
        host.launcher();
        host.click("inform_dialog_btns_confirm_btn");
        // A new ANDROID_ID makes the next auto-login come from a second device, so the intro shows
        // the other-device message instead of the server notice.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "phone-b");
        assertTrue(host.launcher() instanceof IntroActivity);
        assertEquals(app.getString(R.string.intro_dialog_message_login_diff_phone), shown("inform_dialog_message"));
        assertTrue(host.click("inform_dialog_btns_confirm_btn") instanceof MainActivity);
    }

    @Test
    public void anOlderInstalledVersionIsSentToTheStore() {
        member();
        for (String version : new String[] {"0.9.5", "0.8.0"}) { // older than app_ver; than min_app_ver (-14)
            // external is cleared before each launch, so index 0 below is the store intent opened
            // by this launch.
            host.installedVersion(version);
            host.external.clear();
            Activity intro = host.launcher();
            assertEquals(app.getString(R.string.intro_dialog_message_app_version_new), shown("inform_dialog_message"));
            host.back();
            assertTrue(Host.dialog().isShowing()); // not cancelable
            host.click("inform_dialog_btns_confirm_btn");
            assertTrue(intro.isFinishing());
            // Confirming the update dialog finishes the intro and opens the store page for the
            // app's own package.
            assertEquals("market://details?id=com.ixrenix.monster", host.external.get(0).getDataString());
        }
    }

    @Test
    public void aStoredMemberTheServerNoLongerAcceptsIsNotLoggedIn() {
        member();
        host.launcher(); // the first auto-login records the app's signature
        host.click("inform_dialog_btns_confirm_btn");
        // The mutable package info lets the test swap the signatures the app reads; own is kept so
        // they can be restored.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        Signature[] own = info.signatures;
        info.signatures = new Signature[] {new Signature("0102".getBytes())}; // another build's signature
        Activity intro = host.launcher();
        // A signature other than the recorded one makes auto-login fail with the general error,
        // and confirming closes the intro.
        assertEquals(app.getString(R.string.error_message_general_system_error), shown("inform_dialog_message"));
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(intro.isFinishing());
        // The own signature is put back, so the only thing left to refuse the stored member is the
        // check code changed by the reset below.
        info.signatures = own;
        new el(app).d(EMAIL, new ServiceCallback() { // a password reset elsewhere changes the check code
            @Override
            public void onReturn(Context c, Object result) {
            }
        });
        Host.settle(10);
        // The server no longer accepts the stored check code, so the launch ends on account
        // selection instead of the intro.
        assertTrue(host.launcher() instanceof AccountSelectActivity);
    }

    @Test
    public void pushRegistrationSendsTheIdAndKeepsThePushChoice() throws Exception {
        member(); // the login registers
        // Asking again for an id with the same sender id gives the one the login registered. The
        // preferences and the server's gcm field must both hold it.
        String id = GoogleCloudMessaging.getInstance(app).register(app.getString(R.string.gcm_sender_id));
        assertEquals(id, CoinPreferences.getGcmRegistrationId(app));
        assertEquals(id, serverMember().getString("gcm"));
        CoinPreferences.setPushYn(app, "N"); // the member turns push off
        Host.settle(10);
        // registerGcm is told Y while the stored choice is N, and get() waits for it to finish.
        // The stored choice wins: push stays off locally, and the server records N.
        CommonUtils.registerGcm(app, "Y").get();
        Host.settle(10);
        assertFalse(CoinPreferences.isPushYn(app));
        assertEquals("N", serverMember().getString("push"));
    }

    @Test
    public void aPushIsShownOnceAndOpensTheHistory() {
        member();
        // The payload is comma-separated key=value pairs. push_no becomes the notification id, so
        // it is read back as notification 7.
        host.push("title=Hello,msg=Points are waiting,push_no=7,push_type=P");
        Notification n = shadowOf(notifications).getNotification(7);
        assertEquals("Hello", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Points are waiting", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // A second push with the same push_no is dropped: notification 7 keeps the first title.
        host.push("title=Again,msg=Same number,push_no=7");
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld()); // the receiver's (nothing shown), released
        assertEquals("Hello", shadowOf(notifications).getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(host.tap(7) instanceof IntroActivity); // it logs in: the server's notice first
        assertTrue(host.click("inform_dialog_btns_confirm_btn") instanceof MainActivity);
        // Tapping logs in through the intro, and main then opens on page index 2.
        assertEquals(2, ((ViewPager) host.view("main_pager")).getCurrentItem()); // the history page
    }

    @Test
    public void pushWithPictureAppOrLink() throws Exception {
        File png = new File(app.getFilesDir(), "push.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        host.push("title=Look,msg=A picture,push_no=11,fimg_url=" + png.toURI());
        // Polls at most 100 times with Host.settle(10) in between, because notification 11 is
        // posted only once its picture has loaded.
        for (int i = 0; i < 100 && shadowOf(notifications).getNotification(11) == null; i++) {
            Host.settle(10); // the picture loads in the background
        }
        Notification n = shadowOf(notifications).getNotification(11);
        // The loaded picture travels in EXTRA_PICTURE, the big-picture style's slot.
        assertTrue(n.extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
        host.push("title=Sale,msg=New vouchers,push_no=12,clck_url=http://shop.example/sale");
        host.tap(12);
        // A push carrying clck_url opens that address as an external intent when tapped.
        assertEquals("http://shop.example/sale", host.external.get(0).getDataString());
        host.push("title=Game,msg=Try it,push_no=13,app_id=5");
        // The app_id push is not tapped. Instead its content PendingIntent is unwrapped to check
        // that it targets the intro and carries app_id as a query parameter.
        Intent intro = shadowOf(shadowOf(notifications).getNotification(13).contentIntent).getSavedIntent();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertEquals("5", intro.getData().getQueryParameter("app_id")); // as the intro reads it
    }

    @Test
    public void pushOfTypeXClearsTheSession() {
        member();
        // Push type X signs the member out. The stored user name is cleared, nothing is posted
        // under push_no 9, and the next launch starts at account selection.
        host.push("title=Bye,msg=Signed out,push_no=9,push_type=X");
        assertNull(CoinPreferences.getVerifiedUserName(app));
        assertNull(shadowOf(notifications).getNotification(9));
        assertTrue(host.launcher() instanceof AccountSelectActivity);
    }

    /** The start screen opens the intro once, not again on each resume, and closes on do_exit. */
    @Test
    public void startupOpensTheIntroOnce() {
        // setup runs the activity through create and resume, and the start screen starts the intro
        // during it.
        ActivityController<StartupActivity> startup = Robolectric.buildActivity(StartupActivity.class).setup();
        assertEquals(IntroActivity.class.getName(), shadowOf(host.app).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity consumes each started intent, so null after the pause and resume
        // means no second intro was started.
        startup.pause().resume();
        assertNull(shadowOf(host.app).getNextStartedActivity());
        // An intent with do_exit set to Y finishes the start screen.
        startup.newIntent(new Intent().putExtra("do_exit", "Y"));
        assertTrue(startup.get().isFinishing());
    }

    /** Days since a date count calendar days, also when the clocks went forward in between. */
    @Test
    public void daysSinceAcrossADaylightSavingStart() {
        TimeZone zone = TimeZone.getDefault();
        try {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DATE, -5);
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DATE, 100);
            // The zone has no base offset and moves clocks forward by 7200000 ms, two hours, five
            // days ago. Summer time ends a hundred days ahead, so the ten days counted back
            // include the day of the change.
            TimeZone.setDefault(new SimpleTimeZone(0, "Summer", start.get(Calendar.MONTH), start.get(Calendar.DATE), 0, 7200000,
                    end.get(Calendar.MONTH), end.get(Calendar.DATE), 0, 7200000));
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DATE, -10);
            // The date ten days back is formatted in the new default zone. daysSince must give 10,
            // although the day clocks went forward lasted only 22 hours.
            assertEquals(10, CommonUtils.daysSince(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
