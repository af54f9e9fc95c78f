/*
 * Main-thread handler for the locker: it gates impression reporting with the activity's seenAds
 * set and builds the click reward notice.
 */
package com.ixrenix.monster.locker;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ixrenix.monster.R;
import com.ixrenix.monster.startup.IntroActivity;
import com.tnkfactory.ad.ImageAdItem;

/**
 * Message 0 (an ImageAdItem) reports the ad's impression once per locker; message 1 (the paid
 * points) shows the click reward's notification and toast.
 */
class LockerMessageHandler extends Handler {
	final LockerActivity activity;
	LockerMessageHandler(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			ImageAdItem item = (ImageAdItem) msg.obj;
			// The seen key joins item.c() and item.b() with "_"; a key already present skips
			// executeAdTask.
			if (!activity.seenAds.contains(item.c() + "_" + item.b())) {
				activity.executeAdTask(item);
			}
		} else if (msg.what == 1) {
			Intent intent = new Intent(activity.getApplicationContext(), IntroActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			// E.g. msg.obj 10 gives "10 " plus locker_noti_msg_cpc_01; unlike the service
			// callback, no option check gates the notice.
			String message = msg.obj + " " + activity.getResources().getString(R.string.locker_noti_msg_cpc_01);
			activity.showNotification(intent, message);
			activity.showToast(message);
		}
	}
}
