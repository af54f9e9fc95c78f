/*
 * Reads sms_send_yn, input_yn, sender_id and send_msg from the reply and stores the sender and
 * keywords on the fragment. On Y it starts the three-minute countdown on the send button and moves
 * to the code field. X, Z and L each show an alert, and any other value shows a toast. Network
 * failures go to onError, which logs and shows that same toast.
 */
package com.ixrenix.monster.account;

import android.content.Context;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixrenix.monster.R;
import com.ixrenix.monster.helper.CommonUtils;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.tnkfactory.ad.ServiceCallback;
import com.tnkfactory.ad.ik;
import com.tnkfactory.framework.vo.ValueObject;

import java.text.SimpleDateFormat;

/**
 * Handles the server reply to a verification-code send request and updates the phone step of
 * profilePage.
 */
class ProfileSendCodeCallback extends ServiceCallback {
    ProfileSendCodeCallback(ProfileStepFragment profilePage) {
        this.profilePage = profilePage;
    }

    @Override
    public void onError(Context context, Throwable error) {
        // The superclass handling runs first; this only adds the log line and the toast.
        super.onError(context, error);
        Logger.logTagged(profilePage.getTag(), "onError : " + error.toString());
        CommonUtils.showToastWithDuration(profilePage.getActivity().getApplicationContext(), R.string.email_verify_alert_message_failed_send_verification_code, Toast.LENGTH_LONG);
    }

    @Override
    public void onReturn(Context context, Object response) {
        Logger.logTagged(profilePage.getTag(),String.valueOf(response));
        // The reply must be a ValueObject; any other type throws ClassCastException here.
        ValueObject vo = (ValueObject) response;
        String smsSendYn = vo.getString("sms_send_yn");
        String smsInputYn = vo.getString("input_yn");
        // Overwritten on every reply whatever sms_send_yn holds, unlike smsKeywords just below.
        profilePage.smsSenderId = vo.getString("sender_id");
        String sendMsg = vo.getString("send_msg");
        // send_msg is split on a literal pipe (the backslashes escape the regex), giving the
        // keywords SmsReceiver looks for. When ik.c(sendMsg) is true, the previous keywords stay.
        if (!ik.c(sendMsg)) profilePage.smsKeywords = sendMsg.split("\\|");
        // Y 발송성공
        if ("Y".equals(smsSendYn)) {
            // "m:ss" applied to 180000 ms reads "3:00", the three-minute window shown on the
            // disabled send button.
            SimpleDateFormat sdf = new SimpleDateFormat("m:ss");
            sdf.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
            Button btnSend = (Button) profilePage.getActivity().findViewById(R.id.register_profile_01_phone_btn_send);
            btnSend.setText(sdf.format(180000L));
            // Stays disabled until the countdown drops below one second, when the fragment's timer
            // handler calls resetSendButton.
            btnSend.setEnabled(false);
            btnSend.setClickable(false);
            // First countdown tick: what 0 carries the remaining 179000 ms (180000 minus the first
            // second) and arrives after 1000 ms. CheckCodeCallback removes what-0 messages to stop
            // it.
            profilePage.timerHandler.sendMessageDelayed(Message.obtain(profilePage.timerHandler, 0, 180000 - 1000L), 1000);
            EditText smsCodeInput = (EditText) profilePage.getActivity().findViewById(R.id.register_profile_01_phone_sms_code_input);
            smsCodeInput.requestFocus();
            // 인증번호 입력가능
            if ("Y".equals(smsInputYn)) {
                // input_yn decides whether the code can be typed; any value but Y disables the
                // field, though it was still given focus above.
                smsCodeInput.setEnabled(true);
            } else {
                smsCodeInput.setEnabled(false);
            }
            // Focus moves to the code field, but the keyboard is hidden right after.
            CommonUtils.hideKeyboard(profilePage.getActivity().getApplicationContext(), smsCodeInput);
            // X 잘못된 휴대폰번호
        } else if ("X".equals(smsSendYn)) {
            // The send button is not disabled here, so a corrected number can be sent again.
            AlertDialogs.show(profilePage.getActivity(), R.string.alert_title_oops,
                    R.string.phone_verify_alert_message_wrong_phone_number, R.string.common_btn_try_again, null, false);
            // Z 3회이상 발송 불가
        } else if ("Z".equals(smsSendYn)) {
            AlertDialogs.show(profilePage.getActivity(), R.string.alert_title_sorry,
                    R.string.phone_verify_alert_message_request_sms_limt_3, R.string.common_btn_confirm_text, null, false);
            // L 이미 인증번호가 전송됐을 경우(동일 SNS ID로 이미 전화번호 인증받았을경우)
        } else if ("L".equals(smsSendYn)) {
            // The only case given a listener; LoginClickListener receives this callback, through
            // which it can reach profilePage.
            AlertDialogs.show(profilePage.getActivity(), R.string.alert_title_oops,
                    R.string.profile_alert_msg_already_certified_phone_num, R.string.common_btn_confirm_text, new LoginClickListener(this), false);
            // ERROR
        } else {
            // Any code other than Y, X, Z or L, including a missing one, gets the same toast as a
            // network error.
            CommonUtils.showToastWithDuration(profilePage.getActivity().getApplicationContext(), R.string.email_verify_alert_message_failed_send_verification_code, Toast.LENGTH_LONG);
        }
    }

    /**
     * Assigned in the constructor; it is the page whose views and fields each reply updates.
     */
    final ProfileStepFragment profilePage;
}
