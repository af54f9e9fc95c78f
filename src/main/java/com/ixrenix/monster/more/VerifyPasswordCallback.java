/*
 * Acts on the server's answer to a password check made from AccountActivity. The action chosen at
 * construction decides what a match leads to, and the checked password is carried along so the
 * next step can send it. A ret_cd of -9 shows a wrong-password alert, and any other code shows a
 * generic error. Exceptions thrown while reading the reply are logged.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.framework.vo.ValueObject;

class VerifyPasswordCallback extends ServiceCallback {

	// Field variables :
	final AccountActivity activity;
	final int action;
	final String password;

	VerifyPasswordCallback( AccountActivity activity, int action, String password ) {
		super();
		this.activity = activity;
		this.action = action;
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
		Logger.logVerbose( "verifyPassword onReturn = " + result );
		try {

			int retCode = result.getInt( "ret_cd" );
			if( retCode == 1 ) {

				// Action 1 starts the email change, action 2 asks to delete the account, each with the
				// checked password; other actions do nothing.
				switch( action ) {
					default : break;
					case 1 : activity.startEmailChange( this.password ); break;
					case 2 :
						// The password is passed on, unlike the typed-confirmation path in
						// UnregisterConfirmClickListener, which calls requestUnregister with null.
						activity.requestUnregister(this.password);
						break;
				}
			}
			else if( retCode == -9 ) {
				// -9 is the only failure code with its own message; a reply of 0 or -1, for
				// example, falls through to the generic alert.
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
