/*
 * Checks the account chooser a fresh launch lands on: its three buttons, where each leads, and
 * that the is_move_to_main extra forwards to main. The extra is checked both when delivered to the
 * chooser already open and when the chooser is started afresh.
 */
package com.ixrenix.monster.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixrenix.monster.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AccountSelectTest {

    /** The start shows the three choices; each opens its screen; is_move_to_main goes on to main. */
    @Test
    public void choicesAndMoveToMain() {
        Host host = new Host();
        host.launcher();
        assertFalse(new File(host.app.getFilesDir(), "tnk_server.json").exists()); // no login was sent
        String shown = host.describe();
        assertTrue(shown, shown.contains("AccountSelectActivity") && shown.contains("Log in")
                && shown.contains("Sign up with your phone") && shown.contains("Sign up with your e-mail"));
        // click returns the activity now on top, so its class tells which screen opened.
        assertEquals(LoginActivity.class, host.click("account_select_login_btn").getClass());
        // Going back returns to the chooser, so each button is pressed from the same screen.
        host.back();
        assertEquals(EmailVerifyActivity.class, host.click("account_select_email_btn").getClass());
        host.back();
        // The phone choice is identified by the "N" reg_type in the intent of the screen it opens,
        // not by its class.
        assertEquals("N", host.click("account_select_phone_btn").getIntent().getStringExtra("reg_type"));
        host.back();

        // as the log-in and sign-up callbacks return to it (CLEAR_TOP | SINGLE_TOP: onNewIntent)
        host.launch(new Intent(host.app, AccountSelectActivity.class).putExtra("is_move_to_main", true)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        AccountSupport.assertMain(host);
        // started afresh (onCreate)
        host.launch(new Intent(host.app, AccountSelectActivity.class).putExtra("is_move_to_main", true));
        AccountSupport.assertMain(host);
    }
}
