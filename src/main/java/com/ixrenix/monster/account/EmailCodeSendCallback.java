/*
 * Receives the server's reply to a verification-code send request for one email address and turns
 * it into a dialog on EmailVerifyActivity. A reply that is one of the known E codes, or starts
 * with E and contains '|', is treated as an error. Any other reply is taken as the code itself and
 * stored in the activity's verifyCodes under the email it was sent for, so a later check can
 * compare against it.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.widget.EditText;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;

class EmailCodeSendCallback extends ek {
    final EmailVerifyActivity activity;
    /**
     * Address the code was requested for; it becomes the key under which a successful reply is
     * stored.
     */
    private String email = null;

    public EmailCodeSendCallback(EmailVerifyActivity emailVerifyActivity, String s) {
        activity = emailVerifyActivity;
        email = s;
    }

    @Override
    public void onError(Context context, Throwable thx) {
        AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.email_verify_alert_message_failed_send_verification_code);
    }

    @Override
    public void onReturn(Context context, Object obj) {
        String md5code = (String) obj;
        // the code itself is the verification secret and is not logged
        Logger.logVerbose("md5code received");

        // A null reply gets the same failure message as a transport error in onError.
        if (md5code == null) {
            AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.email_verify_alert_message_failed_send_verification_code);
        } else if ("E0".equals(md5code) || "E1".equals(md5code)) {
            AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.alert_common_message_email_invalid_form);
        } else if ("E2".equals(md5code)) {
            AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.email_verify_alert_message_failed_send_block_email);
        } else if ("E3".equals(md5code)) {
            AlertDialogs.show(activity, R.string.alert_title_sorry, R.string.return_join_message_join_already_email);
        } else if (md5code.startsWith("E") && md5code.contains("|")) {
            // error code with a message: the text after the last '|' is shown
            String[] parts = md5code.split("\\|");
            // Example: a reply of E9|x|Please retry splits into three parts and shows Please
            // retry; the exact replies E0 to E3 are matched by the branches above first.
            AlertDialogs.show(activity, R.string.alert_title_sorry, parts[parts.length - 1]);
        } else {
            // Every other reply counts as success, including one that starts with E but has no
            // '|', such as E4.
            AlertDialogs.show(activity, R.string.alert_title_success, R.string.email_verify_alert_message_sent_verification_code);
            EditText input_md5 = (EditText) activity.findViewById(R.id.email_verification_verification_code_input);
            input_md5.requestFocus();
            // Keyed by email, so the stored code stays tied to the address it was sent to.
            activity.verifyCodes.put(email, md5code);
        }
    }
}
