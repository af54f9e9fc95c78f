/*
 * Handles SMS broadcasts for the profile page: each PDU in the intent's "pdus" extra becomes an
 * SmsMessage. The first message from a matching sender that carries both keywords has its
 * bracketed code passed to fillAuthNumber. Any exception, such as a missing "pdus" extra, is
 * logged and stops the scan.
 */
package com.ixrenix.monster.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.ixrenix.monster.helper.Logger;

/**
 * Reads incoming SMS and fills in the verification code when the sender and text match what
 * ProfileSendCodeCallback stored.
 */
class SmsReceiver extends BroadcastReceiver {
    public void onReceive(Context paramContext, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                Object[] msgs = (Object[]) bundle.get("pdus");
                for (int i = 0; i < msgs.length; i++) {
                    byte[] bPdus = (byte[]) msgs[i];
                    SmsMessage msg = SmsMessage.createFromPdu(bPdus);
                    String senderNum = msg.getDisplayOriginatingAddress();
                    String message = msg.getDisplayMessageBody();
                    Logger.logTagged("SmsReceiver", "senderNum: " + senderNum);

                    // 일정 규칙으로 설정된 발신자번호와, SMS내용안에 있는 인증번호를 가져오는 로직
                    if (senderNum.matches(profilePage.smsSenderId) && message.contains(profilePage.smsKeywords[0]) && message.contains(profilePage.smsKeywords[1])) {
                        int begin = message.lastIndexOf("[");
                        int end = message.lastIndexOf("]");

                        // The code is the trimmed text between the last "[" and the last "]", e.g.
                        // "... [ 4821 ]" gives "4821". A "[" at index 0 is not accepted, and a "]"
                        // before the "[" throws and is caught.
                        if (begin > 0 && end > 0) {
                            String authNumber = message.substring(begin + 1, end).trim();
                            Logger.logTagged("SmsReceiver", "authNumber received");
                            profilePage.fillAuthNumber(authNumber);
                            break;
                        }
                    }
                }
            } catch (Exception excep) {
                Logger.logInfoTagged("SmsReceiver", "Exception smsReceiver" + excep);
            }
        }
    }

    SmsReceiver(ProfileStepFragment fragment) {
        profilePage = fragment;
    }

    final ProfileStepFragment profilePage;
}
