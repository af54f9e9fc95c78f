/*
 * Send stores the trimmed number in phoneNumber and passes it, with the app signature hash, to
 * service.e and a SendCodeCallback. verifyAuthNumber takes a typed code or one read from an SMS
 * and passes it with phoneNumber to service.c and a PhoneVerifyCallback. The SMS receiver is
 * registered only between onResume and onPause, and pending what-0 countdown messages are removed
 * in onDestroy.
 */
package com.ixrenix.monster.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CommonUtils;
import com.tnkfactory.ad.el;

/**
 * Verifies the signed-in member's phone number by SMS code. RESULT_OK carries tel_no; three
 * wrong codes end it with the give-up marker (ErrorExitClickListener).
 */
public class PhoneNumberVerify extends BaseActivity implements View.OnClickListener {

    static final String TAG = "PhoneNumberVerify";

    /**
     * Null until the first send. Verification uses this number, not the field, so editing the
     * field after sending does not change which number is checked.
     */
    String phoneNumber = null;
    int failCount = 0;
    String senderId = null;
    String[] smsKeywords = null;

    /** One countdown, under both names its users know it by. */
    final CountdownHandler timerHandler = new CountdownHandler(this);
    final CountdownHandler countdownHandler = timerHandler;

    private el service = null;
    /**
     * Created with the activity, so the same receiver object is registered and unregistered on
     * every resume and pause.
     */
    private final SmsCodeReceiver smsCodeReceiver = new SmsCodeReceiver(this);

    /** Checks the code (typed, or read from the SMS) for the number the code was sent to. */
    final void verifyAuthNumber(String code) {
        ((EditText) findViewById(R.id.phone_verification_input_sms_code)).setText(code);
        // The field is written first, so an SMS-supplied code shows on screen exactly as it is
        // checked.
        service.c(phoneNumber, code, new PhoneVerifyCallback(this));
    }

    final void handleTooManyFailures() {
        AlertDialogs.show(this, R.string.alert_title_sorry, R.string.email_verify_alert_message_3times_incorrect,
                R.string.common_btn_confirm_text, new ErrorExitClickListener(this), false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                onBackPressed();
                break;
            case R.id.phone_verification_btn_send:
                String phone = ((EditText) findViewById(R.id.phone_verification_input_phone_num)).getText().toString().trim();
                // The number is only trimmed here; any non-empty text is sent.
                if (phone.length() == 0) {
                    AlertDialogs.show(this, R.string.alert_title_oops, R.string.alert_common_message_input_phone_number);
                } else {
                    phoneNumber = phone;
                    service.e(phone, CommonUtils.getAppSignatureHash(getApplicationContext()), new SendCodeCallback(this));
                }
                break;
            case R.id.phone_verification_btn_verify:
                verifyAuthNumber(((EditText) findViewById(R.id.phone_verification_input_sms_code)).getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_verify_layout);
        service = new el(this);
        ((TextView) findViewById(R.id.top_bar_title_text)).setText(R.string.phone_verify_title_text);
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        EditText phoneInput = (EditText) findViewById(R.id.phone_verification_input_phone_num);
        EditText codeInput = (EditText) findViewById(R.id.phone_verification_input_sms_code);
        Button sendBtn = (Button) findViewById(R.id.phone_verification_btn_send);
        Button verifyBtn = (Button) findViewById(R.id.phone_verification_btn_verify);
        sendBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        phoneInput.setOnKeyListener(new PhoneVerifyEnterKeyListener(this, phoneInput, sendBtn));
        codeInput.setOnKeyListener(new PhoneVerifyEnterKeyListener(this, codeInput, verifyBtn));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause, so codes are caught only while this screen is in front;
        // unregisterReceiver throws if the two calls fall out of step.
        registerReceiver(smsCodeReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(smsCodeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick so none runs after the activity is gone.
        timerHandler.removeMessages(0);
    }
}
