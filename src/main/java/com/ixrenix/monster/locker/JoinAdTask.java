/*
 * Progress task that does no background work; its result either defers the ad until the device is
 * unlocked or runs it in the locker's ad layout right away.
 */
package com.ixrenix.monster.locker;

import android.app.KeyguardManager;
import android.content.Context;
import android.widget.RelativeLayout;

import com.ixrenix.monster.helper.ProgressTask;
import com.tnkfactory.ad.ImageAdItem;

/**
 * Runs a reward ad not joined yet (or whose app is not installed): its landing or store page. With
 * the keyguard locked the ad is kept on the application and runs after the unlock.
 */
class JoinAdTask extends ProgressTask
{
	final LockerActivity activity;
	final ImageAdItem adItem;
	final KeyguardManager keyguardManager;
	JoinAdTask(LockerActivity activity, Context context, boolean isStyleProgressDialog, boolean cancelable, String progressMessage, ImageAdItem adItem, KeyguardManager keyguardManager) {
		super(context, isStyleProgressDialog, cancelable, progressMessage);
		this.activity = activity;
		this.adItem = adItem;
		this.keyguardManager = keyguardManager;
	}

	@Override
	public void onCancelRequested() {

	}

	@Override
	public Object[] computeResult() {
		return null;
	}

	@Override
	public void onResult(Object[] resultObj) {
		// Locked: the reward point is applied now, the item is stored on the application for
		// AdServiceReceiver's user-present handling, and the locker closes.
		if (keyguardManager.inKeyguardRestrictedInputMode()) {
			activity.applyRewardPoint(adItem);
			activity.application.setAdItem(adItem);
			activity.finish();
		} else {
			// Unlocked: the item gets the activity, its ad layout cast to RelativeLayout, and an
			// AdShowListener that claims the click reward on show.
			adItem.a(activity, (RelativeLayout) activity.getAdLayout(), new AdShowListener(activity, adItem));
		}
	}
}
