/*
 * Send checks the typed address for emptiness and form, then passes it to service.j with an
 * EmailCodeSendCallback. Verify runs the typed code through ik.a and compares the result with the
 * verifyCodes entry for the address now in the field. A match stores the address and finishes with
 * RESULT_OK. Each mismatch raises failCount, and the third one brings up a dialog whose confirm
 * runs EmailVerifyCancelListener.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifies an e-mail address by a code sent to it, for the "E" sign-up. The address that passes is
 * kept where the sign-up reads it (slot 7) and returned in the "email" extra.
 */
public class EmailVerifyActivity extends BaseActivity implements View.OnClickListener {

    /** The hashed code the server returned, per address. */
    final Map<String, String> verifyCodes = new HashMap<String, String>();

    private el service = null;
    /**
     * Private and never reset, so it counts wrong codes across every address for the life of this
     * activity.
     */
    private int failCount = 0;

    @Override
    public void onClick(View v) {
        EditText emailInput = (EditText) findViewById(R.id.email_verification_email_input);
        EditText codeInput = (EditText) findViewById(R.id.email_verification_verification_code_input);
        // Trimmed, so spaces at either end neither fail the form check nor change the key looked
        // up in verifyCodes.
        String email = emailInput.getText().toString().trim();

        switch (v.getId()) {
            case R.id.top_bar_back_btn:
                onBackPressed();
                break;
            case R.id.email_verification_btn_send:
                if (DateFormatter.isEmpty(email)) {
                    AlertDialogs.showWithView(this, R.string.alert_title_empty, R.string.alert_common_message_input_email, emailInput);
                } else if (!DateFormatter.isValidEmail(email)) {
                    AlertDialogs.showWithView(this, R.string.alert_title_empty, R.string.alert_common_message_email_invalid_form, emailInput);
                } else {
                    service.j(email, new EmailCodeSendCallback(this, email));
                }
                break;
            case R.id.email_verification_btn_verify:
                String code = ik.a("\\{code\\}" + codeInput.getText().toString().trim());
                // The lookup uses the address in the field now. If it was edited to one that got
                // no code, get returns null and equals fails, which counts as a wrong code.
                if (code.equals(verifyCodes.get(email))) {
                    CoinPreferences.setSlot7(getApplicationContext(), email);
                    // The launching intent is reused as the result, so its own extras go back
                    // along with email.
                    Intent intent = getIntent();
                    intent.putExtra("email", email);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else if (++failCount >= 3) {
                    AlertDialogs.show(this, R.string.alert_title_sorry, R.string.email_verify_alert_message_3times_incorrect,
                            R.string.common_btn_confirm_text, new EmailVerifyCancelListener(this), false);
                } else {
                    AlertDialogs.showWithView(this, R.string.alert_title_sorry,
                            R.string.email_verify_alert_message_verification_code_not_match, codeInput);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_verify_layout);
        service = new el(this);
        ((TextView) findViewById(R.id.top_bar_title_text)).setText(R.string.email_verify_title_text);
        findViewById(R.id.top_bar_back_btn).setOnClickListener(this);
        Button sendBtn = (Button) findViewById(R.id.email_verification_btn_send);
        Button verifyBtn = (Button) findViewById(R.id.email_verification_btn_verify);
        sendBtn.setOnClickListener(this);
        verifyBtn.setOnClickListener(this);
        findViewById(R.id.email_verification_email_input).setOnKeyListener(new ButtonEnterKeyListener(this, sendBtn));
        findViewById(R.id.email_verification_verification_code_input).setOnKeyListener(new EmailEnterKeyListener(this, verifyBtn));
    }
}
