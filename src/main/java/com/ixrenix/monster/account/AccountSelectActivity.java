/*
 * Entry screen of the account flow. Its buttons open LoginActivity, RegisterActivity with reg_type
 * "N", or EmailVerifyActivity for a result; a verified e-mail then opens RegisterActivity with
 * "E". Whenever an intent arrives, in onCreate or in onNewIntent, moveToMain checks
 * is_move_to_main first. When the flag is set, it opens MainActivity and finishes this screen.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.R;
import com.ixrenix.monster.main.MainActivity;

/**
 * Chooser between log-in, phone sign-up and e-mail sign-up. Started with is_move_to_main (after a
 * log-in or sign-up) it goes on to the main screen instead.
 */
public class AccountSelectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to the e-mail verification result.
     */
    private static final int REQUEST_EMAIL_VERIFY = 1;

    /**
     * Returns true once it has left for the main screen, so onCreate stops before inflating a
     * layout for an activity that is finishing.
     */
    private boolean moveToMain(Intent intent) {
        if (!intent.getBooleanExtra("is_move_to_main", false)) {
            return false;
        }
        Intent mainIntent = new Intent(this, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task and drops the
        // screens above it, rather than stacking a new one.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(mainIntent);
        finish();
        return true;
    }

    private void openRegister(String regType) {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("reg_type", regType);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (moveToMain(getIntent())) {
            return;
        }
        setContentView(R.layout.account_select_layout);
        findViewById(R.id.account_select_login_btn).setOnClickListener(this);
        findViewById(R.id.account_select_phone_btn).setOnClickListener(this);
        findViewById(R.id.account_select_email_btn).setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent rather than the launching one.
        setIntent(intent);
        // The result is ignored here; without the flag the screen simply stays open.
        moveToMain(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.account_select_login_btn:
                Intent intent = new Intent(this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            case R.id.account_select_phone_btn:
                openRegister("N");
                break;
            case R.id.account_select_email_btn:
                startActivityForResult(new Intent(this, EmailVerifyActivity.class), REQUEST_EMAIL_VERIFY);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The verified address is kept by EmailVerifyActivity; "$$..." marks three wrong codes.
        if (requestCode == REQUEST_EMAIL_VERIFY && resultCode == Activity.RESULT_OK && data != null) {
            String email = data.getStringExtra("email");
            // Only a real address goes on to the "E" sign-up. A null extra or the give-up marker
            // leaves the user on this screen.
            if (email != null && !email.startsWith("$$")) {
                openRegister("E");
            }
        }
    }
}
