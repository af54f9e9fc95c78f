/*
 * Acts on the server's answer to the password check that comes before a phone number change on
 * AccountActivity. A match leads on to startPhoneVerify with the same password, but only when a
 * server flag allows it; otherwise an alert explains why. Mismatches and other codes also get
 * alerts. Errors go to the base handler, and exceptions thrown while reading the reply are logged.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.framework.vo.ValueObject;

class VerifyPhoneCallback extends ServiceCallback {

	// Field variables :
	final AccountActivity activity;
	/**
	 * The password is held so that a match can pass the already checked value to startPhoneVerify
	 * without asking for it again.
	 */
	final String password;

	VerifyPhoneCallback( AccountActivity activity, String password ) {
		super();
		this.activity = activity;
		this.password = password;
	}

	// ------------------------------------------------------------------------------
	// Failed call service.
	// ------------------------------------------------------------------------------
	@Override
	public void onError( Context context, Throwable e ) {
		super.onError( context, e );
	}

	// ------------------------------------------------------------------------------
	// Success return.
	// ------------------------------------------------------------------------------
	@Override
	public void onReturn( Context context, Object resultObj ) {

		ValueObject result = (ValueObject)resultObj;
		Logger.logVerbose( "verifyPasswordPhoneNumber onReturn = " + result );
		try {

			int retCode = result.getInt( "ret_cd" );
			// tel_yn is read before ret_cd is checked, so it is fetched even for failed replies.
			String isReVerify = result.getString( "tel_yn" );
			// ret_cd 1 with tel_yn "Y" starts phone verification with the password; with any other
			// tel_yn, including null, the 48-hour notice shows.
			if( retCode == 1 ) {

				if( "Y".equals( isReVerify ) ) { activity.startPhoneVerify( this.password ); }
				else { AlertDialogs.show( this.activity, R.string.alert_title_sorry, R.string.more_alert_message_change_phone_number_after_48 ); }
			}
			else if( retCode == -9 ) {
				// -9 gets the wrong-password alert; any other code, such as 0, gets the generic
				// one.
				AlertDialogs.show( this.activity, R.string.alert_title_sorry, R.string.return_error_message_password_not_matched );
			}
			else {
				AlertDialogs.show( this.activity, R.string.alert_title_sorry, R.string.return_error_message_etc );
			}

		}
		catch( Exception _E ) {
			Logger.logException( _E );
		}
	}
}
