/*
 * Saves option 2 as a boolean in the application context's preferences, then passes the same
 * checked state to the activity's toggleAdService, so the preference is already written when the
 * service is toggled.
 */
package com.ixrenix.monster.more;

import android.widget.CompoundButton;

import com.ixrenix.monster.helper.CoinPreferences;

class LockerSettingCheckListener implements CompoundButton.OnCheckedChangeListener {

    final LockerSettingActivity lockerSettingActivity;

    LockerSettingCheckListener(LockerSettingActivity pActivity) {
        lockerSettingActivity = pActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CoinPreferences.setOption2Enabled(lockerSettingActivity
                .getApplicationContext(), isChecked);
        lockerSettingActivity.toggleAdService(isChecked);

    }

}
