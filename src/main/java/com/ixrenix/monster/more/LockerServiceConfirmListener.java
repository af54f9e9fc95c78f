/*
 * Handles the Yes button of the disable-service dialog. It saves option 4 as "Y" and then has the
 * settings activity broadcast the action that stops the foreground ad service.
 */
package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;

class LockerServiceConfirmListener implements View.OnClickListener {

    final LockerServiceToggleListener owner;

    LockerServiceConfirmListener(LockerServiceToggleListener pOwner) {
        owner = pOwner;
    }

    @Override
    public void onClick(View v) {
        CoinPreferences.setOption4Enabled(owner.lockerSettingActivity
                .getApplicationContext(), "Y");
        owner.lockerSettingActivity
                .sendBroadcastAction("com.ixrenix.monster.action.STOP_FOREGROUND_AD_SERVICE");
    }

}
