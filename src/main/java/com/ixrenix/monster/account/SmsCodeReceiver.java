/*
 * Scans incoming SMS messages for the verification text and passes the code it carries to
 * PhoneNumberVerify.verifyAuthNumber. It relies on the senderId and smsKeywords that
 * SendCodeCallback sets, and any exception, such as those fields still being null, is caught and
 * logged.
 */
package com.ixrenix.monster.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixrenix.monster.helper.Logger;

/** 
 * This BroadcastReceiver listens to incoming SMS for the authentication code sent after a verification request.
 */  
class SmsCodeReceiver extends BroadcastReceiver {  
    
	final PhoneNumberVerify phoneVerify;
	
	SmsCodeReceiver(PhoneNumberVerify phoneVerify) {
		this.phoneVerify = phoneVerify;
	}
    
    @Override
	public void onReceive(Context context, Intent intent) {
 
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");

                for (int i = 0; i < pdus.length; i++) {
                    SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) pdus[i]);

                    String senderNum = smsMessage.getDisplayOriginatingAddress();
                    String message   = smsMessage.getDisplayMessageBody();
                    
                    Logger.logTagged("SmsReceiver", "senderNum: "+ senderNum);
                    
                    // 만일 인증번호발송시 나왔던 sender address 와 일치하고, message 안에 인증 문자열이 들어있을 경우
                    if(senderNum.matches(phoneVerify.senderId) && message.contains(phoneVerify.smsKeywords[0]) && message.contains(phoneVerify.smsKeywords[1])) {

                    	int codePosStart = message.lastIndexOf("[");
                    	int codePosEnd = message.lastIndexOf("]");
                    	
                    	// Takes the text between the last "[" and the last "]", so "Code [ 4821 ]"
                    	// gives "4821". A "[" at index 0 is not accepted, and a "]" before the "["
                    	// makes substring throw into the catch.
                    	if(codePosStart > 0 && codePosEnd > 0) {
                    		String authNumber = message.substring(codePosStart + 1, codePosEnd).trim();
                    		Logger.logTagged("SmsReceiver", "authNumber received");

                    		phoneVerify.verifyAuthNumber(authNumber);

                    		break; // auth number matched, stop for loop
                    	}
                    }
                } // for
            } catch (Exception e) {
            	Logger.logInfoTagged("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
