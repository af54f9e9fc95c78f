/*
 * Click handler built with an AccountActivity whose onClick does nothing, so attaching it makes a
 * click have no effect.
 */
package com.ixrenix.monster.more;

import android.view.View;

class NoOpAccountClickListener implements View.OnClickListener {
   
	// Field variables :
	final AccountActivity activity;
	
	NoOpAccountClickListener( AccountActivity activity ) {
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {}
}
