/*
 * Click handler that moves input focus to one EditText of ChangePasswordActivity. The activity
 * reference is stored, but onClick uses only the field.
 */
package com.ixrenix.monster.more;

import android.view.View;
import android.widget.EditText;

class FocusFieldClickListener implements View.OnClickListener {
   
	// Field variables :
	final ChangePasswordActivity activity;
	final EditText input;
	
	FocusFieldClickListener( ChangePasswordActivity activity, EditText input ) {
		
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick( View v ) {
		
		// Clicking moves focus to the field given at construction.
		input.requestFocus();
	}
}
