/*
 * Reaches the activity through the callback's fragment and opens the market listing for that
 * activity's own package name.
 */
package com.ixrenix.monster.account;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

/**
 * Confirm action for ret_cd -14; opens the market page of this app's own package.
 */
class LoginAppUpdateClickListener implements View.OnClickListener {

	final EmailLoginCallback callback;
	
	LoginAppUpdateClickListener(final EmailLoginCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(final View v) {
		CommonUtils.openMarket(callback.fragment.activity, callback.fragment.activity.getPackageName());		
	}
}
