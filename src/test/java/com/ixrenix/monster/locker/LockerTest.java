/*
 * Runs the lock-screen features under Robolectric. AdService is started through a
 * ServiceController and awaited until four cached images exist. A screen-off broadcast then opens
 * LockerActivity, and the tests drag the ad pager and the slide-button group through Host to
 * swipe, unlock or open ads. Rewards are read back from the latest toast, notification 7000 and
 * CoinPreferences, and impressions from the TnkAd log tag. AdService keeps static flags and a
 * static adManager, so tearDown destroys the running service and resets rewardInProgress and
 * restartPending before the next test.
 */
package com.ixrenix.monster.locker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.framework.vo.ValueObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The lock screen's jobs: the ad service, the lock screen and its slide buttons, AdReceiver. */
@RunWith(RobolectricTestRunner.class)
public class LockerTest {

    final Host host = new Host();
    final Context app = host.app;
    /**
     * Set by startService; the time-set test swaps in the controller of the restarted service, and
     * tearDown destroys whichever is current.
     */
    ServiceController<AdService> service;

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // These static flags outlive the test instance, so they are cleared here to keep one
        // test's state from reaching the next.
        AdService.rewardInProgress = false;
        AdService.restartPending = false;
    }

    /** A member signed up at the server, its login stored as the app's login callbacks store it. */
    void signIn() {
        ValueObject vo = host.join("E", "locker1");
        // The sid and check code from the join's reply are stored. getVerifiedUserName then
        // reports a member, which the reward and service-start tests rely on.
        CoinPreferences.setUserName(app, vo.getString("user_sid"), vo.getString("check_cd"));
        assertNotNull(CoinPreferences.getVerifiedUserName(app));
    }

    static void await(BooleanSupplier done) {
        // Checks up to 60 times with Host.settle(100) between checks. Then it asserts the
        // condition, so a timeout fails the test instead of hanging. The last settle gives work
        // started by the condition time to run.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            Host.settle(100);
        }
        assertTrue(done.getAsBoolean());
        Host.settle(200);
    }

    File cacheDir() {
        return new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "locker");
    }

    /** Starts the service and waits for the ad list and the image preload (the loader's threads). */
    AdService startService() {
        service = Robolectric.buildService(AdService.class).create().startCommand(0, 1);
        await(() -> {
            // A file ending in .0 is counted per ad; four of them match the four ads the list
            // holds.
            String[] files = cacheDir().list((dir, name) -> name.endsWith(".0"));
            return files != null && files.length == 4;
        });
        return service.get();
    }

    /** Screen off: the lock screen opens; the first showing's tutorial is tapped away. */
    LockerActivity lockScreen() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The screen-off broadcast starts the lock screen, and Host.follow returns that activity.
        LockerActivity locker = (LockerActivity) host.follow();
        host.click("locker_ad_tutorial");
        // Returns only after every image page has its drawable, so tests can swipe and slide on a
        // filled pager.
        await(() -> imagesShown(locker));
        return locker;
    }

    /**
     * True only when there is at least one ImageView page and all of them hold a drawable. Pages
     * of other view types are skipped.
     */
    static boolean imagesShown(LockerActivity locker) {
        int images = 0;
        for (int i = 0; i < locker.adPager.getChildCount(); i++) {
            View page = locker.adPager.getChildAt(i);
            if (page instanceof ImageView) {
                if (((ImageView) page).getDrawable() == null) {
                    return false;
                }
                images++;
            }
        }
        return images > 0;
    }

    void swipeUp() {
        // Drags at mid width from 80 to 20 percent of the pager's height, moving one page on.
        host.drag("locker_ad_pager", .5f, .8f, .5f, .2f);
    }

    void slide(boolean right) {
        // Starts at the group's center and ends near its right or left edge, at 97 or 3 percent of
        // its width.
        host.drag("locker_ad_slide_btn_group", .5f, .3f, right ? .97f : .03f, .7f);
    }

    int visibility(String id) {
        return host.view(id).getVisibility();
    }

    /** The reward message as toast and as notification 7000. */
    void assertRewardMessage(int points) {
        // The expected text is the points, a space and the reward string, for example 5 followed
        // by locker_noti_msg_cpc_01. The same text must appear in the toast and in notification
        // 7000.
        String msg = points + " " + app.getString(R.string.locker_noti_msg_cpc_01);
        assertEquals(msg, ShadowToast.getTextOfLatestToast());
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(7000);
        assertEquals(msg, n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    List<String> impressions() {
        List<String> keys = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TnkAd")) {
            if (item.msg.startsWith("impression ")) {
                // "impression " is 11 characters including its space, so the rest is the ad key.
                keys.add(item.msg.substring(11));
            }
        }
        return keys;
    }

    static String key(ValueObject row) {
        // Builds app_id, an underscore and ad_type, the form logged after impression.
        return row.getLong("app_id") + "_" + row.getInt("ad_type");
    }

    @Test
    public void serviceLoadsTheAdListPreloadsImagesShowsItsNoticeAndSetsAlarms() {
        AdService s = startService();
        // The list returned by getRandomAd holds all four ads whose images were preloaded.
        assertEquals(4, AdService.adManager.getRandomAd().size());
        assertEquals(7775, shadowOf(s).getLastForegroundNotificationId());
        Notification notice = shadowOf(s).getLastForegroundNotification();
        assertEquals("Your lock screen pays points.", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<String> alarms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Each alarm is described by its repeat interval and its target: the intent's action
            // if it has one, otherwise the component's short class name.
            alarms.add(alarm.interval + " " + (intent.getAction() != null ? intent.getAction() : intent.getComponent().getShortClassName()));
        }
        // Repeating every 600000 ms, ten minutes, the service restarts itself; every 3600000 ms,
        // one hour, the ad list is updated.
        assertTrue(alarms.toString(), alarms.contains("600000 .locker.AdService"));
        assertTrue(alarms.toString(), alarms.contains("3600000 com.ixrenix.monster.action.UPDATE_AD_LIST"));
    }

    @Test
    public void screenOffShowsTheCachedAdsThatSwipeUpAndDown() {
        startService();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIMAX}) {
            // Clearing the Wi-Fi, mobile and WiMAX infos leaves no network. The lock screen then
            // shows the offline message while still showing the cached images.
            shadowOf(cm).setNetworkInfo(type, null);
        }
        LockerActivity locker = lockScreen();
        assertEquals(View.VISIBLE, visibility("locker_ad_network_not_available_msg"));
        assertTrue(((TextView) host.view("locker_ad_time")).getText().toString().matches("\\d\\d:\\d\\d"));
        assertFalse(((TextView) host.view("locker_ad_time_date")).getText().toString().isEmpty());
        // On page 0 only the down arrow is visible; after one swipe up both arrows are.
        assertEquals(View.INVISIBLE, visibility("locker_scroll_arrow_up"));
        assertEquals(View.VISIBLE, visibility("locker_scroll_arrow_down"));
        swipeUp();
        assertEquals(1, locker.adPager.getCurrentItem());
        assertEquals(View.VISIBLE, visibility("locker_scroll_arrow_up"));
        // The reverse drag returns to page 0 and hides the up arrow again.
        host.drag("locker_ad_pager", .5f, .2f, .5f, .8f);
        assertEquals(0, locker.adPager.getCurrentItem());
        assertEquals(View.INVISIBLE, visibility("locker_scroll_arrow_up"));
    }

    @Test
    public void lockScreenShowsOnlyPreloadedImages() {
        startService();
        // Every cached file is deleted before the screen goes off.
        for (File f : cacheDir().listFiles()) {
            assertTrue(f.delete());
        }
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        LockerActivity locker = (LockerActivity) host.follow();
        Host.settle(1000);
        assertTrue(locker.adPager.getChildAt(0) instanceof ImageView);
        // Even after settling, the first page is an ImageView without a drawable, so the lock
        // screen shows nothing it has not preloaded.
        assertNull(((ImageView) locker.adPager.getChildAt(0)).getDrawable());
    }

    @Test
    public void slideRightUnlocksAndCreditsTheUnlockReward() {
        signIn();
        startService();
        LockerActivity locker = lockScreen();
        // With the network infos left as they are, the offline message is GONE.
        assertEquals(View.GONE, visibility("locker_ad_network_not_available_msg"));
        SlideButtonGroup buttons = (SlideButtonGroup) locker.getSlideButtonGroup();
        assertEquals("+Rp 5", buttons.getRightText().getText().toString());
        // The right label shows the unlock reward of 5. Sliding right finishes the locker; after
        // settling, the reward is announced and the queue index reads 5.
        slide(true);
        assertTrue(locker.isFinishing());
        Host.settle(500);
        assertRewardMessage(5);
        assertEquals(5, CoinPreferences.getQueueIndex(app));
    }

    @Test
    public void oneSlideRightTellsTheListenerOnce() {
        startService();
        LockerActivity locker = lockScreen();
        // A one-element array, because the anonymous listener cannot change a local int.
        int[] shows = {0};
        ((SlideButtonGroup) locker.getSlideButtonGroup()).setOnBumpActionListener(new BumpListener(locker) {
            @Override
            public void show() {
                shows[0]++;
                super.show();
            }
        });
        slide(true);
        assertTrue(locker.isFinishing());
        // One drag past the right end must reach show exactly once.
        assertEquals(1, shows[0]);
    }

    @Test
    public void aGroupBuiltInCodeCanBeShown() {
        // A SlideButtonGroup made with just a context, not inflated from a layout, is added and
        // laid out; the test passes if nothing throws.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(new SlideButtonGroup(activity));
        Host.settle(100);
    }

    @Test
    public void aQueueStampedAtThisHourYesterdayRestartsTheQueueSize() {
        startService();
        // Stamped exactly 24 hours back, the same hour yesterday, with size 5. Opening the lock
        // screen resets the size to 1.
        CoinPreferences.setQueueTime(app, System.currentTimeMillis() - 24 * 3600000L);
        CoinPreferences.setQueueSize(app, 5);
        lockScreen();
        assertEquals(1, CoinPreferences.getQueueSize(app));
    }

    @Test
    public void aVideoAdOnTheFirstPageStillUnlocks() {
        startService();
        // without the other cpc ad, the reward window puts the video ad first
        ValueObject ads = AdService.adManager.getRandomAd();
        // The list is read before deleteAll, and every row except app_id 100002 is saved back.
        AdService.adManager.deleteAll();
        for (int i = 0; i < ads.size(); i++) {
            if (ads.getLong(i, "app_id") != 100002) {
                AdService.adManager.saveAd(ads.getRowAsVo(i));
            }
        }
        LockerActivity locker = lockScreen();
        // The first ad now has actn_id 3; sliding right must still finish the locker.
        assertEquals(3, locker.adList.getInt(0, "actn_id"));
        slide(true);
        assertTrue(locker.isFinishing());
    }

    @Test
    public void slideLeftOnACpcAdRunsItsLandingAndCreditsTheClickReward() {
        signIn();
        startService();
        LockerActivity locker = lockScreen();
        ValueObject first = locker.adList.getRowAsVo(0);
        // The first ad has ad_type 2 and shows +Rp 20 on the left. Sliding left opens its fad_url
        // as the newest external intent, and after settling 20 points are credited.
        assertEquals(2, first.getInt("ad_type"));
        assertEquals("+Rp 20", ((SlideButtonGroup) locker.getSlideButtonGroup()).getLeftText().getText().toString());
        slide(false);
        assertEquals(first.getString("fad_url"), host.external.get(host.external.size() - 1).getDataString());
        Host.settle(6000);
        assertRewardMessage(20);
    }

    @Test
    public void slideLeftOnARewardAdJoinsItThenLaunchesTheInstalledApp() {
        signIn();
        startService();
        LockerActivity locker = lockScreen();
        int row = 0;
        while (locker.adList.getLong(row, "app_id") != 100001) {
            row++;
        }
        // When pageOffset is above zero, an extra page sits at rewardPageIndex, and rows from that
        // index on shift one page later. For example, row 2 with rewardPageIndex 1 is page 3.
        int page = locker.pageOffset > 0 && row >= locker.rewardPageIndex ? row + 1 : row;
        while (locker.adPager.getCurrentItem() < page) {
            swipeUp();
        }
        slide(false);
        Host.settle(500);
        // Before the app is installed, sliding left on its ad opens the app's store page.
        assertEquals("market://details?id=com.example.junglerun", host.external.get(host.external.size() - 1).getDataString());

        PackageInfo pkg = new PackageInfo();
        pkg.packageName = "com.example.junglerun";
        shadowOf(app.getPackageManager()).installPackage(pkg);
        ComponentName main = new ComponentName("com.example.junglerun", "com.example.junglerun.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        // The package is installed with a main activity that has a launcher intent filter, so the
        // package manager can resolve a launch intent for it.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        slide(false);
        Host.settle(500);
        host.follow();
        // The second left slide on the same ad launches the installed app's main activity and
        // finishes the locker.
        assertEquals(main, host.external.get(host.external.size() - 1).getComponent());
        assertTrue(locker.isFinishing());
    }

    @Test
    public void withTheKeyguardLockedTheChosenAdRunsAfterUnlock() {
        signIn();
        startService();
        LockerActivity locker = lockScreen();
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        // With input restricted, as under a locked keyguard, a left slide closes the locker, opens
        // nothing and keeps the ad in CoinApplication.
        shadowOf(keyguard).setinRestrictedInputMode(true);
        slide(false);
        assertTrue(locker.isFinishing());
        assertTrue(host.external.isEmpty());
        assertNotNull(CoinApplication.getInstance().getAdItem());

        shadowOf(keyguard).setinRestrictedInputMode(false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        host.follow();
        // Once input is no longer restricted, user-present runs the kept ad: its fad_url opens
        // first, 20 points are credited, and the kept ad is cleared.
        assertEquals(locker.adList.getString(0, "fad_url"), host.external.get(0).getDataString());
        Host.settle(500);
        assertRewardMessage(20);
        assertNull(CoinApplication.getInstance().getAdItem());
    }

    @Test
    public void theLoadedFacebookAdIsAPageOfItsOwn() {
        startService();
        LockerActivity locker = lockScreen();
        // The pager has one page more than there are ads, because the loaded native ad gets a page
        // of its own, tagged 2.
        assertEquals(locker.adList.size() + 1, locker.adPager.adapter.getCount());
        View fbPage = locker.adPager.findViewWithTag(2);
        TextView action = (TextView) fbPage.findViewById(R.id.native_ad_call_to_action);
        assertEquals("Learn More", action.getText().toString());
        swipeUp();
        swipeUp();
        assertEquals(2, locker.adPager.getCurrentItem());
        slide(false);
        assertTrue(host.external.isEmpty());
        // On the native ad page a left slide opens nothing and leaves the locker open. Clicking
        // the ad's call-to-action clears the popup native ad.
        assertFalse(locker.isFinishing());
        action.performClick();
        assertNull(CoinApplication.getInstance().getPopupNativeAd());
    }

    @Test
    public void anImpressionIsReportedOncePerAdAfterItsPageSettles() {
        startService();
        LockerActivity locker = lockScreen();
        // An impression is logged only after a page has stayed for 1500 settle units. Returning to
        // page 0 logs nothing new, so each ad key appears once.
        Host.settle(1500);
        List<String> seen = new ArrayList<>();
        seen.add(key(locker.adList.getRowAsVo(0)));
        assertEquals(seen, impressions());
        swipeUp();
        Host.settle(1500);
        seen.add(key(locker.adList.getRowAsVo(1)));
        assertEquals(seen, impressions());
        host.drag("locker_ad_pager", .5f, .2f, .5f, .8f);
        Host.settle(1500);
        assertEquals(seen, impressions());
    }

    @Test
    public void userPresentStartsTheServiceForASignedInMemberWithTheLockScreenOn() {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.settle(100);
        // No member is signed in yet, so user-present starts no service.
        assertNull(shadowOf(host.app).getNextStartedService());
        signIn();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.settle(100);
        // Signed in, user-present starts AdService; after setOption2Enabled(false) it starts none.
        assertEquals(AdService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());
        CoinPreferences.setOption2Enabled(app, false);
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        Host.settle(100);
        assertNull(shadowOf(host.app).getNextStartedService());
    }

    @Test
    public void installReferrerStoresTheInvitingMember() {
        // The referrer is percent-encoded, with %3D for = and %26 for &. Its tnk_um parameter,
        // friend1, is stored as the inviting member.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source%3Dads%26tnk_um%3Dfriend1"));
        Host.settle(100);
        assertEquals("friend1", CoinPreferences.getFromUser(app));
    }

    @Test
    public void timeSetWithoutAutomaticTimeRestartsTheServiceWithRewardsZeroed() {
        // Automatic time is off, so the TIME_SET broadcast below counts as a manual clock change.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 0);
        AdService s = startService();
        // Before the change, the first field of the first special record is 20.
        assertEquals("20", CoinPreferences.getSpecialRecordList(app).get(0)[0]);
        app.sendBroadcast(new Intent("android.intent.action.TIME_SET"));
        Host.settle(100);
        // TIME_SET makes the service stop itself and queue its own restart. The test destroys the
        // old instance, then runs the queued intent with start id 2.
        assertTrue(shadowOf(s).isStoppedBySelf());
        service.destroy();
        Intent restart = shadowOf(host.app).getNextStartedService();
        assertEquals(AdService.class.getName(), restart.getComponent().getClassName());
        service = Robolectric.buildService(AdService.class, restart).create().startCommand(0, 2);
        // After the restart the first record's first field becomes 0, and every record's second
        // field is 0.
        await(() -> "0".equals(CoinPreferences.getSpecialRecordList(app).get(0)[0]));
        for (String[] record : CoinPreferences.getSpecialRecordList(app)) {
            assertEquals("0", record[1]);
        }
    }
}
