/*
 * Confirm handler for the dialog that shows the server's alert_msg. It records the current time as
 * the backup time, then opens main.
 */
package com.ixrenix.monster.startup;

import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;

class LaterClickListener implements View.OnClickListener {

    final IntroLoginCallback callback;

    LaterClickListener(IntroLoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // IntroActivity.requestLogin reads this backup time and sends it with the next login call.
        CoinPreferences.setBackupTime(callback.activity.getApplicationContext(), System.currentTimeMillis());
        callback.activity.goToMain();
    }
}
