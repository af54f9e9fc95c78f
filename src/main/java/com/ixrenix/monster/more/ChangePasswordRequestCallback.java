/*
 * Turns the server reply to a password-change request into a dialog on ChangePasswordActivity.
 * onReturn reads the integer ret_cd from the reply and picks one of three dialogs: 1 shows a
 * success dialog whose button finishes the activity through ChangePasswordFinishListener, -9 shows
 * the password-not-matched message, and any other code shows a generic error. onError only adds a
 * verbose log after the superclass handling.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class ChangePasswordRequestCallback extends ek {

    final ChangePasswordActivity changePasswordActivity;

    ChangePasswordRequestCallback(ChangePasswordActivity pActivity) {
        changePasswordActivity = pActivity;
    }

    /* (non-Javadoc)
     * @see com.tnkfactory.ad.ek#onReturn(android.content.Context, java.lang.Object)
     */
    @Override
    public void onReturn(Context context, Object obj) {
        // The cast and the first log run outside the try, so a reply that is not a ValueObject
        // ends onReturn with a ClassCastException. A null reply passes the cast and fails later at
        // getInt, where it is caught and logged without any dialog.
        ValueObject result = (ValueObject) obj;
        Logger.logVerbose("requestChangePwd onReturn : " + result);

        try {
            int retCode = result.getInt("ret_cd");
            Logger.logVerbose("requestChangePwd retCode = " + retCode);

            if (retCode == 1) {
                changePasswordActivity.showInformDialog(
                        R.string.alert_title_success,
                        R.string.more_alert_message_password_has_been_changed,
                        new ChangePasswordFinishListener(this), false);
            }
            else if (retCode == -9) {
                AlertDialogs
                        .show(
                                changePasswordActivity,
                                R.string.alert_title_sorry,
                                R.string.return_error_message_password_not_matched);
            }
            else {
                AlertDialogs.show(changePasswordActivity, R.string.alert_title_sorry,
                        R.string.return_error_message_etc);
            }
        }
        catch (Exception e) {
            Logger.logException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.tnkfactory.ad.ek#onError(android.content.Context, java.lang.Throwable)
     */
    @Override
    public void onError(Context context, Throwable e) {
        super.onError(context, e);
        Logger.logVerbose("requestChangePwd onError : " + e.toString());
    }

}
