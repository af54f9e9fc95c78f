/*
 * Click handler that forwards every click to ChangePasswordActivity.requestPasswordReset and
 * ignores which view was clicked.
 */
package com.ixrenix.monster.more;

import android.view.View;

class PasswordResetClickListener implements View.OnClickListener {
	
	// Field variables :
	final ChangePasswordActivity activity;
	
	PasswordResetClickListener( ChangePasswordActivity activity ) {
		
		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		// Each click sends a reset request; repeats are not blocked here.
		activity.requestPasswordReset();
	}
}
