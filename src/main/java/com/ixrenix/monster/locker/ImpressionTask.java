/*
 * Reports an impression for one ad item by calling its k method with the application context, then
 * records the item in activity.seenAds. onResult does nothing.
 */
package com.ixrenix.monster.locker;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.ImageAdItem;

class ImpressionTask extends ProgressTask
{
	final LockerActivity activity;
	final ImageAdItem adItem;
	ImpressionTask(LockerActivity activity, Context context, boolean isStyleProgressDialog, boolean cancelable, String progressMessage, ImageAdItem adItem) {
		super(context, isStyleProgressDialog, cancelable, progressMessage);
		this.activity = activity;
		this.adItem = adItem;
	}

	@Override
	public void onCancelRequested() {

	}

	@Override
	public Object[] computeResult() {
		Logger.logDebug("AdItem sendImpression!");
		adItem.k(this.activity.getApplicationContext());
		// The seen key joins c() and b() with an underscore, so "12" and "3" give "12_3".
		String key = adItem.c() + "_" + adItem.b();
		activity.seenAds.add(key);

		return null;
	}

	@Override
	public void onResult(Object[] resultObj) {

	}
}
