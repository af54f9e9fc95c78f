/*
 * One-shot layout callback that runs the activity's page-selected logic for the initial page.
 */
package com.ixrenix.monster.locker;

import android.view.ViewTreeObserver;

/**
 * After the pager's first layout, sets the first page's arrows and slide buttons (with their tags)
 * once.
 */
class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LockerActivity activity;
	LayoutReadyListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed before the call so later layout passes do not repeat it.
		activity.adPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.onPageSelected(activity.adPager.getCurrentItem());
	}
}
