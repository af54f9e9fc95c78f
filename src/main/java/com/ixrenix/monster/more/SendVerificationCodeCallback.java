/*
 * Handles the reply to sending an email verification code for ChangeEmailActivity. A non-null
 * String reply is the code: it shows a sent alert, moves focus to the code input and stores the
 * code in the activity's codeByEmail under this email. A null reply or an error shows a
 * send-failed alert instead.
 */
package com.ixrenix.monster.more;

import android.content.Context;
import android.widget.EditText;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;

class SendVerificationCodeCallback extends ek {
    
    // Field variables :
	private String email = null;
	final ChangeEmailActivity activity;

    public SendVerificationCodeCallback( ChangeEmailActivity activity, String email ) {
    	
    	super();
		this.activity = activity;
        this.email = email;
    }
    
	@Override
	public void onError( Context context, Throwable e ) {
		
		AlertDialogs.show( activity, R.string.alert_title_sorry, R.string.email_verify_alert_message_failed_send_verification_code );
	}
	
	@Override
	public void onReturn( Context context, Object resultObj ) {

	    String code = (String)resultObj;
	    // Only whether a code arrived is logged, not the code itself.
	    Logger.logVerbose( "verification code received : " + ( null != code ) );
	    if( null == code )
	        AlertDialogs.show( activity, R.string.alert_title_sorry, R.string.email_verify_alert_message_failed_send_verification_code );
	    else {
	    	
	        AlertDialogs.show( activity, R.string.alert_title_success, R.string.email_verify_alert_message_sent_verification_code );
	        final EditText input = (EditText)activity.findViewById( R.id.more_change_email_verify_code_input );
	        input.requestFocus();
	        // The key is the email this request was made for, held since construction, so a later
	        // check can tie the code to that address.
	        activity.codeByEmail.put( email, code );
	    }
	}
}
