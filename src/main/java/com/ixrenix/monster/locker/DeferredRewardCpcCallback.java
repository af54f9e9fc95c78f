/*
 * Handles the server reply to the click reward the service requested: it clears the shared
 * rewardInProgress flag, stores the returned amount and, if enabled, tells the user the points
 * paid.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.content.Intent;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.startup.IntroActivity;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.framework.vo.ValueObject;

/**
 * The click reward's reply in the service; either way the reward is no longer in progress.
 */
class DeferredRewardCpcCallback extends ServiceCallback
{
	final AdService service;
	DeferredRewardCpcCallback(AdService service) {
		this.service = service;
	}

	@Override
	public void onError(Context context, Throwable error) {
		super.onError(context, error);
		AdService.rewardInProgress = false;
		Logger.logError("rewardCpcPoint onError : " + error.toString());
	}

	@Override
	public void onReturn(Context context, Object result) {
		AdService.rewardInProgress = false;
		Logger.logDebug("rewardCpcPoint onReturn : " + result);
		ValueObject vo = (ValueObject) result;
		// A null or empty reply ends here, after the flag is already cleared.
		if (vo == null || vo.isEmpty()) return;

		if (vo.getInt("ret_cd") == 1) {
			// Only ret_cd 1 counts as success; cpp_pnt_amt is stored even when the notice below is
			// off.
			CoinPreferences.setQueueIndex(service.getApplicationContext(), vo.getInt("cpp_pnt_amt"));

			Intent intent = new Intent(service.getApplicationContext(), IntroActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			// E.g. pay_pnt 10 gives "10 " followed by the locker_noti_msg_cpc_01 string.
			String message = vo.getInt("pay_pnt") + " " + service.getResources().getString(R.string.locker_noti_msg_cpc_01);
			if (CoinPreferences.isOption1Enabled(service.getApplicationContext())) {
				service.showNotification(intent, message);
				service.showToastMessage(message);
			}
		}
	}
}
