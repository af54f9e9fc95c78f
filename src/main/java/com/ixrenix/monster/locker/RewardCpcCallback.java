/*
 * Handles a reward result delivered through ServiceCallback. A result with ret_cd 1 stores
 * cpp_pnt_amt through CoinPreferences.setQueueIndex. When option 1 is enabled, it also posts
 * message 1 carrying pay_pnt to the activity's handler 5000 ms later. Null, empty or other results
 * change nothing, and errors are logged after the base handling.
 */
package com.ixrenix.monster.locker;

import android.content.Context;
import android.os.Message;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.framework.vo.ValueObject;

class RewardCpcCallback extends ServiceCallback
{
	final LockerActivity activity;
	RewardCpcCallback(LockerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(Context context, Throwable error) {
		super.onError(context, error);
		Logger.logError("rewardCpcPoint onError : " + error.toString());
	}

	@Override
	public void onReturn(Context context, Object result) {
		Logger.logDebug("rewardCpcPoint onReturn : " + result);
		ValueObject vo = (ValueObject) result;
		if (vo == null || vo.isEmpty()) return;

		int nReturnCode = vo.getInt("ret_cd");
		int nPayPoint = vo.getInt("pay_pnt");
		int nCppPntAmt = vo.getInt("cpp_pnt_amt");
		if (nReturnCode == 1) {
			CoinPreferences.setQueueIndex(activity.getApplicationContext(), nCppPntAmt);
			if (CoinPreferences.isOption1Enabled(activity.getApplicationContext())) {
				activity.handler.sendMessageDelayed(Message.obtain(activity.handler, 1, Integer.valueOf(nPayPoint)), 5000L);
			}
		}
	}
}
