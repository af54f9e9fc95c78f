/*
 * Service-side handler whose message 0 calls AdService.loadAd; other message codes are ignored.
 */
package com.ixrenix.monster.locker;

import android.os.Handler;
import android.os.Message;

/**
 * Message 0 runs the ad chosen on the locker while the keyguard was locked.
 */
class TouchClickHandler extends Handler {
	final AdService service;
	TouchClickHandler(AdService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			service.loadAd();
		}
	}
}
