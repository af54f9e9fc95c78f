/*
 * Handles the reply to the password reset request that LoginSelectFragment.requestPassword sends
 * through loginApi.d. On ret_cd 1 it copies the address typed into forgotPasswordDialog into the
 * login email field, clears the password field and shows a success alert. Codes 0 and -90, any
 * other code, and onError each show an alert.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.widget.EditText;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ek;
import com.tnkfactory.framework.vo.ValueObject;

class ForgotPasswordCallback extends ek {
	
	final LoginSelectFragment fragment;
	
	ForgotPasswordCallback(final LoginSelectFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onError(final Context context, final Throwable error) {
		
		AlertDialogs.show(fragment.activity, 
				R.string.alert_title_sorry, 
				R.string.error_message_general_system_error);				
	}
	
	@Override
	public void onReturn(final Context context, final Object returnValue) {

		final ValueObject value = (ValueObject) returnValue;
		Logger.logVerbose(String.valueOf(value));
		final int statusCode = value.getInt("ret_cd");
		
		if (statusCode == 1) {

			// 이메일 가져와서 변경처리
			final EditText emailInput = (EditText) fragment.activity.findViewById(R.id.login_select_email_input);
			// Reads fragment.forgotPasswordDialog, which showForgotPasswordDialog must have set;
			// the login form then holds the address the reset was requested for.
			emailInput.setText(fragment.forgotPasswordDialog.getInputText());
			// 폼 리셋
			final EditText passwordInput = (EditText) fragment.activity.findViewById(R.id.login_select_password_input);
			// Emptied so the next login attempt needs a typed password; the same field is passed
			// to showWithView below.
			passwordInput.setText("");
			
			// success
			AlertDialogs.showWithView(fragment.activity, 
					R.string.alert_title_success, 
					R.string.login_alert_message_new_password_sent,
					passwordInput);
			
		} else if (statusCode == 0) {
			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry,
					R.string.login_alert_message_forgot_password_not_registered_email);
			
		} else if(statusCode == -90) {

			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry,
					R.string.phone_verify_alert_message_request_sms_limt_3);
			
		} else {

			AlertDialogs.show(fragment.activity, 
					R.string.alert_title_sorry, 
					R.string.error_message_general_system_error);
		}
	}
}
