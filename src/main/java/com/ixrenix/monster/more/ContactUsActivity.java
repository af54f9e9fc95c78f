/*
 * Sends a support inquiry made of the user's email, a normalized phone number and the typed text.
 * initViews shows the nickname. When a verified email is stored, it fills the email field with it
 * and locks the field. sendInquiry checks the email, then the inquiry text, and passes valid input
 * to apiClient with a ContactUsCallback bound to this activity. Unlike the sibling screens,
 * apiClient is created in onCreate before initViews.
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
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.Logger;
import com.ixrenix.monster.helper.NetworkUtils;
import com.tnkfactory.ad.el;
import com.tnkfactory.ad.ik;

/**
 * Screen for sending an inquiry
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
	private CoinApplication coinApplication = null; // global application context
	private el apiClient = null; // client tool for the server
	/**
	 * Holds the dialog most recently opened by showDialog.
	 */
	private AlertDialogs dialog = null;
	private AlertDialogs alertDialog = null;

	private void initViews() {
		coinApplication = CoinApplication.getInstance();
		coinApplication.getActivities().add(this);

		Button backButton = (Button) findViewById(R.id.top_bar_back_btn);
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.more_title_contact_us);
		backButton.setOnClickListener(this);

		TextView idText = (TextView) findViewById(R.id.more_contact_us_id_value);
		idText.setText(CoinPreferences.getNickname(getApplicationContext()));

		String inputEmail = CoinPreferences.getVerifiedEmail(getApplicationContext());
		// A stored email that ik.c does not flag is prefilled and disabled, so the inquiry goes
		// out under that address. Otherwise the user types one.
		if (!ik.c(inputEmail)) {
			EditText etInput = (EditText) findViewById(R.id.more_contact_us_email_input);
			etInput.setText(inputEmail);
			etInput.setEnabled(false);
		}

		LinearLayout sendButton = (LinearLayout) findViewById(R.id.more_contact_us_bottom_send_btn);
		sendButton.setOnClickListener(this);
	}

	private void showDialog(int titleId, int msgId, View.OnClickListener listener, boolean useBackKey) {
		dialog = AlertDialogs.show(
				this, titleId, msgId, R.string.common_btn_confirm_text, listener, useBackKey);
	}

	private void sendInquiry() {
		EditText etEmail = (EditText) findViewById(R.id.more_contact_us_email_input);
		EditText etInquiry = (EditText) findViewById(R.id.more_contact_us_request_input);

		// Neither value is trimmed here, unlike on the account screens, so surrounding spaces
		// reach isValidEmail and the server as typed.
		String email = etEmail.getText().toString();
		String inquiry = etInquiry.getText().toString();

		// The email is checked before the inquiry text, so when both are bad only the invalid-form
		// message appears.
		if (!ik.c(email) &&
				DateFormatter.isValidEmail(email)) {
			// An inquiry flagged by ik.c shows the contact-information prompt with no listener.
			// Otherwise the phone number from NetworkUtils is normalized by DateFormatter and sent
			// with the email and text.
			if (ik.c(inquiry)) {
				// showing error msg
				showDialog(R.string.alert_title_empty,
						R.string.more_alert_message_email_input_contact_information, null, false);
			} else {
				// send the inquiry to the server
				apiClient.b(email,
						DateFormatter.normalizePhoneNumber(NetworkUtils.getPhoneNumber(getApplicationContext())),
						inquiry, new ContactUsCallback(ContactUsActivity.this));
			}
		} else {
			// showing error msg
			showDialog(R.string.alert_title_empty,
					R.string.alert_common_message_email_invalid_form, null, false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 보내기 버튼 클릭
		case R.id.more_contact_us_bottom_send_btn:
			sendInquiry();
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

		setContentView(R.layout.more_contact_us_layout);

		// activity transition animation
		overridePendingTransition(R.anim.slide_left_from_right, R.anim.zoom_out);
		// Created before initViews, so apiClient exists before the send button can be pressed.
		apiClient = new el(this);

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
			overridePendingTransition(R.anim.zoom_in, R.anim.slide_right_from_hold);

			// onDestroy removes the activity again. Exceptions are logged.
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
