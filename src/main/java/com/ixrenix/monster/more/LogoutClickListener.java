/*
 * Confirm handler after account deletion. It sends the activity's finish-ad broadcast, clears all
 * CoinPreferences, calls ExitHelper.returnToMainWithExit and finishes AccountActivity, with the
 * broadcast sent before the data is wiped.
 */
package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.ExitHelper;

class LogoutClickListener implements View.OnClickListener {
   
	// Field variables :
	final DeleteMemberCallback owner;
	
	LogoutClickListener( DeleteMemberCallback owner ) {
		
		this.owner = owner;
	}

	@Override
	public void onClick( View v ) {
		
		owner.activity.sendFinishAdBroadcast();
		CoinPreferences.clearAll( owner.activity.getApplicationContext() );
		ExitHelper.returnToMainWithExit( owner.activity );
		owner.activity.finish();
	}
}
