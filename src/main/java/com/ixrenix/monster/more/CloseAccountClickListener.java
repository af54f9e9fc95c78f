/*
 * Click handler that closes the AccountActivity it was built with and does no other work.
 */
package com.ixrenix.monster.more;

import android.view.View;

class CloseAccountClickListener implements View.OnClickListener {
   
	// Field variables :
	final AccountActivity activity;
	
	CloseAccountClickListener( AccountActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		activity.finish();
	}
}
