/*
 * Ends EmailVerifyActivity with RESULT_OK but puts a fixed marker string into the email extra of
 * its launch intent. The caller therefore tells this exit apart by that value, not by the result
 * code.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EmailVerifyCancelListener  implements View.OnClickListener {
    final EmailVerifyActivity activity;

    EmailVerifyCancelListener(EmailVerifyActivity emailVerifyActivity) {
        activity = emailVerifyActivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = activity.getIntent();
        intent.putExtra("email", "$$error_3time$$");
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
