/*
 * Button handler for the email-changed success dialog: a click closes the ChangeEmailActivity,
 * reached through the callback that built it.
 */
package com.ixrenix.monster.more;

import android.view.View;

class ChangeEmailDoneClickListener implements View.OnClickListener {

	// Field variables :
   final ChangeEmailCallback parent;
   
   ChangeEmailDoneClickListener( ChangeEmailCallback parent ) {
	   
	   super();
	   this.parent = parent;
   }
   
	@Override
	public void onClick( View v ) {

		parent.activity.finish();
	}
}
