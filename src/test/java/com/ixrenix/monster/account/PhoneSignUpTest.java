/*
 * Walks the phone sign-up from AccountSelectActivity through the two-page profile ViewPager.
 * sendCode opens the account chooser, picks the phone option, types a number and asks for a code.
 * signUpByPhone lets the SMS fill in the code and runs into a nickname another member already
 * holds. It then moves to page 1, finishes the profile and checks every value the join leaves in
 * CoinPreferences. wrongCodeThreeTimes checks that page 0 cannot be left unverified and that three
 * wrong codes reset the send button. A test changes the default time zone, so tearDown puts back
 * the zone captured when the instance was built.
 */
package com.ixrenix.monster.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignUpTest {

    /**
     * Read once per test instance, before any test changes the default. tearDown runs even when an
     * assertion fails, so the zone never leaks into later tests.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Host host = new Host();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Reads the current text of any TextView that Host finds by its id name; used both for buttons
     * and for inputs.
     */
    private String text(String id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private void sendCode() {
        host.launch(new Intent(host.app, AccountSelectActivity.class));
        host.click("account_select_phone_btn");
        host.type("register_profile_01_phone_input_phone_num", "0812-3456-7890");
        host.click("register_profile_01_phone_btn_send");
    }

    /** Code from the SMS, a taken nickname refused, then the profile: a joined, signed-in member on main. */
    @Test
    public void signUpByPhone() {
        // the countdown reads minutes and seconds in any time zone, not local time
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // A second member is joined first, so the nickname taken1 already exists when this sign-up
        // submits it.
        host.join("E", "taken1");
        sendCode();
        // Right after sending, the send button's label is the countdown, starting at 3:00.
        assertEquals("3:00", text("register_profile_01_phone_btn_send"));
        // the receiver registered while the page shows fills in the code
        AccountSupport.sms(host, "CoinMonster", "Coin Monster verification code [" + Host.lastCode() + "]");
        // The SMS carries the code inside brackets, yet the input holds exactly Host.lastCode(),
        // so only the code itself is picked out of the message.
        assertEquals(Host.lastCode(), text("register_profile_01_phone_sms_code_input"));
        host.type("register_profile_01_phone_nickname_input", "taken1");
        host.type("register_profile_01_phone_password_input", "secret1");
        // Submit verifies the phone before it checks the nickname, which is why the verified
        // message appears first and the taken-nickname message second.
        host.click("register_profile_01_phone_btn_submit");
        assertTrue(host.describe(), host.describe().contains("Your phone number has been verified."));
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.describe().contains("This nickname is already taken."));
        host.click("inform_dialog_btns_confirm_btn");
        // After the refused nickname the pager stays on page 0.
        assertEquals(0, ((ViewPager) host.view("register_profile_main_pager")).getCurrentItem());

        host.type("register_profile_01_phone_nickname_input", "newbie");
        // With a free nickname, the shared Next button moves to page 1 without another submit; the
        // phone stays verified from the step before.
        host.click("register_profile_main_next_or_done_btn");
        assertEquals(1, ((ViewPager) host.view("register_profile_main_pager")).getCurrentItem());
        assertEquals("Done", text("register_profile_main_next_or_done_btn"));
        // Back on the profile page goes to page 0, not out of the sign-up
        host.back();
        assertEquals(0, ((ViewPager) host.view("register_profile_main_pager")).getCurrentItem());
        host.click("register_profile_main_next_or_done_btn");
        host.click("register_profile_02_sex_woman_btn");
        // Month 0 is January, so the date given here is stored below as year 1990 and birth day
        // 0131.
        AccountSupport.pickDate(host, 1990, 0, 31);
        host.type("register_profile_02_email_input", "newbie@example.com");
        host.click("register_profile_02_agree_btn");
        host.click("register_profile_main_next_or_done_btn");
        // The joining bonus of 2000 is what getLevel returns afterwards.
        assertTrue(host.describe(), host.describe().contains("You got Rp 2,000 for joining."));
        host.click("inform_dialog_btns_confirm_btn");

        // The join's user name is set on the server, so only its first letter N is checked,
        // followed by the profile values.
        AccountSupport.assertMain(host);
        // the join's values land in their own keys, as a log-in stores them
        assertTrue(CoinPreferences.getVerifiedUserName(host.app).startsWith("N"));
        assertEquals("newbie", CoinPreferences.getNickname(host.app));
        assertEquals("F", CoinPreferences.getGender(host.app));
        assertEquals(1990, CoinPreferences.getBirthYear(host.app));
        assertEquals("0131", CoinPreferences.getBirthDay(host.app));
        assertEquals(2000, CoinPreferences.getLevel(host.app));
        // The number typed as 0812-3456-7890 is stored as 081234567890.
        assertEquals("081234567890", CoinPreferences.getVerifiedSlot3(host.app));
    }

    /** Page 0 does not move on before the phone is verified; three wrong codes give the failure alert. */
    @Test
    public void wrongCodeThreeTimes() {
        sendCode();
        host.type("register_profile_01_phone_nickname_input", "newbie");
        host.type("register_profile_01_phone_password_input", "secret1");
        // Next is pressed before any code was entered, so the no-verification alert appears and
        // the pager stays on page 0, as the end of the test confirms.
        host.click("register_profile_main_next_or_done_btn");
        assertTrue(host.describe().contains(host.app.getString(R.string.return_error_message_no_tel_verify)));
        host.click("inform_dialog_btns_confirm_btn");
        host.type("register_profile_01_phone_sms_code_input", "000000");
        for (int i = 1; i <= 3; i++) {
            host.click("register_profile_01_phone_btn_submit");
            String shown = host.describe();
            // shown is passed as the assertion message, so a failure prints the whole screen.
            // Presses one and two must show only the mismatch message, and press three only the
            // three-strikes one.
            assertEquals(shown, i < 3, shown.contains("The verification code does not match."));
            assertEquals(shown, i == 3, shown.contains("You entered a wrong code three times."));
            host.click("inform_dialog_btns_confirm_btn");
        }
        // After the third wrong code the countdown has stopped and the button shows its Send code
        // label again.
        assertEquals("Send code", text("register_profile_01_phone_btn_send"));
        assertEquals(0, ((ViewPager) host.view("register_profile_main_pager")).getCurrentItem());
    }
}
