/*
 * Starts account deletion from AccountActivity in one of two ways, chosen by the verified user
 * name. Names starting with "F" get a typed-confirmation dialog, stored as passwordDialog, whose
 * OK button goes to UnregisterConfirmClickListener. All other names call showPasswordDialog with
 * 2.
 */
package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.ConfirmDialogs;
import com.ixrenix.monster.helper.CoinPreferences;

class UnregisterClickListener implements View.OnClickListener {
   
	// Field variables :
	final AccountActivity activity;
	
	UnregisterClickListener( AccountActivity activity ) {

		this.activity = activity;
	}

	@Override
	public void onClick( View v ) {
		
		final String userName = CoinPreferences.getVerifiedUserName( activity.getApplicationContext() );
		if( userName.startsWith( "F" ) ) {
			
			activity.passwordDialog = ConfirmDialogs.show( activity, R.string.more_alert_message_unregister_must_be_entered,
					-1, R.string.common_btn_ok, new UnregisterConfirmClickListener( this ) );
		}
		else {
			
            activity.showPasswordDialog( 2 );
		}
	}
}
