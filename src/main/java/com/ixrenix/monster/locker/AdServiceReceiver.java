/*
 * Maps each received action to a call on AdService, using the service's static adManager and app
 * and setting its static restartPending flag.
 */
package com.ixrenix.monster.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The service's runtime receiver: screen off shows the locker (or reloads the ad list when no ad
 * is ready), user present runs an ad chosen behind the keyguard, and the app's own actions.
 */
class AdServiceReceiver extends BroadcastReceiver {
	final AdService service;
	AdServiceReceiver(AdService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			// The ad manager is opened before hasShowableAd is asked, and only if not already
			// open.
			if (!AdService.adManager.isOpen()) AdService.adManager.open();
			if (AdService.adManager.hasShowableAd()) {
				service.showLocker(true);
			} else {
				// No ad to show: the list is requested with true, while UPDATE_AD_LIST passes
				// false.
				service.requestAdItemList(true);
			}
			service.preloadFbNativeAd();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			// Runs only when an ad item was stored on the application, as JoinAdTask does while
			// the keyguard is locked.
			if (AdService.app.getAdItem() != null) service.postLockerMessage();
		} else if ("com.ixrenix.monster.action.LAUNCH_AD_LOCKER".equals(action)) {
			// The extra defaults to false, so showLocker gets true unless the launch came from the
			// offerwall.
			service.showLocker(!intent.getBooleanExtra("is_from_offerwall", false));
		} else if ("com.ixrenix.monster.action.UPDATE_AD_LIST".equals(action)) {
			service.requestAdItemList(false);
		} else if ("com.ixrenix.monster.action.START_FOREGROUND_AD_SERVICE".equals(action)) {
			service.startForegroundNotice();
		} else if ("com.ixrenix.monster.action.STOP_FOREGROUND_AD_SERVICE".equals(action)) {
			service.stopForegroundService();
		} else if ("com.ixrenix.monster.action.FINISH_AD_SERVICE".equals(action)
				|| "com.ixrenix.monster.action.LOGOUT_APP".equals(action)) {
			service.stopSelf();
		} else if ("com.ixrenix.monster.action.RESTART_AD_SERVICE".equals(action)) {
			// Set before stopSelf; finish and logout stop the service without setting it.
			AdService.restartPending = true;
			service.stopSelf();
		}
	}
}
