/*
 * Handles the server's reply to a request for an SMS verification code on the PhoneNumberVerify
 * screen. onReturn first stores the sender id and the split keyword list on that screen, where
 * SmsCodeReceiver later reads them. It then acts on the sms_send_yn flag: "Y" starts a
 * three-minute countdown on the send button through the screen's timerHandler. "X", "Z", "A" and
 * "D" each show their own alert, and any other value shows the same failure toast as onError.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.SimpleDateFormat;

class SendCodeCallback extends ServiceCallback {

	final PhoneNumberVerify phoneVerify;
	
	SendCodeCallback(PhoneNumberVerify phoneVerify) {
		this.phoneVerify = phoneVerify;
	}
	
	@Override
	public void onError(Context context, Throwable error) {
		super.onError(context, error);
		Logger.logTagged(PhoneNumberVerify.TAG, "onError : " + error.toString());
		CommonUtils.showToastWithDuration(phoneVerify.getApplicationContext(), R.string.email_verify_alert_message_failed_send_verification_code, Toast.LENGTH_LONG);
	}
	
	@Override
	public void onReturn(Context context, Object response) {
		Logger.logTagged(PhoneNumberVerify.TAG, response.toString());
		ValueObject sendCode = (ValueObject) response;	

		String send_code_flag = sendCode.getString("sms_send_yn");
		String input_yn = sendCode.getString("input_yn"); 
		
		// Stored before the flag is checked, so sender_id is updated even when the send failed.
		phoneVerify.senderId = sendCode.getString("sender_id");
		
		String msgString = sendCode.getString("send_msg");
		
		// smsKeywords is replaced only when ik.c returns false for send_msg; otherwise the earlier
		// array stays. For example, "a|b" gives {"a","b"}, and the pipe is escaped because split
		// takes a regular expression.
		if(! ik.c(msgString)) {
			phoneVerify.smsKeywords = msgString.split("\\|");
		}

		if("Y".equals(send_code_flag)) {
			// set timer
			SimpleDateFormat format = new SimpleDateFormat("m:ss");
			// Formatting in UTC keeps the device's time zone offset out, so 180000 ms shows as
			// "3:00" rather than shifted minutes.
			format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
			
			Button btnSendSms = (Button) phoneVerify.findViewById(R.id.phone_verification_btn_send);
			
			btnSendSms.setText(format.format(180000L));
			btnSendSms.setEnabled(false);
			btnSendSms.setClickable(false);
			// Posts the first tick one second later as message what 0, carrying the 179000 ms
			// still left, while the button stays disabled and unclickable.
			phoneVerify.timerHandler.sendMessageDelayed(Message.obtain(phoneVerify.timerHandler, 0, 180000L - 1000L), 1000L);

			EditText editTextAuthNumber = (EditText) phoneVerify.findViewById(R.id.phone_verification_input_sms_code);
			editTextAuthNumber.requestFocus();
			
			// An input_yn of "Y" lets the user type the code; any other value leaves the field
			// disabled, though it has still taken focus.
			if("Y".equals(input_yn)) {
				editTextAuthNumber.setEnabled(true);
			} else {
				editTextAuthNumber.setEnabled(false);
			}
			
			CommonUtils.hideKeyboard(phoneVerify.getApplicationContext(), editTextAuthNumber);
			
		} else {
			if("X".equals(send_code_flag)) {
				AlertDialogs.show(phoneVerify, 
						R.string.alert_title_oops, 
						R.string.phone_verify_alert_message_wrong_phone_number,
						R.string.common_btn_try_again,
						null,
						false);
				
			} else if("Z".equals(send_code_flag)) {
				AlertDialogs.show(phoneVerify, 
						R.string.alert_title_oops, 
						R.string.phone_verify_alert_message_request_sms_limt_3,
						R.string.common_btn_confirm_text,
						null,
						false);
			} else if("A".equals(send_code_flag)) {
				AlertDialogs.show(phoneVerify, 
						R.string.alert_title_oops, 
						R.string.phone_verify_alert_message_after_24_hours_of_verification,
						R.string.common_btn_confirm_text,
						null,
						false);
			} else if("D".equals(send_code_flag)) {
				AlertDialogs.show(phoneVerify, 
						R.string.alert_title_oops, 
						R.string.phone_verify_alert_message_already_been_verified,
						R.string.common_btn_confirm_text,
						null,
						false);
			} else {
				CommonUtils.showToastWithDuration(phoneVerify.getApplicationContext(), R.string.email_verify_alert_message_failed_send_verification_code, Toast.LENGTH_LONG);
			}
		}
	}
}
