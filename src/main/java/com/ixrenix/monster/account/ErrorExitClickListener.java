/*
 * Closes the phone-verification screen with RESULT_OK, adding the fixed marker "$$error_3time$$"
 * under the "email" extra of its own intent, so the caller gets that marker instead of an address.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ErrorExitClickListener implements View.OnClickListener{
    final PhoneNumberVerify verify;

    ErrorExitClickListener(PhoneNumberVerify verify) {
        this.verify = verify;
    }

    @Override
    public void onClick(View v) {
        Intent intent = verify.getIntent();
        intent.putExtra("email", "$$error_3time$$");
        verify.setResult(Activity.RESULT_OK, intent);
        verify.finish();
    }
}
