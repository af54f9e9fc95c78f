/*
 * Handles the No button of the disable-service dialog by setting the toggle that raised it back to
 * unchecked.
 */
package com.ixrenix.monster.more;

import android.view.View;

class LockerServiceCancelListener implements View.OnClickListener {

    final LockerServiceToggleListener owner;

    LockerServiceCancelListener(LockerServiceToggleListener pOwner) {
        owner = pOwner;
    }

    @Override
    public void onClick(View v) {
        owner.toggleButton.setChecked(false);
    }

}
