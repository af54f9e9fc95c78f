/*
 * Closes the change-password screen when the success dialog's button is clicked, reaching the
 * activity through the callback that created this listener.
 */
package com.ixrenix.monster.more;

import android.view.View;

class ChangePasswordFinishListener implements View.OnClickListener {

    final ChangePasswordRequestCallback callback;

    ChangePasswordFinishListener(ChangePasswordRequestCallback pCallback) {
        callback = pCallback;
    }

    @Override
    public void onClick(View v) {
        callback.changePasswordActivity.finish();
    }
}
