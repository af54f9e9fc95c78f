/*
 * Maps the locker's two bump actions onto the activity: show claims the close reward and finishes,
 * hide opens the current ad.
 */
package com.ixrenix.monster.locker;

/**
 * Right zone: unlock, claiming the unlock reward. Left zone: open the ad of the current page (the
 * native ad page has its own call to action).
 */
class BumpListener implements OnBumpActionListener {
	final LockerActivity activity;
	BumpListener(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void show() {
		activity.requestRewardClose();
		activity.finish();
	}

	@Override
	public void hide() {
		// When pageOffset is positive and the current page is rewardPageIndex, hide does nothing.
		if (activity.pageOffset > 0 && activity.adPager.getCurrentItem() == activity.rewardPageIndex) {
			return;
		}
		activity.openAd();
	}
}
