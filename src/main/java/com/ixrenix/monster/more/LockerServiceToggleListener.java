/*
 * Reacts to the locker service toggle. Checking it changes nothing yet; it opens a yes/no dialog.
 * The Yes listener saves option 4 as "Y" and broadcasts the stop action, and the No listener
 * unchecks the toggle again. Unchecking saves option 4 as "N" and broadcasts the start action at
 * once.
 */
package com.ixrenix.monster.more;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;

class LockerServiceToggleListener implements CompoundButton.OnCheckedChangeListener {

    final LockerSettingActivity lockerSettingActivity;

    final ToggleButton toggleButton;

    LockerServiceToggleListener(LockerSettingActivity pActivity,
            ToggleButton pToggleButton) {
        lockerSettingActivity = pActivity;
        toggleButton = pToggleButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            AlertDialogs
                    .show(
                            lockerSettingActivity,
                            R.string.alert_title_inform,
                            R.string.more_locker_setting_dialog_msg_disable_service_noti,
                            R.string.common_btn_yes_text,
                            R.string.common_btn_no_text,
                            new LockerServiceConfirmListener(this),
                            new LockerServiceCancelListener(this), false);
        }
        else {
            // When this listener is set on toggleButton, the No listener's setChecked(false) comes
            // back here, so cancelling the dialog also writes "N" and sends the start broadcast.
            CoinPreferences.setOption4Enabled(
                    lockerSettingActivity.getApplicationContext(), "N");
            lockerSettingActivity
                    .sendBroadcastAction("com.ixrenix.monster.action.START_FOREGROUND_AD_SERVICE");
        }
    }

}
