/*
 * Finishes the phone-verification screen with RESULT_OK, reusing its launch intent and adding the
 * entered number under "tel_no", as typed and not the dash-stripped saved copy.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ResultOkClickListener implements View.OnClickListener {
    final PhoneVerifyCallback callback;

    ResultOkClickListener(PhoneVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        Intent intent = callback.verify.getIntent();
        intent.putExtra("tel_no", callback.verify.phoneNumber);
        callback.verify.setResult(Activity.RESULT_OK, intent);
        callback.verify.finish();
    }
}
