/*
 * Finishes the contact-us screen when the success dialog's button is clicked, reaching the
 * activity through the callback's reference.
 */
package com.ixrenix.monster.more;

import android.view.View;

class ContactUsSuccessDialogListener implements View.OnClickListener {
    
    final ContactUsCallback callback;

    ContactUsSuccessDialogListener(ContactUsCallback pCallback) {
        callback = pCallback;
    }
    
    @Override
    public void onClick(View v) {
        callback.contactUsActivity.finish();
    }
}
