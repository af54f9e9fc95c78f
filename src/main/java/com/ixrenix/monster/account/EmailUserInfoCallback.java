/*
 * Receives the result of the loginApi.a call made after a successful email login and only writes
 * it to the debug log, so the login flow does not wait on it.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;

class EmailUserInfoCallback extends ek {
	
	final EmailLoginCallback callback;
	
	EmailUserInfoCallback(final EmailLoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onReturn(final Context context, final Object returnValue) {
		
		Logger.logDebug("setUserInfo result : " + returnValue);
	}
}
