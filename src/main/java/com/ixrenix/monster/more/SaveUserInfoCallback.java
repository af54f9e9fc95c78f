/*
 * Handles the Integer result of saving profile data from AccountActivity. When the result is 1, it
 * copies gender, birth year, birthday, phoneNumber and email from the activity into
 * CoinPreferences. It then calls accountLoader with a SetUserInfoCallback and finishes the
 * activity. Any other value shows a try-again alert.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.tnkfactory.ad.ServiceCallback;

class SaveUserInfoCallback extends ServiceCallback {
    
	// Field variables :
	final AccountActivity activity;
	
	SaveUserInfoCallback( AccountActivity activity ) {

		this.activity = activity;
	}
    
	// ------------------------------------------------------------------------------
	// Success return.
	// ------------------------------------------------------------------------------
	@Override
	public void onReturn( Context context, Object resultObj ) {
		
		int result = (Integer)resultObj;
		if( result == 1 ) {
			
			CoinPreferences.setGender( activity, activity.getSex() );
			CoinPreferences.setBirthYear( activity, activity.birthYear );
			CoinPreferences.setBirthDay( activity, activity.getBirthday() );

			// The values go into preferences under setter names that do not match them:
			// phoneNumber into setUserFavorite and email into setUserLocation.
			CoinPreferences.setUserFavorite( activity, activity.phoneNumber );
			CoinPreferences.setUserLocation( activity, activity.email );

			activity.accountLoader.a( new SetUserInfoCallback( this ) );
			
			// finish does not wait for the accountLoader call's reply, which SetUserInfoCallback
			// only logs.
			activity.finish();
		}
		else {
			
			AlertDialogs.show( activity, R.string.alert_title_sorry, R.string.error_message_try_again_system_error );
		}
	}
}
