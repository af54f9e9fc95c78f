/*
 * Closes the locker's tutorial overlay on click: it hides the view and removes the listener from
 * it, so the overlay no longer handles clicks.
 */
package com.ixrenix.monster.locker;

import android.view.View;

import com.ixrenix.monster.R;

class TutorialCloseListener implements View.OnClickListener {
	final LockerActivity activity;
	TutorialCloseListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.locker_ad_tutorial).setVisibility(View.GONE);
		activity.findViewById(R.id.locker_ad_tutorial).setOnClickListener(null);
	}
}
