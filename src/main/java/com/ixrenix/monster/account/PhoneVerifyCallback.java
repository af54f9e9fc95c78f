/*
 * Handles the server's answer to a verification-code check for a PhoneNumberVerify screen. A
 * result of "Y" saves the number, dashes removed, in slot 3, then shows a non-cancelable success
 * dialog whose OK button returns the number through ResultOkClickListener. Any other result raises
 * the screen's failCount. The third failure goes to handleTooManyFailures, and earlier ones show a
 * retry dialog. Errors are only logged after the base handling.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;

class PhoneVerifyCallback extends ServiceCallback {
    final PhoneNumberVerify verify;

    PhoneVerifyCallback(PhoneNumberVerify verify) {
        this.verify = verify;
    }

    @Override
    public void onError(Context context, Throwable e) {
        super.onError(context, e);

        Logger.logError("checkPhoneVerificationCode onError " + e.toString());
    }

    @Override
    public void onReturn(Context context, Object result) {
        Logger.logVerbose("checkPhoneVerificationCode result " + result);
        // Calling equals on the constant means a null result takes the failure path.
        if ("Y".equals((String) result)) {
            // For example "010-1234-5678 " is saved as 01012345678. The success extra still
            // carries phoneNumber as typed.
            String phone = verify.phoneNumber.trim().replaceAll("\\-", "");
            CoinPreferences.setSlot3(verify.getApplicationContext(), phone);
            AlertDialogs.show(verify,
                    R.string.phone_verify_alert_title_success,
                    R.string.phone_verify_alert_message_verified_success,
                    R.string.common_btn_ok,
                    new ResultOkClickListener(this),
                    false);
        } else {
            verify.failCount++;
            // failCount lives on the activity, so it builds up across checks: wrong answers one
            // and two show the retry dialog, and the third calls handleTooManyFailures.
            if (verify.failCount >= 3) {
                verify.handleTooManyFailures();
            } else {
                AlertDialogs.show(verify, R.string.phone_verify_alert_title_failure,
                        R.string.phone_verify_alert_message_verification_code_not_match,
                        R.string.common_btn_try_again, null, false);
            }
        }
    }
}
