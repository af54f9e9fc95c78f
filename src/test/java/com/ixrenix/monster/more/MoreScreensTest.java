/*
 * Robolectric tests of the screens behind the more page: contact form checks and sending, the
 * invite link with copying and Facebook sharing, the lock-screen toggles and the service intents
 * they send, push settings and the update prompt, and the terms, reserve and rewards lists. Each
 * test signs up its own member through Members and opens screens directly by class. on reads a
 * toggle's checked state, and broadcast looks for an action among every intent the app has
 * broadcast so far. After each test the Facebook sign-in profile is cleared and logged out.
 */
package com.ixrenix.monster.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CompoundButton;

import com.facebook.login.LoginManager;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.locker.AdService;
import com.tnkfactory.ad.ImageAdItem;
import com.tnkfactory.ad.ek;
import com.tnkfactory.ad.el;
import com.tnkfactory.framework.vo.ValueObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {

    @After
    public void signOutOfFacebook() {
        LoginManager.setSignInProfile(null);
        LoginManager.getInstance().logOut();
    }

    static boolean on(Host host, String id) {
        return ((CompoundButton) host.view(id)).isChecked();
    }

    static boolean broadcast(Host host, String action) {
        // Scans every broadcast recorded for the application, not only the latest, so it returns
        // true if the action was sent at any earlier point in the test.
        for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
            if (action.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void contactUsChecksTheAddressAndTheText() {
        Host host = Members.signUp("F", "hana");
        Members.open(host, ContactUsActivity.class);
        Activity first = host.top();
        host.rotate(); // the screen made anew; the one destroyed leaves the app's list
        assertFalse(CoinApplication.getInstance().getActivities().contains(first));
        assertEquals("hana", Members.text(host, "more_contact_us_id_value"));
        // "hana@mail" has no domain suffix. The expected dialog names the e-mail, so the address
        // is checked before the question, which is still empty at this point.
        host.type("more_contact_us_email_input", "hana@mail");
        host.click("more_contact_us_bottom_send_btn");
        assertTrue(host.describe(), host.describe().contains("valid e-mail"));
        host.click("inform_dialog_btns_confirm_btn");

        host.type("more_contact_us_email_input", "hana@mail.example");
        host.click("more_contact_us_bottom_send_btn");
        assertTrue(host.describe(), host.describe().contains("write your question"));
        host.click("inform_dialog_btns_confirm_btn");

        host.type("more_contact_us_request_input", "Where are my points?");
        host.click("more_contact_us_bottom_send_btn");
        // A successful send must close the form and leave the question text in the LocalServer log
        // tag, which is where the test looks for the sent request.
        assertTrue(host.describe(), host.describe().contains("has been sent"));
        host.click("inform_dialog_btns_confirm_btn");
        assertFalse(host.top() instanceof ContactUsActivity);
        assertTrue(ShadowLog.getLogsForTag("LocalServer").toString().contains("Where are my points?"));
    }

    @Test
    public void inviteShowsTheLinkCopiesItAndShares() {
        Host host = Members.signUp("E", "ivan");
        Members.open(host, RecommendNewActivity.class);
        String link = Members.text(host, "more_recommend_link_text");
        assertEquals(CoinPreferences.getShortUrl(host.app) + "/en", link);
        assertTrue(link.startsWith("http://app.example/i/"));
        // The prefilled share message must include the member's name.
        assertTrue(Members.text(host, "more_recommend_message_input").contains("ivan"));

        host.click("more_recommend_copy_link_btn");
        ClipboardManager clipboard = (ClipboardManager) host.app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The invitation link has been copied.", ShadowToast.getTextOfLatestToast());

        // A non-null sign-in profile is set before the share click; signOutOfFacebook clears it
        // again after the test.
        LoginManager.setSignInProfile(new JSONObject());
        host.click("more_recommend_bottom_facebook_btn");
        assertEquals("Posted to Facebook.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockScreenSettingsStartAndStopTheServiceAndAreKept() {
        Host host = Members.signUp("E", "jana");
        Members.open(host, LockerSettingActivity.class);
        // A new member starts with the lock screen on. Turning it off must broadcast the finish
        // action and store the option as off; turning it on again must start AdService.
        assertTrue(on(host, "more_locker_setting_use_locker_toggle_btn"));
        host.click("more_locker_setting_use_locker_toggle_btn");
        assertTrue(broadcast(host, "com.ixrenix.monster.action.FINISH_AD_SERVICE"));
        assertFalse(CoinPreferences.isOption2Enabled(host.app));
        host.click("more_locker_setting_use_locker_toggle_btn");
        assertEquals(AdService.class.getName(), shadowOf(host.app).getNextStartedService().getComponent().getClassName());

        // The vibrate state is read before the click so that the reopened screen can be checked
        // against its inverse, whatever the default is.
        boolean vibrate = on(host, "more_locker_setting_vibr_toggle_btn");
        host.click("more_locker_setting_vibr_toggle_btn");
        host.click("more_locker_setting_service_noti_toggle_btn");
        host.click("inform_dialog_btns_cancel_btn");
        assertFalse(on(host, "more_locker_setting_service_noti_toggle_btn"));
        // This passes if the START action was broadcast at any time since sign-up, since
        // broadcast() does not look only at what came after the cancel.
        assertTrue(broadcast(host, "com.ixrenix.monster.action.START_FOREGROUND_AD_SERVICE"));
        host.click("more_locker_setting_service_noti_toggle_btn");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(broadcast(host, "com.ixrenix.monster.action.STOP_FOREGROUND_AD_SERVICE"));

        // Leaving and reopening the screen checks that all three settings were stored, not just
        // held by the old activity.
        host.click("top_bar_back_btn");
        Members.open(host, LockerSettingActivity.class);
        assertTrue(on(host, "more_locker_setting_use_locker_toggle_btn"));
        assertEquals(!vibrate, on(host, "more_locker_setting_vibr_toggle_btn"));
        assertTrue(on(host, "more_locker_setting_service_noti_toggle_btn"));
    }

    @Test
    public void settingsTellTheServerPromptForANewVersionAndOpenTheGuide() {
        Host host = Members.signUp("E", "karl");
        Members.open(host, SettingActivity.class);
        assertTrue(on(host, "more_setting_push_toggle_btn"));
        host.click("more_setting_push_toggle_btn");
        host.click("more_setting_gift_push_toggle_btn");
        host.click("more_setting_version_layout");
        // At this point the version row must open no dialog; once 9.0.0 is stored below, the same
        // click opens the update prompt.
        assertNull(Host.dialog());
        host.click("more_setting_guide_layout");
        assertTrue(host.top() instanceof TutorialActivity);

        host.launcher(); // the next log-in stores the server's flags
        // Both flags come back false from the next log-in, which shows the toggle clicks above
        // were sent to the server and not only stored locally.
        assertFalse(CoinPreferences.isPushYn(host.app));
        assertFalse(CoinPreferences.isGiftPushYn(host.app));

        // A stored version of 9.0.0 must count as newer than the installed one. Confirming the
        // prompt then opens the market page and closes the settings screen.
        CoinPreferences.setAppVersion(host.app, "9.0.0");
        Members.open(host, SettingActivity.class);
        assertFalse(on(host, "more_setting_push_toggle_btn"));
        host.click("more_setting_version_layout");
        host.click("inform_dialog_btns_confirm_btn");
        assertEquals("market://details?id=" + host.app.getPackageName(), host.external.get(0).getDataString());
        assertFalse(host.top() instanceof SettingActivity);
    }

    @Test
    public void termsReserveAndRewardsLists() {
        Host host = Members.signUp("E", "lena");
        Members.open(host, TermsActivity.class);
        assertTrue(Members.text(host, "terms_n_conditions_content_scroll_text").startsWith("Point Box Terms of Service"));
        host.click("top_bar_back_btn");

        Members.open(host, ReserveActivity.class);
        assertTrue(host.describe(), host.describe().contains("Rp 2.000"));
        host.click("top_bar_back_btn");

        // The replies to the two calls below are not inspected; only the rewards screen opened
        // afterwards is checked.
        ek ignored = new ek() {
            @Override
            public void onReturn(Context context, Object result) {
            }
        };
        new el(host.app).a(5, ignored);
        new el(host.app).b(3, ignored);
        // A hand-built ad record; its app_nm and its pnt_amt of 1500 must show on the second tab
        // as "Puzzle Town" and "Rp 1.500".
        ValueObject ad = new ValueObject();
        ad.set("app_id", Long.valueOf(77));
        ad.set("app_nm", "Puzzle Town");
        ad.set("ad_type", Integer.valueOf(1));
        ad.set("pnt_amt", Integer.valueOf(1500));
        ad.set("fad_url", "http://ads.example/77");
        new ImageAdItem(ad).a(host.app, null, null);
        Host.settle(100);

        Members.open(host, RewardsListActivity.class);
        // The first tab must count two lock-screen rewards and show an amount of Rp 8; after the
        // tab switches, the same count must show again.
        assertTrue(host.describe(), host.describe().contains("Lock screen rewards (2)"));
        assertTrue(host.describe(), host.describe().contains("Rp 8"));
        host.click("more_rewards_tab2_btn");
        assertTrue(host.describe(), host.describe().contains("Puzzle Town"));
        assertTrue(host.describe(), host.describe().contains("Rp 1.500"));
        host.click("more_rewards_tab1_btn");
        assertTrue(host.describe(), host.describe().contains("Lock screen rewards (2)"));
    }
}
