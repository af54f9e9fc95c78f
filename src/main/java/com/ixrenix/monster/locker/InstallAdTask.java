/*
 * Progress task that does no background work; on its result it launches the ad's app if a launch
 * intent exists and closes the locker.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.content.Intent;

import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.ImageAdItem;

/**
 * Launches the installed app of a reward ad already joined, then closes the locker.
 */
class InstallAdTask extends ProgressTask
{
	final LockerActivity activity;
	final ImageAdItem adItem;
	InstallAdTask(LockerActivity activity, Context context, boolean isStyleProgressDialog, boolean cancelable, String progressMessage, ImageAdItem adItem) {
		super(context, isStyleProgressDialog, cancelable, progressMessage);
		this.activity = activity;
		this.adItem = adItem;
	}

	@Override
	public void onCancelRequested() {

	}

	@Override
	public Object[] computeResult() {
		// Nothing to compute; onResult ignores its argument.
		return null;
	}

	@Override
	public void onResult(Object[] resultObj) {
		Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(adItem.r());
		// With no launch intent nothing is started, but the locker still finishes.
		if (launchIntent != null) {
			activity.startActivity(launchIntent);
		}
		activity.finish();
	}
}
