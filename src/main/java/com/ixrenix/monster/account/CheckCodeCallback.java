/*
 * Handles the server's reply to a phone verification code check for a ProfileStepFragment. The
 * string "Y" locks the phone field and send button, stores the phone number, and shows a success
 * alert whose button presses the shared next/done button. Any other reply counts a failure on the
 * fragment, and the third failure hands control to onVerifyLimitExceeded.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.tnkfactory.ad.ServiceCallback;

class CheckCodeCallback extends ServiceCallback {

        public void onError(final Context context, Throwable throwable) {
            super.onError(context, throwable);
            Logger.logError((new StringBuilder("checkPhoneVerificationCode onError ")).append(throwable.toString()).toString());
        }

        public void onReturn(final Context context, Object obj) {
            Logger.logVerbose((new StringBuilder("checkPhoneVerificationCode result ")).append(obj).toString());
            String result = (String) obj;
            if ("Y".equals(result)) {
                // Removes pending messages with what 0 from the fragment's timerHandler, so
                // nothing queued there runs after the code is accepted.
                profilePage.timerHandler.removeMessages(0, null);
                final EditText etPhone = (EditText) profilePage.getActivity().findViewById(R.id.register_profile_01_phone_input_phone_num);
                etPhone.setEnabled(false);
                etPhone.setClickable(false);
                Button btnSend = (Button) profilePage.getActivity().findViewById(R.id.register_profile_01_phone_btn_send);
                btnSend.setText(R.string.profile_phone_num_send_btn_verified);
                btnSend.setEnabled(false);
                btnSend.setClickable(false);
                // The stored number loses surrounding spaces and every hyphen, e.g. " 555-0100 "
                // becomes "5550100".
                String phone = phoneNum.trim();
                phone = phone.replaceAll("\\-", "");
                CoinPreferences.setSlot3(profilePage.getActivity().getApplicationContext(), phone);
                                AlertDialogs.show(profilePage.getActivity(), R.string.phone_verify_alert_title_success,
                                R.string.phone_verify_alert_message_verified_success, R.string.common_btn_ok,
                                new NextButtonListener(this), false);
            } else {
                profilePage.verifyFailCount = profilePage.verifyFailCount + 1;
                // The counter lives on the fragment, so failures add up across callback instances;
                // counts 1 and 2 show a retry alert, and 3 or more end the attempts.
                if (profilePage.verifyFailCount >= 3) {
                    profilePage.onVerifyLimitExceeded();
                } else {
                    AlertDialogs.show(profilePage.getActivity(), R.string.phone_verify_alert_title_failure,
                            R.string.phone_verify_alert_message_verification_code_not_match, R.string.common_btn_try_again, 
                            null, false);
                }
            }
        }

        final ProfileStepFragment profilePage;
        final String phoneNum;

        CheckCodeCallback(ProfileStepFragment fragment, String phone) {
            profilePage = fragment;
            phoneNum = phone;    
        }
}
