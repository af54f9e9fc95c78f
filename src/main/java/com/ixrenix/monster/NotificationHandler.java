/*
 * Handler that releases the wake lock carried by a WAKELOCK_RELEASE message and then removes any
 * other queued messages of that kind. Exceptions during release are only logged.
 */
package com.ixrenix.monster;

import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.ixrenix.monster.helper.Logger;

class NotificationHandler extends Handler {
	
	static final int WAKELOCK_RELEASE = 1;
	
	final GcmIntentService service;
	
	NotificationHandler(GcmIntentService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
			case WAKELOCK_RELEASE : {

				try {
					
					// A message without an object only clears the queued release messages.
					if (msg.obj != null) {
						
						PowerManager.WakeLock wakeLock = (PowerManager.WakeLock) msg.obj;
						wakeLock.release();
					}
					this.removeMessages(WAKELOCK_RELEASE);
				} catch (Exception acquireEx) {
					
					Logger.logException(acquireEx);
				}
				break;
			}
		}
	}
}
