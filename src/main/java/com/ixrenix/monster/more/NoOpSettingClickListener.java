/*
 * Click handler built with a SettingActivity whose onClick does nothing, so a click on its view
 * has no effect.
 */
package com.ixrenix.monster.more;

import android.view.View;

class NoOpSettingClickListener implements View.OnClickListener {
   
	// Field variables :
	final SettingActivity activity;
	
	NoOpSettingClickListener( SettingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {}
}
