/*
 * Handles a reward result delivered through ServiceCallback. With ret_cd 1 it stores cpp_pnt_amt
 * through CoinPreferences.setQueueIndex. Then, only when option 1 is enabled, it shows a
 * notification that opens IntroActivity as a launcher entry, plus a toast with the same text.
 * Null, empty or other results change nothing, and errors are logged after the base handling.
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

class RewardUnlockCallback extends ServiceCallback
{
	final LockerActivity activity;
	RewardUnlockCallback(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Throwable error) {
		super.onError(context, error);
		Logger.logError("rewardUnlockPoint onError : " + error.toString());
	}

	@Override
	public void onReturn(Context context, Object result) {
		Logger.logError("rewardUnlockPoint onReturn : " + result);

		ValueObject vo = (ValueObject) result;
		if (vo == null || vo.isEmpty()) return;

		int nReturnCode = vo.getInt("ret_cd");
		int nPayPoint = vo.getInt("pay_pnt");
		int nCppPntAmt = vo.getInt("cpp_pnt_amt");
		if (nReturnCode == 1) {
			CoinPreferences.setQueueIndex(activity.getApplicationContext(), nCppPntAmt);

			Intent intent = new Intent(activity.getApplicationContext(), IntroActivity.class);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setAction(Intent.ACTION_MAIN);
			// The text is pay_pnt, a space and the locker_noti_msg_cpc_01 string, so 30 gives "30
			// " followed by that string.
			String message = nPayPoint + " " + activity.getResources().getString(R.string.locker_noti_msg_cpc_01);
			if (CoinPreferences.isOption1Enabled(activity.getApplicationContext())) {
				activity.showNotification(intent, message);
				activity.showToast(message);
			}
		}
	}
}
