/*
 * Confirm button of the forgot-password dialog; a click calls requestPassword, which reads the
 * dialog's input and validates it.
 */
package com.ixrenix.monster.account;

import android.view.View;

class RequestPasswordClickListener implements View.OnClickListener {

	final LoginSelectFragment fragment;
	
	RequestPasswordClickListener(final LoginSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		fragment.requestPassword();		
	}

}
