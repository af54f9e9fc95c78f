/*
 * Saves option 3 as the string "Y" when the switch is checked and "N" when unchecked. Unlike
 * option 2 it is stored as a string, and nothing else is triggered.
 */
package com.ixrenix.monster.more;

import android.widget.CompoundButton;

import com.ixrenix.monster.helper.CoinPreferences;

class LockerSettingSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final LockerSettingActivity lockerSettingActivity;

    LockerSettingSwitchListener(LockerSettingActivity pActivity) {
        lockerSettingActivity = pActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        CoinPreferences.setOption3Enabled(lockerSettingActivity.getApplicationContext(),
                (isChecked) ? "Y" : "N");
    }

}
