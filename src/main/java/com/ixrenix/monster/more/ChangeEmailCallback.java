/*
 * Handles the server reply to an email change request from ChangeEmailActivity. When ret_cd is 1,
 * it saves the new email in CoinPreferences and shows a success dialog. That dialog's button,
 * through ChangeEmailDoneClickListener, closes the activity. Errors go to the base class handler
 * and are then logged.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class ChangeEmailCallback extends ek {

	// Field variables :
	final String email;
	/**
	 * The email given at construction is the value that gets saved on success; the reply is only
	 * read for ret_cd.
	 */
	final ChangeEmailActivity activity;

	ChangeEmailCallback( ChangeEmailActivity activity, String email ) {
		super();
		this.activity = activity;
		this.email = email;
	}

	// ------------------------------------------------------------------------------
	// Failed call service.
	// ------------------------------------------------------------------------------
	@Override
	public void onError( Context context, Throwable e ) {
		super.onError( context, e );
		Logger.logVerbose( "requestChangeEmail onError : " + e.toString() );
	}

	// ------------------------------------------------------------------------------
	// Success return.
	// ------------------------------------------------------------------------------
	@Override
	public void onReturn( Context context, Object resultObj ) {

		ValueObject result = (ValueObject)resultObj;
		Logger.logVerbose( "requestChangeEmail onReturn : " + result );
		try {

			int retCode = result.getInt( "ret_cd" );
			Logger.logVerbose("requestChangeEmail retCode = " + retCode );
			// Only ret_cd 1 acts; any other code leaves the stored email as it was and shows no
			// dialog.
			switch ( retCode ) {
				default : break;
				case  1 :
					CoinPreferences.setEmail( activity.getApplicationContext(), email );
					// The listener gets this callback so that it can reach activity and finish it
					// when the dialog button is pressed.
					activity.showDialog( R.string.alert_title_success, R.string.more_alert_message_email_has_been_changed, new ChangeEmailDoneClickListener( this ), false );
					break;
			}
		}
		catch( Exception _E ) {
		}
	}
}
