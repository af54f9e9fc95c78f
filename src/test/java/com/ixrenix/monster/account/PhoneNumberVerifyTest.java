/*
 * Drives the phone-number verification screen through a shared Host. Each test joins a member,
 * opens PhoneNumberVerify with tr_type 21, types a number and presses send. One test then delivers
 * the SMS carrying Host.lastCode(); the other submits a wrong code three times. Success is checked
 * on the activity's result code and result intent and on the digits-only number stored in
 * CoinPreferences. Failure is checked on the finishing activity and the marker it returns.
 */
package com.ixrenix.monster.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberVerifyTest {

    private final Host host = new Host();
    /**
     * Kept from sendCode so the tests can read, through its shadow, the result PhoneNumberVerify
     * sets on itself before it finishes.
     */
    private Activity verify;

    private void sendCode() {
        host.join("E", "ann");
        verify = host.launch(new Intent(host.app, PhoneNumberVerify.class).putExtra("tr_type", 21));
        // Typed with dashes: the result intent returns it as typed, while the stored slot holds
        // digits only, as rightCode asserts.
        host.type("phone_verification_input_phone_num", "0812-3456-7890");
        host.click("phone_verification_btn_send");
    }

    /** The code read from the SMS verifies the number: RESULT_OK with tel_no, the number stored. */
    @Test
    public void rightCode() {
        sendCode();
        AccountSupport.sms(host, "CoinMonster", "Coin Monster verification code [" + Host.lastCode() + "]");
        assertTrue(host.describe(), host.describe().contains("Your phone number has been verified."));
        host.click("inform_dialog_btns_confirm_btn");
        ShadowActivity done = shadowOf(verify);
        assertEquals(Activity.RESULT_OK, done.getResultCode());
        assertEquals("0812-3456-7890", done.getResultIntent().getStringExtra("tel_no"));
        assertEquals("081234567890", CoinPreferences.getVerifiedSlot3(host.app));
    }

    /** Three wrong codes end it with the give-up marker instead of a number. */
    @Test
    public void threeWrongCodes() {
        sendCode();
        host.type("phone_verification_input_sms_code", "000000");
        for (int i = 1; i <= 3; i++) {
            host.click("phone_verification_btn_verify");
            // Passing i == 3 as the expected value makes presses one and two assert that the
            // three-strikes message is absent, and press three that it is shown.
            assertEquals(host.describe(), i == 3, host.describe().contains("You entered a wrong code three times."));
            host.click("inform_dialog_btns_confirm_btn");
        }
        assertTrue(verify.isFinishing());
        Intent result = shadowOf(verify).getResultIntent();
        // Giving up returns the marker in the email extra and no tel_no, so the caller can tell it
        // apart from a verified number.
        assertEquals("$$error_3time$$", result.getStringExtra("email"));
        assertEquals(null, result.getStringExtra("tel_no"));
    }
}
