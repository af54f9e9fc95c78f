/*
 * Click handler that closes the ChangeEmailActivity it was built with and does no other work.
 */
package com.ixrenix.monster.more;

import android.view.View;

class CloseEmailClickListener implements View.OnClickListener {
   
	// Field variables :
	final ChangeEmailActivity activity;
	
	CloseEmailClickListener( ChangeEmailActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		activity.finish();
	}
}
