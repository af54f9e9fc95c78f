/*
 * Confirm button of the empty-input alert; a click reopens the forgot-password dialog, which is
 * pre-filled from the email field again.
 */
package com.ixrenix.monster.account;

import android.view.View;

class ShowForgotPasswordClickListener implements View.OnClickListener {

	final LoginSelectFragment fragment;
	
	ShowForgotPasswordClickListener(final LoginSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(final View v) {
		fragment.showForgotPasswordDialog();		
	}

}
