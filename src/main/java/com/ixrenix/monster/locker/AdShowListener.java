/*
 * Listens to an ad started from the locker and claims its click reward when it shows, not when it
 * closes; a failure only removes the progress dialog.
 */
package com.ixrenix.monster.locker;

import com.tnkfactory.ad.ImageAdItem;
import com.tnkfactory.ad.TnkAdListener;

/**
 * An ad run from the locker: once it shows, the click reward is claimed.
 */
class AdShowListener implements TnkAdListener {
	final LockerActivity activity;
	final ImageAdItem adItem;
	AdShowListener(LockerActivity activity, ImageAdItem adItem) {
		this.activity = activity;
		this.adItem = adItem;
	}

	@Override
	public void onClose(int type) {
	}

	@Override
	public void onFailure(int errCode) {
		activity.dismissProgressDialog();
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onShow() {
		activity.requestRewardClick(adItem);
	}
}
