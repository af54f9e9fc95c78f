/*
 * Opens the store page for this app's own package through CommonUtils.openMarket, then closes the
 * SettingActivity.
 */
package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.helper.CommonUtils;

class RateAppClickListener implements View.OnClickListener {
   
	// Field variables :
	final SettingActivity activity;
	
	RateAppClickListener( SettingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		CommonUtils.openMarket( activity, activity.getPackageName() );
		activity.finish();
	}
}
