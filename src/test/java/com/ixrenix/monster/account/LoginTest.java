/*
 * Covers logging in from LoginActivity by e-mail, with a new password from the forgot-password
 * flow, and by Facebook. Most tests first join a member through the Host and then clear the app's
 * preferences, so the app starts signed out while the server still knows the member. The Facebook
 * profile set through LoginManager is static, so tearDown clears it and logs out after every test.
 */
package com.ixrenix.monster.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.framework.vo.ValueObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Host host = new Host();

    @After
    public void tearDown() {
        LoginManager.setSignInProfile(null);
        LoginManager.getInstance().logOut();
    }

    /**
     * Joins "ann" by e-mail on the server, wipes the app's saved account so it no longer counts as
     * signed in, opens the log-in screen and returns the server's record of the join.
     */
    private ValueObject member() {
        ValueObject joined = host.join("E", "ann");
        CoinPreferences.clearAll(host.app);
        host.launch(new Intent(host.app, LoginActivity.class));
        return joined;
    }

    private void alertThenOk(String message) {
        // The screen's text is the failure message, so a missing alert shows what was there
        // instead.
        assertTrue(host.describe(), host.describe().contains(message));
        host.click("inform_dialog_btns_confirm_btn");
    }

    /** Empty fields and a wrong password get their alerts; the right one leads to main with the points. */
    @Test
    public void logInByEmail() {
        // The registration time from the server record is kept to compare with what the app saves.
        long registered = member().getLong("rgst_dt");
        // The fields are checked in order: empty e-mail first, then empty password, then the
        // password against the server.
        host.click("login_select_email_btn");
        alertThenOk("Please enter your e-mail address.");
        host.type("login_select_email_input", "ann@mail.example");
        host.click("login_select_email_btn");
        alertThenOk("Please enter your password.");
        host.type("login_select_password_input", "wrong");
        host.click("login_select_email_btn");
        alertThenOk("The password is wrong.");
        // Host.PASSWORD is the password the join used.
        host.type("login_select_password_input", Host.PASSWORD);
        host.click("login_select_email_btn");
        AccountSupport.assertMain(host);
        // getLevel holds 2000, the amount granted for joining.
        assertEquals(2000, CoinPreferences.getLevel(host.app));
        assertEquals("ann", CoinPreferences.getNickname(host.app));
        assertEquals(registered, CoinPreferences.getRegisterDate(host.app)); // milliseconds, whole
    }

    /** A registered address gets a new password (which then logs in); an unknown one is refused. */
    @Test
    public void forgotPassword() {
        member();
        // A refused address still goes through the confirm dialog before its alert.
        host.type("login_select_email_input", "nobody@example.com");
        host.click("login_select_forgot_password_text");
        host.click("inform_dialog_btns_confirm_btn");
        alertThenOk("This e-mail address is not registered.");
        host.type("login_select_email_input", "ann@mail.example");
        host.click("login_select_forgot_password_text");
        host.click("inform_dialog_btns_confirm_btn");
        alertThenOk("A new password has been sent to your e-mail.");
        // The new password is read back from the server's log and must log in.
        host.type("login_select_password_input", AccountSupport.lastPassword());
        host.click("login_select_email_btn");
        AccountSupport.assertMain(host);
    }

    /** No profile: nothing happens. Unknown id: sign-up "F" on Yes, saved id cleared on No. Known id: main. */
    @Test
    public void logInWithFacebook() throws Exception {
        host.launch(new Intent(host.app, LoginActivity.class));
        // Without a profile, pressing the button leaves the log-in screen with no dialog.
        host.click("login_select_facebook_btn");
        assertEquals(LoginActivity.class, host.top().getClass());
        assertNull(Host.dialog());

        LoginManager.setSignInProfile(new JSONObject("{\"id\":\"fb-tester\",\"name\":\"Test User\","
                + "\"email\":\"test@example.com\",\"gender\":\"male\",\"birthday\":\"01/31/1990\"}"));
        host.click("login_select_facebook_btn");
        assertTrue(host.describe(), host.describe().contains("This Facebook account is not registered."));
        // Answering No clears the saved slot-7 value and stays on the log-in screen.
        host.click("inform_dialog_btns_cancel_btn");
        assertNull(CoinPreferences.getVerifiedSlot7(host.app));
        assertEquals(LoginActivity.class, host.top().getClass());

        host.click("login_select_facebook_btn");
        // Answering Yes opens sign-up as type "F", with the e-mail taken from the profile.
        host.click("inform_dialog_btns_confirm_btn");
        assertEquals(RegisterActivity.class, host.top().getClass());
        assertEquals("F", host.top().getIntent().getStringExtra("reg_type"));
        assertEquals("test@example.com", ((TextView) host.view("register_profile_02_email_input")).getText().toString());
        host.back();

        // Once a Facebook member is joined and the app's preferences are cleared, the same profile
        // logs straight in to main.
        host.join("F", "tester");
        CoinPreferences.clearAll(host.app);
        host.click("login_select_facebook_btn");
        AccountSupport.assertMain(host);
        // The saved user name starts with the registration type, "F".
        assertTrue(CoinPreferences.getVerifiedUserName(host.app).startsWith("F"));
    }
}
