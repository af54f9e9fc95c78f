/*
 * Passed by setPushYn to el.g. Its onReturn only logs the received param.
 */
package com.ixrenix.monster.helper;

import android.content.Context;

import com.tnkfactory.ad.ek;

final class PushYnCallback extends ek {
	@Override
	public void onReturn(Context context, Object param) {
		Logger.logVerbose("setPushYN onReturn = "+param); 
	}
}
