/*
 * Closes the locker settings screen on click by calling finish on the activity it was built with.
 */
package com.ixrenix.monster.more;

import android.view.View;

class LockerSettingCloseListener implements View.OnClickListener {

    final LockerSettingActivity lockerSettingActivity;

    LockerSettingCloseListener(LockerSettingActivity pActivity) {
        lockerSettingActivity = pActivity;
    }

    @Override
    public void onClick(View v) {
        lockerSettingActivity.finish();
    }

}
