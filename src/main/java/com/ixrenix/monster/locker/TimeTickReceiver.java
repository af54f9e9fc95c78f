/*
 * Refreshes the locker clock through activity.updateClock each time an ACTION_TIME_TICK broadcast
 * arrives, which Android sends once a minute. A null intent, or an action for which ik.c returns
 * true, is logged and ignored. Any other action is ignored.
 */
package com.ixrenix.monster.locker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ik;

class TimeTickReceiver extends BroadcastReceiver
{
	final LockerActivity activity;
	TimeTickReceiver(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent == null)
		{
			Logger.logError("onReceive intent값이 null입니다.");
			return;
		}

		String action = intent.getAction();

		if(ik.c(action))
		{
			Logger.logError("onReceive action값이 null이거나 빈값입니다.");
			return;
		}

		if(action.equals(Intent.ACTION_TIME_TICK))
		{
			activity.updateClock();
		}
	}
}
