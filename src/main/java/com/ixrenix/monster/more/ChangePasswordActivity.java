/*
 * Changes the account password, or starts a reset when the user says they forgot it. onClick reads
 * the current, new and confirm fields and checks them in turn. The first failure goes to a dialog
 * whose FocusFieldClickListener is given the offending field. Only when every check passes and the
 * new password equals the confirmation does changePassword call apiClient with a
 * ChangePasswordRequestCallback. The forgot link opens a two-button dialog whose confirm listener
 * is a PasswordResetClickListener, and requestPasswordReset sends the stored user name and hash.
 */
package com.ixrenix.monster.more;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrenix.monster.BaseActivity;
import com.ixrenix.monster.CoinApplication;
import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.helper.CoinPreferences;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

/**
 * 나의 계정 관리 > 비밀번호 변경
 */
/**
 * Class to change password
 */
public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private CoinApplication coinApplication = null; // global application
													// context
	private el apiClient = null; // client tool for the server
	/**
	 * Holds the last AlertDialogs returned by showInformDialog or showForgotPasswordDialog; each
	 * call overwrites it.
	 */
	private AlertDialogs dialog = null;
	private AlertDialogs alertDialog = null;

	/**
	 * The change control is a LinearLayout, not a Button, so Enter in the confirm field goes
	 * through EnterKeyLayoutListener. This method also creates apiClient, which changePassword and
	 * requestPasswordReset rely on.
	 */
	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);
		apiClient = new el(this);

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_account_change_password_title);
		backButton.setOnClickListener(this);

		LinearLayout changeButton = (LinearLayout) findViewById(R.id.more_change_password_bottom_change_btn);
		changeButton.setOnClickListener(this);

		EditText confirmText = (EditText) findViewById(R.id.more_change_password_confirm_input);
		confirmText.setOnKeyListener(new EnterKeyLayoutListener(
				ChangePasswordActivity.this, changeButton));

		TextView forgotView = (TextView) findViewById(R.id.more_change_password_forgot_password_text);
		forgotView.setOnClickListener(this);
	}

	/**
	 * Package-visible and final so other classes in this package can call it. It logs at error
	 * level on every call and keeps the shown dialog in the dialog field.
	 */
	final void showInformDialog(int titleId, int msgId,
			View.OnClickListener listener, boolean useBackKey) {
		Logger.logError("showInformDialog");
		dialog = AlertDialogs.show(this,
				titleId, msgId, R.string.common_btn_confirm_text,
				listener, useBackKey);
	}

	private void changePassword(String currentPassword, String newPassword) {
		apiClient.g(currentPassword, newPassword,
				new ChangePasswordRequestCallback(ChangePasswordActivity.this));
	}

	/**
	 * Shows confirm and cancel buttons: confirm goes to PasswordResetClickListener, cancel has no
	 * listener, and useBackKey is false.
	 */
	private void showForgotPasswordDialog() {
		dialog = AlertDialogs.show(
				this, R.string.alert_title_inform, R.string.more_alert_message_forgot_password,
				R.string.common_btn_confirm_text, R.string.common_btn_cancel_text,
				new PasswordResetClickListener(ChangePasswordActivity.this),
				null, false);
	}

	/**
	 * Reads the user name and hash fresh from CoinPreferences on each call. It is package-visible,
	 * so other classes in this package can trigger it.
	 */
	final void requestPasswordReset() {
		String userSid = CoinPreferences
				.getVerifiedUserName(getApplicationContext());
		String checkCode = CoinPreferences.getUserHash(getApplicationContext());

		apiClient.h(userSid, checkCode,
				new PasswordResetCallback(ChangePasswordActivity.this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// These stay null for the forgot and back cases; only the change case looks up and reads
		// the fields.
		EditText currentText = null;
		EditText passwordText = null;
		EditText confirmText = null;
		String current = null;
		String password = null;
		String confirm = null;

		switch (v.getId()) {
		// 변경하기 버튼 클릭
		case R.id.more_change_password_bottom_change_btn:
			currentText = (EditText) findViewById(R.id.more_change_current_password_input);
			passwordText = (EditText) findViewById(R.id.more_change_new_password_input);
			confirmText = (EditText) findViewById(R.id.more_change_password_confirm_input);
			current = currentText.getText().toString().trim();
			password = passwordText.getText().toString().trim();
			confirm = confirmText.getText().toString().trim();

			// The order is current, new, then confirm, so only the first failing field is
			// reported. The new password is tested twice, with ik.c and then isEmpty, so a value
			// of only spaces, trimmed to "", fails by the isEmpty check at the latest.
			if (!ik.c(current)) {
				if (!ik.c(password)) {
					if (!password.isEmpty()) {
						if (!ik.c(confirm)) {
							// Compared after trimming, so "abc " and "abc" match while "abc" and
							// "Abc" do not.
							if (password.equals(confirm)) {
								// change password
								changePassword(current,
										password);
							} else {
								// showing confirm password was wrong
								showInformDialog(R.string.alert_title_sorry,
										R.string.alert_common_message_password_reconfirm,
										new FocusFieldClickListener(
												ChangePasswordActivity.this,
												confirmText), false);
							}
						} else {
							// showing confirm password input
							showInformDialog(R.string.alert_title_sorry,
									R.string.alert_common_message_input_password_confirm,
									new FocusFieldClickListener(
											ChangePasswordActivity.this,
											confirmText), false);
						}
					} else {
						// showing password input
						showInformDialog(R.string.alert_title_sorry,
								R.string.alert_common_message_input_password,
								new FocusFieldClickListener(
										ChangePasswordActivity.this,
										passwordText), false);
					}
				} else {
					// showing new password input
					showInformDialog(R.string.alert_title_sorry,
							R.string.more_alert_message_new_password_input_changed,
							new FocusFieldClickListener(
									ChangePasswordActivity.this,
									passwordText), false);
				}
			} else {
				// showing current password
				showInformDialog(R.string.alert_title_sorry,
						R.string.more_alert_message_current_password_input_changed,
						new FocusFieldClickListener(ChangePasswordActivity.this,
								currentText), false);
			}
			break;
		// 비밀번호를 잊어버리셨습니까?
		case R.id.more_change_password_forgot_password_text:
			showForgotPasswordDialog();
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

		setContentView(R.layout.more_change_password_layout);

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
			// Runs only while finishing, so ordinary pauses keep the list entry.
			overridePendingTransition(R.anim.zoom_in,
					R.anim.slide_right_from_hold);

			// onDestroy removes the activity again. Exceptions here are logged, not rethrown.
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
