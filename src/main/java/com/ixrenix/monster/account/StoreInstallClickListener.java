/*
 * Confirm button of the -13 alert from EmailLoginCallback; a click calls CommonUtils.openMarket
 * with the host activity and that activity's own package name.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class StoreInstallClickListener implements View.OnClickListener {

	final EmailLoginCallback callback;
	
	StoreInstallClickListener(final EmailLoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(final View v) {
		CommonUtils.openMarket(callback.fragment.activity, callback.fragment.activity.getPackageName());		
	}
}
