/*
 * Handles the server's reply to a password reset request made from ChangePasswordActivity.
 * onReturn reads the numeric ret_cd from the reply and shows exactly one alert on the activity.
 * onError shows the general system error. The activity owns every alert and also supplies the
 * current-password field that a success clears.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.widget.EditText;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * Handles the server reply to a password request. The "ret_cd" code decides which alert is shown.
 */
class PasswordResetCallback extends ek {

    /**
     * Set once at construction. It is the owner of every alert shown and the place the
     * current-password field is looked up.
     */
    final ChangePasswordActivity changePasswordActivity;

    PasswordResetCallback(ChangePasswordActivity pActivity) {
        changePasswordActivity = pActivity;
    }

    /* (non-Javadoc)
     * @see com.tnkfactory.ad.ek#onReturn(android.content.Context, java.lang.Object)
     */
    @Override
    public void onReturn(Context context, Object obj) {
        // The reply is cast without a check, so a result of any other type throws
        // ClassCastException before any alert is shown.
        ValueObject result = (ValueObject) obj;
        Logger.logVerbose(String.valueOf(result));
        int retCode = result.getInt("ret_cd");
        // On code 1 the current-password field is cleared first, and the field is then handed to
        // the success alert.
        if (retCode == 1) {
            // The field is found on the activity at reply time, not at construction, so it is the
            // view shown when the answer arrives.
            EditText currentPasswordInput = (EditText) changePasswordActivity
                    .findViewById(R.id.more_change_current_password_input);
            currentPasswordInput.setText("");

            // The cleared field itself goes to the success alert as its view argument.
            AlertDialogs.showWithView(
                    changePasswordActivity,
                    R.string.alert_title_success,
                    R.string.login_alert_message_new_password_sent, currentPasswordInput);
        }
        else {
            // Code 0 shows the not-registered-email message and -90 the SMS request limit message.
            // Any other code shows the general system error.
            if (retCode == 0) {
                AlertDialogs
                        .show(
                                changePasswordActivity,
                                R.string.alert_title_sorry,
                                R.string.login_alert_message_forgot_password_not_registered_email);
            }
            else if (retCode == -90) {
                AlertDialogs
                        .show(
                                changePasswordActivity,
                                R.string.alert_title_sorry,
                                R.string.phone_verify_alert_message_request_sms_limt_3);
            }
            else {
                AlertDialogs
                        .show(
                                changePasswordActivity,
                                R.string.alert_title_sorry,
                                R.string.error_message_general_system_error);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.tnkfactory.ad.ek#onError(android.content.Context, java.lang.Throwable)
     */
    @Override
    public void onError(Context context, Throwable e) {
        // A failed request shows the same general error as an unknown code.
        AlertDialogs.show(changePasswordActivity, R.string.alert_title_sorry,
                R.string.error_message_general_system_error);
    }
}
