/*
 * Drives the login screen: it validates the email and password fields and starts the email login,
 * starts the Facebook login, and runs the forgot-password dialog. Each request goes through
 * loginApi or FacebookManager with a callback object that holds this fragment. These callbacks
 * later read activity, loginApi or forgotPasswordDialog, or call openAccountSelect or
 * showForgotPasswordDialog. activity is set in onAttach and loginApi in onActivityCreated, so both
 * exist before any listener set in initViews can fire.
 */
package com.ixrenix.monster.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrenix.monster.R;
import com.ixrenix.monster.dialog.AlertDialogs;
import com.ixrenix.monster.dialog.ConfirmDialogs;
import com.ixrenix.monster.helper.DateFormatter;
import com.ixrenix.monster.helper.FacebookManager;
import com.ixrenix.monster.helper.Logger;
import com.tnkfactory.ad.el;

/**
 *
 * 로그인 UI프래그먼트
 * */
public class LoginSelectFragment extends Fragment implements OnClickListener {

	/**
	 * Set in onAttach and used by every callback for findViewById, dialogs and navigation.
	 */
	Activity activity 				= null;
	/**
	 * Created in initViews with the activity; null before onActivityCreated.
	 */
	el loginApi 					= null;
	private FacebookManager 		facebookLogin	= null;
	
	/**
	 * Holds the last dialog from showForgotPasswordDialog; requestPassword and
	 * ForgotPasswordCallback read its input text, so it must be shown before either runs.
	 */
	ConfirmDialogs forgotPasswordDialog		= null;

	public static LoginSelectFragment newInstance() {
		final LoginSelectFragment fragment = new LoginSelectFragment();
		return fragment;
	}
	
	
	private void loginWithFacebook() {
		// The manager is created on the first Facebook press and reused after that; only its
		// listener is replaced on each press.
		if(facebookLogin == null) {
			facebookLogin = new FacebookManager();
		}
		facebookLogin.setLoginListener(new FacebookLoginCallback(this));
		facebookLogin.loginFromFragment(this);
	}
	
	private void loginWithEmail(final String input, final String password) {
		loginApi.a(input, password, new EmailLoginCallback(this));
	}
	
	/**
	 * Package-private so FacebookLoginCallback can call it once the Facebook profile has arrived.
	 */
	final void loginWithFacebookId(final String fid) {
		loginApi.a(fid, new FacebookMemberCallback(this));
	}	
	
	private void initViews() {
		
		// 초기화
		loginApi 				= new el(activity);
		
		// This runs from onActivityCreated, after onCreateView has returned the layout, so these
		// ids are searched in the activity's view hierarchy.
		final Button loginEmailBtn = (Button) getActivity().findViewById(R.id.login_select_email_btn);
		final View loginFacebookBtn = getActivity().findViewById(R.id.login_select_facebook_btn);
		final TextView forgotPasswordText = (TextView) getActivity().findViewById(R.id.login_select_forgot_password_text);
		
		// set listener
		loginEmailBtn.setOnClickListener(this);
		loginFacebookBtn.setOnClickListener(this);
		forgotPasswordText.setOnClickListener(this);
	}

	final void openRegister(final String regType) {
		// If RegisterActivity is already in the task, the activities above it are cleared and it
		// is reused.
		final Intent registerIntent = new Intent(activity, RegisterActivity.class);
		registerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		registerIntent.putExtra("reg_type", regType);
		startActivity(registerIntent);
	}
	
	final void openAccountSelect() {
		final Intent selectAccountIntent = new Intent(activity, AccountSelectActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing AccountSelectActivity instead of stacking a
		// new one, and finish then removes the login activity so that back does not return to it.
		selectAccountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		selectAccountIntent.putExtra("is_move_to_main", true);
		startActivity(selectAccountIntent);
		activity.finish();
	}

	final void showForgotPasswordDialog() {
		final EditText inputEdit = (EditText) activity.findViewById(R.id.login_select_email_input);
		// The current email field text, trimmed, pre-fills the dialog, so the user usually only
		// has to confirm.
		final String input = inputEdit.getText().toString().trim();
		
		forgotPasswordDialog = ConfirmDialogs.show(activity, 
				R.string.alert_title_forgot_password,
				input, 0,
				R.string.common_btn_confirm_text,
				new RequestPasswordClickListener(this), 
				R.string.common_btn_cancel_text,
				null);
	}
	
	// forgot 패스워드를 요청합니다.
	final void requestPassword() {
		final String input = forgotPasswordDialog.getInputText();
		// 유효성 체크
		if(DateFormatter.isEmpty(input)) {

			// When DateFormatter.isEmpty(input) is true, this alert's confirm button reopens the
			// dialog through ShowForgotPasswordClickListener, which also replaces
			// forgotPasswordDialog.
			AlertDialogs.show(activity, 
					R.string.alert_title_empty,
					R.string.alert_common_message_input_email_forgot,
					R.string.common_btn_confirm_text,
					new ShowForgotPasswordClickListener(this),
					false);

		} else {
			
			loginApi.d(input, new ForgotPasswordCallback(this));
		}		
	}

	// *************** lifecycle

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		// Stored before onCreateView runs, so every later step and callback can use it.
		this.activity = activity;
	}
	
	@Override
	public void onCreate(final Bundle arg0) {
		super.onCreate(arg0);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		Logger.logVerbose("LoginSelectFragment onCreateView()");
		final View rootView = inflater.inflate(R.layout.login_select_layout, container, false);
		
		final Button backBtn = (Button) rootView.findViewById(R.id.top_bar_back_btn);
		final TextView titleText = (TextView) rootView.findViewById(R.id.top_bar_title_text);
		titleText.setText(R.string.login_title_text);
		
		backBtn.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// loginApi and the three button listeners are set only here, after the view exists.
		initViews();
	}	

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		Logger.logVerbose("login select onDestroyView!!");
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		Logger.logError("LoginSelect : onActivityResult");
		
		// facebookLogin is null until the Facebook button is first pressed; until then, results
		// are only logged.
		if(facebookLogin != null) {
			facebookLogin.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onClick(final View v) {

		switch (v.getId()) {
		case R.id.top_bar_back_btn:
			getActivity().onBackPressed();
			break;
		case R.id.login_select_email_btn:
			final EditText emailInput = (EditText) activity.findViewById(R.id.login_select_email_input);
			final EditText passwordInput = (EditText) activity.findViewById(R.id.login_select_password_input);

			// Both fields are trimmed, so a password with leading or trailing spaces is sent
			// without them; for example, " ab1 " becomes "ab1".
			final String email = emailInput.getText().toString().trim();
			final String password = passwordInput.getText().toString().trim();

			// 유효성 체크
			if(DateFormatter.isEmpty(email)) {
				
				// The email is checked first, so with both fields empty only the invalid-form
				// alert appears.
				AlertDialogs.show(activity, 
						R.string.alert_title_oops,
						R.string.alert_common_message_invalid_form);
				
			} else if(DateFormatter.isEmpty(password)) {

				AlertDialogs.show(activity, 
						R.string.alert_title_oops,
						R.string.alert_common_message_input_password);
				
			} else {
				
				// call login
				loginWithEmail(email, password);
			}
			break;
		case R.id.login_select_facebook_btn:
			
			// call login
			loginWithFacebook();
			
			break;
		case R.id.login_select_forgot_password_text:

			showForgotPasswordDialog();
			break;

		default:
			break;
		}
	}

}
