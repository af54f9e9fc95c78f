/*
 * Robolectric tests of the more page reached through the main screen's my-page tab. One test
 * checks that every row opens its screen and that back returns to MainActivity, and that the rate
 * row sends a market link. The other checks that the notice row opens a web page and clears the
 * new-notice badge, and that the version badge follows the stored and installed versions. Both
 * start from morePage, which signs up an e-mail member and closes the tutorial if it is on top.
 */
package com.ixrenix.monster.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MorePageTest {

    static Host morePage(String name) {
        Host host = Members.signUp("E", name);
        // The tutorial may or may not come up after sign-up, so it is closed only when it is the
        // top screen; otherwise the tab click below would miss its button.
        if (host.top() instanceof TutorialActivity) {
            host.click("tutorial_close_btn");
        }
        host.click("main_bottom_btns_mypage_btn");
        return host;
    }

    @Test
    public void rowsOpenTheirScreens() {
        Host host = morePage("olga");
        // Each row pairs a layout id with the activity class it must open; the id string also
        // labels the assertion when a row fails.
        Object[][] rows = {
            {"more_main_invite_friends_layout", RecommendNewActivity.class},
            {"more_main_account_layout", AccountActivity.class},
            {"more_main_setting_n_guide_layout", SettingActivity.class},
            {"more_main_locker_setting_layout", LockerSettingActivity.class},
            {"more_main_contact_us_layout", ContactUsActivity.class},
            {"more_main_terms_and_conditions_layout", TermsActivity.class},
        };
        for (Object[] row : rows) {
            host.click((String) row[0]);
            assertEquals(row[0].toString(), row[1], host.top().getClass());
            host.back();
            assertTrue(host.top() instanceof MainActivity);
        }
        host.click("more_main_rate_this_app_layout");
        assertEquals("market://details?id=" + host.app.getPackageName(), host.external.get(0).getDataString());
    }

    @Test
    public void noticesOpenTheNoticePageAndClearTheBadge() {
        Host host = morePage("pia");
        assertEquals(View.VISIBLE, host.view("setting_notice_new_icon").getVisibility()); // notice_cnt 2
        assertEquals(View.INVISIBLE, host.view("setting_version_new_icon").getVisibility()); // app_ver = ours
        // The expected dt is now minus 14 days, taken just before the click (14 * 24 * 3600 * 1000
        // = 1,209,600,000 ms); the dt in the loaded URL must lie within 60 seconds of it.
        long before = System.currentTimeMillis() - 14L * 24 * 3600 * 1000;
        host.click("more_main_notice_layout");
        assertTrue(host.top() instanceof WebViewActivity);
        assertEquals("Notices", Members.text(host, "top_bar_title_text"));
        String url = shadowOf((WebView) host.view("more_webview")).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://notice.example/tnk/kkc.notice.main?app_id=YOUR_APP_ID&dt="));
        assertTrue(url, url.endsWith("&lang=en"));
        long dt = Long.parseLong(url.replaceAll(".*dt=(\\d+).*", "$1"));
        assertTrue(Math.abs(dt - before) < 60000);
        host.click("top_bar_back_btn");
        assertEquals(View.INVISIBLE, host.view("setting_notice_new_icon").getVisibility());

        host.launcher(); // the next log-in counts only notices newer than the visit
        assertEquals(0, CoinPreferences.getNoticeCount(host.app));
        // Installed 1.0.9 against stored 1.0.10 must show the badge. A plain string comparison
        // would rank "1.0.10" below "1.0.9", so this pair checks that the version parts are
        // compared as numbers.
        host.installedVersion("1.0.9");
        CoinPreferences.setAppVersion(host.app, "1.0.10"); // as a log-in reply with a newer app_ver
        Members.open(host, MainActivity.class);
        host.click("main_bottom_btns_mypage_btn");
        assertEquals(View.VISIBLE, host.view("setting_version_new_icon").getVisibility());
    }
}
