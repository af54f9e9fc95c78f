/*
 * Listener for the send-error dialog of the contact-us screen; clicking it adds no action, so the
 * screen stays open.
 */
package com.ixrenix.monster.more;

import android.view.View;

class ContactUsFailDialogListener implements View.OnClickListener {
    
    final ContactUsCallback callback;

    ContactUsFailDialogListener(ContactUsCallback pCallback) {
        callback = pCallback;
    }
    
    @Override
    public void onClick(View v) {
    }
}
