/*
 * Shows the outcome of sending a contact-us message as a dialog on ContactUsActivity. A transport
 * error and any reply other than 1 both show the send-failed message. Only a reply of exactly 1
 * shows the success message, and its listener finishes the activity; the failure dialogs get
 * listeners that leave the screen open.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;

class ContactUsCallback extends ek {
    
    final ContactUsActivity contactUsActivity;

    ContactUsCallback(ContactUsActivity pActivity) {
        contactUsActivity = pActivity;
    }

    @Override
    public void onError(Context context, Throwable exception) {
        super.onError(context, exception);
        Logger.logError(exception.toString());
        AlertDialogs.show(context, R.string.alert_title_inform,
                R.string.more_contact_us_contact_send_fail,
                R.string.common_btn_confirm_text, new ContactUsFailDialogListener(this), false);
    }

    /**
     * 문의보내기 완료
     */
    @Override
    public void onReturn(Context context, Object result) {
        try {
            Logger.logVerbose("callback result =" + result);

            // The reply must be an Integer. A null reply throws on unboxing and a reply of another
            // type throws on the cast; both are caught below and only logged, so no dialog
            // appears.
            if (((Integer) result) == 1) {
                AlertDialogs.show(context, R.string.alert_title_inform,
                        R.string.more_contact_us_contact_send_ok, R.string.common_btn_confirm_text,
                        new ContactUsSuccessDialogListener(this), false);
            }
            else {
                AlertDialogs.show(context, R.string.alert_title_inform,
                        R.string.more_contact_us_contact_send_fail,
                        R.string.common_btn_confirm_text,
                        new ContactUsRetryDialogListener(this), false);
            }
        }
        catch (Exception e) {
            Logger.logError(e.toString());
        }
    }

}
