/*
 * Walks e-mail sign-up: requesting and checking a code, filling the profile, joining, and landing
 * on main with the member data saved. One test makes the join fail by replacing tnk_server.json
 * under the app's files directory with a directory, then restores the saved bytes and retries. The
 * other tests cover the end of verification after three wrong codes, the terms page opened over
 * the profile, and reopening the date picker.
 */
package com.ixrenix.monster.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EmailSignUpTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own Host.
     */
    private final Host host = new Host();

    /**
     * The alert with the send's result is left open; callers dismiss it.
     */
    private void requestCode(String email) {
        host.type("email_verification_email_input", email);
        host.click("email_verification_btn_send");
    }

    /** Code sent and checked, then the profile: a joined, signed-in member on main. */
    @Test
    public void signUpByEmail() throws Exception {
        host.join("E", "oldie");
        host.launch(new Intent(host.app, AccountSelectActivity.class));
        host.click("account_select_email_btn");
        // the sign-up's own send reports a taken address
        requestCode("oldie@mail.example");
        assertTrue(host.describe(), host.describe().contains("This e-mail address is already registered."));
        host.click("inform_dialog_btns_confirm_btn");
        requestCode("ann@example.com");
        assertTrue(host.describe(), host.describe().contains("A verification code has been sent to your e-mail."));
        host.click("inform_dialog_btns_confirm_btn");
        // The code is taken from what the server logged for the last send.
        host.type("email_verification_verification_code_input", Host.lastCode());
        host.click("email_verification_btn_verify");

        assertEquals(RegisterActivity.class, host.top().getClass());
        // The verified address is carried over into the profile page.
        assertTrue(host.describe(), host.describe().contains("<ann@example.com>"));
        host.type("register_profile_02_nickname_input", "ann");
        host.type("register_profile_02_password_input", "pw1234");
        host.click("register_profile_02_sex_man_btn");
        // Month 5 is June, since months are zero-based.
        AccountSupport.pickDate(host, 1995, 5, 15);
        host.click("register_profile_02_agree_btn");
        // a join the server can't answer says so, and the page stays for another try
        File server = new File(host.app.getFilesDir(), "tnk_server.json");
        // The server file is saved so it can be put back after the forced failure.
        byte[] state = Files.readAllBytes(server.toPath());
        // performClick is used instead of host.click so that the queued follow-up work is not all
        // run at once.
        host.view("register_profile_main_next_or_done_btn").performClick();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the nickname check answers and sends the join
        // The file becomes an empty directory of the same name, so the join that follows cannot
        // use the server state. Both calls must succeed.
        assertTrue(server.delete() && server.mkdir());
        host.follow();
        assertTrue(host.describe(), host.describe().contains(host.app.getString(R.string.error_message_try_again_system_error)));
        host.click("inform_dialog_btns_confirm_btn");
        // An empty directory can be deleted, after which the saved bytes bring the state back
        // exactly as before the failure.
        assertTrue(server.delete());
        Files.write(server.toPath(), state);
        host.click("register_profile_main_next_or_done_btn");
        assertTrue(host.describe(), host.describe().contains("You got Rp 2,000 for joining."));
        host.click("inform_dialog_btns_confirm_btn");
        AccountSupport.assertMain(host);
        // The saved user name starts with the registration type, "E".
        assertTrue(CoinPreferences.getVerifiedUserName(host.app).startsWith("E"));
        assertEquals("ann@example.com", CoinPreferences.getVerifiedEmail(host.app));
        assertEquals(1995, CoinPreferences.getBirthYear(host.app));
    }

    /** Three wrong codes end the verification with the marker: no sign-up opens. */
    @Test
    public void wrongCodeThreeTimes() {
        host.launch(new Intent(host.app, AccountSelectActivity.class));
        host.click("account_select_email_btn");
        requestCode("ann@example.com");
        host.click("inform_dialog_btns_confirm_btn");
        // The wrong code stays typed, so each of the three presses sends it again, and each alert
        // is dismissed.
        host.type("email_verification_verification_code_input", "000000");
        for (int i = 0; i < 3; i++) {
            host.click("email_verification_btn_verify");
            host.click("inform_dialog_btns_confirm_btn");
        }
        // After the third failure, verification ends and the chooser is on top again.
        assertEquals(AccountSelectActivity.class, host.top().getClass());
    }

    /** The terms load from the server over the sign-up page; Back leaves the page as it was. */
    @Test
    public void termsOverTheProfilePage() {
        // Starting RegisterActivity directly with reg_type "E" skips the e-mail verification.
        host.launch(new Intent(host.app, RegisterActivity.class).putExtra("reg_type", "E"));
        host.type("register_profile_02_nickname_input", "ann");
        host.click("register_profile_02_terms_text");
        // The terms come from the server in the background, so this waits for their text.
        assertTrue(host.describe(), AccountSupport.shows(host, "Point Box Terms of Service"));
        host.back();
        assertEquals(RegisterActivity.class, host.top().getClass());
        String shown = host.describe();
        // The nickname typed before opening the terms is still in its field.
        assertTrue(shown, !shown.contains("Terms of Service") && shown.contains("<ann>"));
    }

    /** A picked January date reopens as January. */
    @Test
    public void januaryBirthDateReopens() {
        host.launch(new Intent(host.app, RegisterActivity.class).putExtra("reg_type", "E"));
        // Month 0 with day 31 exercises the zero-based month at its lower edge.
        AccountSupport.pickDate(host, 1990, 0, 31);
        host.click("register_profile_02_birth_text");
        // The reopened dialog must show the saved date, with the month still 0.
        DatePicker picker = ((DatePickerDialog) Host.dialog()).getDatePicker();
        assertEquals(1990, picker.getYear());
        assertEquals(0, picker.getMonth());
        assertEquals(31, picker.getDayOfMonth());
    }
}
