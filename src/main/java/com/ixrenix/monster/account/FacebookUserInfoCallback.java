/*
 * Receives the result of the loginApi.a call made after a successful Facebook member login and
 * only logs it at debug level; nothing in the login flow waits on it.
 */
package com.ixrenix.monster.account;

import android.content.Context;

import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;

class FacebookUserInfoCallback extends ek {
	
	final FacebookMemberCallback callback;
	
	FacebookUserInfoCallback(final FacebookMemberCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onReturn(final Context context, final Object returnValue) {
		
		Logger.logDebug("setUserInfo result : " + returnValue);
	}
}
