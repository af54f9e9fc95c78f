/*
 * Listener for the failure dialog shown when a contact-us reply is not 1; its click does nothing,
 * so the contact screen stays open.
 */
package com.ixrenix.monster.more;

import android.view.View;

class ContactUsRetryDialogListener implements View.OnClickListener {
    
    final ContactUsCallback callback;

    ContactUsRetryDialogListener(ContactUsCallback pCallback) {
        callback = pCallback;
    }
    
    @Override
    public void onClick(View v) {
        //nothing
    }
}
