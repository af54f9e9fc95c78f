/*
 * Handles the server reply to an account deletion request from AccountActivity. When ret_cd is 1,
 * it shows a completion dialog whose button clears local data and exits through
 * LogoutClickListener; other codes show nothing. Errors go to the base class handler, and
 * exceptions thrown while reading the reply are logged.
 */
package com.ixrenix.monster.more;

import android.content.Context;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class DeleteMemberCallback extends ek {
   
	// Field variables :
	final AccountActivity activity;
	
	DeleteMemberCallback( AccountActivity activity ) {

		this.activity = activity;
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
		Logger.logVerbose("requestDeleteMemeber onReturn : " + result );
		try {

			int retCode = result.getInt( "ret_cd" );
			Logger.logVerbose("requestDeleteMemeber retCode = " + retCode );
			switch ( retCode ) {
				default : break;
				// The confirm button gets a LogoutClickListener built with this callback, which
				// reaches activity through it to clear preferences and leave the screen.
				case 1 : activity.showConfirmDialog( R.string.alert_title_success, R.string.more_alert_message_unregister_complete, new LogoutClickListener( this ), false ); break;
            }
		}
		catch( Exception _E ) {
			Logger.logException( _E );
		}
	}
}
