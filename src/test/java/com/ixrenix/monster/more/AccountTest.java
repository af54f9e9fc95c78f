package com.ixrenix.monster.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import com.ixrenix.monster.Host;
import com.ixrenix.monster.helper.CoinPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * checked reads a RadioButton's state by its resource name.
     */
    static boolean checked(Host host, String id) {
        return ((RadioButton) host.view(id)).isChecked();
    }

    @Test
    public void accountShowsMemberAndSavesSexAndBirthday() {
        Host host = Members.signUp("E", "anna");
        Members.open(host, AccountActivity.class);
        assertEquals("anna", Members.text(host, "more_account_id_value"));
        assertEquals("anna@mail.example", Members.text(host, "more_account_email_value"));
        assertEquals("15 March 1990", Members.text(host, "more_account_birth_value"));
        // The member starts as male with a 15 March 1990 birthday; the edits below change both.
        assertTrue(checked(host, "more_account_sex_man_toggle_btn"));

        host.click("more_account_sex_woman_layout");
        host.click("more_account_birth_layout");
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        // DatePicker months start at 0, so (1991, 6, 20) is shown as 20 July 1991.
        picker.updateDate(1991, 6, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(0);
        assertEquals("20 July 1991", Members.text(host, "more_account_birth_value"));
        host.back();
        // Passing host.describe() as the message prints the screen on failure. Leaving after a
        // change asks to save, and confirming closes the screen.
        assertTrue(host.describe(), host.describe().contains("Save the changes"));
        host.click("inform_dialog_btns_confirm_btn");
        assertFalse(host.top() instanceof AccountActivity);

        // the next log-in brings them back from the server
        CoinPreferences.setGender(host.app, "M");
        // M and 0101 differ from what was saved. So seeing woman and 20 July 1991 after the
        // relaunch can only come from the log-in's data, not from these preferences.
        CoinPreferences.setBirthDay(host.app, "0101");
        host.launcher();
        Members.open(host, AccountActivity.class);
        assertTrue(checked(host, "more_account_sex_woman_toggle_btn"));
        assertEquals("20 July 1991", Members.text(host, "more_account_birth_value"));
    }

    @Test
    public void leavingAsksOnlyAfterAChangeAndCancelKeepsTheOldProfile() {
        Host host = Members.signUp("E", "ben");
        Members.open(host, AccountActivity.class);
        // With nothing changed, back closes the screen at once without a dialog.
        host.back();
        assertFalse(host.top() instanceof AccountActivity);

        Members.open(host, AccountActivity.class);
        // After a change, the top-bar back asks first. Cancel discards the change yet still
        // leaves, and the stored gender stays M.
        host.click("more_account_sex_woman_toggle_btn");
        host.click("top_bar_back_btn");
        host.click("inform_dialog_btns_cancel_btn");
        assertFalse(host.top() instanceof AccountActivity);
        assertEquals("M", CoinPreferences.getGender(host.app));
    }

    @Test
    public void changePasswordNeedsTheCurrentOne() {
        Host host = Members.signUp("E", "cara");
        Members.open(host, AccountActivity.class);
        host.click("more_account_function_change_password_layout");
        assertTrue(host.top() instanceof ChangePasswordActivity);

        // An empty form is refused first with an alert about the current password.
        host.click("more_change_password_bottom_change_btn");
        assertTrue(host.describe(), host.describe().contains("current password"));
        host.click("inform_dialog_btns_confirm_btn");

        // The new and confirm fields match, so the wrong-password alert can only come from the
        // current-password check.
        host.type("more_change_current_password_input", "wrong1");
        host.type("more_change_new_password_input", "newpass");
        host.type("more_change_password_confirm_input", "newpass");
        host.click("more_change_password_bottom_change_btn");
        assertTrue(host.describe(), host.describe().contains("password is wrong"));
        host.click("inform_dialog_btns_confirm_btn");

        // Only the current field is retyped; the new and confirm fields still hold newpass.
        host.type("more_change_current_password_input", Host.PASSWORD);
        host.click("more_change_password_bottom_change_btn");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.top() instanceof AccountActivity);
        // Login returns -9 for the old password and 1 for the new one, showing the change reached
        // the server.
        assertEquals(-9, Members.login(host, "cara@mail.example", Host.PASSWORD));
        assertEquals(1, Members.login(host, "cara@mail.example", "newpass"));
    }

    @Test
    public void phoneRowChangesTheNumberAfterThePasswordOnceIn48Hours() {
        Host host = Members.signUp("E", "hana");
        Members.open(host, AccountActivity.class);
        host.click("more_account_phone_number_layout");
        // Confirming the password dialog with its input empty gives the enter-password alert.
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.describe().contains("Please enter your password."));
        host.click("inform_dialog_btns_confirm_btn");
        host.click("more_account_phone_number_layout");
        host.type("input_dialog_input_some_edit", "wrong1");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.describe().contains("password is wrong"));
        host.click("inform_dialog_btns_confirm_btn");

        host.click("more_account_phone_number_layout");
        host.type("input_dialog_input_some_edit", Host.PASSWORD);
        host.click("inform_dialog_btns_confirm_btn");
        // The number is typed with hyphens but shown as digits only: 0812-1111-2222 becomes
        // 081211112222.
        host.type("phone_verification_input_phone_num", "0812-1111-2222");
        host.click("phone_verification_btn_send");
        host.type("phone_verification_input_sms_code", Host.lastCode());
        host.click("phone_verification_btn_verify");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.top() instanceof AccountActivity);
        assertEquals("081211112222", Members.text(host, "more_account_phone_number_value"));

        // A second change right after the first is refused with the 48-hour notice, even with the
        // right password.
        host.click("more_account_phone_number_layout");
        host.type("input_dialog_input_some_edit", Host.PASSWORD);
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.describe().contains("48 hours"));
    }

    @Test
    public void changeEmailWithTheMailedCode() {
        // An F member starts with an empty e-mail, as the next test's last assertion shows; this
        // flow sets one.
        Host host = Members.signUp("F", "dave");
        Members.open(host, AccountActivity.class);
        host.click("more_account_email_layout");
        host.type("more_change_email_new_email_input", "dave@mail.example");
        host.click("more_change_email_bottom_request_code_btn");
        // This confirm closes the code-sent notice before the code is typed.
        host.click("inform_dialog_btns_confirm_btn");
        host.type("more_change_email_verify_code_input", Host.lastCode());
        host.click("more_change_email_bottom_change_btn");
        assertTrue(host.describe(), host.describe().contains("has been changed"));
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.top() instanceof AccountActivity);
        assertEquals("dave@mail.example", Members.text(host, "more_account_email_value"));
    }

    @Test
    public void aWrongCodeThreeTimesEndsTheEmailChange() {
        Host host = Members.signUp("F", "emma");
        Members.open(host, AccountActivity.class);
        host.click("more_account_email_layout");
        host.type("more_change_email_new_email_input", "emma@mail.example");
        host.click("more_change_email_bottom_request_code_btn");
        host.click("inform_dialog_btns_confirm_btn");
        // The same wrong code is sent three times. Only the third try shows the three-times
        // notice, and after it the test is back on AccountActivity with the e-mail still empty.
        host.type("more_change_email_verify_code_input", "000000");
        for (int i = 0; i < 3; i++) {
            host.click("more_change_email_bottom_change_btn");
            assertEquals(host.describe(), i == 2, host.describe().contains("three times"));
            host.click("inform_dialog_btns_confirm_btn");
        }
        assertTrue(host.top() instanceof AccountActivity);
        assertEquals("", Members.text(host, "more_account_email_value"));
    }

    @Test
    public void deleteAccountWithPasswordClosesTheAppAndLogsOut() {
        Host host = Members.signUp("E", "finn");
        Members.open(host, AccountActivity.class);
        // Delete asks for confirmation and then a password. A wrong password gives the
        // wrong-password alert and leaves the member in place.
        host.click("more_account_function_unregister_layout");
        host.click("inform_dialog_btns_confirm_btn");
        host.type("input_dialog_input_some_edit", "wrong1");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.describe(), host.describe().contains("password is wrong"));
        host.click("inform_dialog_btns_confirm_btn");

        host.click("more_account_function_unregister_layout");
        host.click("inform_dialog_btns_confirm_btn");
        host.type("input_dialog_input_some_edit", Host.PASSWORD);
        // With the right password a last notice follows. After it no activity is on top, the
        // stored user name is gone, and login now returns 0.
        host.click("inform_dialog_btns_confirm_btn");
        host.click("inform_dialog_btns_confirm_btn");
        assertNull(host.describe(), host.top());
        assertNull(CoinPreferences.getVerifiedUserName(host.app));
        assertEquals(0, Members.login(host, "finn@mail.example", Host.PASSWORD));
    }

    @Test
    public void facebookMemberDeletesByTypingTheTitle() {
        Host host = Members.signUp("F", "gina");
        Members.open(host, AccountActivity.class);
        host.click("more_account_function_unregister_layout");
        host.click("inform_dialog_btns_confirm_btn");
        // An F member confirms by typing a title instead of a password. "delete" does not match
        // "Delete account", so the screen stays.
        host.type("input_dialog_input_some_edit", "delete");
        host.click("inform_dialog_btns_confirm_btn");
        assertTrue(host.top() instanceof AccountActivity);

        host.click("more_account_function_unregister_layout");
        host.click("inform_dialog_btns_confirm_btn");
        host.type("input_dialog_input_some_edit", "Delete account");
        host.click("inform_dialog_btns_confirm_btn");
        host.click("inform_dialog_btns_confirm_btn");
        assertNull(host.top());
        assertNull(CoinPreferences.getVerifiedUserName(host.app));
    }
}
