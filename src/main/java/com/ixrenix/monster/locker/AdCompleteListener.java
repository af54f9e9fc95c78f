/*
 * Claims the service's current ad's deferred click reward once the ad closes, and clears the
 * stored ad item if it fails.
 */
package com.ixrenix.monster.locker;

import com.tnkfactory.ad.TnkAdListener;

/**
 * An ad chosen behind the keyguard and run after the unlock: once it has run, its deferred click
 * reward is claimed; a failure drops it.
 */
class AdCompleteListener implements TnkAdListener {
	final AdService service;
	AdCompleteListener(AdService service) {
		this.service = service;
	}

	@Override
	public void onClose(int type) {
		service.grantReward(service.currentAd);
	}

	@Override
	public void onFailure(int errCode) {
		// With the item cleared, a later user-present broadcast no longer posts the locker
		// message.
		AdService.app.setAdItem(null);
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onShow() {
	}
}
