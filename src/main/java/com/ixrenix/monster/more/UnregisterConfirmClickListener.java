package com.ixrenix.monster.more;

import android.view.View;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CommonUtils;

class UnregisterConfirmClickListener implements View.OnClickListener {
   
	// Field variables :
	final UnregisterClickListener parent;
	
	UnregisterConfirmClickListener( UnregisterClickListener parent ) {
		
		this.parent = parent;
	}

	@Override
	public void onClick( View v ) {
		
		// Input must match the localized title string exactly; on a match, the delete request goes
		// without a password.
		if( parent.activity.passwordDialog.getInputText().equals(parent.activity.getString(R.string.more_account_unregister_title)) ) {
			
    		parent.activity.requestUnregister( null );
		}
		else {
			
		    CommonUtils.showToastResId( parent.activity.getApplicationContext(), R.string.more_alert_message_unregister_enter_exactly );
		}
	}
}
