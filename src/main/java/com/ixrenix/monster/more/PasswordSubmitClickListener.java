package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.R;

class PasswordSubmitClickListener implements View.OnClickListener {

	// Field variables :
	final AccountActivity activity;
	final int mode;

	PasswordSubmitClickListener( AccountActivity activity, int mode ) {

	    super();
		this.activity = activity;
		this.mode = mode;
	}

	@Override
	public void onClick( View v ) {

		final String password = activity.passwordDialog.getInputText();
		// Empty input only shows a prompt.
		if( password.length() == 0 ) {

			activity.showConfirmDialog( R.string.alert_title_empty, R.string.alert_common_message_input_password, new EmptyPasswordClickListener( this ), true );
		}
		else {

			// Mode 0 checks it before a phone change, modes 1 and 2 verify and pass the mode on; other modes
			// do nothing.
			switch( mode ) {
			    default : break;
			    case 0 : activity.requestUpdate( password ); break;
			    case 1 :
				case 2 : activity.sendVerifyRequest( password, mode ); break;
			}
		}
	}
}
