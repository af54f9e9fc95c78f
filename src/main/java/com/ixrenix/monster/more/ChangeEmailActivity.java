/*
 * Lets a signed-in user replace their verified email: they enter a new address, request a code for
 * it, then type the code and press change. onClick checks the trimmed address before either server
 * call. requestVerifyCode and changeEmail pass the work to apiClient with callbacks bound to this
 * activity, and isVerifyCodeValid checks the typed code against codeByEmail, which is keyed by
 * address. Mismatches are counted in failedAttempts, and from the third one on the user gets a
 * dialog wired to CloseEmailClickListener. The activity adds itself to the application's activity
 * list in initViews and removes itself when finishing and when destroyed.
 */
package com.ixrenix.monster.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

import java.util.HashMap;
import java.util.Map;

/**
 * 나의 계정 관리 > 이메일 변경
 */
/**
 * Class to change email address
 */
public class ChangeEmailActivity extends BaseActivity implements
		View.OnClickListener {
	private CoinApplication coinApplication = null; // global application
													// context
	private el apiClient = null; // client tool for the server
	/**
	 * Keyed by the trimmed new address and read by isVerifyCodeValid; an address with no entry
	 * makes every code fail, because get returns null.
	 */
	Map<String, String> codeByEmail = new HashMap<String, String>(); // store
																		// verify
																		// code
	private int failedAttempts = 0; // count verification failed attempts

	/**
	 * Must run after setContentView, since findViewById returns null before a layout is set. It
	 * also creates apiClient, which requestVerifyCode and changeEmail depend on. Pressing Enter in
	 * the code field goes through EnterKeyButtonListener, which is given the change button.
	 */
	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);
		apiClient = new el(this);

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_account_change_email_title);
		backButton.setOnClickListener(this);

		TextView currentEmail = (TextView) findViewById(R.id.more_change_email_current_email_value);
		currentEmail.setText(CoinPreferences
				.getVerifiedEmail(getApplicationContext())); // current email
																// address

		Button requestCodeButton = (Button) findViewById(R.id.more_change_email_bottom_request_code_btn);
		Button changeButton = (Button) findViewById(R.id.more_change_email_bottom_change_btn);
		requestCodeButton.setOnClickListener(this);
		changeButton.setOnClickListener(this);

		EditText confirmText = (EditText) findViewById(R.id.more_change_email_verify_code_input);
		confirmText.setOnKeyListener(new EnterKeyButtonListener(
				ChangeEmailActivity.this, changeButton));
	}

	/**
	 * Shows a dialog with a single confirm button and passes useBackKey through unchanged. It is
	 * package-visible and final, so other classes in this package can call it.
	 */
	final void showDialog(int titleId, int msgId, View.OnClickListener listener,
			boolean useBackKey) {
		AlertDialogs.show(this,
				titleId, msgId, R.string.common_btn_confirm_text,
				listener, useBackKey);
	}

	private void requestVerifyCode(String email) {
		// requesting server verification code to inputed email
		apiClient.c(email,
				new SendVerificationCodeCallback(ChangeEmailActivity.this, email));
	}

	private void changeEmail(String code, String email) {
		// requesting the email change with the verification code
		apiClient.b(code, email,
				new ChangeEmailCallback(ChangeEmailActivity.this, email));
	}

	/**
	 * Passes false for useBackKey and attaches CloseEmailClickListener to the confirm button.
	 */
	private void showTooManyAttemptsDialog() {
		showDialog(R.string.alert_title_sorry, R.string.email_verify_alert_message_3times_incorrect,
				new CloseEmailClickListener(
						ChangeEmailActivity.this), false);
	}

	/**
	 * Reads the email field itself instead of taking the address as a parameter, so the lookup
	 * uses whatever address is in the box when change is pressed. If the address is edited after a
	 * code was requested, the entry for the old address is not consulted.
	 */
	private boolean isVerifyCodeValid(String verifyCode) {
		EditText emailText = (EditText) findViewById(R.id.more_change_email_new_email_input);
		String email = emailText.getText().toString().trim();

		// code stored for the email when it was requested
		String validCode = codeByEmail.get(email);

		// check verify Code
		verifyCode = "\\{code\\}" + verifyCode;
		// The typed code gets a fixed prefix and is passed through ik.a; that result, not the raw
		// text, must equal the stored value.
		verifyCode = ik.a(verifyCode);

		Logger.logVerbose(verifyCode); // debug

		// String.equals returns false for a null argument, so an address with no stored entry
		// fails here.
		return verifyCode.equals(validCode);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		EditText emailText = (EditText) findViewById(R.id.more_change_email_new_email_input);
		EditText confirmText = (EditText) findViewById(R.id.more_change_email_verify_code_input);
		String email = emailText.getText().toString().trim();
		String code = confirmText.getText().toString().trim();

		switch (v.getId()) {
		// 확인번호 받기 버튼
		case R.id.more_change_email_bottom_request_code_btn: {
			// The checks run empty first, then format, so an empty field gets the input-email
			// message rather than the invalid-form one. Each failure dialog is given the email
			// field through showWithView.
			if (!DateFormatter.isEmpty(email)) {
				if (DateFormatter.isValidEmail(email)) {
					// requesting sending verify code
					requestVerifyCode(email);
				} else {
					// showing invalid email format
					AlertDialogs.showWithView(this, R.string.alert_title_empty,
							R.string.alert_common_message_email_invalid_form,
							emailText);
				}
			} else {
				// showing confirm eamil address input
				AlertDialogs.showWithView(this, R.string.alert_title_empty,
						R.string.alert_common_message_input_email,
						emailText);
			}
		}
			break;
		// 이메일 변경하기
		case R.id.more_change_email_bottom_change_btn: {
			if (!DateFormatter.isEmpty(email)) {
				if (DateFormatter.isValidEmail(email)) {
					// A matching code sends the change request. The code sent is the verify_cd
					// extra read from the launching intent at this moment, not the typed text.
					if (isVerifyCodeValid(code)) {
						changeEmail(
								getIntent().getStringExtra("verify_cd"),
								email);
					} else {
						// failedAttempts is never reset in this class. Attempts one and two show
						// the mismatch message, and the third and every later mismatch show the
						// too-many-attempts dialog: 1 and 2 get the mismatch message, 3 and 4 get
						// the too-many dialog.
						++failedAttempts;
						if (failedAttempts >= 3) {
							// showing error message for 3times
							showTooManyAttemptsDialog();
						} else {
							// showing verify code was wrong
							AlertDialogs.showWithView(this, R.string.alert_title_sorry,
									R.string.email_verify_alert_message_verification_code_not_match,
									confirmText);
						}
					}
				} else {
					// showing invalid email format
					AlertDialogs.showWithView(this, R.string.alert_title_empty,
							R.string.alert_common_message_email_invalid_form,
							emailText);
				}
			} else {
				// showing confirm eamil address input
				AlertDialogs.showWithView(this, R.string.alert_title_empty,
						R.string.alert_common_message_input_email,
						emailText);
			}
		}
			break;
		// 뒤로가기 버튼 클릭
		case R.id.top_bar_back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.more_change_email_layout);

		// activity transition animation
		overridePendingTransition(R.anim.slide_left_from_right,
				R.anim.zoom_out);

		initViews();
	}

	@Override
	protected void onDestroy() {
		coinApplication.getActivities().remove(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// activity transition animation
		if (this.isFinishing()) {
			// Runs only while finishing, so a pause caused by another screen keeps the list entry
			// and the intent extras.
			overridePendingTransition(R.anim.zoom_in,
					R.anim.slide_right_from_hold);

			// Drops every extra of the launching intent, verify_cd included, once the screen is
			// finishing.
			Intent baseIntent = getIntent();
			if (baseIntent != null) {
				if (baseIntent.getExtras() != null) {
					baseIntent.replaceExtras((Bundle) null);
				}
			}

			// onDestroy removes the activity from the list again. Any exception here is logged and
			// does not interrupt the pause.
			try {
				if (!coinApplication.getActivities().isEmpty()) {
					coinApplication.getActivities().remove(this);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
